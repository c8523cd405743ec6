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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the search and category job tests: points the app's server settings at the
 * stand-in server, waits for the app's network replies while running the main looper, and reads
 * what a screen shows.
 */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * On a device Retrofit hands replies to the main thread. Under Robolectric the JVM's name
     * makes Retrofit pick its plain-Java platform, which calls back on OkHttp's threads, so its
     * platform is chosen once here as Android would (OkHttp's own platform is fixed first, with
     * the JVM's real name).
     */
    static void useAndroidCallbacks() throws Exception {
        ClassLoader loader = ScreenTestSupport.class.getClassLoader();
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, loader);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the stand-in server and points every server setting of the app at it. */
    static StubServer startServer() throws Exception {
        if (Boolean.getBoolean("screens.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        useAndroidCallbacks();
        StubServer server = StubServer.start(0);
        AppGlobals.SERVER_BASE_URL = server.baseUrl();
        AppGlobals.SERVER_SSL_BASE_URL = server.baseUrl();
        AppGlobals.SERVER_EIGENE_BASE_URL = server.baseUrl();
        AppGlobals.SERVER_BACKUP_URL = server.baseUrl() + "/backup";
        Action.resetRetrofit();
        ActionQueue.getInstance().finish();
        CommonPopupDialog.gIsShowing = false;
        AppGlobals.gServerBadStatus = false;
        return server;
    }

    /**
     * After storing its start-up files (categories, brands) the app asks the server whether newer
     * ones exist and stores them; waits until both answers are handled.
     */
    static void awaitStartUpCheck() {
        com.solvevio.preference.PreferenceStore prefs = new com.solvevio.preference.PreferenceStore();
        await("start-up check of categories and brands", () -> prefs.getBoolean("preference_new_brand_initialize", false)
                && prefs.getBoolean("preference_category_initialize", false));
        settle(200);
    }

    /** Runs the main looper (its clock moves on) until the condition holds, failing after 15 s. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted and delayed work of the main looper run for the given time. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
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
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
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
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return texts(dialog.getWindow().getDecorView());
    }
}
