package com.solvevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvevio.utils.AppManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Test plumbing for the review, member, address and collage jobs: a screen is opened with the
 * intent the app's navigator (WebNavigator) builds from a plain calling screen, and the main
 * looper's clock is moved on while the stand-in server answers (several screens post their
 * requests with a short delay).
 */
final class MemberTestSupport {

    private MemberTestSupport() {
    }

    /** A plain resumed screen to start others from; it is the app's current screen. */
    static Activity caller() {
        // A bare Activity with no layout, brought to resumed and made current so the navigator
        // starts from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getInstance().setCurrentActivity(from);
        return from;
    }

    /** The intent that nav made the calling screen start, checked to name cls. */
    static Intent started(Activity from, Class<?> cls, Consumer<Activity> nav) {
        // The navigator's start is only recorded, so the intent can be read back at once.
        nav.accept(from);
        Intent intent = nextScreen(from);
        assertNotNull("nothing started", intent);
        // Expects an explicit intent that names a class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens cls with the intent nav builds, as the app does, and brings it to resumed. */
    static <T extends Activity> T open(Class<T> cls, Consumer<Activity> nav) {
        Intent intent = started(caller(), cls, nav);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Taps v as a user does: the app's SingleClickListener drops a tap within 500 ms of the
     * previous one (and before 500 ms of uptime), so the clock is first moved past that.
     */
    static void click(View v) {
        // 600 ms clears the 500 ms window; any delayed tasks that fall due within it run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        // Runs what the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper on in 50 ms steps while the server answers, until the condition holds (10 s). */
    static void await(Callable<Boolean> condition) throws Exception {
        ScreenTestSupport.await(condition, ScreenTestSupport.STEP, 10000,
                () -> "(popup shown: " + LoginTestSupport.popupMessage() + ")");
    }

    /** As await, saying what state reports when it times out. */
    static void await(Callable<Boolean> condition, Callable<String> state) throws Exception {
        try {
            await(condition);
        } catch (AssertionError e) {
            // Keeps the timeout message and appends the caller's state to it.
            throw new AssertionError(e.getMessage() + " " + state.call());
        }
    }

    /** Lets what is in flight finish (about 1 s of looper time). */
    static void settle() throws Exception {
        // 20 rounds of 50 ms come to about 1000 ms of looper time.
        ScreenTestSupport.settle(20, ScreenTestSupport.STEP, false);
    }

    /** The message of the app's popup (CommonPopupDialog) shown last, once posted shows have run; or null. */
    static String popup() {
        // A popup shown by a posted task appears only once the looper has run that task.
        shadowOf(Looper.getMainLooper()).idle();
        return LoginTestSupport.popupMessage();
    }

    /**
     * The next screen a started (the system's permission prompt, which Robolectric records as a
     * started activity too, is passed over), or null.
     */
    static Intent nextScreen(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            // Robolectric records permission requests as started activities with this action.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** The next screen a started for a result, passing over permission prompts. */
    static ShadowActivity.IntentForResult nextForResult(Activity a) {
        ShadowActivity.IntentForResult i;
        while ((i = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.intent.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Whether a text view on the screen shows text. */
    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // Unlike MainTestSupport.texts, hidden views count here, and the match is on a substring.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // Null when the id is not on the screen or is not a text view.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
