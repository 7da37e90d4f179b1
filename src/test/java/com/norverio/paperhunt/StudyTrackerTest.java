/*
 * Tests of the study tracker path: subject lists opened from MainActivity's menu, then
 * sub-subjects, chapters, a chapter page, the topic analytics pie chart, topics by type and status
 * updates. The @Before method logs in and stubs the subject lists and the analytics counts, and
 * each test stubs the rest. next() checks the class of the last started intent and builds that
 * activity from it, so each screen gets the extras the previous one put in. settle() after each
 * build lets that screen's call come back. analytics() goes from a subjects list through the first
 * row's track icon to TopicAnalyiticsActivity.
 */
package com.norverio.paperhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norverio.paperhunt.activities.ActivitySubSubjects;
import com.norverio.paperhunt.activities.STChaptersActivity;
import com.norverio.paperhunt.activities.STSubjectsActivity;
import com.norverio.paperhunt.activities.TopicAnalyiticsActivity;
import com.norverio.paperhunt.activities.TopicsByTypeActivity;
import com.norverio.paperhunt.models.ItemSubject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class StudyTrackerTest extends ServerTestBase {

    @Before
    public void subjects() {
        logIn();
        // GS subjects are History (10) then Polity (11), and the optional list has Geography (20)
        // alone.
        reply("gs_subjects.php", "{'status':true,'list':[{'sub_id':'10','name':'History'},{'sub_id':'11','name':'Polity'}]}");
        reply("optional_subjects.php", "{'status':true,'list':[{'sub_id':'20','name':'Geography'}]}");
        // The counts are keyed "1" to "5" with string values, and the chart shows them as slices
        // in key order: 2, 3, 5, 0, 0.
        reply("topic_analytics.php", "{'status':true,'counts':{'1':'2','2':'3','3':'5','4':'0','5':'0'}}");
    }

    /**
     * The class is checked before the activity is built, so a wrong screen fails with both names.
     */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its load begins before
        // the test calls settle().
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The subjects screen as MainActivity's menu item opens it, once its list has come. */
    private STSubjectsActivity subjectsFromMenu(int item) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // This first settle lets home's own calls, setting.php among them, finish before the menu
        // is used.
        settle();
        shadowOf(main).clickMenuItem(item);
        STSubjectsActivity subjects = next(main, STSubjectsActivity.class).get();
        settle();
        return subjects;
    }

    private View row(Activity screen, int position) {
        // Needs the row at that position to be laid out.
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first subject's topic analytics, opened by its track icon. */
    private ActivityController<TopicAnalyiticsActivity> analytics(int menuItem) throws Exception {
        // The menu item picks the GS or optional list, so the first row is subject 10 or 20.
        STSubjectsActivity subjects = subjectsFromMenu(menuItem);
        row(subjects, 0).findViewById(R.id.btnTrack).performClick();
        ActivityController<TopicAnalyiticsActivity> analytics = next(subjects, TopicAnalyiticsActivity.class);
        settle();
        return analytics;
    }

    private void assertSlices(Activity analytics, float... counts) {
        int i = 0;
        for (SliceValue slice : ((PieChartView) analytics.findViewById(R.id.chart)).getPieChartData().getValues()) {
            // A delta of 0 demands exact values, in the same order as counts.
            assertEquals(counts[i++], slice.getValue(), 0);
        }
        // This also fails when the chart has fewer slices than expected; more slices fail earlier,
        // on the index.
        assertEquals(counts.length, i);
    }

    @Test
    public void aSubjectLeadsThroughItsSubSubjectsAndChaptersToAChapterPage() throws Exception {
        reply("sub_subject_list.php", "{'status':true,'list':[{'sub_id':'1101','name':'Constitution'}]}");
        reply("chapters.php", "{'status':true,'list':[{'name':'Preamble','url':'http://content.example/preamble.html'}]}");
        STSubjectsActivity subjects = subjectsFromMenu(R.id.action_gs_subjects);
        // Position 1 is Polity, sub_id 11.
        assertEquals("Polity", text(row(subjects, 1), R.id.tvTitle));

        row(subjects, 1).performClick();
        ActivitySubSubjects subSubjects = next(subjects, ActivitySubSubjects.class).get();
        settle();
        // The sub-subject request carries the tapped row's id, 11.
        assertEquals("subject_id=11", request("sub_subject_list.php").getBody().readUtf8());
        assertEquals("Polity", subSubjects.getSupportActionBar().getTitle());

        // ActivitySubSubjects takes its row taps through RecyclerTouchListener, as a finger gives them.
        View constitution = row(subSubjects, 0);
        // x is half the width with no left offset, because the row spans its parent from the left
        // edge. y adds getTop to reach the row's centre in parent coordinates.
        float x = constitution.getWidth() / 2f, y = constitution.getTop() + constitution.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ((View) constitution.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) constitution.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        STChaptersActivity chapters = next(subSubjects, STChaptersActivity.class).get();
        settle();
        // The chapters request carries the sub-subject id 1101 from the tapped row.
        assertEquals("subject_id=1101", request("chapters.php").getBody().readUtf8());
        assertEquals("Constitution", chapters.getSupportActionBar().getTitle());

        row(chapters, 0).performClick();
        // A chapter row opens WebViewActivity with the chapter's name as its title and its url
        // loaded.
        AppCompatActivity page = next(chapters, WebViewActivity.class).get();
        assertEquals("Preamble", page.getSupportActionBar().getTitle());
        assertEquals("http://content.example/preamble.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theTrackIconChartsTheCountsAndGsCardsAreForPremiumOnly() throws Exception {
        TopicAnalyiticsActivity analytics = analytics(R.id.action_gs_subjects).get();

        // The analytics request is for History, 10, the first GS row.
        assertEquals("user_id=1&subject_id=10", request("topic_analytics.php").getBody().readUtf8());
        assertSlices(analytics, 2, 3, 5, 0, 0);
        // Without premium, the GS read card shows the premium toast and starts nothing.
        analytics.findViewById(R.id.btnRead).performClick();
        assertEquals(context.getString(R.string.text_premium), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(analytics).getNextStartedActivity());
    }

    @Test
    public void gsCardsOpenForThoseTheSettingsCallPremiumAndOptionalCardsForAll() throws Exception {
        // This is served to the settings call that MainActivity makes in subjectsFromMenu, so
        // premium is known before the cards are tapped.
        reply("setting.php", "{'premium':true}");
        TopicAnalyiticsActivity gs = analytics(R.id.action_gs_subjects).get();
        gs.findViewById(R.id.btnRead).performClick();
        Intent read = shadowOf(gs).getNextStartedActivity();
        assertEquals("Read", read.getStringExtra("title"));
        assertEquals("10", read.getStringExtra("subject_id"));
        // The read card maps to topic type "2", and the subject id comes from the analytics
        // screen's own subject.
        assertEquals("2", read.getStringExtra("topicType"));

        // The setting changes before the second MainActivity is built, and optional cards must
        // open even without premium.
        reply("setting.php", "{'premium':false}");
        TopicAnalyiticsActivity optional = analytics(R.id.action_optional_subjects).get();
        optional.findViewById(R.id.btnExpert).performClick();
        Intent expert = shadowOf(optional).getNextStartedActivity();
        // The expert card maps to topic type "5".
        assertEquals("5", expert.getStringExtra("topicType"));
        assertEquals("20", expert.getStringExtra("subject_id"));
    }

    @Test
    public void settingATopicsStatusPostsItAndTheChartShowsTheNewCounts() throws Exception {
        reply("topics_by_type.php", "{'status':true,'list':[{'topic_id':'9','name':'Plate tectonics','status':'4'},"
                + "{'topic_id':'10','name':'Ocean currents','status':''}]}");
        reply("topic_submit.php", "{'status':true,'msg':'Topic status updated'}");
        ActivityController<TopicAnalyiticsActivity> analytics = analytics(R.id.action_optional_subjects);
        analytics.get().findViewById(R.id.btnAll).performClick();
        TopicsByTypeActivity topics = next(analytics.get(), TopicsByTypeActivity.class).get();
        settle();
        // The "all" card sends an empty status, which is why the body ends in "status=".
        assertEquals("user_id=1&subject_id=20&status=", request("topics_by_type.php").getBody().readUtf8());
        assertEquals("Plate tectonics", text(row(topics, 0), R.id.tvTitle));
        assertEquals("Revision", text(row(topics, 0), R.id.tvStatus));
        assertEquals("Not set", text(row(topics, 1), R.id.tvStatus));

        row(topics, 0).findViewById(R.id.btnStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        settle();
        assertEquals("user_id=1&topic_id=9&status=5", request("topic_submit.php").getBody().readUtf8());
        assertEquals("Topic status updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Expert", text(row(topics, 0), R.id.tvStatus));

        // These new counts, with key 5 now at 1, are served when the analytics screen reloads on
        // resume after topics closes through its up item.
        reply("topic_analytics.php", "{'status':true,'counts':{'1':'2','2':'3','3':'5','4':'0','5':'1'}}");
        topics.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        analytics.pause().resume();
        settle();
        assertSlices(analytics.get(), 2, 3, 5, 0, 1);
    }

    @Test
    public void aRefusedStatusLeavesTheRowAsItWas() throws Exception {
        reply("topics_by_type.php", "{'status':true,'list':[{'topic_id':'9','name':'Plate tectonics','status':'4'}]}");
        reply("topic_submit.php", "{'status':false,'msg':'Invalid status'}");
        TopicAnalyiticsActivity analytics = analytics(R.id.action_optional_subjects).get();
        // The revision card is used only to reach the topics list here; its type is not checked.
        analytics.findViewById(R.id.btnRevision).performClick();
        TopicsByTypeActivity topics = next(analytics, TopicsByTypeActivity.class).get();
        settle();

        row(topics, 0).findViewById(R.id.btnStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        settle();
        assertEquals("Invalid status", ShadowToast.getTextOfLatestToast());
        // After the refusal the row keeps its old status.
        assertEquals("Revision", text(row(topics, 0), R.id.tvStatus));
    }

    @Test
    public void listsTurnedWhileLoadingShowEachItemOnce() throws Exception {
        reply("sub_subject_list.php", "{'status':true,'list':[{'sub_id':'1101','name':'Constitution'}]}");
        reply("topics_by_type.php", "{'status':true,'list':[{'topic_id':'9','name':'Plate tectonics','status':'4'}]}");
        // Gson's fromJson reads leniently, so the single-quoted JSON parses as it stands.
        ItemSubject polity = new Gson().fromJson("{'sub_id':'11','name':'Polity'}", ItemSubject.class);
        // Replies are held before both screens are built, so the first requests of both still wait
        // while each screen is recreated.
        CountDownLatch hold = holdReplies();
        ActivityController<ActivitySubSubjects> subSubjects = Robolectric.buildActivity(ActivitySubSubjects.class,
                new Intent(context, ActivitySubSubjects.class).putExtra("subject", polity)).setup().recreate();
        // These extras are the ones the "all" card passes: its title, subject 20 and an empty
        // topic type.
        ActivityController<TopicsByTypeActivity> topics = Robolectric.buildActivity(TopicsByTypeActivity.class, new Intent(context, TopicsByTypeActivity.class)
                .putExtra("title", "All Topics").putExtra("subject_id", "20").putExtra("topicType", "")).setup().recreate();
        hold.countDown();
        settle();
        // Each list holds its single item once after the held replies come back to the recreated
        // screens.
        assertEquals(1, ((RecyclerView) subSubjects.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) topics.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
