/*
 * Runs the login screens under Robolectric against a StubServer that is started before each test
 * and stopped after it. Every flow begins at the settings screen's login button. Each child screen
 * is built from the intent its parent actually started, so the tests check the extras passed down
 * as well as the result codes passed back. Results reach a parent through receiveResult, which
 * shows how LoginActivity passes on 2001, 2002 and 2013. Login state is read from the static
 * fields of AppGlobals, and the stored key from preferences.
 */
package com.solvevio.activity;

import static com.solvevio.activity.LoginTestSupport.await;
import static com.solvevio.activity.LoginTestSupport.popupMessage;
import static com.solvevio.activity.LoginTestSupport.prefs;
import static com.solvevio.activity.LoginTestSupport.pressPopupButton;
import static com.solvevio.activity.LoginTestSupport.settle;
import static com.solvevio.activity.LoginTestSupport.typeLogin;
import static com.solvevio.activity.LoginTestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * The login screens, against the stand-in server: id/password login, the
 * phone login with its SMS code, the guest order lookup, the Kakao sync join and the expired
 * password, each from the intent the app's navigator builds.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * One server per test, created in setUp and stopped in tearDown; smsCode also talks to it
     * directly through its baseUrl.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // Every test starts with auto-login switched on. autoLoginUnchecked depends on this,
        // because its single click must turn the preference from true to false.
        prefs().setBoolean("preference_login_checkbox", true);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the server started in setUp is always stopped.
        ScreenTestSupport.stopServer(server);
    }

    private SettingActivity settings() {
        // setup() takes the settings screen through create, start and resume, so its login button
        // is attached and clickable.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The login screen as the settings screen's login button opens it (request 2000). */
    private LoginActivity openLogin() {
        SettingActivity host = settings();
        // The click only records a start request under Robolectric. The next line reads that
        // request back instead of a real screen appearing.
        host.findViewById(R.id.btn_log_in).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2000, started.requestCode);
        // Building LoginActivity from the captured intent means any extras the settings screen put
        // on it reach the login screen as they would on a device.
        return Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
    }

    @Test
    public void idAndPassword_logsInKeepsTheEncryptedKeyAndReturns2001() throws Exception {
        // Ends when the login screen finishes itself, which only happens after the server's answer
        // has been handled.
        LoginActivity login = openLogin();
        // The ID is typed with spaces on both sides. The assertions on gUserId and on the ID field
        // expect it trimmed to "tester01" before it is sent and shown.
        typeLogin(login, " tester01 ", "Test1234!");
        await(login::isFinishing);

        assertEquals(2001, shadowOf(login).getResultCode());
        // 100 is the move type the result carries for a plain login. The 0 default makes a missing
        // extra fail the check.
        assertEquals(100, shadowOf(login).getResultIntent().getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", 0));
        assertTrue(AppGlobals.gIsLoginStatus);
        assertEquals("tester01", AppGlobals.gUserId);
        assertEquals("tester01", ((EditText) login.findViewById(R.id.edit_login_id)).getText().toString());
        String stored = prefs().getString("preference_login_key", "");
        assertFalse(stored.isEmpty());
        // The stored value must differ from the in-memory key, yet decode back to it with the
        // AES256_LOGIN_KEY name, so the key is kept encrypted rather than as plain text.
        assertNotEquals(AppGlobals.gLoginKey, stored);
        assertEquals(AppGlobals.gLoginKey, AppManager.getInstance().getDecodeData("preference_login_key", "AES256_LOGIN_KEY"));
    }

    @Test
    public void autoLoginUnchecked_keyIsNotKept() throws Exception {
        LoginActivity login = openLogin();
        // A real click on the checkbox, so the screen's own listener writes the preference and
        // updates the guide text.
        login.findViewById(R.id.cb_login_auto).performClick();
        assertFalse(prefs().getBoolean("preference_login_checkbox", true));
        assertFalse(visible(login, R.id.tv_auto_login_clear_guide));

        typeLogin(login, "vipuser", "Vip5678!");
        await(login::isFinishing);
        assertTrue(AppGlobals.gIsLoginStatus);
        // The default "x" is only returned if the entry is missing. Expecting "" means the login
        // wrote an empty key on purpose rather than skipping the write.
        assertEquals("", prefs().getString("preference_login_key", "x"));
    }

    @Test
    public void wrongPassword_showsTheMismatchHintAndStays() throws Exception {
        LoginActivity login = openLogin();
        typeLogin(login, "tester01", "Wrong999!");
        // The hint under the password field is what appears once the server rejects the pair, so
        // the test waits for it instead of for finishing.
        await(() -> visible(login, R.id.txt_info_pw));

        assertEquals(login.getString(R.string.no_match_id_pw_please_retry),
                ((TextView) login.findViewById(R.id.txt_info_pw)).getText().toString());
        // The password field is cleared after a mismatch, while the ID is left alone.
        assertEquals("", ((EditText) login.findViewById(R.id.edit_login_pw)).getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AppGlobals.gIsLoginStatus);
    }

    @Test
    public void emptyFields_showBothHintsAndSendNothing() throws Exception {
        LoginActivity login = openLogin();
        typeLogin(login, "", "");
        // settle only drains pending work. Nothing can be awaited here because the screen is
        // expected to stop on its own checks and send no request.
        settle();

        assertEquals(login.getString(R.string.please_input_id), ((TextView) login.findViewById(R.id.txt_info_id)).getText().toString());
        assertEquals(login.getString(R.string.please_input_pw), ((TextView) login.findViewById(R.id.txt_info_pw)).getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AppGlobals.gIsLoginStatus);
    }

    @Test
    public void expiredPassword_postponeLogsInAgain() throws Exception {
        LoginActivity login = openLogin();
        typeLogin(login, "oldpass", "Old1234!");
        // "oldpass" is the account the server answers as expired, so a popup comes up instead of a
        // finished screen.
        await(() -> popupMessage() != null);
        // Line breaks are removed from both sides, so only the text is compared and not where the
        // popup or the resource breaks it.
        assertEquals(login.getString(R.string.password_update_delay_info).replace("\n", ""), popupMessage().replace("\n", ""));
        // At this point the login is not yet counted, because the expired-password answer stops it
        // before the state is set.
        assertFalse(AppGlobals.gIsLoginStatus);

        // "change later": the deadline is postponed on the server and the login is sent again
        pressPopupButton(1);
        // The second login, sent after the postponement, must finish the screen with the normal
        // success code.
        await(login::isFinishing);
        assertEquals(2001, shadowOf(login).getResultCode());
        assertEquals("oldpass", AppGlobals.gUserId);
    }

    @Test
    public void expiredPassword_changeNowOpensThePasswordPage() throws Exception {
        LoginActivity login = openLogin();
        typeLogin(login, "oldpass", "Old1234!");
        await(() -> popupMessage() != null);

        // Button 2 leaves the login unfinished and hands the password page to an external viewer
        // instead.
        pressPopupButton(2);
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the path is checked, so the test does not depend on which host the page is built
        // from.
        assertTrue(browser.getDataString().endsWith("/my-rewards/password.do"));
        assertFalse(AppGlobals.gIsLoginStatus);
    }

    @Test
    public void joinAndFindButtonsOpenTheMemberPages() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.lin_join).performClick();
        // The click's work is run on the main looper first, so the started intent is recorded
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent join = shadowOf(login).getNextStartedActivity();
        assertEquals(AritaumWebActivity.class.getName(), join.getComponent().getClassName());
        // The join page is opened inside the app's own web screen and passed its address as an
        // extra.
        assertTrue(join.getStringExtra("INTENT_TYPE_URL").startsWith("https://member.example/member/step1.do"));

        login.findViewById(R.id.txt_search_pw).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent findPw = shadowOf(login).getNextStartedActivity();
        assertTrue(findPw.getStringExtra("INTENT_TYPE_URL").startsWith("https://member.example/member/findPw.do"));
        // The find-password address ends with the login page's path, which the test takes as the
        // page to return to afterwards.
        assertTrue(findPw.getStringExtra("INTENT_TYPE_URL").endsWith("/mweb/login/loginId.do"));
    }

    /** The certification number that the server texts to the phone (the stand-in returns it). */
    private String smsCode(String name, String mobile) throws Exception {
        // Calls the server's phone-login first step the same way the screen does, so the server's
        // reply can reveal the code it would text.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v2/login/phone/step1").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            // The name is URL-encoded because it is Hangul. The mobile number is all digits and is
            // sent as it is.
            os.write(("i_sName=" + URLEncoder.encode(name, "UTF-8") + "&i_sMobileNo=" + mobile + "&i_sFlagAutoLogin=Y")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // body in one token.
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The code is read from the reply's i_sCertNo field.
            return JsonParser.parseString(sc.next()).getAsJsonObject().get("i_sCertNo").getAsString();
        }
    }

    @Test
    public void phoneLogin_sendsTheCodeRejectsAWrongOneAndLogsIn() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.txt_phone_login).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Like the settings screen's button, the phone-login link starts its screen with request
        // code 2000.
        assertEquals(2000, started.requestCode);
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, started.intent).setup().get();

        // checking a code before one was sent only shows the hint
        ((EditText) phone.findViewById(R.id.edit_login_name)).setText("김하나");
        ((EditText) phone.findViewById(R.id.edit_login_tel)).setText("01012345678");
        ((EditText) phone.findViewById(R.id.edit_login_auth)).setText("123456");
        phone.findViewById(R.id.txt_do_auth).performClick();
        // The code is checked before any was sent, so the screen shows the send-first hint and
        // never contacts the server.
        assertEquals(phone.getString(R.string.please_auth_number_first), ((TextView) phone.findViewById(R.id.txt_info_auth)).getText().toString());

        phone.findViewById(R.id.txt_send_auth).performClick();
        // Waits for the popup text to match exactly, which confirms the send request came back as
        // a success.
        await(() -> phone.getString(R.string.auth_is_sent).equals(popupMessage()));
        // The countdown is shown once a code has been sent.
        assertTrue(visible(phone, R.id.txt_remain_time));
        // Button 1 closes the popup so that later clicks reach the screen.
        pressPopupButton(1);

        // Asks the server for the code using the same name and number the screen sent.
        String code = smsCode("김하나", "01012345678");
        ((EditText) phone.findViewById(R.id.edit_login_auth)).setText(code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.txt_do_auth).performClick();
        settle();
        // A wrong code neither finishes the phone screen nor logs the user in.
        assertFalse(phone.isFinishing());
        assertFalse(AppGlobals.gIsLoginStatus);

        ((EditText) phone.findViewById(R.id.edit_login_auth)).setText(code);
        phone.findViewById(R.id.txt_do_auth).performClick();
        await(phone::isFinishing);
        assertEquals(2001, shadowOf(phone).getResultCode());
        // The phone account answers as tester01, so a successful code logs in that user.
        assertEquals("tester01", AppGlobals.gUserId);

        // the login screen passes the result on with its own move target
        shadowOf(login).receiveResult(started.intent, 2001, new Intent());
        assertTrue(login.isFinishing());
        // The login screen finishes with the same 2001 it received.
        assertEquals(2001, shadowOf(login).getResultCode());
    }

    @Test
    public void closePhoneLogin_returns2012() {
        // Built with no intent, which shows the close button needs nothing from its caller.
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        phone.findViewById(R.id.img_close).performClick();
        assertTrue(phone.isFinishing());
        // Closing returns 2012, a code separate from success (2001) and Kakao failure (2013).
        assertEquals(2012, shadowOf(phone).getResultCode());
    }

    @Test
    public void guestOrderLookup_returnsTheOrderPageOrTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.txt_no_member_order).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        LoginNoMemberActivity guest = Robolectric.buildActivity(LoginNoMemberActivity.class, started.intent).setup().get();

        // a short middle number is caught on the screen
        ((EditText) guest.findViewById(R.id.edit_tel_2)).setText("55");
        guest.findViewById(R.id.lin_inquiry).performClick();
        assertEquals(guest.getString(R.string.please_input_tel_number_mid), ((TextView) guest.findViewById(R.id.txt_info_tel)).getText().toString());

        ((EditText) guest.findViewById(R.id.edit_tel_2)).setText("5555");
        ((EditText) guest.findViewById(R.id.edit_tel_3)).setText("6666");
        ((EditText) guest.findViewById(R.id.edit_order_num)).setText("OD20261205000");
        // The server turns down order OD20261205000 with a message, so a popup comes up and the
        // guest screen stays open.
        guest.findViewById(R.id.lin_inquiry).performClick();
        await(() -> popupMessage() != null);
        assertFalse(guest.isFinishing());
        // Button 1 closes the server's message before the next lookup is tried.
        pressPopupButton(1);

        ((EditText) guest.findViewById(R.id.edit_order_num)).setText("OD20261205777");
        guest.findViewById(R.id.lin_inquiry).performClick();
        // Order OD20261205777 is found, so the screen finishes with the order page.
        await(guest::isFinishing);
        assertEquals(2002, shadowOf(guest).getResultCode());
        String url = shadowOf(guest).getResultIntent().getStringExtra("INTENT_TYPE_URL");
        // The URL is passed as the assertion message, so a failure shows what came back.
        assertTrue(url, url.startsWith("/mweb/mypage/orderView.do?i_sOrdercd=OD20261205777"));
        // An order lookup as a guest does not log anyone in.
        assertFalse(AppGlobals.gIsLoginStatus);

        // the login screen hands the order page on as a web move (102)
        shadowOf(login).receiveResult(started.intent, 2002, shadowOf(guest).getResultIntent());
        assertEquals(2002, shadowOf(login).getResultCode());
        assertEquals(102, shadowOf(login).getResultIntent().getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", 0));
        // The order URL moves from the INTENT_TYPE_URL extra to INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN
        // without change.
        assertEquals(url, shadowOf(login).getResultIntent().getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
    }

    /** The Kakao sync screen as the login screen's Kakao button opens it. */
    private KakaoSyncActivity openKakao(LoginActivity login) throws Exception {
        // The login screen loads its Kakao sync address in the background. The button only works
        // once kakaoSyncUrl is set, and it must also be visible.
        await(() -> login.kakaoSyncUrl != null);
        assertTrue(visible(login, R.id.cl_kakao_sync));
        login.findViewById(R.id.cl_kakao_sync).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Uses the same request code as the other login screens, so the login screen's result
        // handling applies.
        assertEquals(2000, started.requestCode);
        KakaoSyncActivity kakao = Robolectric.buildActivity(KakaoSyncActivity.class, started.intent).setup().get();
        // The Kakao sync screen must load exactly the address the login screen fetched.
        assertEquals(login.kakaoSyncUrl, shadowOf(kakao.webView).getLastLoadedUrl());
        return kakao;
    }

    @Test
    public void kakaoSyncJoin_logsInWithTheKeyThePageHandsBack() throws Exception {
        // the join page opened a session on the server; its key is handed to the app
        LoginActivity first = openLogin();
        typeLogin(first, "vipuser", "Vip5678!");
        // This first login only makes the server open a session and gives the test a real key to
        // hand back.
        await(first::isFinishing);
        String key = AppGlobals.gLoginKey;
        // The globals are cleared by hand, so the Kakao login starts logged out and its success
        // can only come from the key.
        AppGlobals.gIsLoginStatus = false;
        AppGlobals.gUserId = "";
        AppGlobals.gLoginKey = "";

        LoginActivity login = openLogin();
        KakaoSyncActivity kakao = openKakao(login);
        KakaoSyncActivity.JavascriptBridge bridge = (KakaoSyncActivity.JavascriptBridge)
                shadowOf(kakao.webView).getJavascriptInterface("AritaumJavaInterface");
        assertNotNull(bridge);
        // Calling the bridge directly stands in for the join page's script reporting success with
        // the session key.
        bridge.kakaoSyncJoinOnSuccess(key);
        await(kakao::isFinishing);

        assertEquals(2001, shadowOf(kakao).getResultCode());
        assertTrue(AppGlobals.gIsLoginStatus);
        assertEquals("vipuser", AppGlobals.gUserId);
        // The key given through the bridge is stored encrypted, the same way a password login
        // stores its key.
        assertEquals(key, AppManager.getInstance().getDecodeData("preference_login_key", "AES256_LOGIN_KEY"));
    }

    @Test
    public void kakaoSyncWithoutKakaoTalk_opensItsStorePage() throws Exception {
        LoginActivity login = openLogin();
        KakaoSyncActivity kakao = openKakao(login);
        // the join page's "log in with KakaoTalk" link, on a phone without KakaoTalk
        String link = "intent://kakaosync#Intent;scheme=kakaolink;package=com.kakao.talk;end";
        // WebResourceRequest is an interface, so every method is filled in. It reports a top-frame
        // GET with a user gesture and no redirect.
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(link); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // The screen's own WebViewClient is called directly, so the test can check whether it
        // takes the link over.
        boolean handled = shadowOf(kakao.webView).getWebViewClient().shouldOverrideUrlLoading(kakao.webView, request);

        // true means the web view does not load the intent: link itself.
        assertTrue(handled);
        Intent store = shadowOf(kakao).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The Robolectric package manager has no com.kakao.talk installed, so the screen falls
        // back to its store page.
        assertEquals("market://details?id=com.kakao.talk", store.getDataString());
    }

    @Test
    public void kakaoSyncFailure_returns2013AndTheLoginScreenShowsTheMessage() throws Exception {
        LoginActivity login = openLogin();
        KakaoSyncActivity kakao = openKakao(login);
        KakaoSyncActivity.JavascriptBridge bridge = (KakaoSyncActivity.JavascriptBridge)
                shadowOf(kakao.webView).getJavascriptInterface("AritaumJavaInterface");
        // A failure code with an empty message. The screen still supplies its own failure text.
        bridge.kakaoSyncJoinOnFailure("E01", "");

        // The failure finishes the Kakao screen at once, with no waiting.
        assertTrue(kakao.isFinishing());
        assertEquals(2013, shadowOf(kakao).getResultCode());
        Intent result = shadowOf(kakao).getResultIntent();
        // The message for the login screen travels in the extra "b".
        assertEquals(login.getString(R.string.str_kakao_login_fail), result.getStringExtra("b"));

        // The Kakao screen's result is passed on with a fresh intent for the Kakao screen, because
        // the one it was started with was used up inside openKakao.
        shadowOf(login).receiveResult(new Intent(login, KakaoSyncActivity.class), 2013, result);
        settle();
        // The login screen shows the passed-on message in a popup and stays open instead of
        // passing 2013 on.
        assertEquals(login.getString(R.string.str_kakao_login_fail), popupMessage());
        assertFalse(login.isFinishing());
        assertFalse(AppGlobals.gIsLoginStatus);
    }
}
