/*
 * Runs AppManager's login-related dialogs against a SettingActivity host and the stub server from
 * ScreenTestSupport. Each test checks both the activities the dialogs start and what the server
 * then stores. The LoginTestSupport helpers log in through the server, press popup buttons by
 * index, read the stub's state, and settle the main looper and background work between steps.
 * setUp sets the login checkbox and first-login popup flags in preferences before building the
 * host, so every test starts with the consent popup still pending; tests change those flags to
 * reach the branch they cover.
 */
package com.solvevio.utils;

import static com.solvevio.activity.LoginTestSupport.await;
import static com.solvevio.activity.LoginTestSupport.logIn;
import static com.solvevio.activity.LoginTestSupport.popupMessage;
import static com.solvevio.activity.LoginTestSupport.prefs;
import static com.solvevio.activity.LoginTestSupport.pressPopupButton;
import static com.solvevio.activity.LoginTestSupport.registerDevice;
import static com.solvevio.activity.LoginTestSupport.serverGet;
import static com.solvevio.activity.LoginTestSupport.settle;
import static com.solvevio.activity.LoginTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;
import com.solvevio.activity.LoginActivity;
import com.solvevio.activity.MainActivity;
import com.solvevio.activity.SettingActivity;
import com.solvevio.activity.LoginTestSupport;
import com.solvevio.activity.ScreenTestSupport;
import com.solvevio.common.AppGlobals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * AppManager's session paths: the login dialog, staying logged in and logging out,
 * the first-login consent popup and the first-login benefit popup.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    private StubServer server;
    private SettingActivity host;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // Set before setup() builds the host, so the activity reads these values when it starts.
        prefs().setBoolean("preference_login_checkbox", true);
        prefs().setBoolean("preference_first_login_popup_active", true);
        // setup() takes the activity through create, start and resume, so dialogs can be attached
        // to it.
        host = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    @Test
    public void loginDialogToWebPage_opensLoginWithTheWebMove() {
        // The path goes through to the login screen as the page to open once login succeeds.
        AppManager.getInstance().showLoginDialogToWebPage(host, "/mweb/mypage/myCoupon.do");
        // Idles the main looper so the posted popup is showing before its message is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.store_mode_login_message_text), popupMessage());

        // Button 1 confirms and button 2 cancels, as the next test shows.
        pressPopupButton(1);
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Started for a result with request code 2000, with move type 102 beside the page path, so
        // the host can act when login returns.
        assertEquals(2000, login.requestCode);
        assertEquals(102, login.intent.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", 0));
        assertEquals("/mweb/mypage/myCoupon.do", login.intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
    }

    @Test
    public void loginDialog_cancelOpensNothingAndLoginOpensThePlainLogin() {
        AppManager.getInstance().showLoginDialog(host);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pressPopupButton(2);
        // Cancel starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());

        AppManager.getInstance().showLoginDialog(host);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pressPopupButton(1);
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The plain login dialog passes no after-login move.
        assertFalse(login.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN"));
    }

    @Test
    public void logout_endsTheSessionOnTheServerAndClearsItAndGoesHome() throws Exception {
        logIn(host, "tester01", "Test1234!");
        // Kept so the server can still be asked about this session after logout has cleared the
        // global.
        String key = AppGlobals.gLoginKey;
        // Confirms that the server knows the session before logout.
        assertEquals("tester01", serverGet(server, "/api/v2/login/isLogin", key).getAsJsonObject("user").get("v_userid").getAsString());

        AppManager.getInstance().setLogout(host);
        await(() -> !AppGlobals.gIsLoginStatus);
        settle();

        // The globals return to their logged-out values, with level code LV10. The stored key is
        // blanked rather than removed, since the default "x" is not returned.
        assertEquals("", AppGlobals.gLoginKey);
        assertEquals("", AppGlobals.gUserId);
        assertEquals("LV10", AppGlobals.gUserLevelCd);
        assertEquals("", prefs().getString("preference_login_key", "x"));
        // The server now marks the old key's auto login as expired.
        assertEquals("Y", serverGet(server, "/api/v2/login/isLogin", key).get("auto_login_expire_yn").getAsString());
        // The tab with this code is flagged to reload its data.
        assertTrue(AppGlobals.gNeedTabDataRefresh.get("MW0000010"));
        // setLogout finishes the host and starts MainActivity.
        assertTrue(host.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footerLogout_staysOnTheScreen() throws Exception {
        logIn(host, "vipuser", "Vip5678!");
        String key = AppGlobals.gLoginKey;

        // Ends the session on the server the same way, but the host stays open and nothing is
        // started.
        AppManager.getInstance().setLogoutFooter(host);
        await(() -> !AppGlobals.gIsLoginStatus);
        settle();

        assertEquals("Y", serverGet(server, "/api/v2/login/isLogin", key).get("auto_login_expire_yn").getAsString());
        assertFalse(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * requestMarketingAgreePopup shows the popup through the main looper, so settle runs before
     * the latest dialog is checked and returned.
     */
    private Dialog showConsentPopup() throws Exception {
        AppManager.getInstance().requestMarketingAgreePopup(host);
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void consentPopup_needsOneChoiceThenStoresItOnTheDevice() throws Exception {
        // Registers a device with the stub, so the chosen flags can be read back from its record.
        String device = registerDevice(host);
        logIn(host, "tester01", "Test1234!");
        prefs().setBoolean("preference_first_login_popup_push_agree", false);
        Dialog popup = showConsentPopup();

        // agreeing with nothing checked only shows a notice and keeps the popup
        popup.findViewById(R.id.agree_text_view).performClick();
        settle();
        assertEquals(host.getString(R.string.str_location_push_no_agree_message), popupMessage());
        pressPopupButton(1);
        assertTrue(popup.isShowing());

        ((CheckBox) popup.findViewById(R.id.push_agree_state_check_box)).setChecked(true);
        popup.findViewById(R.id.agree_text_view).performClick();
        // Storing the choice clears the first-login popup flag, so waiting on that flag waits for
        // the server round trip.
        await(() -> !prefs().getBoolean("preference_first_login_popup_active", true));

        assertFalse(popup.isShowing());
        JsonObject flags = serverGet(server, "/api/v2/app/devices/" + device, null);
        // Only push was checked, so push is Y and location is N.
        assertEquals("Y", flags.get("v_flag_ad_push").getAsString());
        assertEquals("N", flags.get("v_loc_flag").getAsString());
        // the result popup says what was chosen
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // A second, different dialog reports the choice.
        assertTrue(result != popup);
    }

    @Test
    public void consentPopup_detailsOpenTheLocationTerms() throws Exception {
        Dialog popup = showConsentPopup();
        // The details row opens the location terms page in the web screen.
        popup.findViewById(R.id.location_agree_detail_layout).performClick();
        settle();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(AritaumWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/mweb/common/agreeLoc.do", web.getStringExtra("INTENT_TYPE_URL"));
    }

    @Test
    public void benefitPopup_showsOnceAfterTheConsentAndOpensTheCoupons() throws Exception {
        // still waiting for the consent popup: no benefit popup
        AppGlobals.gIsBenefitPopupFlag = true;
        AppManager.getInstance().showBenefitPopup(host);
        settle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // With the consent popup done, the benefit popup shows and clears its flag, so it appears
        // only once.
        prefs().setBoolean("preference_first_login_popup_active", false);
        AppManager.getInstance().showBenefitPopup(host);
        settle();
        Dialog benefit = ShadowDialog.getLatestDialog();
        assertTrue(benefit.isShowing());
        assertFalse(AppGlobals.gIsBenefitPopupFlag);
        // texts gathers the dialog's text, which is only checked to be non-empty.
        assertTrue(texts(benefit.getWindow().getDecorView()).length() > 0);

        // The right button closes the popup and opens the coupon page with its title.
        benefit.findViewById(R.id.tv_right).performClick();
        settle();
        assertFalse(benefit.isShowing());
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals("/mweb/mypage/myCoupon.do", web.getStringExtra("INTENT_TYPE_URL"));
        assertEquals(host.getString(R.string.str_my_coupon), web.getStringExtra("INTENT_TYPE_TITLE"));
    }

    @Test
    public void beautyProfileConsent_isStoredOnTheServerAndConfirmed() throws Exception {
        logIn(host, "tester01", "Test1234!");
        String key = AppGlobals.gLoginKey;
        // false means the popup has not been shown yet, and agreeing turns it true.
        prefs().setBoolean("preference_beauty_profile_agree_popup_expose", false);
        AppManager.getInstance().showBeautyProfileAgreePopup(host);
        settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());

        ask.findViewById(R.id.tv_beauty_profile_agree).performClick();
        await(() -> prefs().getBoolean("preference_beauty_profile_agree_popup_expose", false));
        settle();
        assertFalse(ask.isShowing());
        // The server now holds the beauty profile consent for this session's key.
        assertEquals("Y", serverGet(server, "/api/v2/login/isLogin", key).get("bprofileCheckYN").getAsString());
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check != ask && check.isShowing());
        // The confirmation must include the current year, read from the system clock so the test
        // holds whenever it runs.
        assertTrue(texts(check.getWindow().getDecorView()),
                texts(check.getWindow().getDecorView()).contains(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date())));
    }

    @Test
    public void beautyProfileConsentLoggedOut_isAskedAgainLater() throws Exception {
        // Logged out with the flag true: disagreeing turns it back to false, so the popup is asked
        // again later.
        prefs().setBoolean("preference_beauty_profile_agree_popup_expose", true);
        AppManager.getInstance().showBeautyProfileAgreePopup(host);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_beauty_profile_disagree).performClick();
        await(() -> !prefs().getBoolean("preference_beauty_profile_agree_popup_expose", true));
    }
}
