/*
 * Robolectric tests of the community feed, reached as MainActivity's menu opens it, against the
 * test server. Every test logs in first. feed registers a three-post reply, opens the screen and
 * settles, and post looks up a row by adapter position. serveImages wraps the server's dispatcher
 * so that any uploads/ path gets the png bytes. Work that ends off the main thread, such as image
 * loads, sharing and downloads, is waited for with awaitToastOrStart. The tests cover poll
 * answers, likes, sharing text or an image, reports, comments, the image viewer and download,
 * rebinding a row, and the reports shown when fetching or storing an image fails.
 */
package com.norverio.paperhunt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norverio.paperhunt.activities.CommentsActivity;
import com.norverio.paperhunt.activities.CommunityActivity;
import com.norverio.paperhunt.activities.ShowImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A tall screen, so that the feed's second post is laid out below the poll. */
@Config(qualifiers = "w411dp-h891dp")
public class CommunityTest extends ServerTestBase {

    /**
     * The bytes of the stub picture. serveImages answers every uploads/ request with them, and the
     * download test compares the saved file to them byte for byte.
     */
    private final byte[] png;

    public CommunityTest() throws Exception {
        // JUnit builds a new instance for each test, so the file is read again for each test and
        // must exist at this path relative to the working directory.
        png = Files.readAllBytes(Paths.get("stubs/backend/uploads/post_1.png"));
    }

    @Before
    public void user() {
        // Every test starts logged in, which is why each request body begins with user_id=1.
        logIn();
    }

