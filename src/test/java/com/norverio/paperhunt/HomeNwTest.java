/*
 * Tests of the home screen's two slideshows and its shortcut buttons, run against the webservice
 * replies that ServerTestBase serves. Each test stubs slider.php with reply() before home() builds
 * MainActivity, because the activity asks for its slides as it starts. settle() then waits for
 * those calls and their callbacks. The tests check what the activity shows, which intents its
 * buttons and slides start, and how its pagers move as fake looper time passes.
 */
package com.norverio.paperhunt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.norverio.paperhunt.activities.RefferAndEarn;
import com.norverio.paperhunt.models.response.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HomeNwTest extends ServerTestBase {

    /** Slides of these types, each with its type as the last part of its url. */
    private static String slides(String... types) {
        // Builds the items of a JSON array in single-quoted form, which reply() turns into double
        // quotes before serving it.
        StringBuilder json = new StringBuilder();
        for (String type : types) {
            // A comma goes in only once the builder already holds an item, so slides("a", "b")
            // gives two objects with one comma between them, and each object's url ends in "/a" or
            // "/b".
            json.append(json.length() > 0 ? "," : "").append("{'url':'http://s.example/").append(type)
                    .append("','image':'s.png','type':'").append(type).append("'}");
        }
        // With no types this yields "[]", the empty list that
        // anEmptyOrMissingSecondListHidesItsBlock relies on.
        return "[" + json + "]";
    }

    /**
     * The user must be saved before the activity is built, since MainActivity without a saved user
     * opens login and finishes (see LoginTest.homeWithoutAUserOpensLogin).
     */
    private MainActivity home() throws Exception {
        logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Lets the slider and settings calls that the activity made on start come back, so the
        // pagers hold their adapters before the test reads them.
        settle();
        return main;
    }

    @Test
    public void slidesFillBothPagersAndATapOpensItsPage() throws Exception {
        // The primary list has types "internal" and "External" and the secondary list has
        // "Internal", so the case of the type decides where a tap leads.
        reply("slider.php", "{'status':true,'list':" + slides("internal", "External") + ",'list_secondry':" + slides("Internal") + "}");
        MainActivity main = home();

        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Pins that a freshly loaded two-slide pager stands on position 1; a one-slide pager stays
        // on 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager_sec)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_slideshow_layout_sec).getVisibility());
        List<String> opened = new ArrayList<>();
        // Walks the pager's child views rather than adapter positions, so only pages the pager has
        // built are tapped, and their order is not fixed; hence the sort below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.image_display).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // An explicit intent (component set) is recorded by its short class name and its "url"
            // extra, and an implicit one by its action and data.
            opened.add(intent.getComponent() != null ? intent.getComponent().getShortClassName() + " " + intent.getStringExtra("url")
                    : intent.getAction() + " " + intent.getData());
        }
        Collections.sort(opened);
        // The lowercase "internal" slide opens WebViewActivity and "External" opens ACTION_VIEW.
        // After sorting, ".WebViewActivity …" comes first because '.' sorts before 'a'.
        assertEquals(Arrays.asList(".WebViewActivity http://s.example/internal", Intent.ACTION_VIEW + " http://s.example/External"), opened);
    }

    @Test
    public void autoAdvanceMovesBothPagersAndWrapsToTheFirstSlide() throws Exception {
        // Three primary slides and two secondary ones, so the two pagers wrap at different points.
        reply("slider.php", "{'status':true,'list':" + slides("a", "b", "c") + ",'list_secondry':" + slides("d", "e") + "}");
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.view_pager), second = main.findViewById(R.id.view_pager_sec);

        // Runs 20 s of fake time on the main looper, letting the slideshows' scheduled steps fire
        // without real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, second.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Position 2 was the last of three slides, so the next step wraps the primary pager back
        // to 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, second.getCurrentItem());
    }

    @Test
    public void anEmptyOrMissingSecondListHidesItsBlock() throws Exception {
        // An empty secondary array must hide the secondary block.
        reply("slider.php", "{'status':true,'list':" + slides("a") + ",'list_secondry':[]}");
        MainActivity main = home();
        // With a single slide the pager stays on 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.img_slideshow_layout_sec).getVisibility());

        // Replaces the slider body with one that has no "list_secondry" key at all, and home()
        // builds a fresh MainActivity that reads it.
        reply("slider.php", "{'status':true,'list':" + slides("a") + "}");
        assertEquals(View.GONE, home().findViewById(R.id.img_slideshow_layout_sec).getVisibility());
    }

    @Test
    public void airNewsOpensTheSettingsPageElseSaysNoData() throws Exception {
        MainActivity main = home();
        // This first tap happens before any settings are saved.
        main.findViewById(R.id.btn_three).performClick();
        // The three settings are a missing air_news, a blank one and a real url; the first two
        // must count as no data.
        for (String settings : new String[]{"{}", "{'air_news':' '}", "{'air_news':'http://news.example/live'}"}) {
            Util.saveSettings(context, new Gson().fromJson(settings.replace('\'', '"'), AppSettings.class));
            main.findViewById(R.id.btn_three).performClick();
        }

        // There are three toasts: one from the tap before the loop and one each for "{}" and the
        // blank value. The url case starts an activity instead of showing a toast.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("No data available!", ShadowToast.getTextOfLatestToast());
        // WebViewActivity is built from the intent the last tap started, so its title and url come
        // from that intent's extras.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Air News", web.getSupportActionBar().getTitle());
        assertEquals("http://news.example/live", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The up item must finish the page.
        web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(web.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAppElseItsWebPage() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.btn_five).performClick();
        // Robolectric does not check activities here, so the first intent, to the market scheme,
        // is simply recorded.
        assertEquals(Uri.parse("market://details?id=com.norverio.paperhunt"), shadowOf(main).getNextStartedActivity().getData());

        // This must equal the app's fallback intent, so that the resolve entry added below matches
        // it.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.norverio.paperhunt"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws. Only the web
        // intent now resolves, so the store intent fails and the app falls back to the web page.
        shadowOf((Application) context).checkActivities(true);
        main.findViewById(R.id.btn_five).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void referAndEarnSharesTheReferralNumber() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.btn_eight).performClick();
        RefferAndEarn refer = Robolectric.buildActivity(RefferAndEarn.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The referral number shown is the phone number of the user saved by logIn().
        assertEquals("9000000001", ((TextView) refer.findViewById(R.id.tvReferralNo)).getText().toString());

        refer.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is share_text, a newline, the store link, a newline, then the sentence
        // with the referral number.
        assertEquals(context.getString(R.string.share_text) + "\nhttps://play.google.com/store/apps/details?id=com.norverio.paperhunt\n"
                + "Use my referral mobile number 9000000001 on signup.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingHomeStopsItsSlideshowsUntilItIsBackAndALateFailureEndsQuietly() throws Exception {
        // There is no secondary key, so only the primary pager runs.
        reply("slider.php", "{'status':true,'list':" + slides("a", "b", "c") + "}");
        MainActivity main = home();
        ViewPager left = main.findViewById(R.id.view_pager);
        // btn_four puts another screen over home, and the back stack is popped below to return.
        main.findViewById(R.id.btn_four).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The pager stayed on 1, the position a freshly loaded pager shows, so its slideshow did
        // not advance while home was covered.
        assertEquals(1, left.getCurrentItem());

        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // Returning rebuilds home's views, so the pager is looked up again rather than reusing the
        // old reference.
        ViewPager back = main.findViewById(R.id.view_pager);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, back.getCurrentItem());

        // An unparseable body makes the slider call fail. That call is held until after the
        // activity below is destroyed.
        reply("slider.php", "not a slide list");
        CountDownLatch hold = holdReplies();
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.pause().stop().destroy();
        // The held reply is released only once the activity is gone, and the test passes if the
        // late failure throws nothing during settle().
        hold.countDown();
        settle();
    }
}
