/*
 * Tests the in-app web screen: the address it loads, how its page client treats followed links,
 * and what each JavaScript bridge call does. Each screen is opened through WebNavigator from a
 * SettingActivity host, against a StubServer. Page-client callbacks and bridge methods are called
 * directly on the objects Robolectric's ShadowWebView exposes. After each call the main looper is
 * idled, so the work those calls post runs before the checks. Logins, preferences and AppGlobals
 * statics carry state from the setup steps of a test into its checks.
 */
package com.solvevio.activity;

import static com.solvevio.activity.LoginTestSupport.await;
import static com.solvevio.activity.LoginTestSupport.logIn;
import static com.solvevio.activity.LoginTestSupport.popupMessage;
import static com.solvevio.activity.LoginTestSupport.prefs;
import static com.solvevio.activity.LoginTestSupport.pressPopupButton;
import static com.solvevio.activity.LoginTestSupport.serverGet;
import static com.solvevio.activity.LoginTestSupport.settle;
import static com.solvevio.activity.LoginTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.WebNavigator;
import com.solvevio.view.FrescoImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * The web screen: the page it loads from the shop's server, the rules its
 * page client applies to links, and the calls its pages make on the JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private StubServer server;
    /**
     * A real settings screen used only to launch the web screen and, in the login tests, to log in
     * from.
     */
    private SettingActivity host;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        host = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopped through the support class, which also owns starting the server.
        ScreenTestSupport.stopServer(server);
    }

    /** The web screen as WebNavigator opens it from the host. */
    private AritaumWebActivity openWeb(String url, String title) {
        WebNavigator.getInstance().moveAritaumWebActivity(host, url, title);
        // The navigator's start may be posted to the main looper, so the looper is drained before
        // the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AritaumWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AritaumWebActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(AritaumWebActivity a) {
        // The shadow records loaded URLs, reloads, the page client and the registered JavaScript
        // interfaces, which the checks below read.
        return shadowOf(a.webView);
    }

    private static AritaumWebActivity.JsBridge bridge(AritaumWebActivity a) {
        // Fetches the bridge object the screen registered under the name its pages call. Fails at
        // once if none is registered.
        AritaumWebActivity.JsBridge b = (AritaumWebActivity.JsBridge) web(a).getJavascriptInterface("AritaumJavaInterface");
        assertNotNull(b);
        return b;
    }

    /** A link the user follows on the page, as the web view of Android 7+ hands it to the page client. */
    private static boolean follow(AritaumWebActivity a, String url) {
        // Describes a main-frame GET from a user tap with no redirect, which is the kind of link
        // the page client treats as the user following a link.
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // Returns the page client's answer: true means the client handled the link itself instead
        // of letting the web view load it.
        boolean handled = web(a).getWebViewClient().shouldOverrideUrlLoading(a.webView, request);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return handled;
    }

    /** The page client runs a page's start and finish as the web view reports them. */
    private static void pageLoads(AritaumWebActivity a, String url) {
        WebViewClient client = web(a).getWebViewClient();
        // Start and finish are reported in that order, as a real load would report them. The null
        // favicon matches a page that has none.
        client.onPageStarted(a.webView, url, null);
        client.onPageFinished(a.webView, url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void relativeUrlLoadsFromTheShopServerWithTheTitle() {
        AritaumWebActivity a = openWeb("/mweb/event/eventList.do", "이벤트");
        // A relative address is loaded against the shop server's base URL.
        assertEquals(server.baseUrl() + "/mweb/event/eventList.do", web(a).getLastLoadedUrl());
        assertTrue(texts(a.mAritaumHeaderView).contains("이벤트"));
        // A second JavaScript interface is registered next to the app bridge.
        assertNotNull(web(a).getJavascriptInterface("ImqaBridge"));

        // an empty address opens nothing
        WebNavigator.getInstance().moveAritaumWebActivity(host, "", "none");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty address starts no screen at all.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void productLinkOpensTheNativeDetailInsteadOfLoading() {
        AritaumWebActivity a = openWeb("/mweb/event/eventList.do", "이벤트");
        // Recorded so the test can show the product link below did not load in the web view.
        String loaded = web(a).getLastLoadedUrl();
        // a second tap within 600 ms of the last product tap is dropped
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        follow(a, server.baseUrl() + "/mweb/shop/product/productView.do?i_sProductcd=PRD0001");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The last loaded URL is unchanged, so the product page never loaded in the web view.
        assertEquals(loaded, web(a).getLastLoadedUrl());

        // an ordinary shop page stays in the web view
        follow(a, server.baseUrl() + "/mweb/event/eventView.do?i_sEventcd=EV0100");
        assertEquals(server.baseUrl() + "/mweb/event/eventView.do?i_sEventcd=EV0100", web(a).getLastLoadedUrl());
    }

    @Test
    public void missingIspAppOffersTheInstallPage() {
        // With checkActivities on, Robolectric's startActivity throws when no installed activity
        // resolves the intent. That is how the missing payment app is produced.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AritaumWebActivity a = openWeb("/mweb/order/order.do", "주문");
        follow(a, "ispmobile://TID=T0001");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Line breaks are removed from both sides, because the popup may lay the text out with
        // breaks different from the resource.
        assertEquals(a.getString(R.string.str_payment_isp_not_install_description).replace("\n", ""), popupMessage().replace("\n", ""));

        pressPopupButton(2);
        // The popup's second button loads the install page in the web view, and the screen
        // finishes.
        assertEquals("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp", web(a).getLastLoadedUrl());
        assertTrue(a.isFinishing());
    }

    @Test
    public void findIdPageClosesWhenItReturnsToTheLoginPage() {
        AritaumWebActivity a = openWeb("https://member.example/member/findId.do?returnUrl=https://www.shop.example/mweb/login/loginId.do", null);
        // Loading the find-ID page sets both the static flag and the stored preference.
        pageLoads(a, "https://member.example/member/findId.do?returnUrl=x");
        assertTrue(AppGlobals.gIsFindID);
        assertTrue(prefs().getBoolean("preference_find_id", false));

        follow(a, server.baseUrl() + "/mweb/login/loginId.do");
        assertTrue(a.isFinishing());
        // The default of true in this read proves the preference was written as false, not merely
        // left unset.
        assertFalse(prefs().getBoolean("preference_find_id", true));
    }

    @Test
    public void navigationCallsOpenScreensBrowserAndDialer() {
        AritaumWebActivity a = openWeb("/mweb/event/eventList.do", "이벤트");
        AritaumWebActivity.JsBridge js = bridge(a);

        // Opens a new web screen with the title and relative URL passed as intent extras.
        js.showNormalWebView("쿠폰", "/mweb/mypage/myCoupon.do");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("/mweb/mypage/myCoupon.do", next.getStringExtra("INTENT_TYPE_URL"));
        assertEquals("쿠폰", next.getStringExtra("INTENT_TYPE_TITLE"));

        js.openBrowser("https://www.example.org/notice");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.example.org/notice", next.getDataString());

        // An empty address opens no browser.
        js.openBrowser("");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        js.requestPhoneDial("080-023-5454");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:080-023-5454", next.getDataString());

        js.moveStoreModePage();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(StoreModeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        js.closeCurrentWebView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void screenControlCallsChangeTitleHeaderToolbarAndPopups() throws Exception {
        // Stores a recent product image URL first, so the clear call below has something to
        // remove.
        prefs().setString("preference_recent_prd_url", server.baseUrl() + "/img/prd/P0001.png");
        AritaumWebActivity a = openWeb("/mweb/event/eventList.do", "이벤트");
        AritaumWebActivity.JsBridge js = bridge(a);

        // the page empties the recent product: the toolbar asks for its plain "recent" icon
        js.recentListClear();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, prefs().getString("preference_recent_prd_url", null));
        FrescoImageView see = a.toolBarView.findViewById(R.id.toolbar_see_image_view);
        // Reads the image controller's text and looks for the off icon's resource URI. The
        // trailing comma ends the resource id, so an id that only begins with the same digits does
        // not match.
        assertTrue(String.valueOf(see.getController()).contains("uri=android.resource://" + a.getPackageName() + "/" + R.drawable.toolbar_see_off_v2 + ","));

        js.setTitle("겨울 빅세일");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(a.mAritaumHeaderView).contains("겨울 빅세일"));

        js.requestHeaderVisible("N", "N");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.mAritaumHeaderView.getVisibility());
        assertEquals(View.GONE, a.toolBarView.getVisibility());
        // An empty second argument does not show the toolbar again. Only the header comes back.
        js.requestHeaderVisible("Y", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.mAritaumHeaderView.getVisibility());
        assertEquals(View.GONE, a.toolBarView.getVisibility());

        js.showAlertPopup("쿠폰이 발급되었습니다.", "one_button");
        settle();
        assertEquals("쿠폰이 발급되었습니다.", popupMessage());
        // Closes the alert before the toast, so the latest dialog read below is the toast.
        pressPopupButton(1);

        js.showToastPopup("장바구니에 담았습니다.");
        settle();
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("장바구니에 담았습니다."));
    }

    @Test
    public void floatingButtonsSetByThePageOnItsBridgeThreadAreShown() throws Exception {
        AritaumWebActivity a = openWeb("/mweb/event/eventList.do", "이벤트");
        AritaumWebActivity.JsBridge js = bridge(a);
        View recent = a.findViewById(R.id.btn_recent_product_image_layout);
        View top = a.findViewById(R.id.btn_top_image_layout);
        assertEquals(View.GONE, recent.getVisibility());

        // The web view calls the bridge on a thread of its own, not on the UI thread.
        Throwable[] failure = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                js.setFloatingButton("N", "Y", "Y");
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        page.start();
        // Joining first means every post from the bridge thread is queued before the main looper
        // is idled.
        page.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(null, failure[0]);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
    }

    @Test
    public void logoutFromThePageEndsTheSession() throws Exception {
        logIn(host, "tester01", "Test1234!");
        // The key is saved before logout, so the server can be asked about this session
        // afterwards.
        String key = AppGlobals.gLoginKey;
        AritaumWebActivity a = openWeb("/mweb/event/eventList.do", "이벤트");
        bridge(a).requestLogout();
        await(() -> !AppGlobals.gIsLoginStatus);
        settle();

        // The server reports the session's auto-login as expired for the old key.
        assertEquals("Y", serverGet(server, "/api/v2/login/isLogin", key).get("auto_login_expire_yn").getAsString());
        // The default of "x" proves the stored login key was written as empty, not left unset.
        assertEquals("", prefs().getString("preference_login_key", "x"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void kakaoJoinOnThePageLogsInWithItsKey() throws Exception {
        logIn(host, "vipuser", "Vip5678!");
        // Logs in only to get a valid key from the server, then clears the login statics so the
        // page's join starts from a logged-out state.
        String key = AppGlobals.gLoginKey;
        AppGlobals.gIsLoginStatus = false;
        AppGlobals.gLoginKey = "";
        AppGlobals.gUserId = "";

        AritaumWebActivity a = openWeb("/mweb/login/kakaoSyncJoin.do", "");
        bridge(a).kakaoSyncJoinOnSuccess(key);
        await(() -> AppGlobals.gIsLoginStatus);
        settle();

        assertEquals("vipuser", AppGlobals.gUserId);
        assertTrue(a.isFinishing());
        // A successful join closes the web screen and opens the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredKeyOnThePageLogsOut() throws Exception {
        logIn(host, "tester01", "Test1234!");
        String key = AppGlobals.gLoginKey;
        // the session ends on the server (another device logged out)
        AritaumWebActivity other = openWeb("/mweb/event/eventList.do", "이벤트");
        // Logging out through one web screen ends the session on the server, so the key saved
        // above goes stale.
        bridge(other).requestLogout();
        await(() -> !AppGlobals.gIsLoginStatus);
        settle();

        AritaumWebActivity a = openWeb("/mweb/login/kakaoSyncJoin.do", "");
        bridge(a).kakaoSyncJoinOnSuccess(key);
        settle();
        // The screen may finish only after its server check answers, so the finish is awaited
        // after the settle.
        await(a::isFinishing);
        assertFalse(AppGlobals.gIsLoginStatus);
        assertEquals("", AppGlobals.gLoginKey);
    }

    @Test
    public void loginResultReloadsTheScreensPage() throws Exception {
        // The preference is set before the web screen opens, so the login flow runs without it.
        prefs().setBoolean("preference_first_login_popup_active", false);
        AritaumWebActivity a = openWeb("/mweb/cart/cart_normal.do", "장바구니");
        bridge(a).showAppLogin();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started for a result, so its answer can return to this web screen.
        assertEquals(2000, login.requestCode);
        // meanwhile the page moved on
        follow(a, server.baseUrl() + "/mweb/event/eventList.do");

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        LoginTestSupport.typeLogin(screen, "tester01", "Test1234!");
        await(screen::isFinishing);
        shadowOf(a).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
        assertTrue(AppGlobals.gIsLoginStatus);
        // After login the screen reloads the page it was opened with, not the page the user had
        // moved on to.
        assertEquals(server.baseUrl() + "/mweb/cart/cart_normal.do", web(a).getLastLoadedUrl());
    }

    @Test
    public void locationGoesToThePagesCallbackOrNullWithoutPermission() {
        AritaumWebActivity a = openWeb("/mweb/store/storeList.do", "매장");
        bridge(a).getLocationInfo("setLocation");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Without location permission, the page's callback is still called, with null.
        assertEquals("javascript:setLocation(null)", web(a).getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Grants both permissions, enables GPS and feeds one fix, so the second call below has a
        // location to report.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5663);
        here.setLongitude(126.9779);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        bridge(a).getLocationInfo("setLocation");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fix comes back as one quoted string, latitude and longitude joined by a slash,
        // passed to the named callback.
        assertEquals("javascript:setLocation('37.5663/126.9779')", web(a).getLastLoadedUrl());
    }

    @Test
    public void backFromProductDetailReloadsOnlyWhenAsked() throws Exception {
        logIn(host, "tester01", "Test1234!");
        AritaumWebActivity a = openWeb("/mweb/event/eventList.do", "이벤트");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        follow(a, server.baseUrl() + "/mweb/shop/product/productView.do?i_sProductcd=PRD0002");
        org.robolectric.shadows.ShadowActivity.IntentForResult pdp = shadowOf(a).getNextStartedActivityForResult();
        // The intent is in the message, so a wrong request code shows which screen was started.
        assertEquals(pdp.intent.toString(), 2010, pdp.requestCode);

        int reloads = web(a).getReloadInvocations();
        // The extra "f" decides the reload. A result with -1 leaves the reload count unchanged,
        // and a result with 1 raises it by exactly one.
        shadowOf(a).receiveResult(pdp.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("f", -1));
        assertEquals(reloads, web(a).getReloadInvocations());
        shadowOf(a).receiveResult(pdp.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("f", 1));
        assertEquals(reloads + 1, web(a).getReloadInvocations());
    }

    @Test
    public void googleSignInStartsTheSignInScreenAndACancelChangesNothing() {
        AritaumWebActivity a = openWeb("/mweb/beautytv/main.do", "TV");
        bridge(a).callGoogleSignIn();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(signIn);
        assertEquals(2013, signIn.requestCode);
        // Accepts either an action or an explicit component, so the check does not depend on how
        // the sign-in intent is built.
        assertTrue(signIn.intent.toString(), signIn.intent.getAction() != null || signIn.intent.getComponent() != null);

        int reloads = web(a).getReloadInvocations();
        shadowOf(a).receiveResult(signIn.intent, android.app.Activity.RESULT_CANCELED, new Intent());
        // A cancelled sign-in neither reloads the page nor closes the screen.
        settle0();
        assertEquals(reloads, web(a).getReloadInvocations());
        assertFalse(a.isFinishing());
    }

    @Test
    public void barcodeFromTheHeaderAsksForTheCameraThenScansAProductOrRejectsAnUnknownCode() {
        AritaumWebActivity a = openWeb("/mweb/storemode/storeBarcode.do", "바코드");
        View barcode = a.mAritaumHeaderView.findViewById(R.id.header_barcode_image_view);
        assertNotNull(barcode);
        // taps within 500 ms of the last are dropped
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        barcode.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(5009, asked.requestCode);
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Delivers a granted result for the same request code, which continues to the scanner.
        a.onRequestPermissionsResult(5009, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        org.robolectric.shadows.ShadowActivity.IntentForResult scanner = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2007, scanner.requestCode);

        shadowOf(a).receiveResult(scanner.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", server.baseUrl() + "/shop/product/productView.do?i_sProductcd=PRD0003"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pdp = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), pdp.getComponent().getClassName());

        // A code that is not a shop product URL ends in the unregistered-product popup instead.
        shadowOf(a).receiveResult(scanner.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-UNKNOWN-42"));
        settle0();
        assertEquals(a.getString(R.string.str_unregister_product_message).replace("\n", ""), popupMessage().replace("\n", ""));
    }

    @Test
    public void photosFromTheAlbumAreUploadedAndHandedToThePage() throws Exception {
        AritaumWebActivity a = openWeb("/mweb/reviewnlook/rnLReview/reviewWrite.do", "리뷰");
        // The album path checks this media permission. Granting it first lets the choice popup
        // reach the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        bridge(a).requestPhoto("REVIEW", "100", "100", "2", "uploadDone");
        settle();
        android.app.Dialog choose = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        choose.findViewById(R.id.photo_select_popup_gallery_image_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2003, album.requestCode);

        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        // Two real 40 by 30 JPEG files, so the upload has images with a width the page result can
        // report.
        for (int i = 0; i < 2; i++) {
            java.io.File f = java.io.File.createTempFile("photo" + i, ".jpg");
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getAbsolutePath());
        }
        // The album returns its chosen paths as a string list under the key the screen reads.
        shadowOf(a).receiveResult(album.intent, 2004, new Intent().putStringArrayListExtra(a.getString(R.string.file_upload_path_key), paths));
        await(() -> String.valueOf(web(a).getLastLoadedUrl()).startsWith("javascript:uploadDone("));
        String js = web(a).getLastLoadedUrl();
        // The callback's last argument is the upload type the page asked for.
        assertTrue(js, js.endsWith(",'REVIEW');"));
        // Uploaded names carry the type and a running number, 1 and 2, and the result includes the
        // image width of 40.
        assertTrue(js, js.contains("REVIEW_1.jpg") && js.contains("REVIEW_2.jpg") && js.contains("\"n_width\":40"));
    }

    @Test
    public void aPageOffTheShopsHostsCannotUseTheBridge() {
        AritaumWebActivity a = openWeb("/mweb/event/eventList.do", "이벤트");
        // Fetched while still on the shop page, so the same bridge object is tested after the page
        // changes.
        AritaumWebActivity.JsBridge js = bridge(a);
        // a link to another site: the bridge stops as the page is left
        follow(a, "https://www.example.org/notice");
        js.requestPhoneDial("080-023-5454");
        js.showNormalWebView("쿠폰", "/mweb/mypage/myCoupon.do");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither call started anything while the page was off the shop's hosts.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // back on the shop's page the bridge acts again
        pageLoads(a, server.baseUrl() + "/mweb/event/eventList.do");
        js.requestPhoneDial("080-023-5454");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * Wraps settle, which throws a checked exception, so tests without a throws clause can call
     * it.
     */
    private static void settle0() {
        try {
            settle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
