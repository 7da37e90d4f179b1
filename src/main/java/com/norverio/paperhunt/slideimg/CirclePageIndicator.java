/*
 * A small view that draws one dot for each page of the pager it is given. setViewPager keeps that
 * pager and listens to it in two ways: page selections update currentPage, and changes to the
 * adapter's data reread the pager's current item. Both paths then call invalidate, and onDraw
 * rebuilds every dot from the adapter's count and currentPage. setViewPager needs the pager to
 * have its adapter already, because it registers the data observer on that adapter.
 */
package com.norverio.paperhunt.slideimg;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norverio.paperhunt.R;

/**
 * Draws one dot per page of its pager's adapter, the current page's dot in the primary colour.
 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {
    /**
     * One paint is shared by every dot, so its colour is set again before each circle is drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp turned into pixels; at density 2.0 it is 8 px.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The pages usually arrive later from the server, so the dots are redrawn on each change.
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                currentPage = viewPager.getCurrentItem();
                invalidate();
            }
        });
        // The page is read here as well, so the dots are right at once and not only after the
        // first selection or data change.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setViewPager runs, or while the pager has no adapter, the view stays blank.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The gap is the distance from one dot's centre to the next. With a radius of 8 px it is
        // 24 px, which leaves 8 px of space between the edges of two dots.
        float gap = radius * 3;
        // The first centre is set so the row is centred across the width. For example, with width
        // 200, 3 pages and gap 24, x = (200 - 48) / 2 = 76, so the centres fall at 76, 100 and
        // 124. With a count of 0 the loop draws nothing.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : Color.LTGRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }

    /**
     * Scroll progress is ignored, so the highlight jumps to a new dot only when onPageSelected
     * reports the page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