    /** The feed as MainActivity's menu opens it: a poll by user 2, user 1's post with the image named, user 1's unanswered poll. */
    private CommunityActivity feed(String image) throws Exception {
        // Post 1 carries my_answer option2 with percentages 0/100/0/0, so it opens with option 2
        // checked at 100%. Post 2 is a text post whose image is the argument. Post 3 is a poll
        // with neither my_answer nor a user image, so its row should show the placeholder and no
        // checked option.
        reply("get_community_question.php", "{'status':true,'questions_arr':["
                + "{'id':'1','user':{'user_id':'2','name':'Vikram Sen','image':'vikram.png'},'inserted_at':'2024-05-02 09:30','desc':'Who conducts the census?',"
                + "'like_count':1,'comment_count':1,'image':'','type':'mcq','option1':'Election Commission','option2':'Registrar General',"
                + "'option3':'NITI Aayog','option4':'Finance Commission','option1_perc':0,'option2_perc':100,'option3_perc':0,'option4_perc':0,"
                + "'my_answer':'option2','comments':[{'user_id':'1','comment':'Registrar General.'}]},"
                + "{'id':'2','user':{'user_id':'1','name':'Asha Rao'},'inserted_at':'2024-05-03 18:05','desc':'My map of river basins.',"
                + "'like_count':0,'comment_count':0,'image':'" + image + "','type':'text','comments':[]},"
                + "{'id':'3','user':{'user_id':'1','name':'Asha Rao'},'inserted_at':'2024-05-04 08:00','desc':'Which is the oldest Veda?',"
                + "'like_count':0,'comment_count':0,'image':'','type':'mcq','option1':'Rig','option2':'Sama','option3':'Yajur','option4':'Atharva','comments':[]}]}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_community);
        // The screen is built from the intent the menu started, then settled so that the feed
        // reply has been bound to the list.
        CommunityActivity feed = Robolectric.buildActivity(CommunityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return feed;
    }

    private View post(Activity feed, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // then itemView throws. Tests therefore use only positions that are on screen.
        return ((RecyclerView) feed.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Answers every uploads/ path with one picture, the webservices as before. */
    private void serveImages() {
        // The current dispatcher is kept, so every path outside uploads/ still gets the webservice
        // replies.
        final Dispatcher webservices = replies;
        replies = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The request line looks like "GET /uploads/post_1.png HTTP/1.1", so any path
                // containing /uploads/ gets the png, whatever the file name.
                return request.getRequestLine().contains("/uploads/") ? new MockResponse().setBody(new Buffer().write(png)) : webservices.dispatch(request);
            }
        };
    }

    /** Runs the main looper until work off the app's calls (Glide, a download) ends in a toast or a started screen. */
    private Intent awaitToastOrStart(Activity screen) throws InterruptedException {
        // The wait is at most 150 rounds of 20 ms, about 3 s. It stops at the first toast or
        // started screen, whichever comes first.
        for (int i = 0; i < 150 && ShadowToast.getLatestToast() == null && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            settle();
            Thread.sleep(20);
        }
        // The loop only peeks, so the intent is still there to take here. The result is null when
        // a toast ended the wait or the time ran out.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theFeedShowsThePostsAndAnsweringAPollShowsTheNewPercentages() throws Exception {
        CommunityActivity feed = feed("");
        // The feed request sends only the logged-in user's id.
        assertEquals("user_id=1", request("get_community_question.php").getBody().readUtf8());
        View poll = post(feed, 0);
        assertEquals("Vikram Sen", text(poll, R.id.tvName));
        assertEquals("Who conducts the census?", text(poll, R.id.tvDesc));
        assertEquals("100%", text(poll, R.id.tvPercentage2));
        // The stored my_answer, option2, is shown as a checked radio button.
        assertTrue(((RadioButton) poll.findViewById(R.id.rbOption2)).isChecked());
        assertEquals("Registrar General.", text(poll, R.id.tvComment));
        // Post 2 is of type text, so its poll block is hidden.
        assertEquals(View.GONE, post(feed, 1).findViewById(R.id.viewMcq).getVisibility());

        // The reply gives the new split of 50/50/0/0 and the message that is expected as a toast.
        reply("community_question_option_answer.php", "{'status':true,'msg':'Answer changed','option1_perc':50,'option2_perc':50,'option3_perc':0,'option4_perc':0}");
        poll.findViewById(R.id.viewOption1).performClick();
        settle();
        // The option is sent by its key, option1, together with the post's id.
        assertEquals("user_id=1&question_id=1&option=option1", request("community_question_option_answer.php").getBody().readUtf8());
        // The row is fetched again rather than reusing poll, so the checks read whichever holder
        // shows position 0 after the update.
        poll = post(feed, 0);
        assertEquals("50%", text(poll, R.id.tvPercentage1));
        assertEquals("50%", text(poll, R.id.tvPercentage2));
        // The progress bar takes the same number as the percentage text, 50.
        assertEquals(50, ((ProgressBar) poll.findViewById(R.id.progressBar1)).getProgress());
        assertTrue(((RadioButton) poll.findViewById(R.id.rbOption1)).isChecked());
        // The previous answer, option 2, must become unchecked when option 1 is chosen.
        assertFalse(((RadioButton) poll.findViewById(R.id.rbOption2)).isChecked());
        assertEquals("Answer changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeShowsItsMessageAndATextPostSharesItsText() throws Exception {
        // The like reply is registered before the feed opens, and any later request for this path
        // gets it.
        reply("community_question_like.php", "{'status':true,'msg':'Post liked'}");
        CommunityActivity feed = feed("");
        post(feed, 0).findViewById(R.id.btnLike).performClick();
        settle();
        assertEquals("user_id=1&question_id=1", request("community_question_like.php").getBody().readUtf8());
        assertEquals("Post liked", ShadowToast.getTextOfLatestToast());

        post(feed, 0).findViewById(R.id.btnShare).performClick();
        // Sharing starts a chooser, and the real send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(feed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("PaperHunt", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // A text post shares its description, then a blank line, then the text beginning "Download
        // the App".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Who conducts the census?\n\nDownload the App"));
    }

    @Test
    public void aPostWithAnImageSharesTheImage() throws Exception {
        serveImages();
        CommunityActivity feed = feed("post_1.png");
        post(feed, 1).findViewById(R.id.btnShare).performClick();

        // The image has to be fetched from the server before the share can start, so the test
        // waits instead of reading the started screen at once.
        Intent send = awaitToastOrStart(feed).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("My map of river basins."));
        // A dialog was shown while the image loaded, and it must be closed once the share starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anImageThatFailsToLoadIsReportedAndTheWaitEnds() throws Exception {
        // serveImages is not called here, so the request for uploads/missing.png goes to the
        // webservice dispatcher and no picture comes back.
        CommunityActivity feed = feed("missing.png");
        post(feed, 1).findViewById(R.id.btnShare).performClick();

        awaitToastOrStart(feed);
        assertEquals("Error in fetching image!", ShadowToast.getTextOfLatestToast());
        // The failure must also close the waiting dialog, not only report the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReportNeedsADescriptionThenSendsIt() throws Exception {
        reply("add_community_question_report.php", "{'status':true,'msg':'Report submitted'}");
        CommunityActivity feed = feed("");
        post(feed, 0).findViewById(R.id.imgMenu).performClick();
        // The row's menu opens as a popup window whose content is a ListView, and its first entry
        // is Report.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Report", String.valueOf(menu.getAdapter().getItem(0)));
        // The item is clicked by position alone, with no view and id 0.
        menu.performItemClick(null, 0, 0);
        Dialog report = ShadowDialog.getLatestDialog();
        // The request count is taken before OK is pressed, so an unchanged count later shows that
        // an empty description sent nothing.
        int sent = server.getRequestCount();

        report.findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals("Please write Description!", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal, so the user can fill in the description and try
        // again.
        assertTrue(report.isShowing());
        assertEquals(sent, server.getRequestCount());

        ((EditText) report.findViewById(R.id.etDescription)).setText("Spam");
        report.findViewById(R.id.btn_ok).performClick();
        settle();
        // The description is sent as desc, after the user and question ids.
        assertEquals("user_id=1&question_id=1&desc=Spam", request("add_community_question_report.php").getBody().readUtf8());
        // A successful report closes the dialog.
        assertFalse(report.isShowing());
        assertEquals("Report submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsListAndAddOneButAnEmptyOneSendsNothing() throws Exception {
        reply("get_community_question_comment.php", "{'status':true,'list':[{'user_id':'1','comment':'Registrar General.'}]}");
        reply("community_question_comment.php", "{'status':true,'msg':'Comment added'}");
        CommunityActivity feed = feed("");
        post(feed, 0).findViewById(R.id.btnComment).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        // The comments screen gets the post's id, "1", as its question_id extra.
        assertEquals("1", open.getStringExtra("question_id"));
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        settle();
        // Loading comments sends only the question id, with no user id.
        assertEquals("question_id=1", request("get_community_question_comment.php").getBody().readUtf8());
        assertEquals("Registrar General.", text(post(comments, 0), R.id.tvComment));
        int sent = server.getRequestCount();

        // The field is still empty here, so Send must show a toast and send no request.
        comments.findViewById(R.id.btnSend).performClick();
        settle();
        assertEquals("Please write comment!", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.getRequestCount());

        // This second list replaces the first for later requests, so the reload after adding a
        // comment shows two comments.
        reply("get_community_question_comment.php", "{'status':true,'list':[{'user_id':'1','comment':'Registrar General.'},{'user_id':'1','comment':'Nice'}]}");
        EditText field = comments.findViewById(R.id.etComment);
        field.setText("Nice");
        comments.findViewById(R.id.btnSend).performClick();
        settle();
        // Sending a comment posts the user, the question and the text.
        assertEquals("user_id=1&question_id=1&comment=Nice", request("community_question_comment.php").getBody().readUtf8());
        assertEquals("Comment added", ShadowToast.getTextOfLatestToast());
        // The field is cleared after the comment is added.
        assertEquals("", field.getText().toString());
        // The new comment appears at position 1, after the existing one, once the list has been
        // reloaded.
        assertEquals("Nice", text(post(comments, 1), R.id.tvComment));
    }

    @Test
    public void aPostImageOpensInShowImageAndDownloads() throws Exception {
        serveImages();
        CommunityActivity feed = feed("post_1.png");
        // Tapping the post's picture opens ShowImage, built from the intent that was started.
        post(feed, 1).findViewById(R.id.imgPost).performClick();
        ShowImage show = Robolectric.buildActivity(ShowImage.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) show.findViewById(R.id.viewPager)).getAdapter().getCount());
        // ShowImage exposes its posts through a static field, which holds post 2 after this tap.
        assertEquals("2", ShowImage.posts.get(0).getId());

        // The download runs in the background, and the wait ends on the "Download Finished" toast.
        shadowOf(show).clickMenuItem(R.id.action_download);
        awaitToastOrStart(show);
        assertEquals("Download Finished", ShadowToast.getTextOfLatestToast());
        // The picture is saved under Downloads/PaperHunt. Exactly one file is expected there, with
        // the same bytes the server sent.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PaperHunt").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aRecycledRowShowsTheNewPostsOwnPictureAndAnswer() throws Exception {
        serveImages();
        RecyclerView list = feed("").findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder poll = list.findViewHolderForAdapterPosition(0);
        ImageView picture = poll.itemView.findViewById(R.id.imgProfile);
        // Polls for up to about 3 s until the profile picture of post 1 has loaded, meaning its
        // drawable no longer comes from the placeholder resource.
        for (int i = 0; i < 150 && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.profile_image_dummy_nw; i++) {
            settle();
            Thread.sleep(20);
        }
        // The picture must really have loaded, or the checks after the rebind would prove nothing.
        assertNotEquals(R.drawable.profile_image_dummy_nw, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Binding position 2 into the same holder acts as a recycled row. Post 3 has no user image
        // and no my_answer, so the old picture and the old checked option must not stay behind.
        list.getAdapter().bindViewHolder(poll, 2);
        assertEquals(R.drawable.profile_image_dummy_nw, shadowOf(picture.getDrawable()).getCreatedFromResId());
        for (int option : new int[]{R.id.rbOption1, R.id.rbOption2, R.id.rbOption3, R.id.rbOption4}) {
            assertFalse(((RadioButton) poll.itemView.findViewById(option)).isChecked());
        }
    }

    @Test
    public void anImageThatCannotBeStoredIsReportedAndNotShared() throws Exception {
        // A provider whose insert and query both return null is registered for the MediaStore
        // authority, so storing the shared image there gets no Uri back.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        serveImages();
        CommunityActivity feed = feed("post_1.png");
        post(feed, 1).findViewById(R.id.btnShare).performClick();

        // No share screen may start once storing has failed, so the wait ends on the toast and
        // returns null.
        assertNull(awaitToastOrStart(feed));
        assertEquals("Error in saving image!", ShadowToast.getTextOfLatestToast());
    }
}
