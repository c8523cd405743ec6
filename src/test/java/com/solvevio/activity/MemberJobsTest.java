/*
 * Robolectric tests drive the member screens against a stub server that is started before each
 * test and stopped after it. Most tests log in through LoginTestSupport when they need a member,
 * call a WebNavigator method, take the intent it started and build the target activity from that
 * intent. They then wait with await for data loaded from the server to appear in the views. The
 * tests share AppGlobals login state, the AppManager current activity, the static
 * MyAritaumActivity.mActivity and the scanner guide preference. Scanner tests make a scan result
 * by drawing a real barcode with zxing, reading it back and passing it in as the activity result.
 */
package com.solvevio.activity;

import static com.solvevio.activity.MemberTestSupport.await;
import static com.solvevio.activity.MemberTestSupport.caller;
import static com.solvevio.activity.MemberTestSupport.settle;
import static com.solvevio.activity.MemberTestSupport.started;
import static com.solvevio.activity.MemberTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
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
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** My page, its sub pages and logout, smart club, the mileage guide, the scanner, its guide and store mode. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * A new stub server is made for each test in setUp and is stopped in tearDown, so server state
     * does not carry from one test to the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // The scanner guide is shown once; these tests start past it unless they test it.
        LoginTestSupport.prefs().setBoolean("preference_first_beauty_scanner", false);
    }

    @After
    public void tearDown() {
        // This static field outlives the activity that set it, so it is cleared so that the next
        // test does not start with the previous test's instance.
        MyAritaumActivity.mActivity = null;
        ScreenTestSupport.stopServer(server);
    }

    /**
     * Gives a new caller activity that is already logged in and is registered as AppManager's
     * current activity, for screens that read the current activity instead of their caller.
     */
    private static Activity loggedIn(String id, String pw) throws Exception {
        Activity from = caller();
        LoginTestSupport.logIn(from, id, pw);
        AppManager.getInstance().setCurrentActivity(from);
        return from;
    }

    /**
     * started runs the navigator call and returns the intent it launched for MyAritaumActivity, so
     * the activity is set up with the navigator's own extras.
     */
    private static MyAritaumActivity myPage(Activity from) {
        Intent intent = started(from, MyAritaumActivity.class, f -> WebNavigator.getInstance().moveMyAritaumActivity(f));
        return Robolectric.buildActivity(MyAritaumActivity.class, intent).setup().get();
    }

    @Test
    public void myPageAsksToLogInThenShowsTheMember() throws Exception {
        Activity out = caller();
        // Logged out, the navigator starts no screen and shows a popup instead, as the next two
        // assertions check.
        WebNavigator.getInstance().moveMyAritaumActivity(out);
        assertNull(MemberTestSupport.nextScreen(out));
        assertNotNull(MemberTestSupport.popup());

        MyAritaumActivity a = myPage(loggedIn("tester01", "Test1234!"));
        // The name arrives from the server after setup, so the test waits for it; text may be null
        // before then, hence the null check.
        await(() -> text(a, R.id.tv_user_name) != null && text(a, R.id.tv_user_name).contains("김하나"));
        assertTrue(text(a, R.id.text_beauty_point).contains("3,200"));
    }

    @Test
    public void subPagesOpenTheirWebPages() throws Exception {
        MyAritaumActivity a = myPage(loggedIn("tester01", "Test1234!"));
        await(() -> text(a, R.id.tv_user_name) != null && text(a, R.id.tv_user_name).contains("김하나"));
        MemberTestSupport.click(a.findViewById(R.id.l_lay_coupon_num));
        Intent web = MemberTestSupport.nextScreen(a);
        assertEquals(AritaumWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("INTENT_TYPE_URL").contains("/mweb/mypage/myCoupon.do"));
    }

    @Test
    public void logoutAfterConfirmEndsTheSession() throws Exception {
        MyAritaumActivity a = myPage(loggedIn("tester01", "Test1234!"));
        await(() -> text(a, R.id.tv_user_name) != null && text(a, R.id.tv_user_name).contains("김하나"));
        MemberTestSupport.click(a.findViewById(R.id.l_lay_log_out));
        // Button 2 dismisses the confirmation and the member stays logged in; button 1, below,
        // confirms, and logout finishes asynchronously, so the test waits for the flag.
        assertEquals(a.getString(R.string.dialog_log_out), MemberTestSupport.popup());
        LoginTestSupport.pressPopupButton(2);
        assertTrue(AppGlobals.gIsLoginStatus);

        MemberTestSupport.click(a.findViewById(R.id.l_lay_log_out));
        LoginTestSupport.pressPopupButton(1);
        await(() -> !AppGlobals.gIsLoginStatus);
    }

    @Test
    public void smartClubJoinForBasicLevelAndMainWithMemberCardForClubLevel() throws Exception {
        Activity basic = loggedIn("tester01", "Test1234!");
        // For tester01 the same navigator call leads to the join screen, while for vipuser below
        // it leads to the main screen.
        started(basic, SmartClubJoinActivity.class, f -> WebNavigator.getInstance().moveSmartClubActivity(f));

        Activity vip = loggedIn("vipuser", "Vip5678!");
        Intent intent = started(vip, SmartClubMainActivity.class, f -> WebNavigator.getInstance().moveSmartClubActivity(f));
        SmartClubMainActivity a = Robolectric.buildActivity(SmartClubMainActivity.class, intent).setup().get();
        await(() -> "9410000033334444".equals(text(a, R.id.tv_barcode_info)));
        // The number text appears before its barcode image is drawn, so settle lets pending work
        // finish before the image is checked.
        settle();
        // The member card number is drawn as a barcode image.
        ImageView barcode = a.findViewById(R.id.img_barcode_image);
        assertTrue(barcode.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void smartClubMainWithAnExpiredSessionSaysSoAndCloses() throws Exception {
        Activity vip = loggedIn("vipuser", "Vip5678!");
        Intent intent = started(vip, SmartClubMainActivity.class, f -> WebNavigator.getInstance().moveSmartClubActivity(f));
        // The server no longer knows the session key the app holds.
        AppGlobals.gLoginKey = "expired-session";
        // The Retrofit client is rebuilt after the key changes, so the next requests are made with
        // the new key.
        com.solvevio.network.action.Action.resetRetrofit();
        SmartClubMainActivity a = Robolectric.buildActivity(SmartClubMainActivity.class, intent).setup().get();
        await(() -> MemberTestSupport.popup() != null);
        // The first popup button ends the expired session flow, and the test waits for the screen
        // to finish.
        LoginTestSupport.pressPopupButton(1);
        await(a::isFinishing);
    }

    @Test
    public void mileageGuideSendsLoggedOutUsersToLogin() throws Exception {
        Activity from = caller();
        Intent intent = started(from, MileageInfoActivity.class, f -> WebNavigator.getInstance().moveMileageInfoActivity(f));
        MileageInfoActivity a = Robolectric.buildActivity(MileageInfoActivity.class, intent).setup().get();
        // The my store link needs a login, so logged out it only raises a popup and starts no
        // screen.
        MemberTestSupport.click(a.findViewById(R.id.tv_my_store));
        settle();
        assertNull(MemberTestSupport.nextScreen(a));
        assertNotNull(MemberTestSupport.popup());
    }

    /** The next screen of class cls that a started, passing over others (the scanner, prompts), or null. */
    private static Intent screenOf(Activity a, Class<?> cls) {
        Intent i;
        // Each nextScreen call takes an intent off the queue, so non-matching intents are thrown
        // away; a later call cannot see them, and null means the queue emptied without a match.
        while ((i = MemberTestSupport.nextScreen(a)) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** What the scanner hands back for a code, made by zxing from a drawn and read barcode. */
    private static Intent scanOf(String code, BarcodeFormat format) throws Exception {
        // The writer fits the symbol into a 400 by 200 pixel matrix, which is sized for both the
        // 1D and the QR codes used here.
        BitMatrix m = new MultiFormatWriter().encode(code, format, 400, 200);
        int[] px = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set modules become opaque black and the others opaque white, in the ARGB ints
                // that RGBLuminanceSource reads.
                px[y * m.getWidth() + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        // Reading the drawn code back gives a real zxing Result with its text and format; decode
        // throws if the image cannot be read, which fails the test.
        Result read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(m.getWidth(), m.getHeight(), px))));
        // No barcode image path is passed, so the intent carries only the decoded result, as the
        // scanner would return it.
        return CaptureManager.resultIntent(new BarcodeResult(read, null), null);
    }

    @Test
    public void scannedProductBarcodeOpensTheProduct() throws Exception {
        StoreModeActivity store = Robolectric.buildActivity(StoreModeActivity.class).setup().get();
        WebNavigator.getInstance().moveBarcodeReaderActivity(store);
        ShadowActivity.IntentForResult scan = MemberTestSupport.nextForResult(store);
        // The scanner is started for a result under this request code, and the store screen
        // handles its result under the same code.
        assertEquals(2007, scan.requestCode);
        assertEquals(BarcodeReaderActivity.class.getName(), scan.intent.getComponent().getClassName());

        // A 13-digit product number encoded as CODE_128 reaches the product screen in extra "d".
        shadowOf(store).receiveResult(scan.intent, Activity.RESULT_OK, scanOf("8801000000011", BarcodeFormat.CODE_128));
        Intent product = screenOf(store, ProductDetailActivity.class);
        assertEquals("8801000000011", product.getStringExtra("d"));
        // The product page finds the product by its barcode.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
        await(() -> MemberTestSupport.shows(detail, "수분 가득 토너 200ml"));
    }

    @Test
    public void scannedProductPageQrOpensTheProductByCodeAndForeignCodesAreRefused() throws Exception {
        StoreModeActivity store = Robolectric.buildActivity(StoreModeActivity.class).setup().get();
        WebNavigator.getInstance().moveBarcodeReaderActivity(store);
        ShadowActivity.IntentForResult scan = MemberTestSupport.nextForResult(store);
        // A product page address on the app's own server; the product code from its i_sProductcd
        // parameter, PRD0003, should arrive in extra "c".
        String url = AppGlobals.SERVER_BASE_URL + "/shop/product/productView.do?i_sProductcd=PRD0003";
        shadowOf(store).receiveResult(scan.intent, Activity.RESULT_OK, scanOf(url, BarcodeFormat.QR_CODE));
        Intent product = screenOf(store, ProductDetailActivity.class);
        assertEquals("PRD0003", product.getStringExtra("c"));

        WebNavigator.getInstance().moveBarcodeReaderActivity(store);
        scan = MemberTestSupport.nextForResult(store);
        // A QR for another host opens no product and shows the unregistered product message
        // instead.
        shadowOf(store).receiveResult(scan.intent, Activity.RESULT_OK, scanOf("https://elsewhere.example/x", BarcodeFormat.QR_CODE));
        assertNull(screenOf(store, ProductDetailActivity.class));
        assertEquals(store.getString(R.string.str_unregister_product_message), MemberTestSupport.popup());
    }

    @Test
    public void scannerGuideShowsOnFirstUseOnly() throws Exception {
        // The flag is set to true so that this test gets the first-use guide; opening the guide
        // sets it back to false, so it is shown only once.
        LoginTestSupport.prefs().setBoolean("preference_first_beauty_scanner", true);
        Activity from = caller();
        Intent intent = started(from, BeautyScannerInfoActivity.class, f -> WebNavigator.getInstance().moveBeautyScannerInfoActivity(f));
        BeautyScannerInfoActivity guide = Robolectric.buildActivity(BeautyScannerInfoActivity.class, intent).setup().get();
        assertFalse(LoginTestSupport.prefs().getBoolean("preference_first_beauty_scanner", true));
        MemberTestSupport.click(guide.findViewById(R.id.beauty_scanner_info_close));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void storeModeLoggedOutShowsTheLoginHintAndLoggedInThePoints() throws Exception {
        Activity from = caller();
        Intent intent = started(from, StoreModeActivity.class, f -> WebNavigator.getInstance().moveStoreModeActivity(f));
        StoreModeActivity out = Robolectric.buildActivity(StoreModeActivity.class, intent).setup().get();
        // Logged out, the header shows the login hint instead of a point balance.
        assertEquals(out.getString(R.string.store_mode_no_login_text), text(out, R.id.header_status_text_view));

        Activity in = loggedIn("tester01", "Test1234!");
        intent = started(in, StoreModeActivity.class, f -> WebNavigator.getInstance().moveStoreModeActivity(f));
        StoreModeActivity a = Robolectric.buildActivity(StoreModeActivity.class, intent).setup().get();
        await(() -> text(a, R.id.header_status_text_view).contains("3,200"));
    }

    @Test
    public void storeToolsNeedLoginForReceiptsAndOpenThemAfter() throws Exception {
        // Built without an intent and logged out, the receipt button starts nothing.
        StoreModeActivity out = Robolectric.buildActivity(StoreModeActivity.class).setup().get();
        MemberTestSupport.click(out.findViewById(R.id.bottom_receipt_layout));
        assertNull(MemberTestSupport.nextScreen(out));

        loggedIn("tester01", "Test1234!");
        StoreModeActivity a = Robolectric.buildActivity(StoreModeActivity.class).setup().get();
        MemberTestSupport.click(a.findViewById(R.id.bottom_receipt_layout));
        Intent web = MemberTestSupport.nextScreen(a);
        assertTrue(web.getStringExtra("INTENT_TYPE_URL").contains("/mweb/storemode/storeReceipt.do"));
    }

    @Test
    public void storeCartFromTheScannerHeaderNeedsLogin() throws Exception {
        Activity from = caller();
        WebNavigator.getInstance().moveBarcodeReaderActivity(from);
        Intent intent = MemberTestSupport.nextForResult(from).intent;
        BarcodeReaderActivity scanner = Robolectric.buildActivity(BarcodeReaderActivity.class, intent).setup().get();
        // The cart icon sits inside the guide header's cart layout, so it is found through that
        // layout.
        MemberTestSupport.click(scanner.findViewById(R.id.header_type_guide_cart_layout).findViewById(R.id.header_cart_image_view));
        assertEquals(scanner.getString(R.string.store_mode_login_message_text), MemberTestSupport.popup());
        // screenOf returns null only after every queued screen was checked, so no web page was
        // opened from any of them.
        assertNull(screenOf(scanner, AritaumWebActivity.class));
    }

    @Test
    public void notificationBoxLoadsTheLastNotificationOfAPageShortOfTheTotal() throws Exception {
        Activity from = loggedIn("tester01", "Test1234!");
        org.robolectric.android.controller.ActivityController<AlrimActivity> c = Robolectric.buildActivity(AlrimActivity.class,
                new Intent(from, AlrimActivity.class).putExtra("INTENT_TYPE_USER_ID", "tester01"));
        // pages of two: the member's three notifications take two pages
        java.lang.reflect.Field size = AlrimActivity.class.getDeclaredField("pageSize");
        size.setAccessible(true);
        size.setInt(c.get(), 2);
        // With two per page, tester01's three notifications load as two rows first and one row on
        // the next page, for a total of 3.
        AlrimActivity box = c.setup().get();
        androidx.recyclerview.widget.RecyclerView rows = box.findViewById(R.id.recyclerView);
        // The test waits until the first page is loaded and no request is pending, so that the
        // scroll below asks for the next page.
        await(() -> !box.loading && rows.getAdapter().getItemCount() >= 2);
        // Rows need a layout before the scroll listener can tell that the last visible row is the
        // end of the list.
        ScreenTestSupport.layout(box);

        // A downward scroll of 10 pixels with no sideways movement triggers the next page load.
        new AlrimScrollListener(box).onScrolled(rows, 0, 10);
        await(() -> !box.loading);
        settle();
        assertEquals(3, ((com.solvevio.adapter.BaseRowAdapter) rows.getAdapter()).getItemRealCount());
    }
}
