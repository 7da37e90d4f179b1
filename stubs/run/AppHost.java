/*
 * Drives the app from one JUnit test. run starts the backend, points the proxy settings at the two
 * ports it returns, opens the launcher activity, then repeats perform, settle and print for each
 * step line. The shared state is the stack of activity controllers: open pushes a controller and
 * stops the one below, follow pushes activities the app started and pops finishing ones, and top,
 * root and print read its last entry. Views are found by walking the visible tree of the top
 * window through shown and collect. Time on the main looper moves on only where settle, pass or
 * tap idle it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.norverio.paperhunt.rest.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import okhttp3.OkHttpClient;

/**
 * The start command's host, not part of the app: Robolectric stands in for the phone. It starts the
 * backend stand-in on free loopback ports, points the JVM's http and https proxy settings at it, launches the
 * launcher activity, performs the steps of the file named by -Dsteps.file (type:ID=TEXT, tap:TEXT,
 * menu:TITLE, wait:SECONDS, back) and prints the screen after the launch and after each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppHost {

    /**
     * Controllers in the order they were opened; the last one is the screen on top. An empty list
     * means the app has closed, and run then skips each remaining step.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The toast printed last, so print reports each new toast once instead of repeating
     * ShadowToast's latest one after every later step.
     */
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        // The returned array holds the http port at index 0 and the https port at index 1, as the
        // proxy properties below use them.
        int[] ports = Backend.start(0, null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ports[0]));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(ports[1]));
        String stepsFile = System.getProperty("steps.file");
        // Without -Dsteps.file the list is empty, so only the launch screen is printed.
        List<String> steps = stepsFile != null ? Files.readAllLines(Paths.get(stepsFile)) : Collections.<String>emptyList();

        // The package manager's launcher intent names the first activity; open loads that class by
        // name.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        // Settling before the first print lets the launch activity's network calls come back, and
        // lets any activity it starts at once be opened.
        settle();
        print("launch");
        for (String step : steps) {
            // Blank lines are skipped, and each step is trimmed, so spaces around a step in the
            // file do not matter.
            if (step.trim().isEmpty()) continue;
            // Once follow has dropped the last finishing activity, nothing is left to act on, so
            // the step is reported and skipped rather than failing.
            if (stack.isEmpty()) {
                System.out.println("(the app is closed; step skipped: " + step + ")");
                continue;
            }
            perform(step.trim());
            settle();
            print(step.trim());
        }
    }

    /**
     * Throws IndexOutOfBoundsException on an empty stack, so callers check stack first or run only
     * while it is non-empty.
     */
    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // The previous top is paused and stopped but kept, so follow can restart and resume it
        // when the new activity finishes.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        // Needs an explicit component. The launch intent has one, and follow passes only intents
        // whose component is in this package.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the new activity through create, start and resume and makes it visible
        // before the next settle.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private void perform(String step) throws Exception {
        Activity activity = top();
        if (step.equals("back")) {
            // A showing dialog takes the back press first; otherwise the activity handles it and
            // may finish, which the next settle notices through follow.
            Dialog dialog = showingDialog();
            if (dialog != null) dialog.onBackPressed();
            else activity.onBackPressed();
        } else if (step.startsWith("type:")) {
            // Splitting at the first '=' keeps any later '=' in the text: type:email=a=b gives id
            // email and text a=b. The view is looked up by id only and must be an EditText, else
            // the cast throws.
            String[] idText = step.substring(5).split("=", 2);
            ((EditText) find(root(), idText[0], true)).setText(idText[1]);
        } else if (step.startsWith("tap:")) {
            // Shown text is matched first and an id name second; see find.
            tap(find(root(), step.substring(4), false));
        } else if (step.startsWith("menu:")) {
            pickMenu(activity, step.substring(5));
        } else if (step.startsWith("wait:")) {
            // Seconds may be fractional: wait:1.5 gives 1500 ms, passed in 100 ms slices.
            pass(Math.round(Double.parseDouble(step.substring(5)) * 1000));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * A finger's touch down and up at the middle of the view, sent to its window, then the time a
     * list waits before it acts on a tap.
     */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates: a 200 by 80 view at (10, 300) is tapped at
        // (110, 340).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Events go to the window's root, so normal dispatch picks the target, including any
        // parent that intercepts the touch.
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is timed 50 ms after the down, so it reads as a short tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    private void pickMenu(Activity activity, String title) {
        // Popups whose list rows are MenuItem objects are searched before the options menu, in the
        // order windows() returns.
        for (View window : windows()) {
            for (View v : shown(window)) {
                if (v instanceof ListView) {
                    ListView list = (ListView) v;
                    for (int i = 0; i < list.getCount(); i++) {
                        Object item = list.getItemAtPosition(i);
                        // Titles compare without regard to case, and the first match wins.
                        if (item instanceof MenuItem && title.equalsIgnoreCase(String.valueOf(((MenuItem) item).getTitle()))) {
                            // A ListView holds only the rows on screen, so the child index is the
                            // position minus the first visible one: position 7 with 5 first
                            // visible is child 2.
                            list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                            return;
                        }
                    }
                }
            }
        }
        // With no matching popup row, the options menu is built afresh and the item is selected
        // directly, so the action bar need not show it.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }

    /** Lets that many milliseconds pass on the main looper, drawing a frame every tenth of a second. */
    private void pass(long millis) {
        // Slices are at most 100 ms, with a frame after each: 250 ms runs as 100, 100 and 50. Zero
        // or less does nothing.
        for (long left = millis; left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            drawFrame();
        }
    }

    /** A frame drawn as on a phone, so scrolls that run from draw (a pager's) go on. */
    private void drawFrame() {
        // Nothing is drawn once the app has closed or before layout, since a zero width would make
        // createBitmap throw.
        View root = stack.isEmpty() ? null : root();
        if (root != null && root.getWidth() > 0) root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Runs the main looper until the app's calls have come back and nothing more is due. */
    private void settle() throws Exception {
        // The app's OkHttp client; its dispatcher counts calls still running on background
        // threads, which the looper cannot see.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        int quiet = 0;
        // Four quiet rounds in a row end the loop, and 200 rounds cap it, at least ten seconds of
        // real time given the 50 ms sleeps.
        for (int round = 0; round < 200 && quiet < 4; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            drawFrame();
            boolean opened = follow();
            // A running HTTP call, pending looper tasks or a newly opened activity each set quiet
            // back to zero.
            boolean busy = client.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy || opened ? 0 : quiet + 1;
            // Real sleep gives the backend and OkHttp threads time to answer, so their callbacks
            // are due on the looper in a later round.
            Thread.sleep(50);
        }
    }

    /** Opens the app's started activities, prints the other intents and drops finished activities. */
    private boolean follow() throws Exception {
        boolean changed = false;
        Intent intent;
        // Drains the intents the app has started since the last call, oldest first.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents naming a class in this app's package become activities on the stack; any
            // other is only printed, since nothing here opens it.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(intent);
            } else {
                // A chooser wraps the real intent in EXTRA_INTENT, so the data, text and stream
                // printed are the wrapped intent's.
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                Intent shown = inner != null ? inner : intent;
                System.out.println("  intent started: " + intent.getAction() + (inner != null ? " -> " + inner.getAction() : "")
                        + (shown.getData() != null ? " data=" + shown.getData() : "")
                        + (shown.getStringExtra(Intent.EXTRA_TEXT) != null ? " text=" + shown.getStringExtra(Intent.EXTRA_TEXT) : "")
                        + (shown.getParcelableExtra(Intent.EXTRA_STREAM) != null ? " stream=" + shown.getParcelableExtra(Intent.EXTRA_STREAM) : ""));
            }
            changed = true;
        }
        // Walking from the top down means a removal does not shift the entries still to be
        // checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                // Only a finishing top brings back the activity below it; a finishing activity
                // further down is dropped and nothing is resumed.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                // restart() runs onRestart and onStart on the activity that open had stopped, and
                // resume() makes it current again.
                if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                changed = true;
            }
        }
        return changed;
    }

    private void print(String step) {
        System.out.println("== after " + step);
        if (stack.isEmpty()) {
            System.out.println("(the app is closed)");
            return;
        }
        Activity activity = top();
        // The last visible fragment in the manager's list is named; with none visible the suffix
        // stays empty.
        String fragment = "";
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) fragment = " / " + f.getClass().getSimpleName();
            }
        }
        // An AppCompat activity's action bar title is used when it has a bar; otherwise the
        // activity's own title.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("screen: " + activity.getClass().getSimpleName() + fragment + "   title: " + title);
        View root = root();
        // root is the dialog's decor view while a dialog shows, so the listing below is the
        // dialog's and not the activity's.
        if (root != activity.getWindow().getDecorView()) System.out.println("  (dialog)");
        for (View v : shown(root)) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                TextView t = (TextView) v;
                // Password fields print one asterisk per character instead of the typed text.
                CharSequence text = t.getTransformationMethod() instanceof PasswordTransformationMethod ? "*".repeat(t.length()) : t.getText();
                // Only EditTexts get a prefix, their id name or "field", so a printed value can be
                // matched to a type: step.
                System.out.println("  " + (v instanceof EditText ? idName(v) + ": " : "") + text);
            } else if (v instanceof EditText) {
                System.out.println("  " + idName(v) + ": (empty, hint " + ((EditText) v).getHint() + ")");
            }
            if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                // Pages are counted from one here: current item 0 of 3 prints "showing 1".
                System.out.println("  [pages: " + ((ViewPager) v).getAdapter().getCount() + ", showing " + (((ViewPager) v).getCurrentItem() + 1) + "]");
            }
            if (badge(v) != null) {
                // The badge colour prints as eight hex digits with alpha first, for example
                // #FF64B5F6.
                System.out.println("  [badge " + badge(v).getText() + ", " + String.format("#%08X", badge(v).getPaint().getColor()) + "]");
            }
            if (v instanceof PieChartView && ((PieChartView) v).getPieChartData() != null) {
                List<String> labels = new ArrayList<>();
                for (SliceValue slice : ((PieChartView) v).getPieChartData().getValues()) labels.add(String.valueOf(slice.getLabelAsChars()));
                System.out.println("  [chart: " + String.join(", ", labels) + "]");
            }
            if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
                System.out.println("  web page: " + shadowOf((WebView) v).getLastLoadedUrl());
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
    }

    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only one that is showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The top window: a showing dialog, else the current activity. */
    private View root() {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Every window's root view, popups included, newest last. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        try {
            // WindowManagerGlobal is hidden platform API, reached by reflection; its mViews list
            // holds the root view of each added window, dialogs and popups included.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> list = new ArrayList<>((List<View>) views.get(instance));
            // After the reverse the most recently added window comes first, so an open popup is
            // searched before the windows under it.
            Collections.reverse(list);
            return list;
        } catch (ReflectiveOperationException e) {
            // Without that field only the top window is returned, and pickMenu then falls back to
            // building the options menu.
            return Collections.singletonList(root());
        }
    }

    private View find(View root, String textOrId, boolean idOnly) {
        // getIdentifier gives 0 when this package has no id of that name, and the id search below
        // then matches nothing.
        int id = root.getResources().getIdentifier(textOrId, "id", RuntimeEnvironment.getApplication().getPackageName());
        View label = null;
        for (View v : shown(root)) {
            // Text wins over id. Among text matches, the first tappable one is returned, and the
            // first match of all is kept as a fallback.
            if (!idOnly && textOrId.equalsIgnoreCase(shownText(v))) {
                if (tappable(v)) return v;
                if (label == null) label = v;
            }
        }
        // A text match that nothing acts on is still returned ahead of any id match.
        if (label != null) return label;
        for (View v : shown(root)) {
            if (id != 0 && v.getId() == id) return v;
        }
        throw new IllegalArgumentException("no view showing " + textOrId);
    }

    /** The text a view shows: a TextView's, or the text drawn by a TextDrawable badge; else null. */
    private static String shownText(View v) {
        // Buttons and EditTexts are TextViews, so their text counts too. Null never equals the
        // step text.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        return badge(v) != null ? badge(v).getText() : null;
    }

    /** The TextDrawable badge an ImageView shows, or null. */
    private static TextDrawable badge(View v) {
        return v instanceof ImageView && ((ImageView) v).getDrawable() instanceof TextDrawable ? (TextDrawable) ((ImageView) v).getDrawable() : null;
    }

    /** Whether a tap on the view reaches something that acts on it: itself, a parent or a list. */
    private static boolean tappable(View v) {
        // The loop ends at the top of the tree, where the parent is no longer a View.
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).isClickable() || p instanceof AdapterView || p instanceof RecyclerView) return true;
        }
        return false;
    }

    private static List<View> shown(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Visible views on the screen: hidden ones and pages scrolled out of their pager are left out.
     * A WebView measures no size under Robolectric, so it counts as visible when not hidden.
     */
    private static void collect(View v, List<View> out) {
        // A parent is checked before its children, so one hidden or fully off-screen ancestor
        // leaves out its whole subtree.
        if (v.getVisibility() != View.VISIBLE || !(v instanceof WebView) && !v.getGlobalVisibleRect(new Rect())) return;
        out.add(v);
        // AdapterViews other than ListView are not entered, so their rows neither print nor match
        // a tap; a ListView's rows are walked like other children.
        if (v instanceof ViewGroup && !(v instanceof AdapterView && !(v instanceof ListView))) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String idName(View v) {
        // getResourceEntryName gives only the name part of the id, for example email for
        // R.id.email.
        return v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : "field";
    }
}
