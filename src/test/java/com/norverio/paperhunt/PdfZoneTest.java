/*
 * Tests of the top sites list and the PDF tabs that MainActivity's buttons open in its frame
 * container. open() logs in, builds MainActivity, taps the button and settles so the screen's
 * webservice calls have answered. item() makes a one-item list whose url ends in the item's name,
 * which lets assertOpens check the started WebViewActivity's title and url against the row's own
 * title. page() finds a tab's view by the exact class of its fragment.
 */
package com.norverio.paperhunt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norverio.paperhunt.fragments.FragLatestPdfs;
import com.norverio.paperhunt.fragments.FragNcertPdfs;
import com.norverio.paperhunt.fragments.FragPrevPapers;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

public class PdfZoneTest extends ServerTestBase {

    /** One item named NAME with the url http://p.example/NAME. */
    private static String item(String name) {
        // For example, item("Laws") gives one item titled Laws whose url ends in "/Laws".
        return "[{'name':'" + name + "','image':'p.png','url':'http://p.example/" + name + "'}]";
    }

    private MainActivity open(int button) throws Exception {
        logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(button).performClick();
        settle();
        return main;
    }

    /** The first row of the list with that id under root. */
    private static View firstRow(View root, int list) {
        // getChildAt(0) is the first laid-out child, which is the top row only while the list is
        // not scrolled.
        return ((RecyclerView) root.findViewById(list)).getChildAt(0);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static void assertOpens(MainActivity main, View row) {
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title(row), intent.getStringExtra("title"));
        assertEquals("http://p.example/" + title(row), intent.getStringExtra("url"));
    }

    /** The view of the zone's page of exactly that class. */
    private static View page(Fragment zone, Class<?> type) {
        // The tabs are children of the zone fragment, so they are searched in its child fragment
        // manager. The class comparison is exact, so subclasses do not match.
        for (Fragment page : zone.getChildFragmentManager().getFragments()) {
            if (page.getClass() == type) return page.getView();
        }
        // Failing as an AssertionError reports the missing page by class name.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void topSitesOpenInTheWebView() throws Exception {
        reply("top_sites.php", "{'status':true,'list':" + item("Laws") + "}");
        MainActivity main = open(R.id.btn_four);

        // Searches the whole decor view, because the list lives inside a fragment in the frame
        // container.
        View row = firstRow(main.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals("Laws", title(row));
        assertOpens(main, row);
    }

    @Test
    public void eachPdfTabListsItsOwnPdfs() throws Exception {
        reply("latest_pdf.php", "{'status':true,'list':" + item("Weekly") + "}");
        reply("ncert_pdf.php", "{'status':true,'list':" + item("History") + "}");
        // Previous papers come as three named lists in one reply, one per section.
        reply("previous_paper_pdf.php", "{'status':true,'Prelims_list':" + item("Prelims") + ",'Mains_list':" + item("Mains")
                + ",'Optional_list':" + item("Optional") + "}");
        MainActivity main = open(R.id.btn_seven);
        Fragment zone = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals("Weekly", title(firstRow(page(zone, FragLatestPdfs.class), R.id.recycler_view)));
        assertEquals("History", title(firstRow(page(zone, FragNcertPdfs.class), R.id.recycler_view)));
        // Relies on the latest-PDFs tab being the first fragment in the zone's child manager.
        Fragment latest = zone.getChildFragmentManager().getFragments().get(0);
        // The view is rebuilt twice while replies are held, and the count of 1 below shows the
        // single item is still listed once after all loads come back.
        showAgainWhileLoading(latest);
        assertEquals(1, ((RecyclerView) latest.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        settle();
        assertEquals("Previous Papers", ((TabLayout) main.findViewById(R.id.tbl_pages)).getTabAt(2).getText());
        View papers = page(zone, FragPrevPapers.class);
        assertEquals("Prelims", title(firstRow(papers, R.id.rvPrelims)));
        assertEquals("Optional", title(firstRow(papers, R.id.rvOptional)));
        // The Mains list is checked by opening its row, since assertOpens already compares the
        // title and url.
        assertOpens(main, firstRow(papers, R.id.rvMains));
    }

    @Test
    public void topSitesShownAgainWhileLoadingListEachSiteOnceAndLeavingEndsQuietly() throws Exception {
        reply("top_sites.php", "{'status':true,'list':" + item("Laws") + "}");
        MainActivity main = open(R.id.btn_four);
        // The top sites screen is the fragment now in the frame container.
        Fragment sites = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // After the view is rebuilt twice while loading, the list must still hold the one site
        // once.
        showAgainWhileLoading(sites);
        assertEquals(1, ((RecyclerView) sites.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Back to home, then the reply body is made unparseable and held before top sites is
        // opened again.
        main.getSupportFragmentManager().popBackStackImmediate();
        reply("top_sites.php", "not a list");
        CountDownLatch hold = holdReplies();
        main.findViewById(R.id.btn_four).performClick();
        // idle() runs the tap's pending main-looper work, so the request has started before the
        // screen is popped again.
        shadowOf(getMainLooper()).idle();
        main.getSupportFragmentManager().popBackStackImmediate();
        // The failing reply arrives only after the screen has been left, and the test passes if
        // that ends without throwing.
        hold.countDown();
        settle();
    }
}
