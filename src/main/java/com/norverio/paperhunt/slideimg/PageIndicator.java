package com.norverio.paperhunt.slideimg;

import androidx.viewpager.widget.ViewPager;

/**
 * A view that shows which page of a ViewPager is on screen.
 */
public interface PageIndicator {
    void setViewPager(ViewPager view);
}
