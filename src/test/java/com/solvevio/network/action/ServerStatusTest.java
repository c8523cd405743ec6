/*
 * Drives actions through the ActionQueue singleton and checks what callers hear and which dialog
 * Robolectric last recorded, against either the stub server or a plain JDK HttpServer that gives
 * every request one fixed answer. The callback helpers append strings to outcomes in the order
 * callbacks run. Tests then poll with await until the expected number of outcomes or a showing
 * dialog appears. AppGlobals static fields are shared with the code under test: tests read the
 * recorded error code, bad-status flag and breaker flag, and tearDown puts those three back.
 * answerEveryRequestWith rewrites the base URLs and calls Action.resetRetrofit, so it must run
 * before the action it is meant to answer is queued.
 */
package com.solvevio.network.action;

import static com.solvevio.network.action.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.ServerCheckPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.CartRequestParams;
import com.solvevio.network.request.RequestRBTaggingBody;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseVersionCheck;
import com.solvevio.storage.database.models.CartInformation;

import io.ralvotro.core.http.HttpCollector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * What the request pipeline does with the server's answers: the response envelope (resCd) and the
 * HTTP statuses of maintenance (508), the circuit breaker (509) and server trouble (502-504, 510).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStatusTest {
    /**
     * A fresh stub per test; tests call failNext(status, 1) so the next reply carries that error
     * status instead of a normal answer.
     */
    private StubServer server;
    /**
     * Null unless answerEveryRequestWith ran in this test, which is why tearDown checks it before
     * stopping.
     */
    private HttpServer plainServer;
    private Activity screen;
    /**
     * Compared by size and by toString, so the order callbacks ran in is part of each assertion.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = NetTestSupport.startServer();
        screen = NetTestSupport.screen();
    }

    @After
    public void tearDown() {
        // These statics outlive a test. afterAServerCheckLaterRepliesOpenNoSecondPopup shows that
        // a recorded code blocks later popups, so without this reset one test's 503 would hide the
        // next test's dialog.
        AppGlobals.gResponseErrorCode = -1;
        AppGlobals.gServerBadStatus = false;
        AppGlobals.circuitBreakerStatus = true;
        server.stop();
        if (plainServer != null) {
            plainServer.stop(0);
        }
    }

    /**
     * Points the app at a server that answers every request with this status and body, and with
     * the given Content-Type header (none when null), as a proxy or gateway page may come.
     */
    private void answerEveryRequestWith(int status, String contentType, String body) throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back when the URL is
        // built.
        plainServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plainServer.createContext("/", exchange -> {
            // The byte length, not the string length, goes to sendResponseHeaders, so a UTF-8 body
            // such as the Korean page is sent with an exact fixed length.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Headers must be set before sendResponseHeaders; with null the handler sets no
            // Content-Type, as a bare gateway error page may come.
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        plainServer.start();
        // Both the plain and the SSL base URL point at this one http server, so an action reaches
        // it whichever base it uses.
        AppGlobals.SERVER_BASE_URL = "http://127.0.0.1:" + plainServer.getAddress().getPort();
        AppGlobals.SERVER_SSL_BASE_URL = AppGlobals.SERVER_BASE_URL;
        // Called after the URLs change; the tests rely on it so the next action talks to this
        // server and not the one set before.
        Action.resetRetrofit();
    }

    /** A caller that records "ok" or "error:<code>" in outcomes. */
    private <T> ResponseCallback<T> recording() {
        // Generic in T, so one helper serves callbacks of any response type; error outcomes carry
        // the code, giving strings like "error:ACTION_RESULT_ERROR_SKIP".
        return new ResponseCallback<T>() {
            @Override
            public void onResponseResult(T result) {
                outcomes.add("ok");
            }

            @Override
            public void onResponseError(String code) {
                outcomes.add("error:" + code);
            }
        };
    }

    private VersionCheckAction versionCheck() {
        return new VersionCheckAction(screen, "3.5.9", new ResponseCallback<ResponseVersionCheck>() {
            @Override
            public void onResponseResult(ResponseVersionCheck result) {
                // Only a parsed result reaches here, so an outcome starting with "ok:" proves the
                // body was read as a version check.
                outcomes.add("ok:" + result.getMinVersion());
            }

            @Override
            public void onResponseError(String code) {
                outcomes.add("error:" + code);
            }
        });
    }

    private void send() {
        // Adding alone does not send; runNext starts the queue.
        ActionQueue.getInstance().addAction(versionCheck());
        ActionQueue.getInstance().runNext();
    }

    private Dialog awaitDialog() throws Exception {
        // Both checks are needed: the latest dialog may be one already dismissed, which must not
        // end the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String imageOf(Dialog dialog) throws Exception {
        // imageUrl is private, so reflection reads which image the popup chose; field.get throws
        // if the dialog is not a ServerCheckPopupDialog.
        Field field = ServerCheckPopupDialog.class.getDeclaredField("imageUrl");
        field.setAccessible(true);
        return (String) field.get(dialog);
    }

    @Test
    public void envelopeCountsMissingZeroAndNullCodesAsSuccessAndAnyOtherAsError() {
        // The literal string "null" counts as success just like a null reference or "0", while any
        // other code such as "-1" fails, and so does a missing body.
        VersionCheckAction action = versionCheck();
        BaseResponse body = new BaseResponse();
        body.setResCd(null);
        assertTrue(action.checkResponseBody(body));
        body.setResCd("0");
        assertTrue(action.checkResponseBody(body));
        body.setResCd("null");
        assertTrue(action.checkResponseBody(body));
        body.setResCd("-1");
        assertFalse(action.checkResponseBody(body));
        body.setResCd("-99");
        assertFalse(action.checkResponseBody(body));
        assertFalse(action.checkResponseBody(null));
    }

    /** An answered request reaches the caller, and the monitoring SDK takes one record of it. */
    @Test
    public void okReplyReachesTheCaller() throws Exception {
        // A thread-safe list, since the SDK callback adds entries while the test thread reads
        // them; frequency exactly 1 fails if the same path is recorded twice.
        List<String> timed = new CopyOnWriteArrayList<>();
        HttpCollector.addCallback(data -> timed.add(data.getPathName()));
        send();
        await(() -> !outcomes.isEmpty());
        assertTrue(outcomes.get(0), outcomes.get(0).startsWith("ok:"));
        assertEquals(timed.toString(), 1, Collections.frequency(timed, "/api/v2/app/version"));
    }

    @Test
    public void maintenance508ShowsTheNoticeFromTheBodyAndGivesTheCallerNoResult() throws Exception {
        // Switches the stub into maintenance mode before the request, so the version check is
        // answered with 508 and a notice body; closing the response frees the connection.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/_stub/maintenance?on=Y")
                .post(RequestBody.create("on=Y", MediaType.get("application/x-www-form-urlencoded"))).build()).execute().close();
        send();
        Dialog dialog = awaitDialog();

        assertTrue(dialog instanceof ServerCheckPopupDialog);
        TextView contents = dialog.findViewById(R.id.tv_notice_contents);
        assertNotNull(contents);
        // The notice text must come from the reply body, not from a fixed string in the app.
        assertTrue(contents.getText().toString(), contents.getText().toString().contains("점검"));
        TextView time = dialog.findViewById(R.id.tv_notice_time);
        assertFalse("JSON quotes are stripped", time.getText().toString().contains("\""));
        assertEquals(508, AppGlobals.gResponseErrorCode);
        // The notice has read the body, so the caller hears of an error, never of a result.
        await(() -> !outcomes.isEmpty());
        assertFalse(outcomes.toString(), outcomes.toString().contains("ok:"));
    }

    @Test
    public void circuitBreaker509ClosesTheBreakerAndShowsTheServerMessage() throws Exception {
        // The dialog shows the message text the stub sent, the breaker flag goes false and the
        // caller hears nothing at all.
        server.failNext(509, 1);
        send();
        Dialog dialog = awaitDialog();

        assertEquals("요청이 많아 잠시 후 다시 시도해 주세요.", ((TextView) dialog.findViewById(R.id.comment_text_view)).getText().toString());
        assertFalse(AppGlobals.circuitBreakerStatus);
        assertEquals(509, AppGlobals.gResponseErrorCode);
        assertTrue(outcomes.isEmpty());
    }

    /**
     * The request clients were built by the first action, on a screen since closed: the circuit
     * breaker's message shows on the screen in front.
     */
    @Test
    public void circuitBreakerAfterTheFirstScreenClosedShowsOnTheScreenInFront() throws Exception {
        // The first send, on the first screen, builds the request clients; awaiting its outcome
        // ensures they exist before that screen is finished.
        send();
        await(() -> !outcomes.isEmpty());
        Activity first = screen;
        screen = NetTestSupport.screen();
        first.finish();
        server.failNext(509, 1);
        send();
        Context shownOn = awaitDialog().getContext();
        // A dialog's context may be wrapped one or more times, for example in a theme wrapper, so
        // the loop unwraps until it reaches the Activity.
        while (!(shownOn instanceof Activity)) {
            shownOn = ((ContextWrapper) shownOn).getBaseContext();
        }
        assertSame(screen, shownOn);
    }

    /**
     * An error page without a Content-Type header (a bare 500) from the recommendation server: the
     * user sees the error dialog and the caller hears of the error, and nothing crashes.
     */
    @Test
    public void errorReplyWithoutContentTypeShowsTheErrorAndTellsTheCaller() throws Exception {
        answerEveryRequestWith(500, null, "Internal Server Error");
        try {
            // The recommendation base and backup URLs both go to the plain server, and the cached
            // recommendation client is cleared so it is rebuilt on them.
            AppGlobals.SERVER_EIGENE_BASE_URL = AppGlobals.SERVER_BASE_URL;
            AppGlobals.SERVER_BACKUP_URL = AppGlobals.SERVER_BASE_URL + "/backup";
            RecobellBaseAction.mRecobelRetrofit = null;
            ActionQueue.getInstance().addAction(new RecobellBestMenuAction(screen, "BEST_WEEK", 10, "", "", "", "", "", recording()));
            ActionQueue.getInstance().runNext();
            awaitDialog();
            await(() -> !outcomes.isEmpty());
            assertEquals("[error:ACTION_RESULT_ERROR_NOT_RESPONSE]", outcomes.toString());
        } finally {
            // Cleared again so later tests do not reuse a client built for a server that tearDown
            // stops.
            RecobellBaseAction.mRecobelRetrofit = null;
        }
    }

    @Test
    public void status510ShowsTheLongCheckImage() throws Exception {
        // 510 is the one status here that picks the 1500 image and sets the bad-status flag.
        server.failNext(510, 1);
        send();
        Dialog dialog = awaitDialog();

        assertEquals(ServerCheckPopupDialog.SERVER_CHECK_IMAGE_URL_1500, imageOf(dialog));
        assertTrue(AppGlobals.gServerBadStatus);
    }

    @Test
    public void status502To504ShowTheServerCheckImage() throws Exception {
        for (int status : new int[]{502, 503, 504}) {
            // Reset on each pass: the code recorded by 502 would otherwise keep 503 and 504 from
            // opening their popups.
            AppGlobals.gResponseErrorCode = -1;
            AppGlobals.gServerBadStatus = false;
            ShadowDialog.reset();
            server.failNext(status, 1);
            send();
            Dialog dialog = awaitDialog();

            assertEquals(ServerCheckPopupDialog.SERVER_CHECK_IMAGE_URL_500, imageOf(dialog));
            assertEquals(status, AppGlobals.gResponseErrorCode);
            dialog.dismiss();
        }
        // None of the three statuses reached the caller's callback.
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void afterAServerCheckLaterRepliesOpenNoSecondPopup() throws Exception {
        server.failNext(503, 1);
        send();
        awaitDialog();
        // Clears the recorded dialogs so getLatestDialog stays null unless the second reply opens
        // a new one.
        ShadowDialog.reset();

        server.failNext(504, 1);
        send();
        // Nothing positive can be awaited here, so the test waits a fixed time for the reply and
        // then runs the tasks posted to the main looper.
        Thread.sleep(500);
        NetTestSupport.idle();
        assertEquals("the first code stays recorded", 503, AppGlobals.gResponseErrorCode);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** A maintenance (508) answer whose body is a web page, not JSON, still shows the maintenance notice. */
    @Test
    public void maintenance508WithAPageForBodyStillShowsTheNotice() throws Exception {
        // Even with an HTML body that cannot be read as JSON, the 508 status alone is expected to
        // bring up the notice.
        answerEveryRequestWith(508, "text/html", "<html><body>점검 중입니다</body></html>");
        send();
        Dialog dialog = awaitDialog();

        assertTrue(dialog instanceof ServerCheckPopupDialog);
        assertEquals(508, AppGlobals.gResponseErrorCode);
    }

    /**
     * A cart add answered with a web page, not JSON, tells its caller, and the cart add queued
     * behind it still goes out.
     */
    @Test
    public void cartAddAnsweredWithAPageTellsTheCallerAndTheQueueGoesOn() throws Exception {
        answerEveryRequestWith(200, "text/html", "<html><body>점검 중입니다</body></html>");
        // The same item list feeds both cart adds; each must end with the SKIP error, and two
        // outcomes prove the second add still ran.
        CartInformation item = new CartInformation();
        item.setProductCd("111070000123");
        item.setOptionCd("001");
        item.setCount(1);
        item.setType("O");
        ArrayList<CartInformation> items = new ArrayList<>(Collections.singletonList(item));
        ActionQueue.getInstance().addAction(new CartAddAction(screen, recording(), new CartRequestParams(items)));
        ActionQueue.getInstance().addAction(new CartAddAction(screen, recording(), new CartRequestParams(items)));
        ActionQueue.getInstance().runNext();

        await(() -> outcomes.size() == 2);
        assertEquals("[error:ACTION_RESULT_ERROR_SKIP, error:ACTION_RESULT_ERROR_SKIP]", outcomes.toString());
    }

    /** An autocomplete answered with a non-200 page without a Content-Type header is passed over. */
    @Test
    public void errorReplyWithoutContentTypeIsPassedOver() throws Exception {
        answerEveryRequestWith(404, null, "Not Found");
        ActionQueue.getInstance().addAction(new AutoKeywordAction(screen, "토너", recording()));
        ActionQueue.getInstance().runNext();
        // The wait for the posted reply, then idle, lets every follow-up task run, so an empty
        // outcomes list means no callback ran at all.
        NetTestSupport.awaitReplyPosted();
        NetTestSupport.idle();

        assertTrue(outcomes.toString(), outcomes.isEmpty());
    }

    /** A search answered with an error page, not JSON, shows the server error to the user. */
    @Test
    public void searchAnsweredWithAnErrorPageShowsTheError() throws Exception {
        answerEveryRequestWith(500, "text/html", "<html><body>Internal Server Error</body></html>");
        ActionQueue.getInstance().addAction(new SearchAction(screen, "토너", "ALL", recording()));
        ActionQueue.getInstance().runNext();
        Dialog dialog = awaitDialog();

        String shown = ((TextView) dialog.findViewById(R.id.comment_text_view)).getText().toString();
        // Only the start is checked, since the shown text begins with the server error string
        // resource and may have more after it.
        assertTrue(shown, shown.startsWith(screen.getString(R.string.str_network_server_error)));
    }

    /** A server error on the notification list reaches its caller, which then ends its loading view. */
    @Test
    public void serverErrorOnTheNotificationListReachesTheCaller() throws Exception {
        // The stub fails this one request with 500; any outcome starting with "error:" passes.
        server.failNext(500, 1);
        ActionQueue.getInstance().addAction(new AlrimListAction(screen, 1, 10, recording()));
        ActionQueue.getInstance().runNext();
        await(() -> !outcomes.isEmpty());

        assertTrue(outcomes.toString(), outcomes.get(0).startsWith("error:"));
    }

    /** The product page's tagging log goes to its receiver through a TLS tunnel (port 443), not as plain HTTP. */
    @Test
    public void taggingLogIsSentOverTls() throws Exception {
        // The default selector is saved and restored in finally, so the fake proxy does not affect
        // later tests.
        ProxySelector system = ProxySelector.getDefault();
        // A listening socket that never answers; only the first line the client sends is read.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            ActionQueue.getInstance().addAction(new RBTaggingAction(screen, new RequestRBTaggingBody().setPrdCode("111070000123")));
            ActionQueue.getInstance().runNext();
            // After 15000 ms accept throws instead of hanging the test if no request comes.
            proxy.setSoTimeout(15000);
            try (Socket asked = proxy.accept()) {
                String line = new BufferedReader(new InputStreamReader(asked.getInputStream(), StandardCharsets.UTF_8)).readLine();
                // An HTTPS request through an HTTP proxy starts with CONNECT host:443, so this
                // line shows the log goes over TLS and not as plain HTTP.
                assertEquals("CONNECT receiver.eigene.io:443 HTTP/1.1", line);
            }
        } finally {
            ProxySelector.setDefault(system);
        }
    }
}
