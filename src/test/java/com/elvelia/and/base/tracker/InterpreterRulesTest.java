/*
 * Tests for the tracker's interpreters and error paths, run under Robolectric. Before each test,
 * setUp initialises AmoreTracker with a GA provider and an Insider provider, then keeps the GA
 * tracker so its sent hits can be read. Interpreter tests call doAction directly and check the
 * returned name and parameter pair. GA-path tests go through firstHitOf, and Insider-path tests
 * read the events and purchases recorded by Insider.Instance. Those lists are not cleared between
 * tests, so each test takes their size first and looks only at entries past that index.
 */
package com.elvelia.and.base.tracker;

import static com.elvelia.and.base.tracker.TrackerTestSupport.await;
import static com.elvelia.and.base.tracker.TrackerTestSupport.awaitHit;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.elvelia.and.base.R;
import com.elvelia.and.base.tracker.builder.AddToCartBuilder;
import com.elvelia.and.base.tracker.builder.GeneralEventBuilder;
import com.elvelia.and.base.tracker.builder.PageViewBuilder;
import com.elvelia.and.base.tracker.builder.PurchaseBuilder;
import com.elvelia.and.base.tracker.interpreter.AiquaInterpreter;
import com.elvelia.and.base.tracker.interpreter.AppsFlyerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceCheckout;
import com.elvelia.and.base.tracker.provider.GATrackerProvider;
import com.elvelia.and.base.tracker.provider.InsiderTrackerProvider;
import com.elvelia.and.base.tracker.util.APTrackerUtils;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsWebAppInterface;
import com.google.android.gms.analytics.Tracker;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The interpreters' mapping rules and the error paths: hybrid (web) JSON, malformed or
 * incomplete events, missing ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterpreterRulesTest {

    /**
     * The GA provider's tracker, whose getSentHits list is where every GA-path assertion reads its
     * hit.
     */
    private Tracker tracker;
    /**
     * The web bridge. sendData feeds GA-style JSON, as the GA hits asserted below show, and
     * sendSimpleData feeds type "IE" JSON that ends up in Insider's recorded events.
     */
    private GoogleAnalyticsWebAppInterface web;

    @Before
    public void setUp() {
        GATrackerProvider ga = new GATrackerProvider(R.xml.global_tracker_in_release, false);
        // A fresh init in every setUp means sendTrackingData in any test reaches both providers
        // built here.
        AmoreTracker.init(RuntimeEnvironment.getApplication(), "the shop", "the shop app", ga,
                new InsiderTrackerProvider("partner", false));
        tracker = ga.getTracker();
        web = new GoogleAnalyticsWebAppInterface();
    }

    /**
     * The page view titled "marker" gives firstHitOf a hit that always follows the events under
     * test; its title arrives as the hit's "&cd", as the malformed-events test asserts.
     */
    private static GADataModel marker() {
        return new PageViewBuilder().setTitle("marker").build();
    }

    /** Sends the events, then a marker page view; returns the first hit after them. */
    private Map<String, String> firstHitOf(Runnable events) throws Exception {
        // Taking the hit count first lets awaitHit skip hits left by setUp or earlier tests.
        // Sending the marker last means at least one new hit comes even when every event is
        // dropped, and then the first hit returned is the marker itself.
        int before = tracker.getSentHits().size();
        events.run();
        AmoreTracker.getInstance().sendTrackingData(marker());
        return awaitHit(tracker, before);
    }

    @Test
    public void appsFlyerNamesEachEventTypeAndDropsUnknownOnes() {
        // Each block below changes only some fields of one shared model, so later cases inherit
        // the type, category or label set before them.
        AppsFlyerInterpreter interpreter = new AppsFlyerInterpreter();
        GADataModel model = new GADataModel();

        model.type = "P";
        assertEquals("af_custom_pageview", interpreter.doAction(model).first);
        model.type = "E";
        model.category = "GNB";
        // A type "E" model whose category has no rule of its own, here "GNB", comes back as the
        // generic custom event.
        assertEquals("af_custom_event", interpreter.doAction(model).first);
        model.category = "login";
        model.action = "login complete";
        assertEquals("af_login", interpreter.doAction(model).first);
        model.category = "REGISTER";
        model.action = "complete register";
        model.label = "kakao";
        Pair<String, Map<String, Object>> register = interpreter.doAction(model);
        assertEquals("af_complete_registration", register.first);
        // A completed registration carries exactly one parameter, the label as the registration
        // method.
        assertEquals(1, register.second.size());
        assertEquals("kakao", register.second.get("af_registration_method"));

        model.category = "Ecommerce";
        model.action = "checkout2";
        model.label = "cartbtn";
        // The checkout cases run with an EcommerceCheckout block set; the label then selects the
        // event name.
        model.ecommerce = new EcommerceCheckout();
        assertEquals("af_checkout2_cartlist", interpreter.doAction(model).first);
        model.label = "prdbtn";
        assertEquals("af_checkout2_prd", interpreter.doAction(model).first);
        model.label = "other";
        // An unmapped label on checkout2 yields null rather than a default event.
        assertNull(interpreter.doAction(model));
        model.action = "checkout3";
        assertEquals("af_initiated_checkout", interpreter.doAction(model).first);

        model.type = "BE";
        // An unknown type such as "BE", and a null model, both yield null instead of throwing.
        assertNull(interpreter.doAction(model));
        assertNull(interpreter.doAction(null));
    }

    @Test
    public void appsFlyerReportsFirstCartProductOnceButEveryPurchasedQuantity() {
        AppsFlyerInterpreter interpreter = new AppsFlyerInterpreter();
        AddToCartBuilder cart = new AddToCartBuilder();
        cart.setCurrencyCode("KRW");
        cart.addProduct("P001", "Green Toner", "BRAND A", "Skin/Toner", 15000, 18000, "50ml", "", 3);
        cart.addProduct("P002", "Blue Toner", "BRAND B", "Skin/Toner", 12000, 12000, "", "", 1);
        Map<String, Object> added = interpreter.doAction(cart.build()).second;
        assertEquals("P001", added.get("af_content_id"));
        assertEquals("Skin/Toner", added.get("af_content_type"));
        // The expected 15000 is the first price argument, not 18000, and it is compared as a long.
        assertEquals(15000L, added.get("af_price"));
        assertEquals(1, added.get("af_quantity"));
        assertEquals("KRW", added.get("af_currency"));

        PurchaseBuilder purchase = new PurchaseBuilder();
        purchase.setOrderNo("ORD-1").setRevenue(42000);
        purchase.addProduct("P001", "Green Toner", "BRAND A", "Skin/Toner", 15000, 18000, "50ml", "", 2);
        purchase.addProduct("P002", "Blue Toner", "BRAND B", "Skin/Toner", 12000, 12000, "", "", 1);
        Pair<String, Map<String, Object>> bought = interpreter.doAction(purchase.build());
        assertEquals("af_purchase", bought.first);
        // One purchased quantity per product in product order: 2 for P001, then 1 for P002.
        assertArrayEquals(new long[]{2, 1}, (long[]) bought.second.get("af_quantity"));
        assertArrayEquals(new String[]{"P001", "P002"}, (String[]) bought.second.get("af_content_id"));
        assertEquals(42000L, bought.second.get("af_revenue"));
        assertEquals("ORD-1", bought.second.get("af_receipt_id"));
        // The same order number fills both the receipt id and the order id.
        assertEquals("ORD-1", bought.second.get("af_order_id"));
    }

    @Test
    public void aiquaSendsOnlySearchesAndFillsMissingSearchFields() {
        AiquaInterpreter interpreter = new AiquaInterpreter();
        GADataModel search = new GADataModel();
        search.type = "E";
        search.category = "Ecommerce";
        search.action = "search";
        // A search with no dimensions yields null, so nothing is logged for it.
        assertNull(interpreter.doAction(search));

        search.dimensions = new HashMap<>();
        search.dimensions.put("dimension21", "toner");
        Pair<String, JSONObject> logged = interpreter.doAction(search);
        assertEquals("search", logged.first);
        assertEquals("toner", logged.second.optString("search_term"));
        assertEquals(0.0, logged.second.optDouble("search_num"), 0);
        // With only dimension21 given, a missing result count becomes 0.0 and a missing result
        // becomes the empty string.
        assertEquals("", logged.second.optString("search_result"));

        search.action = "addToCart";
        // The same model with a non-search action yields null.
        assertNull(interpreter.doAction(search));
    }

    @Test
    public void gaPutsEmployeeFlagOverModelDimensionAndSkipsKeysWithoutNumber() throws Exception {
        final GeneralEventBuilder builder = new GeneralEventBuilder();
        builder.setCategory("MENU").setAction("UTILITY");
        // dimension19 is set to "Y" on the model, but the hit below must show "N", the value that
        // wins over the model's.
        builder.addDimension(19, "Y");
        // A dimension key with no index number must not reach the hit at all.
        builder.addDimension("dimension", "no number");
        builder.addMetric(3, 2.5);

        Map<String, String> hit = firstHitOf(new Runnable() {
            @Override
            public void run() {
                AmoreTracker.getInstance().sendTrackingData(builder.build());
            }
        });

        assertEquals("MENU", hit.get("&ec"));
        // "&cd19" holds "N" although the model asked for "Y".
        assertEquals("N", hit.get("&cd19"));
        assertFalse(hit.containsValue("no number"));
        assertEquals("2.5", hit.get("&cm3"));
    }

    @Test
    public void hybridEventsFromWebPagesAreRoutedByBridgeMethod() throws Exception {
        // Insider's event list is captured before sending, because earlier tests may already have
        // added events to it.
        final int insiderBefore = Insider.Instance.getTaggedEvents().size();

        Map<String, String> hit = firstHitOf(new Runnable() {
            @Override
            public void run() {
                // An "E" event whose ecommerce block holds a detail product. The hit checked below
                // shows action "detail", product 1's id and price, the product name copied into
                // dimension 46, and dimension36 passed through.
                web.sendData("{\"type\":\"E\",\"title\":\"기획전\",\"category\":\"Ecommerce\",\"action\":\"product\","
                        + "\"dimensions\":{\"dimension36\":\"N\"},"
                        + "\"ecommerce\":{\"currencyCode\":\"KRW\",\"detail\":{\"products\":[{\"id\":\"P7\",\"name\":\"Lip\",\"price\":9000}]}}}");
                // A type "IE" event on the simple channel. Its properties become Insider event
                // parameters and its attributes are set on Insider's current user.
                web.sendSimpleData("{\"type\":\"IE\",\"action\":\"wishlist\",\"properties\":{\"product_id\":\"P7\",\"count\":2.0},"
                        + "\"attributes\":{\"favourite_brand\":\"BRAND A\"}}");
            }
        });

        assertEquals("detail", hit.get("&pa"));
        assertEquals("P7", hit.get("&pr1id"));
        assertEquals("9000", hit.get("&pr1pr"));
        assertEquals("Lip", hit.get("&cd46"));
        assertEquals("N", hit.get("&cd36"));

        // Insider events arrive asynchronously, so the test polls until the list grows before
        // indexing into it.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Insider.Instance.getTaggedEvents().size() > insiderBefore;
            }
        });
        InsiderEvent event = Insider.Instance.getTaggedEvents().get(insiderBefore);
        assertEquals("wishlist", event.getName());
        assertEquals("P7", event.getParameters().get("product_id"));
        assertEquals(2.0, event.getParameters().get("count"));
        assertEquals("BRAND A", Insider.Instance.getCurrentUser().getAttributes().get("favourite_brand"));
    }

    @Test
    public void insiderPurchaseRecordsTheOrderAndTheEvent() throws Exception {
        final int purchasesBefore = Insider.Instance.getPurchases().size();
        final int eventsBefore = Insider.Instance.getTaggedEvents().size();

        // The product's quantity of 0 still leads to a purchase being recorded as the pair of
        // order id and product id.
        web.sendSimpleData("{\"type\":\"IE\",\"action\":\"purchase\",\"properties\":{\"total\":9000.0},"
                + "\"product\":{\"orderid\":\"ORD-9\",\"id\":\"P7\",\"name\":\"Lip\",\"category\":\"Lip\",\"price\":9000,\"quantity\":0}}");

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Insider.Instance.getTaggedEvents().size() > eventsBefore;
            }
        });
        assertArrayEquals(new String[]{"ORD-9", "P7"}, Insider.Instance.getPurchases().get(purchasesBefore));
        assertEquals("purchase", Insider.Instance.getTaggedEvents().get(eventsBefore).getName());
    }

    @Test
    public void malformedOrIncompleteEventsAreDroppedWithoutStoppingLaterOnes() throws Exception {
        final int insiderBefore = Insider.Instance.getTaggedEvents().size();

        // Every input below is broken in one way. Since the marker must be the first hit after
        // them, none of the GA-bound ones may produce a hit, and the Insider count must stay
        // unchanged.
        Map<String, String> next = firstHitOf(new Runnable() {
            @Override
            public void run() {
                // not JSON
                web.sendData("{\"type\":\"P\",\"title\":");
                // checkout without its checkout block: no step to send
                web.sendData("{\"type\":\"E\",\"category\":\"Ecommerce\",\"action\":\"checkout1\",\"ecommerce\":{\"currencyCode\":\"KRW\"}}");
                // page view with a null dimension value
                web.sendData("{\"type\":\"P\",\"title\":\"broken\",\"dimensions\":{\"dimension3\":null}}");
                // Insider product without quantity
                web.sendSimpleData("{\"type\":\"IE\",\"action\":\"addToCart\",\"properties\":{},"
                        + "\"product\":{\"id\":\"P7\",\"name\":\"Lip\",\"price\":9000}}");
            }
        });

        assertEquals("marker", next.get("&cd"));
        assertEquals(insiderBefore, Insider.Instance.getTaggedEvents().size());
    }

    @Test
    public void targetLinkNeedsTargetUrlAndOnlyUtmLinksBecomeCampaigns() {
        // A link without a targetUrl query parameter gives null, whether it has no query or
        // another one.
        assertNull(APTrackerUtils.getTargetLink(Uri.parse("shopapp://landing")));
        assertNull(APTrackerUtils.getTargetLink(Uri.parse("shopapp://landing?page=1")));

        Intent intent = new Intent();
        // The target URL travels encoded inside the "uri" extra, and getTargetLink returns it
        // decoded.
        intent.putExtra("uri", "shopapp://landing?targetUrl=" + Uri.encode("https://shop.example/notice/3"));
        assertEquals("https://shop.example/notice/3", APTrackerUtils.getTargetLink(intent));
        // No UTM link was given in this test, so there is no campaign URL.
        assertNull(GoogleAnalyticsUtil.getCampaignUrl());
    }
}
