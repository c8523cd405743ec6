package com.solvevio.activity;

import static com.solvevio.activity.MainTestSupport.await;
import static com.solvevio.activity.MainTestSupport.homeRows;
import static com.solvevio.activity.MainTestSupport.launch;
import static com.solvevio.activity.MainTestSupport.launchBehindServiceEnd;
import static com.solvevio.activity.MainTestSupport.popupMessage;
import static com.solvevio.activity.MainTestSupport.settle;
import static com.solvevio.activity.MainTestSupport.tab;
import static com.solvevio.activity.MainTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.google.android.gms.analytics.Tracker;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.dialog.ServerCheckPopupDialog;
import com.solvevio.fragment.MainEventRecruitFragment;
import com.solvevio.fragment.MainHomeFragment;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.MainHomeAction;
import com.solvevio.network.action.VersionCheckAction;
import com.solvevio.network.response.ResponseMainHome;
import com.solvevio.network.response.ResponseVersionCheck;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.WebNavigator;
import com.solvevio.viewholder.CurationRecobellViewHolder;
import com.solvevio.viewholder.RowTypeGI0005_ProductViewHolder_V2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Start and recovery (A), main screen and tabs (B), links, OneLink and the notification box (I) and
 * the left menu (N): each job from the launcher, or from behind the service-end check as the intro
 * would go on, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainJobsTest {

    static {
        ScreenTestSupport.useAndroidCallbacks();
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The launcher opens the main screen, which puts the intro over itself. */
    @Test
    public void launchOpensIntroOverMainScreen() {
        MainActivity main = launch();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Nothing is loaded before the intro lets the app go on.
        assertNull(main.getMainViewPager().getAdapter());
    }

    /** First run shows the permission notice; after it the service-end message stops the app. */
    @Test
    public void firstRunNoticeThenServiceEndMessage() throws Exception {
        MainActivity main = launch();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent notice = shadowOf(intro).getNextStartedActivity();
        assertEquals(PermissionNoticeActivity.class.getName(), notice.getComponent().getClassName());

        // The notice comes back (2008); the intro goes on 500 ms later and meets the end date.
        shadowOf(intro).receiveResult(notice, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(str(R.string.str_aritaum_end_msg), popupMessage());

        // Confirm opens the shop's web site in the browser and ends the app; no tab was loaded.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button_text_view).performClick();
        Intent browser = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.beautyshop.example", browser.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(main.getMainViewPager().getAdapter());
    }

    /** The version check's answer: required update, offered update, or straight on to the app. */
    @Test
    public void versionCheckDialogs() throws Exception {
        MainActivity main = launch();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("이 버전은 더 이상 지원되지 않습니다. 업데이트가 필요합니다.", versionDialog(intro, "2.9.0"));
        assertEquals(str(R.string.str_update), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.left_button_text_view)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals("새 버전이 있습니다. 업데이트 하시겠습니까?", versionDialog(intro, "3.4.0"));
        // "Go on" (the right button) starts the app on the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button_text_view).performClick();
        await(() -> main.getMainViewPager().getAdapter() != null);
    }

    private String versionDialog(IntroActivity intro, String appVersion) throws Exception {
        final ResponseVersionCheck[] answer = new ResponseVersionCheck[1];
        ActionQueue.getInstance().addAction(new VersionCheckAction(intro, appVersion, new ResponseCallback<ResponseVersionCheck>() {
            @Override
            public void onResponseResult(ResponseVersionCheck response) {
                answer[0] = response;
            }

            @Override
            public void onResponseError(String message) {
            }
        }));
        ActionQueue.getInstance().runNext();
        await(() -> answer[0] != null);
        new IntroUpdateDialogRunnable(intro, answer[0].getType(), answer[0].getMsgText()).run();
        shadowOf(Looper.getMainLooper()).idle();
        return popupMessage();
    }

    /** The start-up sync registers the device, fills the local data and the tabs, resets the badge. */
    @Test
    public void startUpSyncLoadsTabsAndData() throws Exception {
        MainActivity main = launchBehindServiceEnd();

        assertFalse(AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER").isEmpty());
        assertTrue(RealmCommandUtil.getInstance().get1DepthCategoryRealmDatabase(main).size() > 0);

        // The date gates close MW0000014 (after January 1st) and MW0000011 (after January 4th).
        List<String> ids = AppGlobals.gMainTabIdList;
        assertTrue(ids.toString(), ids.contains("MW0000001") && ids.contains("MW0000003") && ids.contains("MW0000013"));
        assertFalse(ids.contains("MW0000014"));
        assertEquals(ids.size(), main.getMainViewPager().getTabCount());
        String header = texts(main.findViewById(R.id.aritaum_header_view));
        assertTrue(header, header.contains("홈") && header.contains("베스트") && !header.contains("랭킹"));

        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(badge);
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }

    /** The home feed arrives and closes the intro; the home tab's first page view is sent once. */
    @Test
    public void homeFeedClosesIntro() throws Exception {
        new PreferenceStore().setBoolean("preference_permission_notice", false);
        // As in a new process, the tagger has sent no screen yet (a swipe to the last sent screen is not sent again).
        Field lastScreen = AmoreTagger.class.getDeclaredField("lastScreenName");
        lastScreen.setAccessible(true);
        lastScreen.set(AmoreTagger.getInstance(), "");
        Tracker tracker = GoogleAnalyticsUtil.getTracker();
        int before = tracker.getSentHits().size();
        MainActivity main = launch();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        main.startApplication();
        await(() -> homeRows(main) > 0);
        assertTrue(intro.isFinishing());
        assertTrue(tab(main, MainHomeFragment.class).isAdded());

        await(() -> homePageViews(tracker, before) > 0);
        settle();
        assertEquals(1, homePageViews(tracker, before));
    }

    /** Screen views of the home tab among the hits the app's tracker sent after the first {@code before}. */
    private static long homePageViews(Tracker tracker, int before) {
        List<Map<String, String>> hits = tracker.getSentHits();
        return hits.subList(before, hits.size()).stream()
                .filter(hit -> "screenview".equals(hit.get("&t")) && "Home".equals(hit.get("&cd"))).count();
    }

    /** A home recommendation row recycled before its answer comes keeps the new content's own products. */
    @Test
    public void recycledRecommendRowKeepsItsOwnProducts() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        DynamicContentsData asked = new DynamicContentsData();
        DynamicContentsData stored = new DynamicContentsData();
        List<ProductWithOptionData> own = new ArrayList<>(Collections.singletonList(new ProductWithOptionData()));
        stored.getHomeRecobellProductData().setProducts_m003(own);
        CurationRecobellViewHolder row = CurationRecobellViewHolder.newInstance(new FrameLayout(main), 82, true);
        row.onBindView(asked);
        row.onBindView(stored);
        // A second row of the asked content is answered after the first row's request.
        CurationRecobellViewHolder.newInstance(new FrameLayout(main), 82, true).onBindView(asked);
        await(() -> asked.getHomeRecobellProductData().getProducts_m003() != null);
        settle();
        assertSame(own, stored.getHomeRecobellProductData().getProducts_m003());
    }

    /** The home recommendation row falls back once when the recommend server and its backup fail, then stops asking. */
    @Test
    public void recommendRowStopsAfterItsFallbackFails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Neither the recommend server (its next three calls) nor its backup (a closed port) answers.
        AppGlobals.SERVER_BACKUP_URL = "http://127.0.0.1:" + closed;
        server.failNext(503, 3);
        RowTypeGI0005_ProductViewHolder_V2.newInstance(new FrameLayout(host), BaseRowAdapter.ROW_TYPE_GI0005_PRODUCT_V2)
                .onBindView(new DynamicContentsData());
        ScreenTestSupport.settle(2000);
        // The request and its one fallback took two of the failures: the third is still due, then the server answers.
        assertEquals(503, recommendStatus());
        assertEquals(200, recommendStatus());
    }

    private int recommendStatus() throws Exception {
        return ((HttpURLConnection) new URL(server.baseUrl() + "/rec/d004?cuid=probe").openConnection()).getResponseCode();
    }

    /** A shop server under maintenance (508) shows the maintenance notice from its answer. */
    @Test
    public void maintenanceShowsServerCheckNotice() throws Exception {
        MainActivity main = launch();
        server.failNext(508, 20);
        main.startApplication();
        await(() -> serverCheckDialog() != null);
        String shown = texts(serverCheckDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("2026-12-20 02:00 ~ 06:00"));
        assertEquals(508, AppGlobals.gResponseErrorCode);
        assertNull(main.getMainViewPager().getAdapter());
    }

    private static Dialog serverCheckDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ServerCheckPopupDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** Another screen or the feed asks for a tab; a tab that is closed by date gives the message. */
    @Test
    public void setMainTabSwitchesTabs() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        MainActivity.setMainTab("MW0000013");
        settle();
        int page = main.getMainViewPager().getCurrentPageItem();
        assertEquals(AppGlobals.gMainTabIdList.indexOf("MW0000013"), main.getMainViewPager().getTabIndex(page));
        assertNotNull(tab(main, MainEventRecruitFragment.class));

        MainActivity.setMainTab(main, "MW0000014", str(R.string.str_best_seller_more_error_popup));
        settle();
        assertEquals(str(R.string.str_best_seller_more_error_popup), popupMessage());
        assertEquals(page, main.getMainViewPager().getCurrentPageItem());
    }

    /** Back once shows the guide; back again within 3 s ends the app. */
    @Test
    public void doubleBackExits() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        main.onBackPressed();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_view);
        assertEquals(str(R.string.str_guide_app_finish), toast.getText().toString());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A pushed link opens the main screen when it is not running, then the page once the intro is gone. */
    @Test
    public void pushLinkLandsOnMainScreen() throws Exception {
        String url = server.baseUrl() + "/mweb/event/eventView.do?i_sEventcd=EV0001";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MessageUrlLandingOnlyActivity.class)
                .putExtra("PUSH_LINK_URL_DATA", url).putExtra("PUSH_LINK_TITLE_DATA", "겨울 이벤트")
                .putExtra("PUSH_LINK_RECORD_ID", "77").putExtra("PUSH_LINK_TYPE", str(R.string.str_push_link_type));
        // The app is running (something in the stack) but the main screen is not.
        AppGlobals.gStackedActivityList.add(new Activity());
        MessageUrlLandingOnlyActivity landing = Robolectric.buildActivity(MessageUrlLandingOnlyActivity.class, push).setup().get();
        Intent toMain = shadowOf(landing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(url, toMain.getStringExtra("INTENT_TYPE_PUSH_AND_KAKAO_SHARE_URL"));
        assertTrue(landing.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        main.startApplication();
        await(() -> homeRows(main) > 0);
        Intent page = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            page = AritaumWebActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : page;
        }
        assertNotNull(page);
        assertTrue(page.getStringExtra("INTENT_TYPE_URL").contains("i_sEventcd=EV0001"));
    }

    /** An app-scheme link with action= goes to the main screen, which is handed the action. */
    @Test
    public void schemeLinkOpensMainScreen() {
        AppGlobals.gStackedActivityList.add(new Activity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("solvevio://open?action=storemode"));
        MessageUrlLandingOnlyActivity landing = Robolectric.buildActivity(MessageUrlLandingOnlyActivity.class, view).setup().get();
        Intent toMain = shadowOf(landing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("storemode", toMain.getStringExtra("INTENT_TYPE_ARITAUM_CUSTOM_SCHEME_DATA"));

        // A link with no data and no push extras just closes.
        MessageUrlLandingOnlyActivity empty = Robolectric.buildActivity(MessageUrlLandingOnlyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageUrlLandingOnlyActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    /** A shared KakaoTalk message opens its link on the main screen; its app icon (no link) only closes the landing. */
    @Test
    public void kakaoShareLinkOpensItsPage() {
        AppGlobals.gStackedActivityList.add(new Activity());
        String page = "https://www.shop.example/mweb/event/eventView.do?i_sEventcd=EV0001";
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaoappkey://kakaolink?link=" + page));
        MessageUrlLandingOnlyActivity landing = Robolectric.buildActivity(MessageUrlLandingOnlyActivity.class, share).setup().get();
        Intent toMain = shadowOf(landing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(page, toMain.getStringExtra("INTENT_TYPE_PUSH_AND_KAKAO_SHARE_URL"));

        // With the main screen already in the stack, the app icon of the message just returns to it.
        MainActivity main = launch();
        shadowOf(main).getNextStartedActivity(); // its intro
        AppGlobals.gStackedActivityList.add(main);
        MessageUrlLandingOnlyActivity icon = Robolectric.buildActivity(MessageUrlLandingOnlyActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kakaoappkey://kakaolink"))).setup().get();
        assertTrue(icon.isFinishing());
        assertNull(shadowOf(icon).getNextStartedActivity());
    }

    /** The left menu opens with its three tabs, the synced categories, then the brands. */
    @Test
    public void leftMenuShowsCategoriesAndBrands() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        await(() -> RealmCommandUtil.getInstance().get1DepthCategoryRealmDatabase(main).size() > 0);
        WebNavigator.getInstance().moveLeftMenuActivity(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        while (open != null && !LeftMenuActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(open);
        LeftMenuActivity menu = Robolectric.buildActivity(LeftMenuActivity.class, open).setup().get();
        settle();
        String shown = texts(menu);
        assertTrue(shown, shown.contains(str(R.string.left_menu_category)) && shown.contains(str(R.string.left_menu_brand)));
        // The category rows: one group per first-depth category of the local data.
        ExpandableListView list = menu.findViewById(R.id.exp_list_view);
        StringBuilder groups = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            groups.append(texts(list.getExpandableListAdapter().getGroupView(i, false, null, list)));
        }
        assertTrue(groups.toString(), groups.toString().contains("스킨케어") && groups.toString().contains("메이크업"));

        menu.tabLayout.getTabAt(1).select();
        settle();
        // The brand tab: the synced brands by section (all, new) and group.
        RecyclerView brands = menu.findViewById(R.id.brand_fragment_recycler_view);
        assertNotNull(brands);
        assertTrue(brands.isShown());
        String brandRows = texts(brands);
        assertTrue(brandRows, brandRows.contains("전체 브랜드") && brandRows.contains("스킨케어 브랜드") && brandRows.contains("미스트랄"));
        assertNotNull(MainTestSupport.row(brands, "신규 브랜드"));
    }

    /** The screen the activity started last of the given class (earlier ones are dropped), or null. */
    private static Intent started(Activity from, Class<?> type) {
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            found = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        return found;
    }

    /** The left menu as the app's navigator opens it from the main screen, after the start-up sync. */
    private static LeftMenuActivity openLeftMenu(MainActivity main) throws Exception {
        await(() -> RealmCommandUtil.getInstance().get1DepthCategoryRealmDatabase(main).size() > 0);
        WebNavigator.getInstance().moveLeftMenuActivity(main);
        LeftMenuActivity menu = Robolectric.buildActivity(LeftMenuActivity.class, started(main, LeftMenuActivity.class)).setup().get();
        settle();
        return menu;
    }

    /** A screen brought back after the process died restarts the app at the main screen. */
    @Test
    public void screenBackFromProcessDeathRestartsApp() {
        ActivityController<BarcodeReaderActivity> scanner = Robolectric.buildActivity(BarcodeReaderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BarcodeReaderActivity.class));
        scanner.create(new Bundle());
        assertTrue(scanner.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(restart);
        Intent main = shadowOf(restart.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** A pushed OneLink opens its page once; the app link the OneLink then hands over does not land a second time. */
    @Test
    public void oneLinkPushLandsOnce() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        AppGlobals.gStackedActivityList.clear();
        AppGlobals.gStackedActivityList.add(main);
        String oneLink = "https://" + str(R.string.str_onelink) + "/x1y2?pid=push&af_dp=solvevio%3A%2F%2Fopen";
        try {
            Intent push = new Intent(RuntimeEnvironment.getApplication(), MessageUrlLandingOnlyActivity.class)
                    .putExtra("PUSH_LINK_URL_DATA", oneLink).putExtra("PUSH_LINK_TITLE_DATA", "겨울 이벤트")
                    .putExtra("PUSH_LINK_RECORD_ID", "78").putExtra("PUSH_LINK_TYPE", str(R.string.str_push_link_type));
            MessageUrlLandingOnlyActivity landing = Robolectric.buildActivity(MessageUrlLandingOnlyActivity.class, push).setup().get();
            Intent page = started(landing, AritaumWebActivity.class);
            assertNotNull(page);
            assertEquals(oneLink, page.getStringExtra("INTENT_TYPE_URL"));
            assertEquals(oneLink, AppGlobals.gOneLinkUrlStr);

            MessageUrlLandingOnlyActivity appLink = Robolectric.buildActivity(MessageUrlLandingOnlyActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("solvevio://open?action=storemode"))).setup().get();
            assertNull(shadowOf(appLink).getNextStartedActivity());
        } finally {
            AppGlobals.gOneLinkUrlStr = "";
        }
    }

    /** The notification box lists the member's notifications; a tap opens its page; none gives the empty notice. */
    @Test
    public void notificationBoxListsAndOpens() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        LoginTestSupport.logIn(main, "tester01", "Test1234!");
        WebNavigator.getInstance().moveAlrimActivity(main, "tester01");
        AlrimActivity box = Robolectric.buildActivity(AlrimActivity.class, started(main, AlrimActivity.class)).setup().get();
        RecyclerView rows = box.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() >= 3);
        settle();
        String shown = texts(rows);
        assertTrue(shown, shown.contains("겨울 빅세일이 시작되었습니다") && shown.contains("주문하신 상품이 배송 중입니다"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainTestSupport.row(rows, "주문하신 상품이 배송 중입니다").performClick();
        settle();
        Intent page = started(box, AritaumWebActivity.class);
        assertNotNull(page);
        assertTrue(page.getStringExtra("INTENT_TYPE_URL"), page.getStringExtra("INTENT_TYPE_URL").contains("orderView.do?i_sOrdercd=OD20261210002"));

        LoginTestSupport.logIn(main, "vipuser", "Vip5678!");
        AlrimActivity empty = Robolectric.buildActivity(AlrimActivity.class, new Intent(main, AlrimActivity.class)
                .putExtra("INTENT_TYPE_USER_ID", "vipuser")).setup().get();
        await(() -> empty.findViewById(R.id.l_lay_no_alrim).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());
    }

    /** The recommend tab of the left menu lists the recommend menus and hot keywords; a menu opens its curation page, a keyword its search. */
    @Test
    public void leftMenuRecommendOpensCurationAndSearch() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        LeftMenuActivity menu = openLeftMenu(main);
        menu.tabLayout.getTabAt(2).select();
        settle();
        RecyclerView groups = menu.findViewById(R.id.recommend_recycler_view);
        String shown = texts(groups);
        // The start-up file's menus (the server's list has the same date), then the synced hot keywords.
        assertTrue(shown, shown.contains("추천 기획전") && shown.contains("선물 세트"));
        RecyclerView children = MainTestSupport.row(groups, "추천 기획전").findViewById(R.id.recommend_group_child_recycler_view);
        MainTestSupport.row(children, "선물 세트").performClick();
        settle();
        Intent page = started(menu, AritaumWebActivity.class);
        assertNotNull(page);
        assertEquals("/mweb/curation.do?i_sMenuId=RM0102", page.getStringExtra("INTENT_TYPE_URL"));

        RecyclerView keywords = MainTestSupport.row(groups, "핫 키워드").findViewById(R.id.recommend_group_child_recycler_view);
        MainTestSupport.row(keywords, "#토너").performClick();
        settle();
        Intent search = started(menu, SearchResultActivity.class);
        assertNotNull(search);
        assertTrue(search.getExtras().toString(), search.getExtras().toString().contains("토너"));
    }

    /** The left menu's shortcuts: the exhibition tab of the main screen, a web page, and mart mall asks to log in first. */
    @Test
    public void leftMenuShortcuts() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        // The server's hot-keyword answer hides mart mall (martAppearFlag N); shown, it asks a logged-out user to log in.
        assertFalse(new PreferenceStore().getBoolean("preference_is_mart_mall", true));
        new PreferenceStore().setBoolean("preference_is_mart_mall", true);
        LeftMenuActivity menu = openLeftMenu(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.findViewById(R.id.lin_gift_card).performClick();
        settle();
        Intent page = started(menu, AritaumWebActivity.class);
        assertNotNull(page);
        assertEquals("/mweb/mypage/giftcard/main.do", page.getStringExtra("INTENT_TYPE_URL"));

        menu.findViewById(R.id.lin_mart_mall).performClick();
        settle();
        assertEquals(str(R.string.store_mode_login_message_text), popupMessage());
        assertNull(started(menu, AritaumWebActivity.class));

        menu.findViewById(R.id.lin_exhibition_service).performClick();
        settle();
        assertNotNull(started(menu, MainActivity.class));
        assertEquals(AppGlobals.gMainTabIdList.indexOf("MW0000012"), main.getMainViewPager().getTabIndex(main.getMainViewPager().getCurrentPageItem()));
    }

    /** The home feed comes back with no body while the intro is on top: the intro shows the error, the home tab hears of it, confirm closes the intro. */
    @Test
    public void homeFeedErrorOnIntroShowsTheErrorAndClosesIntro() throws Exception {
        MainActivity main = launch();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        List<String> errors = new ArrayList<>();
        server.failNext(500, 1);
        ActionQueue.getInstance().addAction(new MainHomeAction(intro, 0, new ResponseCallback<ResponseMainHome>() {
            @Override
            public void onResponseResult(ResponseMainHome result) {
                errors.add("ok");
            }

            @Override
            public void onResponseError(String code) {
                errors.add(code);
            }
        }));
        ActionQueue.getInstance().runNext();
        await(() -> !errors.isEmpty());
        settle();
        assertEquals("[ACTION_RESULT_ERROR_INTRO]", errors.toString());
        assertTrue(popupMessage(), popupMessage().startsWith(str(R.string.str_network_server_error)));
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button_text_view).performClick();
        assertTrue(intro.isFinishing());
    }
}
