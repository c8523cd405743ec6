package com.solvevio.network.action;

import static com.solvevio.network.action.NetTestSupport.await;
import static com.solvevio.network.action.NetTestSupport.awaitReplyPosted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseVersionCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The action queue: every caller adds its action and calls runNext, and each reply's callback calls
 * runNext again, so the requests go out one at a time in the order they were added.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionQueueTest {
    private StubServer server;
    private Activity screen;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = NetTestSupport.startServer();
        screen = NetTestSupport.screen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void queue(final String name) {
        ActionQueue.getInstance().addAction(new VersionCheckAction(screen, "3.5.9", new ResponseCallback<ResponseVersionCheck>() {
            @Override
            public void onResponseResult(ResponseVersionCheck result) {
                outcomes.add(name + ":ok");
            }

            @Override
            public void onResponseError(String code) {
                outcomes.add(name + ":error");
            }
        }));
        ActionQueue.getInstance().runNext();
    }

    @Test
    public void requestsGoOutOneAtATimeInTheOrderAdded() throws Exception {
        queue("A");
        queue("B");
        queue("C");
        // A's reply is back but its callback has not run yet: B must not have been sent, so the
        // failure set now meets B, and C goes out only after B's reply.
        awaitReplyPosted();
        server.failNext(500, 1);

        await(() -> outcomes.size() == 3);
        assertEquals("[A:ok, B:error, C:ok]", outcomes.toString());
    }

    /**
     * A recommendation whose server cannot be reached tells its caller, and the request queued
     * behind it still goes out.
     */
    @Test
    public void unreachableRecommendationServerTellsTheCallerAndTheQueueGoesOn() throws Exception {
        int closed;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        com.solvevio.common.AppGlobals.SERVER_EIGENE_BASE_URL = "http://127.0.0.1:" + closed;
        com.solvevio.common.AppGlobals.SERVER_BACKUP_URL = "http://127.0.0.1:" + closed + "/backup";
        RecobellBaseAction.mRecobelRetrofit = null;
        try {
            ActionQueue.getInstance().addAction(new RecobellRequestAction(screen, "m001", 5, new ResponseCallback<Object>() {
                @Override
                public void onResponseResult(Object result) {
                    outcomes.add("R:ok");
                }

                @Override
                public void onResponseError(String code) {
                    outcomes.add("R:error");
                }
            }));
            ActionQueue.getInstance().runNext();
            queue("A");

            await(() -> outcomes.size() == 2);
            assertEquals("[R:error, A:ok]", outcomes.toString());
        } finally {
            RecobellBaseAction.mRecobelRetrofit = null;
        }
    }

    @Test
    public void finishDropsTheActionsStillWaiting() throws Exception {
        queue("A");
        queue("B");
        ActionQueue.getInstance().finish();
        await(() -> outcomes.size() == 1);
        // Nothing left to run: a later runNext sends nothing more.
        ActionQueue.getInstance().runNext();
        Thread.sleep(500);
        NetTestSupport.idle();
        assertEquals("[A:ok]", outcomes.toString());
    }

    /**
     * Offline, the password-deadline postponement sends nothing but tells its caller of the
     * failure, and the action queued behind it still runs.
     */
    @Test
    public void offlinePasswordDelayTellsTheCallerAndTheQueueGoesOn() {
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (final String name : new String[]{"A", "B"}) {
            ActionQueue.getInstance().addAction(new PasswordUpdateDelayAction(screen, "oldpass", new ResponseCallback<BaseResponse>() {
                @Override
                public void onResponseResult(BaseResponse result) {
                    outcomes.add(name + ":ok");
                }

                @Override
                public void onResponseError(String code) {
                    outcomes.add(name + ":" + code);
                }
            }));
        }
        ActionQueue.getInstance().runNext();
        // As after a reply, A starts B before its own caller hears.
        assertEquals("[B:Fail.., A:Fail..]", outcomes.toString());
    }
}
