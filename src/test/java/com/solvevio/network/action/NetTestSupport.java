package com.solvevio.network.action;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.common.AppGlobals;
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
     * On a device Retrofit hands replies to the main thread; under Robolectric the JVM's name makes
     * it pick its plain-Java platform, so its platform is chosen here as Android would (OkHttp's
     * own platform first, with the JVM's real name). Only the first load of the class decides.
     */
    static void useAndroidCallbacks() throws Exception {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, NetTestSupport.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The stand-in server on a free port, the app pointed at it, with no server trouble recorded. */
    static StubServer startServer() throws Exception {
        useAndroidCallbacks();
        StubServer server = StubServer.start(0);
        AppGlobals.SERVER_BASE_URL = server.baseUrl();
        AppGlobals.SERVER_SSL_BASE_URL = server.baseUrl();
        AppGlobals.gResponseErrorCode = -1;
        AppGlobals.gServerBadStatus = false;
        AppGlobals.circuitBreakerStatus = true;
        ActionQueue.getInstance().finish();
        Action.resetRetrofit();
        idle();
        return server;
    }

    /** A plain screen in front, as BaseActivity sets it: the actions' popups attach to it. */
    static AppCompatActivity screen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().start().resume().get();
        AppManager.getInstance().setCurrentActivity(activity);
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies come from the server's threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }

    /**
     * Waits, without running the main looper, until every request of the actions' client is back
     * and its reply posted to the main looper: OkHttp counts a call as running until Retrofit has
     * posted its callback. (A busy main looper tells nothing: the monitoring SDK's ANR watchdog
     * posts its tick there too.)
     */
    static void awaitReplyPosted() throws Exception {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) Action.mRetrofit.callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (calls.runningCallsCount() > 0) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the reply");
            }
            Thread.sleep(10);
        }
    }
}
