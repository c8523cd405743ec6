package com.solvevio.network.action;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.activity.ScreenTestSupport;
import com.solvevio.utils.AppManager;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Test support for the request plumbing: points the app's server setting at the stand-in server,
 * clears the global server-state flags a former reply may have left, and waits for replies while
 * the main looper runs the actions' callbacks.
 */
final class NetTestSupport {
    private NetTestSupport() {
    }

    /**
     * The stand-in server on a free port, the app pointed at it, with no server trouble recorded
     * (ScreenTestSupport.startServer), and what the main looper holds run.
     */
    static StubServer startServer() throws Exception {
        StubServer server = ScreenTestSupport.startServer();
        // Runs what start-up left on the main looper, so a test begins with nothing pending.
        idle();
        return server;
    }

    /** A plain screen in front, as BaseActivity sets it: the actions' popups attach to it. */
    static AppCompatActivity screen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().start().resume().get();
        // The actions' popups take this activity as their parent.
        AppManager.getInstance().setCurrentActivity(activity);
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies come from the server's threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        ScreenTestSupport.await(condition, java.time.Duration.ZERO, 15000, () -> "waiting");
    }

    /**
     * Waits, without running the main looper, until every request of the actions' client is back
     * and its reply posted to the main looper: OkHttp counts a call as running until Retrofit has
     * posted its callback. (A busy main looper tells nothing: the monitoring SDK's ANR watchdog
     * posts its tick there too.)
     */
    static void awaitReplyPosted() throws Exception {
        // The cast holds only while Action.mRetrofit uses an OkHttpClient as its call factory.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) Action.mRetrofit.callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 15000;
        // This polls instead of idling the main looper, because idling would run the very
        // callbacks this wait must leave pending.
        while (calls.runningCallsCount() > 0) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the reply");
            }
            Thread.sleep(10);
        }
    }
}
