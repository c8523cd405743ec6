/*
 * Robolectric tests drive the settings screen, and the screens it opens, against a stub HTTP
 * server that is started fresh for each test. Each test starts from a host activity and reaches
 * the settings screen through WebNavigator, the same way the app does. It then checks views,
 * stored preferences, started intents and the device or session state the server reports. Login,
 * device registration, popups and waiting come from LoginTestSupport helpers. AppGlobals and the
 * preferences are shared static state, so each test sets the flags its path depends on before it
 * opens a screen.
 */
package com.solvevio.activity;

import static com.solvevio.activity.LoginTestSupport.await;
import static com.solvevio.activity.LoginTestSupport.logIn;
import static com.solvevio.activity.LoginTestSupport.popupMessage;
import static com.solvevio.activity.LoginTestSupport.prefs;
import static com.solvevio.activity.LoginTestSupport.pressPopupButton;
import static com.solvevio.activity.LoginTestSupport.registerDevice;
import static com.solvevio.activity.LoginTestSupport.serverGet;
import static com.solvevio.activity.LoginTestSupport.settle;
import static com.solvevio.activity.LoginTestSupport.texts;
import static com.solvevio.activity.LoginTestSupport.typeLogin;
import static com.solvevio.activity.LoginTestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.WebNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubserver.StubServer;

