/*
 * Drives the product screens end to end under Robolectric with a paused looper: each test asks
 * WebNavigator to start a screen from a bare host activity, takes the intent that start captured,
 * builds the real activity from it and then waits, lays out and clicks its views while StubServer
 * answers the app's requests. setUp resets the static login and popup globals and builds the host
 * before every test, and tearDown finishes the shared ActionQueue before stopping the server. The
 * helpers read texts, read the visible cart badge and open the buy layer with an option chosen.
 * Tests that need a member call logIn before the page opens.
 */
package com.solvevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.utils.WebNavigator;
import com.solvevio.view.DetailBuyLayerLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import stubserver.StubServer;

/**
 * Product list, product detail, options, cart, restock notice, coupons, sharing,
 * scanned products, delivery address, each started as the app starts it: with the intent its
 * navigator builds, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProductJobsTest {

    /**
     * Started fresh for each test in setUp; serverDownShowsTheServerNoticeAndNoRows uses its
     * failNext to make the next request fail.
     */
    private StubServer server;
    /**
     * Plain activity that only launches screens: every navigator call starts from it, so
     * nextStarted(host) hands back exactly the intent the navigator built.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The server starts first, so it is already listening when the host activity and any page
        // built later send requests.
        server = ScreenTestSupport.startServer();
        // These globals are static and outlive a test, so a login in one test would otherwise leak
        // into the next; each test starts as a guest with the benefit popup flag off.
        AppGlobals.gIsLoginStatus = false;
        AppGlobals.gLoginKey = "";
        AppGlobals.gIsBenefitPopupFlag = false;
        // setup() runs the host through create, start and resume, so it can start activities that
        // Robolectric then records.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The queue is a singleton shared by every test; finishing it here ends this test's queued
        // work before the server it talks to is stopped.
        ActionQueue.getInstance().finish();
        server.stop();
    }

    // ------------------------------------------------------------------ helpers

    private static String text(Activity a, int id) {
        // Cast and read; throws a ClassCastException when the id is not a TextView, and a
        // NullPointerException when the view is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v) {
        // Null-safe; isShown also needs every ancestor to be visible, so a view inside a hidden
        // layer or header counts as not shown.
        return v != null && v.isShown();
    }

    private static List<String> texts(Activity a) {
        // Lays the activity out before collecting, so the returned texts come from the whole decor
        // view, headers and dialogs-in-window included, in their laid-out state.
        ScreenTestSupport.layout(a);
        return ScreenTestSupport.texts(a.getWindow().getDecorView());
    }

    /** The cart count the shown header holds ("" when none is shown). */
    private static String badge(Activity a) {
        // Several headers can carry the badge id; only the first one shown counts, and returning
        // "" when none is shown keeps awaits such as "1".equals(badge(...)) polling instead of
        // failing.
        for (View v : ScreenTestSupport.viewsWithId(a.getWindow().getDecorView(), R.id.header_cart_badge_text_view)) {
            if (v.isShown()) {
                return ((TextView) v).getText().toString();
            }
        }
        return "";
    }

    /** Waits until the page shows a product name. */
    private static ProductDetailActivity waitLoaded(final ProductDetailActivity pdp) {
        // Polls until the name field has text, then settles 500 ms so work posted after the name
        // lands can finish, then lays out so later isShown and position checks see the final
        // screen.
        ScreenTestSupport.await("product detail", () -> text(pdp, R.id.tv_item_name_text).length() > 0);
        ScreenTestSupport.settle(500);
        ScreenTestSupport.layout(pdp);
        return pdp;
    }

    /** Opens the detail page with the intent a product card builds (row 3 of its list). */
    private ProductDetailActivity openDetail(String productCd) {
        // Position 3 is passed as the list row; the restock test later reads that same 3 back from
        // the result extra "e".
        WebNavigator.getInstance().moveProductDetailActivityResult(host, productCd, "", 3, "");
        // The page is built from the captured intent, so it sees exactly the extras the navigator
        // set.
        return ScreenTestSupport.show(ProductDetailActivity.class, ScreenTestSupport.nextStarted(host));
    }

    private void logIn() throws Exception {
        // Logs in through the shared login helper; the settle lets the answer apply, and the
        // assert makes a failed login fail here rather than inside the page test.
        LoginTestSupport.logIn(host, "tester01", "Test1234!");
        ScreenTestSupport.settle(300);
        assertTrue(AppGlobals.gIsLoginStatus);
    }

    /**
     * Opens the buy layer; a product with several options then gets its option list opened and the
     * row at index tapped (a single option is chosen by the layer itself).
     */
    private static DetailBuyLayerLayoutView chooseOption(ProductDetailActivity pdp, int index) {
        // Tapping the footer buy button opens the buy layer; the settle and layout let it appear
        // before its isShown check.
        pdp.findViewById(R.id.rl_button_buy_layout).performClick();
        ScreenTestSupport.settle(300);
        ScreenTestSupport.layout(pdp);
        DetailBuyLayerLayoutView layer = pdp.findViewById(R.id.detail_buy_layer_layout);
        assertTrue(layer.isShown());
        // A non-empty buy list right after opening means the layer already chose the product's
        // single option, so the option list is not opened.
        if (!layer.getBuyInfoList().isEmpty()) {
            return layer;
        }
        layer.findViewById(R.id.rl_option_layout).performClick();
        ScreenTestSupport.settle(300);
        ScreenTestSupport.layout(pdp);
        RecyclerView options = layer.findViewById(R.id.rv_option_data);
        // findViewByPosition returns null for a row that is not laid out; the assert message then
        // names the missing index.
        View row = options.getLayoutManager().findViewByPosition(index);
        assertNotNull("option row " + index, row);
        // The click goes to the row's inner detail view, not the row root.
        row.findViewById(R.id.ll_option_detail).performClick();
        ScreenTestSupport.settle(300);
        ScreenTestSupport.layout(pdp);
        return layer;
    }

    // ------------------------------------------------------------------ product list

    @Test
    public void productListShowsTheCategorysProducts() {
        // CTG003 is the category whose rows the later checks expect.
        WebNavigator.getInstance().moveProductListActivity(host, "CTG003", "");
        final ProductListActivity list = ScreenTestSupport.show(ProductListActivity.class, ScreenTestSupport.nextStarted(host));
        // Polls until the body lotion row appears; texts lays the list out on each poll, so newly
        // bound rows are counted.
        ScreenTestSupport.await("product rows", () -> texts(list).contains("시더 바디 로션 300ml"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("시더 샴푸 500ml"));
        // The toner is PRD0001's name on the detail page, so its absence shows the list holds only
        // this category's products.
        assertFalse(shown.toString(), shown.contains("수분 가득 토너 200ml"));
        list.findViewById(R.id.iv_product_list_close).performClick();
        // The close button finishes the list at once, with no settle needed.
        assertTrue(list.isFinishing());
    }

    // ------------------------------------------------------------------ product detail

    @Test
    public void productDetailShowsNamePriceImagesAndReviews() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        // Name, price and image count all come from PRD0001's answer: "18,000" is matched inside
        // the text, and the image counter reads "2".
        assertEquals("수분 가득 토너 200ml", text(pdp, R.id.tv_item_name_text));
        assertTrue(text(pdp, R.id.tv_standard_discount_text).contains("18,000"));
        assertEquals("2", text(pdp, R.id.tv_product_image_total));
        String shown = texts(pdp).toString();
        assertTrue(shown, shown.contains("촉촉하고"));
        assertTrue(shown, shown.contains("리뷰 3"));
        // Opened from a list row: no close button over the page.
        assertFalse(shown(pdp.findViewById(R.id.iv_product_detail_close)));
    }

    @Test
    public void unknownProductShowsTheMessageAndCloses() {
        ProductDetailActivity pdp = openDetail("PRD9999");
        // shownDialogTexts returns null while no dialog shows, so this waits for the error popup
        // itself.
        ScreenTestSupport.await("error popup", () -> ScreenTestSupport.shownDialogTexts() != null);
        assertTrue(ScreenTestSupport.shownDialogTexts().toString(), ScreenTestSupport.shownDialogTexts().size() > 0);
        // Pressing popup button 2 is what closes the page for an unknown product.
        LoginTestSupport.pressPopupButton(2);
        assertTrue(pdp.isFinishing());
    }

    // ------------------------------------------------------------------ options

    @Test
    public void choosingAnOptionAddsItWithItsPrice() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        // Option 1 of PRD0001 totals 27000, while option 0 totals 18000 in
        // sameDayDeliveryIsNotOfferedAfterTheServiceEnd, so the total follows the chosen row.
        DetailBuyLayerLayoutView layer = chooseOption(pdp, 1);
        assertEquals(1, layer.getBuyInfoList().size());
        assertEquals(27000, layer.getBuyTotalPrice());
    }

    // ------------------------------------------------------------------ cart

    @Test
    public void f12_addToCartUpdatesTheBadge() throws Exception {
        // The cart call runs as a member, so login happens before the page opens.
        logIn();
        final ProductDetailActivity pdp = waitLoaded(openDetail("PRD0002"));
        chooseOption(pdp, 0);
        pdp.findViewById(R.id.rl_buy_cart_layout).performClick();
        // Passes once the shown header badge reads "1"; badge returns "" until then.
        ScreenTestSupport.await("cart badge", () -> "1".equals(badge(pdp)));
    }

    // ------------------------------------------------------------------ buy now

    @Test
    public void buyNowOpensTheOrderPage() throws Exception {
        logIn();
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0002"));
        chooseOption(pdp, 0);
        pdp.findViewById(R.id.rl_buy_buy_layout).performClick();
        ScreenTestSupport.settle(300);
        // The order page starts from the detail page, so the intent is read from pdp, not host.
        Intent order = ScreenTestSupport.nextStarted(pdp);
        assertNotNull(order);
        // The order page is a web page; its address travels in the INTENT_TYPE_URL extra.
        assertTrue(order.getStringExtra("INTENT_TYPE_URL"), order.getStringExtra("INTENT_TYPE_URL").contains("/mweb/order/order_normal_step1.do"));
    }

    @Test
    public void buyNowWithNothingChosenDoesNothing() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        // The layer opens but no option row is tapped, so the buy list stays empty.
        pdp.findViewById(R.id.rl_button_buy_layout).performClick();
        ScreenTestSupport.settle(300);
        pdp.findViewById(R.id.rl_buy_buy_layout).performClick();
        ScreenTestSupport.settle(300);
        // A null intent means the buy button started nothing.
        assertEquals(null, ScreenTestSupport.nextStarted(pdp));
    }

    // ------------------------------------------------------------------ restock notice

    @Test
    public void restockNoticeIsAskedAndTheListRowIsTold() throws Exception {
        logIn();
        // PRD0008 opens with the restock request button shown instead of the buy button.
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0008"));
        View request = pdp.findViewById(R.id.rl_button_noti_request_layout);
        assertTrue(shown(request));
        request.performClick();
        ScreenTestSupport.await("notice cancel button", () -> shown(pdp.findViewById(R.id.rl_button_noti_cancel_layout)));
        // The page sets a result without finishing; "f" reads 1 after a request (2 after a cancel
        // in askedRestockNoticeCanBeCancelled), and "e" echoes the row 3 that openDetail passed.
        Intent result = shadowOf(pdp).getResultIntent();
        assertNotNull(result);
        assertEquals(1, result.getIntExtra("f", -1));
        assertEquals(3, result.getIntExtra("e", -1));
    }

    @Test
    public void restockNoticeNeedsLogin() {
        // No login: the request button must not record a notice.
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0008"));
        pdp.findViewById(R.id.rl_button_noti_request_layout).performClick();
        ScreenTestSupport.settle(300);
        assertNotNull(ScreenTestSupport.shownDialogTexts());
        // A guest's tap shows a dialog and leaves no result for the list row.
        assertEquals(null, shadowOf(pdp).getResultIntent());
    }

    // ------------------------------------------------------------------ share

    @Test
    public void shareCopiesTheProductLink() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        pdp.findViewById(R.id.share_icon).performClick();
        ScreenTestSupport.settle(300);
        List<String> dialog = ScreenTestSupport.shownDialogTexts();
        assertNotNull(dialog);
        // The share dialog is found by its copy-link label before its view is tapped.
        assertTrue(dialog.toString(), dialog.contains("URL 복사"));
        // The share dialog is the most recent one shown, so its copy row is reached through it.
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_share_url_copy).performClick();
        ScreenTestSupport.settle(300);
        // Robolectric keeps the clipboard in memory, so the copied link can be read back.
        android.content.ClipboardManager clip = (android.content.ClipboardManager) pdp.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the product code is matched inside the copied link.
        assertTrue(copied, copied.contains("PRD0001"));
    }

    // ------------------------------------------------------------------ scanned product

    @Test
    public void scannedBarcodeOpensItsProduct() {
        // The barcode is resolved by the server to a product; the page opens through the scanner
        // path.
        WebNavigator.getInstance().moveBarcodeProductActivity(host, "8801000000021");
        ProductDetailActivity pdp = waitLoaded(ScreenTestSupport.show(ProductDetailActivity.class, ScreenTestSupport.nextStarted(host)));
        assertEquals("진정 미스트 100ml", text(pdp, R.id.tv_item_name_text));
        // Opened by a scan, the page shows its close button, unlike a page opened from a list row.
        assertTrue(shown(pdp.findViewById(R.id.iv_product_detail_close)));
    }

    // ------------------------------------------------------------------ delivery address

    @Test
    public void addressChosenOnTheAddressScreenIsShown() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        chooseOption(pdp, 0);
        pdp.findViewById(R.id.change_addr_textview).performClick();
        ScreenTestSupport.settle(200);
        Intent addressScreen = shadowOf(pdp).getNextStartedActivityForResult().intent;
        // The address screen answers with the new address in the CHANGE_ADDRESS extra.
        Intent chosen = new Intent().putExtra("CHANGE_ADDRESS", "서울특별시 중구 세종대로 110 101동 1001호");
        // Replays the address screen's answer for the intent the page started, with result code
        // 2040.
        shadowOf(pdp).receiveResult(addressScreen, 2040, chosen);
        ScreenTestSupport.settle(200);
        assertEquals("서울특별시 중구 세종대로 110 101동 1001호", text(pdp, R.id.shipping_addr_textview));
    }

    // ------------------------------------------------------------------ more jobs and error paths

    @Test
    public void unknownCategoryShowsTheServersMessage() {
        // CTG999 is a category the server does not know.
        WebNavigator.getInstance().moveProductListActivity(host, "CTG999", "");
        final ProductListActivity list = ScreenTestSupport.show(ProductListActivity.class, ScreenTestSupport.nextStarted(host));
        ScreenTestSupport.await("message", () -> ScreenTestSupport.shownDialogTexts() != null);
        // The server's message names the unknown category code.
        assertTrue(ScreenTestSupport.shownDialogTexts().toString().contains("CTG999"));
        assertFalse(texts(list).contains("시더 바디 로션 300ml"));
    }

    @Test
    public void serverDownShowsTheServerNoticeAndNoRows() {
        // The next request is answered with status 503, so the list load fails.
        server.failNext(503, 1);
        WebNavigator.getInstance().moveProductListActivity(host, "CTG003", "");
        final ProductListActivity list = ScreenTestSupport.show(ProductListActivity.class, ScreenTestSupport.nextStarted(host));
        ScreenTestSupport.await("server notice", () -> ScreenTestSupport.shownDialogTexts() != null);
        assertFalse(texts(list).contains("시더 바디 로션 300ml"));
    }

    @Test
    public void productOpensItsDetailForResult() {
        WebNavigator.getInstance().moveProductListActivity(host, "CTG003", "");
        final ProductListActivity list = ScreenTestSupport.show(ProductListActivity.class, ScreenTestSupport.nextStarted(host));
        ScreenTestSupport.await("product rows", () -> texts(list).contains("시더 샴푸 500ml"));
        // The row at position 2 is taken while laid out; the settle runs before the tap.
        View row = list.getRecyclerView().getLayoutManager().findViewByPosition(2);
        ScreenTestSupport.settle(600);
        row.performClick();
        ScreenTestSupport.settle(200);
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertNotNull(next);
        // The detail page is started for result with request code 2010; extra "a" carries a
        // product code starting with PRD000.
        assertEquals(2010, next.requestCode);
        assertTrue(next.intent.getStringExtra("a").startsWith("PRD000"));
    }

    /** After the add to cart the footer shows its buy button once, and no cart row is left over. */
    @Test
    public void guestAddsToCartWithoutThePromotionCheck() {
        // Guest: the cart add runs without login.
        final ProductDetailActivity pdp = waitLoaded(openDetail("PRD0002"));
        chooseOption(pdp, 0);
        pdp.findViewById(R.id.rl_buy_cart_layout).performClick();
        ScreenTestSupport.await("cart badge", () -> "1".equals(badge(pdp)));
        ScreenTestSupport.layout(pdp);
        // Counts every shown buy button; exactly one means the footer is back to its single buy
        // button after the layer closed.
        int buy = 0;
        for (View v : ScreenTestSupport.viewsWithId(pdp.getWindow().getDecorView(), R.id.rl_button_buy_layout)) {
            buy += shown(v) ? 1 : 0;
        }
        assertEquals(1, buy);
        // No cart button may remain shown once the add has finished.
        for (View v : ScreenTestSupport.viewsWithId(pdp.getWindow().getDecorView(), R.id.rl_buy_cart_layout)) {
            assertFalse(shown(v));
        }
    }

    @Test
    public void couponRowOpensTheCouponPage() throws Exception {
        logIn();
        final ProductDetailActivity pdp = waitLoaded(openDetail("PRD0003"));
        // The coupon row appears only after its data loads, so the test waits for it before
        // tapping.
        ScreenTestSupport.await("coupon row", () -> shown(pdp.findViewById(R.id.rl_coupon_layout)));
        pdp.findViewById(R.id.rl_coupon_text_layout).performClick();
        ScreenTestSupport.settle(200);
        Intent web = ScreenTestSupport.nextStarted(pdp);
        assertNotNull(web);
        // The coupon page is a web page opened with the product code in its query.
        assertTrue(web.getStringExtra("INTENT_TYPE_URL"), web.getStringExtra("INTENT_TYPE_URL").contains("couponDownPopupV2.do?i_sProductcd=PRD0003"));
    }

    @Test
    public void couponRowAsksAGuestToLogIn() {
        final ProductDetailActivity pdp = waitLoaded(openDetail("PRD0003"));
        ScreenTestSupport.await("coupon row", () -> shown(pdp.findViewById(R.id.rl_coupon_layout)));
        pdp.findViewById(R.id.rl_coupon_text_layout).performClick();
        ScreenTestSupport.settle(200);
        // A guest's tap starts no page and shows a dialog instead.
        assertEquals(null, ScreenTestSupport.nextStarted(pdp));
        assertNotNull(ScreenTestSupport.shownDialogTexts());
    }

    @Test
    public void beautyPointInfoOpensItsExplanation() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        // The info icon is looked up inside the beauty point block, so the tap reaches that
        // block's icon even if the id occurs elsewhere on the page.
        View beautyPoint = pdp.findViewById(R.id.cl_beauty_point_root);
        beautyPoint.findViewById(R.id.img_info).performClick();
        ScreenTestSupport.settle(300);
        List<String> dialog = ScreenTestSupport.shownDialogTexts();
        assertNotNull(dialog);
        // The explanation dialog is found by its title text.
        assertTrue(dialog.toString(), dialog.contains("뷰티포인트 적립 안내"));
    }

    @Test
    public void basePickerProductChecksTheMembersOrders() throws Exception {
        logIn();
        // PRD0006 is the base-picker product; the member's orders are checked when buy is tapped.
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0006"));
        pdp.findViewById(R.id.rl_button_buy_layout).performClick();
        ScreenTestSupport.settle(300);
        List<String> dialog = ScreenTestSupport.shownDialogTexts();
        assertNotNull(dialog);
        // The buy tap shows this limit message instead of opening the layer.
        assertTrue(dialog.toString(), dialog.toString().contains("맞춤 상품 구매 가능 개수를 넘었습니다."));
    }

    @Test
    public void cartIconOpensTheCartPage() throws Exception {
        logIn();
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        // Taps each shown cart icon; hidden copies of the header are skipped.
        for (View v : ScreenTestSupport.viewsWithId(pdp.getWindow().getDecorView(), R.id.header_cart_image_view)) {
            if (v.isShown()) {
                v.performClick();
            }
        }
        ScreenTestSupport.settle(500);
        Intent web = ScreenTestSupport.nextStarted(pdp);
        assertNotNull(web);
        // The cart is a web page; its address is checked in INTENT_TYPE_URL.
        assertTrue(web.getStringExtra("INTENT_TYPE_URL"), web.getStringExtra("INTENT_TYPE_URL").contains("/mweb/cart/cart_normal.do"));
    }

    @Test
    public void recentProductsOpenFromTheListsToolbar() {
        WebNavigator.getInstance().moveProductListActivity(host, "CTG003", "");
        final ProductListActivity list = ScreenTestSupport.show(ProductListActivity.class, ScreenTestSupport.nextStarted(host));
        ScreenTestSupport.await("product rows", () -> texts(list).contains("시더 샴푸 500ml"));
        // The settle runs after the rows show and before the toolbar tap.
        ScreenTestSupport.settle(600);
        list.findViewById(R.id.toolbar_see_linear_layout).performClick();
        ScreenTestSupport.settle(300);
        Intent web = ScreenTestSupport.nextStarted(list);
        assertNotNull(web);
        // The recent products list opens as a web page.
        assertTrue(web.getStringExtra("INTENT_TYPE_URL"), web.getStringExtra("INTENT_TYPE_URL").contains("/mweb/common/recentlist.do"));
    }

    @Test
    public void scannedProductCodeOpensItsProduct() {
        // Opens by product code from a scan rather than a barcode.
        WebNavigator.getInstance().moveScannedProductDetailActivity(host, "PRD0007");
        ProductDetailActivity pdp = waitLoaded(ScreenTestSupport.show(ProductDetailActivity.class, ScreenTestSupport.nextStarted(host)));
        assertEquals("시더 바디 로션 300ml", text(pdp, R.id.tv_item_name_text));
    }

    @Test
    public void unknownBarcodeShowsTheMessage() {
        // The server knows no product for this barcode.
        WebNavigator.getInstance().moveBarcodeProductActivity(host, "8800000000000");
        ProductDetailActivity pdp = ScreenTestSupport.show(ProductDetailActivity.class, ScreenTestSupport.nextStarted(host));
        ScreenTestSupport.await("error popup", () -> ScreenTestSupport.shownDialogTexts() != null);
        // The error popup names the barcode it could not resolve.
        assertTrue(ScreenTestSupport.shownDialogTexts().toString().contains("8800000000000"));
        LoginTestSupport.pressPopupButton(2);
        assertTrue(pdp.isFinishing());
    }

    /** Opens the share dialog of the page and taps one of its choices. */
    private static void share(ProductDetailActivity pdp, int choice) {
        // Settles before tapping so the page's pending work has run; then the share dialog opens.
        ScreenTestSupport.settle(600);
        pdp.findViewById(R.id.share_icon).performClick();
        ScreenTestSupport.settle(300);
        // choice is a view id inside the latest dialog, such as R.id.ll_share_kakao.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ScreenTestSupport.settle(300);
    }

    @Test
    public void kakaoShareSendsTheProductsPriceTemplate() {
        // Installing the package in the shadow package manager makes the app see the messaging app
        // as present.
        android.content.pm.PackageInfo kakao = new android.content.pm.PackageInfo();
        kakao.packageName = "com.kakao.talk";
        shadowOf(host.getPackageManager()).installPackage(kakao);
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        share(pdp, R.id.ll_share_kakao);
        Intent sent = ScreenTestSupport.nextStarted(pdp);
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share goes to that package as ACTION_SEND, not through a chooser.
        assertEquals("com.kakao.talk", sent.getPackage());
        String message = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The message text carries the product name, the price 18,000 and the product code.
        assertTrue(message, message.contains("수분 가득 토너 200ml") && message.contains("18,000") && message.contains("PRD0001"));
    }

    @Test
    public void kakaoShareWithoutKakaoTalkOpensItsStorePage() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        share(pdp, R.id.ll_share_kakao);
        Intent store = ScreenTestSupport.nextStarted(pdp);
        assertNotNull(store);
        // With the package absent, the same tap opens the store page for that package instead.
        assertEquals("market://details?id=com.kakao.talk", String.valueOf(store.getData()));
    }

    @Test
    public void fromTheWebTheCloseButtonShowsAndCloses() {
        // Opened from the web, so the close button is shown.
        WebNavigator.getInstance().moveProductDetailActivityWeb(host, "PRD0004", "");
        ProductDetailActivity pdp = waitLoaded(ScreenTestSupport.show(ProductDetailActivity.class, ScreenTestSupport.nextStarted(host)));
        assertEquals("장벽 크림 50ml", text(pdp, R.id.tv_item_name_text));
        View close = pdp.findViewById(R.id.iv_product_detail_close);
        assertTrue(shown(close));
        close.performClick();
        assertTrue(pdp.isFinishing());
    }

    @Test
    public void sharedLinkOfAMissingProductFallsBackToItsWebPage() {
        // The last argument is the web path kept for a product that fails to load.
        WebNavigator.getInstance().moveProductDetailActivityShareWeb(host, "PRD9999", "", "/mweb/share/product.do?code=PRD9999");
        final ProductDetailActivity pdp = ScreenTestSupport.show(ProductDetailActivity.class, ScreenTestSupport.nextStarted(host));
        // The page finishes itself when the product is missing; the test waits for that.
        ScreenTestSupport.await("web page", () -> pdp.isFinishing());
        Intent web = ScreenTestSupport.nextStarted(pdp);
        assertNotNull(web);
        // The fallback page gets the path exactly as passed to the navigator.
        assertEquals("/mweb/share/product.do?code=PRD9999", web.getStringExtra("INTENT_TYPE_URL"));
    }

    @Test
    public void productWithAVideoShowsItsPlayer() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0005"));
        // PRD0005 has one video, so the container holds exactly one video layout.
        ViewGroup videos = pdp.findViewById(R.id.ll_youtube_container);
        assertTrue(shown(videos));
        assertEquals(1, videos.getChildCount());
        assertTrue(videos.getChildAt(0) instanceof com.solvevio.view.YoutubeLayout);
        // A product without videos hides the row.
        ProductDetailActivity other = waitLoaded(openDetail("PRD0001"));
        // PRD0001 has no video, and its container is not shown.
        assertFalse(shown(other.findViewById(R.id.ll_youtube_container)));
    }

    @Test
    public void leavingTheProductPageStopsItsVideoAndShowsItsThumbnailAgain() {
        WebNavigator.getInstance().moveProductDetailActivityResult(host, "PRD0005", "", 3, "");
        // The controller is kept, not only the activity, so the test can pause the page later.
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class, ScreenTestSupport.nextStarted(host)).setup();
        ProductDetailActivity pdp = waitLoaded(page.get());
        // The single video layout is the container's first child.
        ViewGroup video = (ViewGroup) ((ViewGroup) pdp.findViewById(R.id.ll_youtube_container)).getChildAt(0);
        View thumb = video.findViewById(R.id.rl_thumb_layout);
        // The user scrolls the video onto the screen and taps its play button.
        int[] at = new int[2];
        // Scrolls by the video's screen y minus 100, so it lands 100 px from the top: a video at
        // y=1500 gives a scroll of 1400.
        video.getLocationOnScreen(at);
        pdp.findViewById(R.id.sv_product_detail).scrollBy(0, at[1] - 100);
        ScreenTestSupport.layout(pdp);
        video.findViewById(R.id.img_play_btn).performClick();
        ScreenTestSupport.settle(500);
        // While the video plays, its thumbnail layout is GONE.
        assertEquals(View.GONE, thumb.getVisibility());

        // Leaving the page stops the video, and the thumbnail with its play button is back.
        page.pause();
        ScreenTestSupport.settle(300);
        // After the pause, the thumbnail is VISIBLE again.
        assertEquals(View.VISIBLE, thumb.getVisibility());
    }

    @Test
    public void sameDayDeliveryIsNotOfferedAfterTheServiceEnd() {
        // PRD0001 is a same-day product, but same-day delivery ended on November 1.
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        // With option 0 chosen, the layer shows which delivery rows are offered.
        DetailBuyLayerLayoutView layer = chooseOption(pdp, 0);
        assertTrue(shown(layer.findViewById(R.id.normal_day_const_layout)));
        assertFalse(shown(layer.findViewById(R.id.same_day_const_layout)));
        // Only normal delivery is offered, and the total stays 18000.
        assertEquals(18000, layer.getBuyTotalPrice());
    }

    @Test
    public void askedRestockNoticeCanBeCancelled() throws Exception {
        logIn();
        final ProductDetailActivity pdp = waitLoaded(openDetail("PRD0008"));
        pdp.findViewById(R.id.rl_button_noti_request_layout).performClick();
        ScreenTestSupport.await("notice cancel button", () -> shown(pdp.findViewById(R.id.rl_button_noti_cancel_layout)));
        // Settles 1500 ms after the request shows before tapping cancel.
        ScreenTestSupport.settle(1500);
        pdp.findViewById(R.id.rl_button_noti_cancel_layout).performClick();
        ScreenTestSupport.await("notice request button", () -> shown(pdp.findViewById(R.id.rl_button_noti_request_layout)));
        // A cancel sets "f" to 2 in the result, against 1 for a request.
        assertEquals(2, shadowOf(pdp).getResultIntent().getIntExtra("f", -1));
        // The page opened again reads the cancelled state from the server.
        ProductDetailActivity again = waitLoaded(openDetail("PRD0008"));
        // A fresh page shows the request button again, read from the server.
        assertTrue(shown(again.findViewById(R.id.rl_button_noti_request_layout)));
    }

    /** The list row that shows the given product name. */
    private static View rowOf(ProductListActivity list, String name) {
        // Only attached children are scanned, so a product not laid out yields null and the
        // caller's findViewById then throws.
        RecyclerView rv = list.getRecyclerView();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (ScreenTestSupport.texts(row).contains(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listCardCartIconAddsTheProduct() {
        WebNavigator.getInstance().moveProductListActivity(host, "CTG003", "");
        final ProductListActivity list = ScreenTestSupport.show(ProductListActivity.class, ScreenTestSupport.nextStarted(host));
        ScreenTestSupport.await("product rows", () -> texts(list).contains("시더 바디 로션 300ml"));
        ScreenTestSupport.settle(600);
        rowOf(list, "시더 바디 로션 300ml").findViewById(R.id.img_cart).performClick();
        ScreenTestSupport.await("cart badge", () -> "1".equals(badge(list)));
    }

    @Test
    public void cartKeptOnThePhoneIsUploadedWhenTheCartOpens() throws Exception {
        logIn();
        // Builds one cart row kept on the phone: PRD0004, option OPT0004A, count 2, type "O", not
        // a set.
        java.util.ArrayList<com.solvevio.storage.database.models.CartInformation> kept = new java.util.ArrayList<>();
        com.solvevio.storage.database.models.CartInformation item = new com.solvevio.storage.database.models.CartInformation();
        item.setProductCd("PRD0004");
        item.setOptionCd("OPT0004A");
        item.setCount(2);
        item.setOneSet(false);
        item.setType("O");
        kept.add(item);
        // Stores the rows in the local database through AppManager; the settle lets the write
        // finish.
        com.solvevio.utils.AppManager.getInstance().setCartListDb(host, kept);
        ScreenTestSupport.settle(300);
        // Exactly one stored row before the upload starts.
        assertEquals(1, com.solvevio.storage.database.RealmCommandUtil.getInstance().getCartDataListRealmDatabase().size());

        final ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        for (View v : ScreenTestSupport.viewsWithId(pdp.getWindow().getDecorView(), R.id.header_cart_image_view)) {
            if (v.isShown()) {
                v.performClick();
            }
        }
        // An empty stored list marks the upload done; only then is the cart page opened.
        ScreenTestSupport.await("upload", () -> com.solvevio.storage.database.RealmCommandUtil.getInstance().getCartDataListRealmDatabase().isEmpty());
        ScreenTestSupport.settle(500);
        Intent web = ScreenTestSupport.nextStarted(pdp);
        assertNotNull(web);
        assertTrue(web.getStringExtra("INTENT_TYPE_URL"), web.getStringExtra("INTENT_TYPE_URL").contains("/mweb/cart/cart_normal.do"));
        // The badge reads "1" after the upload, though the row was stored with count 2.
        assertEquals("1", badge(pdp));
    }

    // ------------------------------------------------------------------ product notices and base-picker option search

    @Test
    public void productNoticeListShowsItsTitlesAndTexts() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0001"));
        // PRD0001's notice list shows each title followed by its text.
        ViewGroup notices = pdp.findViewById(R.id.ll_notice_container);
        assertTrue(shown(notices));
        List<String> shown = ScreenTestSupport.texts(notices);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("용량 또는 중량", "200ml / 400ml 대용량",
                "전성분", "정제수, 글리세린, 부틸렌글라이콜, 히알루론산", "사용할 때의 주의사항", "상처가 있는 부위에는 사용을 자제할 것")));
        // An item the product lacks reads the common explanation.
        assertEquals("상품 상세 정보 참조", shown.get(shown.indexOf("기능성 화장품 심사 여부") + 1));
        // Not a base-picker product: no option search.
        for (View link : ScreenTestSupport.viewsWithId(notices, R.id.tv_base_picker_option_search)) {
            // No option search link is shown for a product that is not base-picker.
            assertFalse(link.isShown());
        }
    }

    /** Opens the sort menu at index (0 form, 1 brightness, 2 tone) of the dialog and taps the row showing value. */
    private static void choose(android.app.Dialog dialog, int menu, String value) {
        // The menu view alternates header and list: menu 1 taps child 2 and reads rows from child
        // 3.
        ViewGroup menus = dialog.findViewById(R.id.view_base_picker_sort_menu);
        menus.getChildAt(menu * 2).performClick();
        View root = dialog.getWindow().getDecorView();
        // The dialog's window is measured and laid out at 1080 by 1920, so the opened list creates
        // its rows before they are searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView rows = (RecyclerView) menus.getChildAt(menu * 2 + 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tv_option_content);
            if (value.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Fails the test when no row in the chosen menu shows the value.
        throw new AssertionError("no row " + value + " in menu " + menu);
    }

    @Test
    public void basePickerIngredientNoticeOpensTheOptionSearch() {
        ProductDetailActivity pdp = waitLoaded(openDetail("PRD0006"));
        ViewGroup notices = pdp.findViewById(R.id.ll_notice_container);
        assertTrue(ScreenTestSupport.texts(notices).contains("전성분은 상품 상세 이미지를 참고해 주세요."));
        // Exactly one shown link is allowed: a second shown one fails the assertEquals before it
        // is kept.
        View link = null;
        for (View v : ScreenTestSupport.viewsWithId(notices, R.id.tv_base_picker_option_search)) {
            if (v.isShown()) {
                assertEquals(null, link);
                link = v;
            }
        }
        assertNotNull("option search link", link);
        link.performClick();
        ScreenTestSupport.settle(300);
        final android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The tap opens the option search dialog, and it is showing.
        assertTrue(dialog instanceof com.solvevio.dialog.BasePickerOptionSearchDialog && dialog.isShowing());
        // Until form, brightness and tone are all chosen there is nothing to search.
        View confirm = dialog.findViewById(R.id.tv_confirm);
        // Confirm stays disabled until form, brightness and tone are all chosen.
        assertFalse(confirm.isEnabled());
        choose(dialog, 0, "세미매트");
        choose(dialog, 1, "23");
        choose(dialog, 2, "W");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        final TextView info = dialog.findViewById(R.id.tv_selected_product_option_detail);
        // The answer fills the detail text asynchronously, so the test waits for it.
        ScreenTestSupport.await("ingredient info", () -> info.getText().length() > 0);
        // The stand-in finds the shade of PRD0006 (the product code sent) nearest the chosen brightness and tone.
        assertEquals("23호 베이지 (밝기 23, 톤 W, M)", info.getText().toString());
        // The filled detail text is shown in the dialog.
        assertTrue(shown(info));
    }
}
