/*
 * Tests of the quiz levels screen that MainActivity's quiz menu item opens. openLevels logs in,
 * stubs user_level.php with three levels and "Intermediate" as the current one, then builds
 * ActivityQuizLevels from the started intent and settles. It keeps the controller so tests can
 * pause and resume the screen. Rows are tapped with real touch events, and each row's badge colour
 * shows whether it is the current level.
 */
package com.norverio.paperhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.activities.ActivityQuizLevels;
import com.norverio.paperhunt.activities.QuizWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class QuizLevelsTest extends ServerTestBase {

    /**
     * The controller is kept so that tests can drive the lifecycle, such as pause and resume to
     * reload.
     */
    private ActivityController<ActivityQuizLevels> levels;
    private RecyclerView list;

    @Before
    public void openLevels() throws Exception {
        logIn();
        reply("user_level.php", "{'status':true,'curent_level':'Intermediate','list':[{'level':'1','levelname':'Beginner'},"
                + "{'level':'2','levelname':'Intermediate'},{'level':'3','levelname':'Advanced'}]}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_quiz);
        levels = Robolectric.buildActivity(ActivityQuizLevels.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        list = levels.get().findViewById(R.id.recycler_view);
    }

    /** A finger's tap on the row, which RecyclerTouchListener turns into a click. */
    private void tapRow(int position) {
        // Needs the row at that position to be laid out.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, so this is the row's centre in the
        // coordinates the list's dispatchTouchEvent takes.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, a short press with no
        // movement.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private int badgeColor(int position) {
        ImageView badge = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgLevel);
        // The badge drawable must be a ShapeDrawable, whose paint holds the colour.
        return ((ShapeDrawable) badge.getDrawable()).getPaint().getColor();
    }

    @Test
    public void theCurrentLevelOpensItsQuizPageAndUpReloadsTheLevels() throws Exception {
        assertEquals("user_id=1", request("user_level.php").getBody().readUtf8());
        // Only position 1, the "Intermediate" row that matches curent_level, is red.
        assertEquals(Color.GRAY, badgeColor(0));
        assertEquals(Color.RED, badgeColor(1));
        assertEquals(Color.GRAY, badgeColor(2));

        tapRow(1);
        Intent next = shadowOf(levels.get()).getNextStartedActivity();
        // The extra carries the row's level field "2", not its name.
        assertEquals("2", next.getStringExtra("level"));
        QuizWebActivity quiz = Robolectric.buildActivity(QuizWebActivity.class, next).setup().get();
        WebView page = quiz.findViewById(R.id.webView);
        // The quiz url is Base_URL plus quiz.php, with user_id from logIn() and level from the
        // extra.
        assertEquals(BuildConfig.Base_URL + "quiz.php?user_id=1&level=2", shadowOf(page).getLastLoadedUrl());

        quiz.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(quiz.isFinishing());
        // Resuming the screen must ask for the levels again; request() returns the next
        // user_level.php request after the one read at the start of the test.
        levels.pause().resume();
        settle();
        assertEquals("user_id=1", request("user_level.php").getBody().readUtf8());
    }

    @Test
    public void otherLevelsOpenNothing() {
        tapRow(0);
        // Tapping the rows before and after the current level starts nothing.
        tapRow(2);

        assertNull(shadowOf(levels.get()).getNextStartedActivity());
    }
}