/**
 * The settings screen with the device's flags from the server, the version and update
 * button, the licences, the withdrawal, the permission notice and the common popups; and the
 * settings screen coming back from login.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started in setUp and stopped in tearDown. Tests query it through serverGet to confirm what
     * the screens really sent.
     */
    private StubServer server;
    /**
     * Serves only as the source activity for WebNavigator calls and toasts. Robolectric records
     * the intents it starts instead of launching them.
     */
    private LicenseActivity host;

    @Before
    public void setUp() throws Exception {
        // The server starts before any activity is built, so a screen that calls it while it is
        // being created finds it running.
        server = ScreenTestSupport.startServer();
        // Auto-login is stored as on before anything runs. The settings screen shows this stored
        // value on its auto-login switch, which autoLoginOff_clearsTheKeptKey turns off.
        prefs().setBoolean("preference_login_checkbox", true);
        host = Robolectric.buildActivity(LicenseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a server left running cannot affect the next test.
        ScreenTestSupport.stopServer(server);
    }

    /** The settings screen as the my page's settings icon opens it. */
    private ActivityController<SettingActivity> openSettings() {
        // Passes whatever user id AppGlobals holds at that moment. After logIn this is the
        // logged-in id; otherwise it is the global's current value.
        WebNavigator.getInstance().moveSettingActivity(host, AppGlobals.gUserId);
        // Robolectric only records the intent. The test must build the activity from it, so the
        // extras the navigator set reach the screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    /**
     * Relies on the generic findViewById to cast to Switch. An id missing from the layout gives
     * null.
     */
    private static Switch sw(SettingActivity s, int id) {
        return s.findViewById(id);
    }

    @Test
    public void loggedIn_loadsTheDevicesFlagsAndSendsAChangedSwitch() throws Exception {
        // The returned id names this device in the server's device path, which is used below to
        // read its stored push flags.
        String device = registerDevice(host);
        logIn(host, "tester01", "Test1234!");
        SettingActivity s = openSettings().get();
        // Waits for the user id text to show, which tells the test that the logged-in state has
        // been applied to the screen before the switches are read.
        await(() -> visible(s, R.id.text_user_id));
        settle();

        assertEquals("tester01", ((TextView) s.findViewById(R.id.text_user_id)).getText().toString());
        assertFalse(visible(s, R.id.btn_log_in));
        // These expected states are the flags the stub server holds for a freshly registered
        // device: push on, marketing off, and auto-login on from setUp.
        assertTrue(sw(s, R.id.switch_push).isChecked());
        assertFalse(sw(s, R.id.switch_marketing_push).isChecked());
        assertTrue(sw(s, R.id.switch_auto_log_in).isChecked());

        // marketing on: the popup gives today's date, and the device's flag changes on the server
        sw(s, R.id.switch_marketing_push).performClick();
        settle();
        // The marketing consent popup must include the current date in year.month.day form, such
        // as 2024.01.31 for that day.
        assertTrue(popupMessage().contains(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
        pressPopupButton(1);
        // Repeats the server query until the device's ad push flag reads "Y", which proves the
        // change was sent and not only shown.
        await(() -> "Y".equals(serverGet(server, "/api/v2/app/devices/" + device, null).get("v_flag_ad_push").getAsString()));
        // Moves the main looper's clock 1.2 s ahead, so that main-thread work the change delayed
        // has run before the switch is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(sw(s, R.id.switch_marketing_push).isChecked());

        // push off: the server keeps the new value, not the old one
        sw(s, R.id.switch_push).performClick();
        // Turning push off must store "N" on the server, so the screen sent the switch's new state
        // and not its previous one.
        await(() -> "N".equals(serverGet(server, "/api/v2/app/devices/" + device, null).get("v_flag_push").getAsString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        // a new settings screen reads the stored flags back
        SettingActivity again = openSettings().get();
        await(() -> visible(again, R.id.text_user_id));
        settle();
        assertTrue(sw(again, R.id.switch_marketing_push).isChecked());
        assertFalse(sw(again, R.id.switch_push).isChecked());
    }

    @Test
    public void autoLoginOff_clearsTheKeptKey() throws Exception {
        registerDevice(host);
        logIn(host, "tester01", "Test1234!");
        // Precondition: logging in stored a login key, so the check below has something to clear.
        assertFalse(prefs().getString("preference_login_key", "").isEmpty());
        SettingActivity s = openSettings().get();
        await(() -> visible(s, R.id.text_user_id));
        settle();

        sw(s, R.id.switch_auto_log_in).performClick();
        settle();
        // The default is true, so false proves the screen wrote the flag explicitly.
        assertFalse(prefs().getBoolean("preference_login_checkbox", true));
        // The default "x" tells an empty stored key apart from a missing one: the key must be
        // written as "", not removed.
        assertEquals("", prefs().getString("preference_login_key", "x"));
    }

    @Test
    public void loggedOut_switchesAreOffAndLoginOpensTheLoginScreen() throws Exception {
        // Nobody has logged in, so no wait is needed for user data. The screen should show the
        // logged-out layout at once.
        SettingActivity s = openSettings().get();
        settle();
        assertTrue(visible(s, R.id.btn_log_in));
        assertFalse(visible(s, R.id.text_user_id));
        // Every push and auto-login switch must be both off and not clickable, so a logged-out
        // user cannot change them.
        for (int id : new int[]{R.id.switch_auto_log_in, R.id.switch_push, R.id.switch_marketing_push, R.id.switch_sms_push}) {
            assertFalse(sw(s, id).isChecked());
            assertFalse(sw(s, id).isClickable());
        }
        s.findViewById(R.id.btn_log_in).performClick();
        // Login is started for a result, so the settings screen can react when the login screen
        // finishes.
        ShadowActivity.IntentForResult login = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    @Test
    public void backFromLogin_firstLoginShowsTheConsentPopupElseMovesOn() throws Exception {
        SettingActivity s = openSettings().get();
        s.findViewById(R.id.btn_log_in).performClick();
        // The recorded request is kept so that the login screen's result can be delivered back
        // against the same intent.
        ShadowActivity.IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
        LoginActivity login = logIn(s, "tester01", "Test1234!");

        // The first-login flag is set before the result arrives, because the screen reads it while
        // handling the returned login.
        prefs().setBoolean("preference_first_login_popup_active", true);
        // Hands the login screen's own result code and intent to the settings screen, as the
        // system would when that screen finishes.
        shadowOf(s).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The agree text view marks the dialog as the consent popup and not some other dialog.
        assertNotNull(consent.findViewById(R.id.agree_text_view));

        // once consented, a login started with a web page and its title opens that page with its title
        prefs().setBoolean("preference_first_login_popup_active", false);
        // The flag is cleared to "N" before showLoginDialog so that the test follows the same
        // login path each time it runs.
        AppGlobals.gIsBeautyProfileRegister = "N";
        // Request code 102 carries a page path and a title. After a successful login the screen
        // must open that page with that title.
        AppManager.getInstance().showLoginDialog(s, 102, "/mweb/mypage/myCoupon.do", "나의 쿠폰");
        settle();
        // The first popup button accepts, which starts the login screen for a result.
        pressPopupButton(1);
        ShadowActivity.IntentForResult toPage = shadowOf(s).getNextStartedActivityForResult();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, toPage.intent).setup().get();
        typeLogin(again, "tester01", "Test1234!");
        await(again::isFinishing);
        shadowOf(s).receiveResult(toPage.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        settle();
        // After the second login the settings screen starts the web screen, and the checks below
        // confirm the path and title arrive unchanged.
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(AritaumWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/mweb/mypage/myCoupon.do", web.getStringExtra("INTENT_TYPE_URL"));
        assertEquals("나의 쿠폰", web.getStringExtra("INTENT_TYPE_TITLE"));
    }

    @Test
    public void versionAndUpdateButton() throws Exception {
        // The installed versionName is read from the package manager, so the test holds for any
        // build of the app.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // A stored latest version equal to the installed one means no update: the store button
        // stays hidden and the latest-version text shows.
        prefs().setString("APP_RECENT_VERSION", version);
        SettingActivity same = openSettings().get();
        assertEquals("v" + version, ((TextView) same.findViewById(R.id.text_version)).getText().toString());
        assertFalse(visible(same, R.id.btn_move_store));
        assertTrue(visible(same, R.id.text_recent_version));

        // "99.0.0" is above any real installed version, so the screen must offer the update
        // button.
        prefs().setString("APP_RECENT_VERSION", "99.0.0");
        SettingActivity older = openSettings().get();
        assertTrue(visible(older, R.id.btn_move_store));
        older.findViewById(R.id.btn_move_store).performClick();
        settle();
        assertEquals(older.getString(R.string.dialog_update_store), popupMessage());
        pressPopupButton(1);
        Intent store = shadowOf(older).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a VIEW intent, and its data holds the store's details path with the
        // app's package.
        assertTrue(store.getDataString().contains("details?id=com.solvevio"));
    }

    @Test
    public void licencesShowTheAssetText() throws Exception {
        SettingActivity s = openSettings().get();
        s.findViewById(R.id.btn_license_report).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), intent.getComponent().getClassName());
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();

        String text;
        // Only the first line of the bundled licence asset is read. It is enough to prove that the
        // screen shows the asset's text.
        try (java.util.Scanner sc = new java.util.Scanner(licence.getAssets().open("LICENSE-1.0.txt"), "UTF-8")) {
            text = sc.nextLine().trim();
        }
        // texts collects the text under the decor view, so the check does not depend on which view
        // holds the licence.
        assertTrue(texts(licence.getWindow().getDecorView()).contains(text));
        // A missing asset makes onReadText return null rather than throw.
        assertEquals(null, licence.onReadText("NO-SUCH-FILE.txt"));
    }

    @Test
    public void withdrawal_opensTheAccountPageLogsOutAndGoesHome() throws Exception {
        registerDevice(host);
        logIn(host, "tester01", "Test1234!");
        // The key is saved before withdrawal, because logging out clears the global and the server
        // must still be asked about this key.
        String key = AppGlobals.gLoginKey;
        ActivityController<SettingActivity> c = openSettings();
        SettingActivity s = c.get();
        await(() -> visible(s, R.id.text_user_id));
        settle();

        s.findViewById(R.id.ll_user_withdrawal).performClick();
        settle();
        // Line breaks are removed from both sides, so the popup matches the resource text however
        // it is broken into lines.
        assertEquals(s.getString(R.string.str_withdrawal_message).replace("\n", ""), popupMessage().replace("\n", ""));
        pressPopupButton(1);
        await(() -> !AppGlobals.gIsLoginStatus);
        settle();
        Intent browser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/account/accountCancel.do"));
        // The server marks the old key's auto-login as expired, which proves the logout reached it
        // and did not only change local state.
        assertEquals("Y", serverGet(server, "/api/v2/login/isLogin", key).get("auto_login_expire_yn").getAsString());

        // back from the browser: the main screen
        c.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionNotice_asksForLocationAndClosesOnceGranted() throws Exception {
        PermissionNoticeActivity notice = Robolectric.buildActivity(PermissionNoticeActivity.class).setup().get();
        // The notice ignores the back key, so the user must go through its confirm button.
        notice.onBackPressed();
        assertFalse(notice.isFinishing());

        notice.findViewById(R.id.confirm_text_view).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(notice).getLastRequestedPermission();
        // The notice is expected to ask for location permission with request code 5006.
        assertEquals(5006, asked.requestCode);
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(notice.isFinishing());

        // refused and back from the app settings: the notice closes anyway and is not shown again
        notice.onActivityResult(3001, 0, null);
        assertTrue(notice.isFinishing());
        // The default true means only an explicit write of false passes, so the notice will not be
        // shown again.
        assertFalse(prefs().getBoolean("preference_permission_notice", true));
    }

    @Test
    public void commonPopupOptionsCloseTheScreenOrOpenTheAppSettings() throws Exception {
        SettingActivity s = openSettings().get();
        // With option 4 the confirm button opens this app's system details settings for a result.
        AppManager.getInstance().showCommonOneButtonDialog(s, "권한이 필요합니다.", s.getString(R.string.str_confirm), 4, null);
        settle();
        assertEquals("권한이 필요합니다.", popupMessage());
        pressPopupButton(1);
        ShadowActivity.IntentForResult settings = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + s.getPackageName(), settings.intent.getDataString());

        // With option 6 the confirm button closes the screen that showed the popup.
        AppManager.getInstance().showCommonOneButtonDialog(s, "종료합니다.", s.getString(R.string.str_confirm), 6, null);
        settle();
        pressPopupButton(1);
        assertTrue(s.isFinishing());

        // The toast uses a custom view, so its text is read from toast_text_view and not from the
        // toast's own message.
        AppManager.getInstance().showToastPopup(host, "저장되었습니다.");
        assertEquals("저장되었습니다.", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_text_view)).getText().toString());
    }
}
