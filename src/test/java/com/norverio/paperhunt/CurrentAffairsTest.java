/*
 * Robolectric tests of the screens opened by MainActivity's home buttons, which load subcategories
 * and then each tab's items. open logs in, starts MainActivity, clicks a button and settles, so
 * the first tab's requests have already gone out. The tests check which category and which list
 * endpoint each button asks for, the tabs and rows these produce, how a row opens and bookmarks,
 * the "No data found!" message, and that late replies or a repeated load neither duplicate items
 * nor disturb a screen the user has left.
 */
package com.norverio.paperhunt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norverio.paperhunt.fragments.HomeNw;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class CurrentAffairsTest extends ServerTestBase {

    /**
     * One subcategory, whose sub_id is filled by String.format. For example, "11" makes the next
     * list request carry sub_cat_id=11.
     */
    private static final String SUBCAT = "{'status':true,'list':[{'sub_id':'%s','name':'First'}]}";

    private MainActivity open(int button) throws Exception {
        logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The button is looked up in MainActivity's own layout and clicked, which opens its
        // section.
        main.findViewById(button).performClick();
        settle();
        return main;
    }

    @Test
    public void articlesShowTheirTabsAndAnItemOpensOrIsBookmarked() throws Exception {
        reply("sub_category.php", "{'status':true,'list':[{'sub_id':'21','name':'First'},{'sub_id':'22','name':'Second'}]}");
        reply("get_articles.php", "{'status':true,'list':[{'id':'201','title':'Federalism','url':'http://a.example/201'}]}");
        reply("bookmark.php", "{'status':true,'msg':'Bookmarked'}");
        MainActivity main = open(R.id.btn_two);

        // btn_two asks for category 2.
        assertEquals("cat_id=2", request("sub_category.php").getBody().readUtf8());
        TabLayout tabs = main.findViewById(R.id.tbl_pages);
        // One tab is made for each subcategory in the list, so two entries give two tabs.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Second", tabs.getTabAt(1).getText());
        View row = ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Federalism", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://a.example/201", intent.getStringExtra("url"));

        row.findViewById(R.id.btnBookmark).performClick();
        settle();
        // Bookmarking sends the item's id as post_id and the kind as type=articles.
        assertEquals("user_id=1&post_id=201&type=articles", request("bookmark.php").getBody().readUtf8());
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentAffairsAndAnswerWritingAskForTheirOwnKind() throws Exception {
        reply("sub_category.php", String.format(SUBCAT, "11"));
        open(R.id.btn_one);
        assertEquals("cat_id=1", request("sub_category.php").getBody().readUtf8());
        // btn_one asks for category 1 and loads its first subcategory from get_curent_affairs.php.
        assertEquals("sub_cat_id=11", request("get_curent_affairs.php").getBody().readUtf8());

        reply("sub_category.php", String.format(SUBCAT, "31"));
        open(R.id.btn_six);
        assertEquals("cat_id=3", request("sub_category.php").getBody().readUtf8());
        // btn_six asks for category 3 and loads its first subcategory from get_answer_writing.php.
        assertEquals("sub_cat_id=31", request("get_answer_writing.php").getBody().readUtf8());
    }

    @Test
    public void aTabShownAgainWhileLoadingListsEachItemOnce() throws Exception {
        reply("sub_category.php", String.format(SUBCAT, "11"));
        reply("get_curent_affairs.php", "{'status':true,'list':[{'id':'101','title':'Monsoon','url':'http://a.example/101'}]}");
        Fragment zone = open(R.id.btn_one).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The first child fragment of the section is the first tab.
        Fragment tab = zone.getChildFragmentManager().getFragments().get(0);
        showAgainWhileLoading(tab);
        // One item is expected, so a tab shown again before its reply arrives must not add the
        // same item twice.
        assertEquals(1, ((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedReplyOrNoSubcategoriesSayNoDataFound() throws Exception {
        // Nothing is registered for sub_category.php in this test, and the reply the server gives
        // is taken as a failure.
        MainActivity main = open(R.id.btn_one);
        assertEquals("No data found!", ((TextView) main.findViewById(R.id.tvMsg)).getText().toString());

        reply("sub_category.php", "{'status':true,'list':[]}");
        main = open(R.id.btn_one);
        assertEquals("No data found!", ((TextView) main.findViewById(R.id.tvMsg)).getText().toString());
        // A list with no entries gives the same message and creates no tabs.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tbl_pages)).getTabCount());
    }

    @Test
    public void leavingBeforeTheReplyOrTheFailureComesEndsQuietly() throws Exception {
        logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        // Two runs: one with a valid list and one with a body that cannot be read as a list, which
        // makes the call fail.
        for (String reply : new String[]{String.format(SUBCAT, "11"), "not a list"}) {
            reply("sub_category.php", reply);
            CountDownLatch hold = holdReplies();
            main.findViewById(R.id.btn_one).performClick();
            // Idling the main looper lets the click's transaction commit, so there is a section on
            // the back stack to pop.
            shadowOf(getMainLooper()).idle();
            // The section is left while its reply is still held back.
            main.getSupportFragmentManager().popBackStackImmediate();
            hold.countDown();
            settle();
            // After the late reply or failure, the container must still hold HomeNw.
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeNw);
        }
    }
}
