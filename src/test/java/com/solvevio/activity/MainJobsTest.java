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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.ServerCheckPopupDialog;
import com.solvevio.fragment.MainEventRecruitFragment;
import com.solvevio.fragment.MainHomeFragment;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.VersionCheckAction;
import com.solvevio.network.response.ResponseVersionCheck;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.WebNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * Start (A), main screen and tabs (B), links into the main screen (I) and the left menu (N): each
 * job from the launcher, or from behind the service-end check as the intro would go on, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainJobsTest {

    static {
        MainTestSupport.runAsOnDevice();
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MainTestSupport.startServer();
    }

    @After
    public void tearDown() {
        MainTestSupport.stopServer(server);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A1: the launcher opens the main screen, which puts the intro over itself. */
    @Test
    public void launchOpensIntroOverMainScreen() {
        MainActivity main = launch();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Nothing is loaded before the intro lets the app go on.
        assertNull(main.getMainViewPager().getAdapter());
    }

    /** A3 then A4: first run shows the permission notice; after it the service-end message stops the app. */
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

    /** A5: the version check's answer: required update, offered update, or straight on to the app. */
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

    /** A7, B1, I7: the start-up sync registers the device, fills the local data and the tabs, resets the badge. */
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

    /** A8, B3: the home feed arrives and closes the intro. */
    @Test
    public void homeFeedClosesIntro() throws Exception {
        new PreferenceStore().setBoolean("preference_permission_notice", false);
        MainActivity main = launch();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        main.startApplication();
        await(() -> homeRows(main) > 0);
        assertTrue(intro.isFinishing());
        assertTrue(tab(main, MainHomeFragment.class).isAdded());
    }

    /** A9: a shop server under maintenance (508) shows the maintenance notice from its answer. */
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

    /** B2: another screen or the feed asks for a tab; a tab that is closed by date gives the message. */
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

    /** B19: back once shows the guide; back again within 3 s ends the app. */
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

    /** I2: a pushed link opens the main screen when it is not running, then the page once the intro is gone. */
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

    /** I3: an app-scheme link with action= goes to the main screen, which is handed the action. */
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

    /** I4: a shared KakaoTalk message opens its link on the main screen; its app icon (no link) only closes the landing. */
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

    /** N1-N3: the left menu opens with its three tabs, the synced categories, then the brands. */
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
        assertTrue(brandRows, brandRows.contains("전체 브랜드") && brandRows.contains("스킨케어 브랜드") && brandRows.contains("신규 브랜드"));
    }
}
