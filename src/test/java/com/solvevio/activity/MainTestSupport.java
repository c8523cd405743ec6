package com.solvevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.fragment.BaseFragment;
import com.solvevio.fragment.MainHomeFragment;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Plumbing for the start and main-screen jobs: the stand-in server with the app's server settings
 * pointed at it, the main screen started as the launcher starts it, the start-up run from behind
 * the service-end check (what the intro calls once its check passes), and reading the screen.
 */
public final class MainTestSupport {

    private MainTestSupport() {
    }

    /** The main screen as the launcher opens it (it puts the intro over itself). */
    public static MainActivity launch() {
        // The launcher's own intent, so the screen takes the same start path as a tap on the app
        // icon.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Launches the main screen and runs its start-up from behind the service-end check, as the
     * intro does once its checks pass, until the home tab shows its feed.
     */
    public static MainActivity launchBehindServiceEnd() throws Exception {
        MainActivity main = launch();
        // Called directly, which skips the intro's service-end check.
        main.startApplication();
        // A non-empty feed is the sign that start-up reached the home tab; settle then runs what
        // was posted after that.
        await(() -> homeRows(main) > 0);
        settle();
        return main;
    }

    /** Runs the main looper while the server answers, until the condition holds (15 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Unlike the member jobs' await, this passes a zero step and no state for the timeout
        // message.
        ScreenTestSupport.await(condition, java.time.Duration.ZERO, 15000, null);
    }

    /** Lets the server answer what is in flight and the main looper run what it posted. */
    public static void settle() throws Exception {
        ScreenTestSupport.settle(15, java.time.Duration.ZERO, true);
    }

    /** The tab fragment of a class among the main screen's pages, or null. */
    public static <T extends BaseFragment> T tab(MainActivity main, Class<T> type) {
        // Only fragments held directly by the activity's manager are searched, and only added
        // ones; the first match wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Rows of the home tab's feed (0 before it has data). */
    public static int homeRows(MainActivity main) {
        MainHomeFragment home = tab(main, MainHomeFragment.class);
        // Zero until the tab exists and its list view has been made.
        if (home == null || home.mMainTabRecyclerView == null) {
            return 0;
        }
        RecyclerView.Adapter<?> adapter = home.mMainTabRecyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Scrolls the list row by row until a row shows the text; that row's view, or null. */
    public static View row(RecyclerView list, String text) throws Exception {
        // The list needs an adapter, and the count is read again on each pass. The first attached
        // row showing the text is returned, and it may lie past p.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            // Scrolling only asks for layout; settling lets the rows near p be bound and attached
            // before they are searched.
            settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The message of the common popup shown last, or null. */
    public static String popupMessage() {
        return LoginTestSupport.popupMessage();
    }

    /** Every visible text under the view, one per line: what the user reads on it. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /**
     * Text in other windows, such as dialogs, is not under this decor view.
     */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden or gone view drops its whole subtree. Only the view's own visibility is
        // checked, not its parents'.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no blank lines.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
