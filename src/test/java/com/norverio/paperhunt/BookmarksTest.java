/*
 * Robolectric tests of the bookmarks screen against the test server. Each test logs in, registers
 * a canned reply for bookmark_list.php and opens the screen, then settles before reading any
 * views. The first test follows the path from MainActivity's menu to a bookmark row and on to
 * WebViewActivity, checking the request body and the extras. The second recreates the screen while
 * the reply is held back, and checks that the list does not come out doubled.
 */
package com.norverio.paperhunt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.activities.BookmarksActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

public class BookmarksTest extends ServerTestBase {

    @Test
    public void bookmarksListTheUsersItemsAndATapOpensOne() throws Exception {
        logIn();
        // The reply is registered before any screen starts, because the list is requested as soon
        // as the bookmarks screen is set up.
        reply("bookmark_list.php", "{'status':true,'list':[{'title':'New rules for rural employment','url':'http://content.example/ca/101.html'},"
                + "{'title':'How the budget is made','url':'http://content.example/articles/203.html'}]}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_bookmarks);
        // The screen is built from the intent the menu started, so it gets whatever extras
        // MainActivity put on it.
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();

        // The body is user_id=1, the id that the user from logIn is expected to carry.
        assertEquals("user_id=1", request("bookmark_list.php").getBody().readUtf8());
        RecyclerView list = bookmarks.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("How the budget is made", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        // Tapping the second row should open that row's own page, so the title and url come from
        // the second list entry and not the first.
        second.performClick();
        Intent page = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("How the budget is made", page.getStringExtra("title"));
        assertEquals("http://content.example/articles/203.html", page.getStringExtra("url"));
    }

    @Test
    public void aScreenTurnedWhileLoadingListsEachBookmarkOnce() throws Exception {
        logIn();
        reply("bookmark_list.php", "{'status':true,'list':[{'title':'How the budget is made','url':'http://content.example/articles/203.html'}]}");
        // The latch from holdReplies is released only after the recreate. This way the single
        // reply reaches a screen that has already been built twice.
        CountDownLatch hold = holdReplies();
        ActivityController<BookmarksActivity> bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().recreate();
        hold.countDown();
        settle();
        // Exactly one item is expected, so the request from the first screen and the one from the
        // recreated screen must not both add the bookmark.
        assertEquals(1, ((RecyclerView) bookmarks.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
