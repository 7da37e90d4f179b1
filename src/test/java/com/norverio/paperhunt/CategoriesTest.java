/*
 * Robolectric test of the category path: a home.json reply lists buttons, opening categories from
 * MainActivity's menu shows them in a grid, and a tapped button leads to ActCategory. The BUTTON
 * template supplies the same category to every button, with one subcategory of each type, so the
 * test can check that type 0 opens its url through ACTION_VIEW and type 2 opens WebViewActivity.
 * Grid cells are driven by real touch events, while the subcategory rows use performClick.
 */
package com.norverio.paperhunt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.activities.ActCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class CategoriesTest extends ServerTestBase {

    /**
     * Filled by String.format with the button's name and its videoAd value. For example, ("Notes",
     * true) gives a button named Notes with videoAd true and one category, Syllabus, holding
     * Prelims (type 0, a pdf url) and Mains (type 2, an html url).
     */
    private static final String BUTTON = "{'name':'%s','image_file':'b.png','videoAd':%s,'categories':[{'cat_name':'Syllabus','subcategories':["
            + "{'subcat_name':'Prelims','url':'http://c.example/prelims.pdf','type':0},{'subcat_name':'Mains','url':'http://c.example/mains.html','type':2}]}]}";

    /** A finger's tap on the cell, which the grid's RecyclerTouchListener turns into a click. */
    private static void tap(RecyclerView grid, int position) {
        // getChildAt takes a child index, which matches the adapter position only while item 0 is
        // the first child laid out, as it is in this short grid.
        View cell = grid.getChildAt(position);
        // The touch lands 1 px inside the cell's top-left corner, which keeps it inside that cell
        // and off its neighbours.
        float x = cell.getX() + 1, y = cell.getY() + 1;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN at 0 ms and UP at 10 ms, both at the same point, make a short press with no
        // movement, which reads as a tap and not a scroll or a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aButtonsCategoriesListSubcategoriesThatOpenTheirPages() throws Exception {
        logIn();
        // Two buttons are listed: Guide with videoAd false first, and Notes with videoAd true
        // second.
        reply("home.json", "{'buttons':[" + String.format(BUTTON, "Guide", false) + "," + String.format(BUTTON, "Notes", true) + "]}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_categories));
        settle();

        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals("Notes", text(grid.getChildAt(1), R.id.tvTitle));
        tap(grid, 0);
        // Guide, the first cell, starts a screen whose title extra is its name.
        assertEquals("Guide", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        tap(grid, 1);
        // The second tap consumes the next started intent, which is the one for Notes, and builds
        // ActCategory from it.
        ActCategory category = Robolectric.buildActivity(ActCategory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("Notes", category.getSupportActionBar().getTitle());
        // Each category becomes one row in the container; the first row is Syllabus.
        View row = ((LinearLayout) category.findViewById(R.id.container)).getChildAt(0);
        assertEquals("Syllabus", text(row, R.id.tvTitle));

        RecyclerView subcategories = row.findViewById(R.id.recycler_view);
        subcategories.getChildAt(0).performClick();
        Intent intent = shadowOf(category).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Prelims is type 0, so it opens with ACTION_VIEW on its pdf url and not in
        // WebViewActivity.
        assertEquals(Uri.parse("http://c.example/prelims.pdf"), intent.getData());
        subcategories.getChildAt(1).performClick();
        intent = shadowOf(category).getNextStartedActivity();
        // Mains is type 2, so it opens in WebViewActivity with its name as the title.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mains", intent.getStringExtra("title"));
        assertEquals("http://c.example/mains.html", intent.getStringExtra("url"));
    }
}
