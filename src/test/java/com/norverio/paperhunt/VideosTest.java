/*
 * Robolectric tests of the video screen, driven by replies queued through ServerTestBase. The
 * first opens the screen from the main menu and checks its playlist tabs and the request each tab
 * sends, then follows a tap on a video through to the embedded player. The second checks that
 * showing a page again while it loads adds no duplicates, and that a screen torn down while a bad
 * reply is held back finishes without throwing.
 */
package com.norverio.paperhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norverio.paperhunt.activities.ActivityYoutubeVideos;
import com.norverio.paperhunt.activities.YTVideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class VideosTest extends ServerTestBase {

    @Test
    public void aPlaylistTabListsItsVideosAndATapPlaysOne() throws Exception {
        logIn();
        // The first item has only a medium thumbnail and the second only a default one, so the row
        // found at position 1 shows that an item without a medium thumbnail is still listed.
        reply("youtube_video.php", "{'items':[{'snippet':{'title':'Water security','thumbnails':{'medium':{'url':'http://media-host.example/uploads/v.png'}},"
                + "'resourceId':{'videoId':'bigpic00001'}}},{'snippet':{'title':'Urban transport','thumbnails':{'default':{'url':'http://media-host.example/uploads/v.png'}},"
                + "'resourceId':{'videoId':'bigpic00002'}}}]}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_videos);
        ActivityYoutubeVideos videos = Robolectric.buildActivity(ActivityYoutubeVideos.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();

        TabLayout tabs = videos.findViewById(R.id.tabs);
        assertEquals(9, tabs.getTabCount());
        assertEquals("The Big Picture", tabs.getTabAt(0).getText().toString());
        assertEquals("Samvidhaan", tabs.getTabAt(8).getText().toString());
        // Nine distinct bodies among the nine requests mean no two tabs asked for the same
        // playlist and page; the checked body asks with an empty pageToken.
        Set<String> asked = new HashSet<>();
        for (int i = 0; i < 9; i++) asked.add(request("youtube_video.php").getBody().readUtf8());
        assertEquals(9, asked.size());
        assertTrue(asked.contains("playlistId=PLVOgwA_DiGzoqQsGjmamTu6f453RWpm_I&pageToken="));

        // Position 1 is the reply's second entry, so the title shown and the videoid the tap
        // passes on both come from that entry.
        RecyclerView list = videos.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Urban transport", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        second.performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals("bigpic00002", play.getStringExtra("videoid"));
        YTVideoPlayerActivity player = Robolectric.buildActivity(YTVideoPlayerActivity.class, play).setup().get();
        // The player reads the videoid extra and loads it in its WebView as a YouTube embed URL.
        assertEquals("https://www.youtube.com/embed/bigpic00002", shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
    }


    @Test
    public void aPageShownAgainWhileLoadingListsEachVideoOnceAndLeavingEndsQuietly() throws Exception {
        logIn();
        reply("youtube_video.php", "{'items':[{'snippet':{'title':'Water security','thumbnails':{'default':{'url':'http://media-host.example/uploads/v.png'}},"
                + "'resourceId':{'videoId':'bigpic00001'}}}]}");
        ActivityYoutubeVideos videos = Robolectric.setupActivity(ActivityYoutubeVideos.class);
        settle();
        Fragment first = videos.getSupportFragmentManager().getFragments().get(0);
        showAgainWhileLoading(first);
        // A count of 1 after the page is shown again mid-load means the repeated load did not add
        // the reply's single video a second time.
        assertEquals(1, ((RecyclerView) first.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        reply("youtube_video.php", "not a video list");
        CountDownLatch hold = holdReplies();
        // The unparseable reply is released only after this activity has been destroyed, so its
        // failure arrives for a screen that is gone; with no assertions, the test fails only if
        // settling throws.
        Robolectric.buildActivity(ActivityYoutubeVideos.class).setup().pause().stop().destroy();
        hold.countDown();
        settle();
    }
}
