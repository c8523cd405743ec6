/*
 * Drives AmoreTracker through the app's builders and checks the Google Analytics hits it produces,
 * parameter key by parameter key. setUp removes the AppsFlyer dev key from the package metadata,
 * then initialises AmoreTracker with Google Analytics, AppsFlyer and an ad-id provider, with debug
 * turned off. One test re-initialises with Insider and Aiqua added. send records the hit count,
 * sends one model and waits for the first hit at that index, so each assertion reads exactly the
 * hit that model produced. The other vendors are checked through their own records (QG's logged
 * events) or by running an interpreter on the same model.
 */
package com.elvelia.and.base.tracker;

import static com.elvelia.and.base.tracker.TrackerTestSupport.await;
import static com.elvelia.and.base.tracker.TrackerTestSupport.awaitHit;
import static com.elvelia.and.base.tracker.TrackerTestSupport.awaitHits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.elvelia.and.base.R;
import com.elvelia.and.base.tracker.builder.AddToCartBuilder;
import com.elvelia.and.base.tracker.builder.CheckoutStep2PrdPurchaseBtnClickBuilder;
import com.elvelia.and.base.tracker.builder.GeneralEventBuilder;
import com.elvelia.and.base.tracker.builder.LoginBuilder;
import com.elvelia.and.base.tracker.builder.PageViewBuilder;
import com.elvelia.and.base.tracker.builder.ProductDetailBuilder;
import com.elvelia.and.base.tracker.builder.SearchResultBuilder;
import com.elvelia.and.base.tracker.interpreter.AppsFlyerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.provider.AiquaTrackerProvider;
import com.elvelia.and.base.tracker.provider.AppsFlyerTrackerProvider;
import com.elvelia.and.base.tracker.provider.CollectUserAdidProvider;
import com.elvelia.and.base.tracker.provider.GATrackerProvider;
import com.elvelia.and.base.tracker.provider.InsiderTrackerProvider;
import com.elvelia.and.base.tracker.util.APTrackerUtils;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.quantumgraph.sdk.QG;
import com.solvevio.network.response.ResponseLoginMember;
import com.solvevio.utils.AmoreTagger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The library's jobs, through the builders and AmoreTracker as the app's tagger calls
 * them, read back from the Google Analytics tracker's hits (and the other vendors' records).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerJobsTest {

    private Application app;
    /**
     * Kept in a field so oneEventReachesEachVendor can re-initialise with the same provider and
     * keep reading the same tracker.
     */
    private GATrackerProvider ga;
    private Tracker tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppsFlyer is left without its dev key, so that nothing leaves this machine.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // metaData is null when the manifest declares none, and then there is no key to remove.
        if (metaData != null) {
            metaData.remove("amore.appsflyer.devkey");
        }
        ga = new GATrackerProvider(R.xml.global_tracker_in_release, true);
        // The metadata must be edited before init, since the AppsFlyer provider is created here.
        AmoreTracker.init(app, "the shop", "the shop app", ga, new AppsFlyerTrackerProvider(false), new CollectUserAdidProvider());
        AmoreTracker.getInstance().setDebugEnable(false);
        tracker = ga.getTracker();
    }

    /**
     * Returns the first hit sent after the call, waiting for it because delivery can lag the send.
     */
    private Map<String, String> send(GADataModel model) throws Exception {
        int before = tracker.getSentHits().size();
        AmoreTracker.getInstance().sendTrackingData(model);
        return awaitHit(tracker, before);
    }

    private static GADataModel pageView(String title) {
        // Title and breadcrumb share one value, so the screen name and dimension 14 match; the
        // page type goes to dimension 18.
        return new PageViewBuilder().setTitle(title).setBreadCrumbTrail(title).setPageType("main").build();
    }

    /** A page view becomes a screen view named after the page, with the common dimensions. */
    @Test
    public void pageViewIsSentAsScreenView() throws Exception {
        Map<String, String> hit = send(pageView("Home^추천"));

        // A page view is sent as a screenview hit, not an event.
        assertEquals("screenview", hit.get("&t"));
        assertEquals("Home^추천", hit.get("&cd"));
        assertEquals("Home^추천", hit.get("&cd14"));
        assertEquals("main", hit.get("&cd18"));
        // cd11, cd15 and cd10 are common dimensions on every hit: the platform label and the two
        // names given to init, the first in cd15 and the second in cd10.
        assertEquals("APP", hit.get("&cd11"));
        assertEquals("the shop", hit.get("&cd15"));
        assertEquals("the shop app", hit.get("&cd10"));
        // With no employee flag set, cd19 defaults to N.
        assertEquals("N", hit.get("&cd19"));
        // Dimension 25 repeats the client id of the same hit.
        assertEquals(hit.get("&cid"), hit.get("&cd25"));
        // No login profile is set here, so cd1 is absent.
        assertNull(hit.get("&cd1"));
    }

    /** A UI event carries category, action, label and the delivery dimension 61. */
    @Test
    public void uiEventIsSentAsEvent() throws Exception {
        GeneralEventBuilder builder = new GeneralEventBuilder();
        builder.setCategory("제품상세");
        builder.setAction("오늘도착");
        builder.setLabel("오늘도착 Radio 클릭");
        // A dimension given by the string key "61" becomes &cd61, the same as the numeric
        // overload.
        builder.addDimension("61", "오늘도착");

        Map<String, String> hit = send(builder.build());

        assertEquals("event", hit.get("&t"));
        assertEquals("제품상세", hit.get("&ec"));
        assertEquals("오늘도착", hit.get("&ea"));
        assertEquals("오늘도착 Radio 클릭", hit.get("&el"));
        assertEquals("오늘도착", hit.get("&cd61"));
    }

    /** The login profile (as the app's tagger sets it from the login answer) goes with every hit as dimensions 1-9 until logout clears it. */
    @Test
    public void loginProfileIsSentUntilLogout() throws Exception {
        // Gson builds the login answer in the same shape the app receives it.
        ResponseLoginMember member = new Gson().fromJson("{\"user\": {\"v_userid\": \"member01\", \"v_ucstmid\": \"B100\","
                + " \"v_ucstmYn\": \"Y\", \"v_brthdate\": \"19880720\", \"v_sex\": \"F\", \"v_levelnm\": \"GOLD\"}}", ResponseLoginMember.class);
        // The first argument is the login type, which appears below as dimension 5.
        AmoreTagger.getInstance().setUserData("NORMAL", member);

        LoginBuilder login = new LoginBuilder();
        login.setTitle("로그인");
        login.setBreadCrumbTrail("로그인");
        login.setPageType("etc");
        login.setLabel("B100");
        Map<String, String> hit = send(login.build());

        // LoginBuilder fixes the category and action; the label passed above is the customer id.
        assertEquals("login", hit.get("&ec"));
        assertEquals("로그인 클릭", hit.get("&ea"));
        assertEquals("B100", hit.get("&el"));
        // v_userid goes to cd1, v_ucstmid to cd2, and the level name to cd9.
        assertEquals("member01", hit.get("&cd1"));
        assertEquals("B100", hit.get("&cd2"));
        assertEquals("NORMAL", hit.get("&cd5"));
        // cd6 is an age computed as the current year in the default locale minus the birth year
        // from v_brthdate, so the expected value is computed the same way rather than fixed.
        assertEquals(String.valueOf(Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR) - 1988), hit.get("&cd6"));
        assertEquals("1988", hit.get("&cd7"));
        assertEquals("F", hit.get("&cd8"));
        assertEquals("GOLD", hit.get("&cd9"));

        // resetUserData clears the profile, so the next hit carries neither cd1 nor cd8.
        AmoreTracker.resetUserData();
        Map<String, String> afterLogout = send(pageView("Home"));
        assertNull(afterLogout.get("&cd1"));
        assertNull(afterLogout.get("&cd8"));
    }

    /** A search result sends the search dimensions and each product as an impression. */
    @Test
    public void searchResultIsSentWithImpressions() throws Exception {
        SearchResultBuilder builder = new SearchResultBuilder();
        builder.setTitle("통합검색^검색결과");
        builder.setBreadCrumbTrail("통합검색^검색결과");
        builder.setPageType("search");
        builder.setSearchTerm("toner");
        builder.setSearchResult("O");
        builder.setSearchResultCount(2);
        // The SearchType's name is the text that lands in cd23.
        builder.setSearchType(SearchResultBuilder.SearchType.SelfSearch.getName());
        builder.addProduct("P001", "Green Toner", "BRAND A", "Skin/Toner", 15000, 18000, 1);
        builder.addProduct("P002", "Blue Toner", "BRAND B", "Skin/Toner", 12000, 12000, 2);

        Map<String, String> hit = send(builder.build());

        // A search result is sent with the fixed action "search" and label "searchpage".
        assertEquals("search", hit.get("&ea"));
        assertEquals("searchpage", hit.get("&el"));
        assertEquals("toner", hit.get("&cd21"));
        assertEquals("O", hit.get("&cd22"));
        assertEquals("직접입력", hit.get("&cd23"));
        // The count 2 is sent as "2.0", so this dimension is formatted from a double.
        assertEquals("2.0", hit.get("&cd24"));
        // Products become impression list 1, named ImpressionList, with product indexes starting
        // at 1.
        assertEquals("ImpressionList", hit.get("&il1nm"));
        assertEquals("P001", hit.get("&il1pi1id"));
        // The first price goes to pr and the second, 18000, to custom metric 2.
        assertEquals("15000", hit.get("&il1pi1pr"));
        assertEquals("18000", hit.get("&il1pi1cm2"));
        assertEquals("P002", hit.get("&il1pi2id"));
        // The last addProduct argument is the list position, sent as ps.
        assertEquals("2", hit.get("&il1pi2ps"));
    }

    /** Product detail, add to cart and checkout step 2 each send their product action. */
    @Test
    public void ecommerceStepsAreSentAsProductActions() throws Exception {
        ProductDetailBuilder detail = new ProductDetailBuilder();
        detail.setTitle("제품상세");
        detail.setPageType("prd");
        detail.setCurrencyCode("KRW");
        detail.addDimension(36, "Y");
        // On a detail page, the product name is also copied into cd46 and the id into cd47.
        detail.setProduct("P001", "Green Toner", "BRAND A", "Skin/Toner", 15000, 18000);
        Map<String, String> detailHit = send(detail.build());
        assertEquals("detail", detailHit.get("&pa"));
        assertEquals("P001", detailHit.get("&pr1id"));
        assertEquals("Green Toner", detailHit.get("&cd46"));
        assertEquals("P001", detailHit.get("&cd47"));
        assertEquals("Y", detailHit.get("&cd36"));

        AddToCartBuilder add = new AddToCartBuilder();
        add.setTitle("제품상세");
        add.setCurrencyCode("KRW");
        // The seventh argument is the variant (pr1va), the eighth the coupon code (pr1cc), and the
        // last the quantity.
        add.addProduct("P001", "Green Toner", "BRAND A", "Skin/Toner", 15000, 18000, "50ml", "50ml;DISCOUNT", 1);
        Map<String, String> addHit = send(add.build());
        assertEquals("add", addHit.get("&pa"));
        assertEquals("addToCart", addHit.get("&ea"));
        assertEquals("50ml", addHit.get("&pr1va"));
        assertEquals("50ml;DISCOUNT", addHit.get("&pr1cc"));
        assertEquals("1", addHit.get("&pr1qt"));

        // This builder fixes checkout step 2 with option purchaseprdbtn and label prdbtn.
        CheckoutStep2PrdPurchaseBtnClickBuilder checkout = new CheckoutStep2PrdPurchaseBtnClickBuilder();
        checkout.setTitle("제품상세");
        checkout.setCurrencyCode("KRW");
        checkout.addDimension("61", "일반배송");
        checkout.addProduct("P001", "Green Toner", "BRAND A", "Skin/Toner", 15000, 18000, "50ml", "", 2);
        // The same id with another variant stays a separate product, pr2, and is not merged with
        // pr1.
        checkout.addProduct("P001", "Green Toner", "BRAND A", "Skin/Toner", 16000, 18000, "100ml", "", 1);
        Map<String, String> checkoutHit = send(checkout.build());
        assertEquals("checkout", checkoutHit.get("&pa"));
        assertEquals("2", checkoutHit.get("&cos"));
        assertEquals("purchaseprdbtn", checkoutHit.get("&col"));
        assertEquals("prdbtn", checkoutHit.get("&el"));
        assertEquals("일반배송", checkoutHit.get("&cd61"));
        assertEquals("2", checkoutHit.get("&pr1qt"));
        assertEquals("100ml", checkoutHit.get("&pr2va"));
        // Checkout products carry no position, unlike impressions.
        assertNull(checkoutHit.get("&pr1ps"));
    }

    /** One event reaches each registered vendor in the form its interpreter gives. */
    @Test
    public void oneEventReachesEachVendor() throws Exception {
        AiquaTrackerProvider aiqua = new AiquaTrackerProvider("aiqua-app", "sender");
        // Re-initialising with the same Google Analytics provider keeps the tracker field valid
        // while adding Insider and Aiqua.
        AmoreTracker.init(app, "the shop", "the shop app", ga, new AppsFlyerTrackerProvider(false),
                new InsiderTrackerProvider("partner", false), aiqua);
        final QG qg = aiqua.getTracker();
        // QG's logged events are counted from here, so the search event is read at this index.
        final int qgBefore = qg.getLoggedEvents().size();

        SearchResultBuilder builder = new SearchResultBuilder();
        builder.setTitle("통합검색^검색결과");
        builder.setSearchTerm("cream");
        builder.setSearchResult("O");
        builder.setSearchResultCount(1);
        builder.setSearchType(SearchResultBuilder.SearchType.RecentSearch.getName());
        builder.addProduct("P009", "Night Cream", "BRAND C", "Skin/Cream", 30000, 32000, 1);
        GADataModel model = builder.build();

        Map<String, String> hit = send(model);
        assertEquals("P009", hit.get("&il1pi1id"));

        // The QG log can follow the Google Analytics hit, so it gets its own wait.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qg.getLoggedEvents().size() > qgBefore;
            }
        });
        Pair<String, JSONObject> logged = qg.getLoggedEvents().get(qgBefore);
        assertEquals("search", logged.first);
        assertEquals("cream", logged.second.getString("search_term"));
        // search_num is the result count 1 as a double, and search_type is the RecentSearch name.
        assertEquals(1.0, logged.second.getDouble("search_num"), 0);
        assertEquals("최근검색어", logged.second.getString("search_type"));

        // The AppsFlyer provider has no dev key, so its mapping is checked by running the
        // interpreter on the same model: search becomes af_search with the term and a String array
        // of product ids.
        Pair<String, Map<String, Object>> appsFlyer = new AppsFlyerInterpreter().doAction(model);
        assertEquals("af_search", appsFlyer.first);
        assertEquals("cream", appsFlyer.second.get("af_search_string"));
        assertTrue(Arrays.equals(new String[]{"P009"}, (String[]) appsFlyer.second.get("af_content_list")));
    }

    /** A landing link's utm target is returned and attributed to the next hit only. */
    @Test
    public void campaignLinkIsAttributedToNextHit() throws Exception {
        String target = "https://shop.example/event/list?utm_source=push&utm_medium=app&utm_campaign=winter";
        Uri link = Uri.parse("shopapp://landing?targetUrl=" + Uri.encode(target));

        // The decoded targetUrl is returned exactly, utm parameters included.
        assertEquals(target, APTrackerUtils.getTargetLink(link));

        List<Map<String, String>> hits;
        int before = tracker.getSentHits().size();
        AmoreTracker.getInstance().sendTrackingData(pageView("이벤트"));
        AmoreTracker.getInstance().sendTrackingData(pageView("Home"));
        // Both hits are awaited before any check, so the second can be compared with the first.
        hits = awaitHits(tracker, before, 2);

        // The campaign source, medium and name from the utm parameters go on the first hit only.
        assertEquals("push", hits.get(0).get("&cs"));
        assertEquals("app", hits.get(0).get("&cm"));
        assertEquals("winter", hits.get(0).get("&cn"));
        // The second hit has no &cs, so the campaign is used once and then dropped.
        assertFalse(hits.get(1).containsKey("&cs"));
    }
}
