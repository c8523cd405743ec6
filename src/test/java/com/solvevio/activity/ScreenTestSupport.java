package com.solvevio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.network.action.Action;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.utils.AppManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the search and category job tests: points the app's server settings at the
 * stand-in server, waits for the app's network replies while running the main looper, and reads
 * what a screen shows. It is also the one home of the server start and stop, the looper waits and
 * the Retrofit switch that the other test supports (MainTestSupport, LoginTestSupport,
 * MemberTestSupport, NetTestSupport) call.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * On a device Retrofit hands replies to the main thread. Under Robolectric the JVM's name
     * makes Retrofit pick its plain-Java platform, which calls back on OkHttp's threads, so its
     * platform is chosen once here as Android would (OkHttp's own platform is fixed first, with
     * the JVM's real name). Only the first load of the class decides.
     */
    public static void useAndroidCallbacks() {
        ClassLoader loader = ScreenTestSupport.class.getClassLoader();
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs the class's static set-up now, while the property reads Dalvik.
            // The choice is made once per class loader, so a later load keeps it.
            Class.forName("retrofit2.Platform", true, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored in finally, so later readers of java.vm.name see the real JVM even when the
            // class is missing.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Starts the stand-in server and points every server setting of the app at it, logged out,
     * with no server trouble, queued request, shown popup or former tap recorded.
     */
    public static StubServer startServer() throws Exception {
        // Run with -Dscreens.log=true to send Robolectric's log to stdout; it is off unless set.
        if (Boolean.getBoolean("screens.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        useAndroidCallbacks();
        // Port 0 lets the system pick a free port; baseUrl carries it into every address below.
        StubServer server = StubServer.start(0);
        AppGlobals.SERVER_BASE_URL = server.baseUrl();
        AppGlobals.SERVER_SSL_BASE_URL = server.baseUrl();
        AppGlobals.SERVER_EIGENE_BASE_URL = server.baseUrl();
        // A sub-path of the same server, so requests sent to the backup address also reach this
        // server.
        AppGlobals.SERVER_BACKUP_URL = server.baseUrl() + "/backup";
        AppGlobals.gIsLoginStatus = false;
        AppGlobals.gLoginKey = "";
        AppGlobals.gUserId = "";
        AppGlobals.gIsBenefitPopupFlag = false;
        // -1 means no error code recorded yet.
        AppGlobals.gResponseErrorCode = -1;
        AppGlobals.gServerBadStatus = false;
        AppGlobals.circuitBreakerStatus = true;
        AppGlobals.gStackedActivityList.clear();
        CommonPopupDialog.gIsShowing = false;
        ActionQueue.getInstance().finish();
        Action.resetRetrofit();
        // A new process: the product-link debounce has seen no tap yet (the clock restarts with
        // each test, the AppManager singleton does not).
        java.lang.reflect.Field lastClick = AppManager.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // 0 puts the last tap far in the past, so the first tap of this test always passes the
        // debounce.
        lastClick.setLong(AppManager.getInstance(), 0L);
        return server;
    }

    /** Stops the queue and the stand-in server and forgets the main and intro screens. */
    public static void stopServer(StubServer server) {
        // The queue is stopped before the server, so queued work does not run against a closed
        // port.
        ActionQueue.getInstance().finish();
        // These are static fields: left set, they would hand a finished activity to the next test.
        MainActivity.mActivity = null;
        IntroActivity.mActivity = null;
        // server is null when startServer threw in setUp. JUnit still runs @After then.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * After storing its start-up files (categories, brands) the app asks the server whether newer
     * ones exist and stores them; waits until both answers are handled.
     */
    static void awaitStartUpCheck() {
        com.solvevio.preference.PreferenceStore prefs = new com.solvevio.preference.PreferenceStore();
        await("start-up check of categories and brands", () -> prefs.getBoolean("preference_new_brand_initialize", false)
                && prefs.getBoolean("preference_category_initialize", false));
        // Another 200 ms lets work that the replies posted after setting the flags finish.
        settle(200);
    }

    /** Runs the main looper (its clock moves on) until the condition holds, failing after 15 s. */
    static void await(String what, BooleanSupplier condition) {
        try {
            // Checked once first, so a condition that already holds costs no looper turn.
            if (!condition.getAsBoolean()) {
                await(condition::getAsBoolean, STEP, 15000, () -> "waiting for: " + what);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            // Callable.call declares Exception. Checked ones are wrapped, so this overload
            // declares no throws.
            throw new IllegalStateException(e);
        }
        // One final idle runs whatever the last turn posted that is already due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The looper time one turn of await and settle moves on. */
    public static final Duration STEP = Duration.ofMillis(50);

    /**
     * Runs the main looper while the server answers, each turn moving its clock on by step
     * (Duration.ZERO: only what is due runs), until the condition holds; fails after timeoutMillis,
     * saying what state reports (state may be null).
     */
    public static void await(Callable<Boolean> condition, Duration step, long timeoutMillis, Callable<String> state)
            throws Exception {
        // Wall-clock time, not looper time: each turn moves Robolectric's clock 50 ms, so a
        // looper-time limit would pass 15 s after 300 turns however slowly the server answers on
        // its own threads.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            turn(step);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(state == null ? "timed out" : "timed out " + state.call());
            }
            // A real 20 ms pause between turns gives the server threads time to answer, since
            // idling the looper does not wait for them.
            Thread.sleep(20);
        }
    }

    /** Lets posted and delayed work of the main looper run for the given time. */
    static void settle(long millis) {
        try {
            // Rounds up to whole 50 ms turns: 100 ms gives 2 turns, 120 ms gives 3, and 1 ms gives
            // 1.
            settle((int) ((millis + 49) / 50), STEP, false);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Lets the server answer what is in flight and the main looper run what it posted: turns
     * times the looper moves on by step (Duration.ZERO: runs what is due), then, if asked, once
     * more runs what is due.
     */
    public static void settle(int turns, Duration step, boolean idleAfter) throws InterruptedException {
        for (int i = 0; i < turns; i++) {
            turn(step);
            Thread.sleep(20);
        }
        if (idleAfter) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void turn(Duration step) {
        // idle runs only tasks already due. idleFor moves the clock by step, so delayed tasks that
        // fall due in that time run as well.
        if (step.isZero()) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    /** Builds, starts, resumes and shows the screen that the given intent names. */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        T activity = controller.get();
        layout(activity);
        return activity;
    }

    /** Measures and lays out the screen at a phone's size, so lists create their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The next screen the given one started (and takes it off Robolectric's list), or null. */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static List<View> viewsWithId(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // The root itself can match. Hidden views are searched too, unlike texts.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** Every text a shown TextView under root holds. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        // A hidden or gone view skips its whole subtree, even children marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog shown last, or null when none is showing. */
    static List<String> shownDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If the latest dialog was dismissed, this returns null just as when no dialog exists.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return texts(dialog.getWindow().getDecorView());
    }
}
