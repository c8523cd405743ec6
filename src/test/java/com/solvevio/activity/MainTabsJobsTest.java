package com.solvevio.activity;

import static com.solvevio.activity.MainTestSupport.await;
import static com.solvevio.activity.MainTestSupport.launch;
import static com.solvevio.activity.MainTestSupport.launchBehindServiceEnd;
import static com.solvevio.activity.MainTestSupport.settle;
import static com.solvevio.activity.MainTestSupport.tab;
import static com.solvevio.activity.MainTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.EventMngData;
import com.solvevio.dialog.NoticePopupDialog;
import com.solvevio.fragment.BaseFragment;
import com.solvevio.fragment.MainBeautyFragment;
import com.solvevio.fragment.MainBigSaleFragment;
import com.solvevio.fragment.MainEventFragment;
import com.solvevio.fragment.MainExhibitionFragment;
import com.solvevio.fragment.MainRecomFragment;
import com.solvevio.fragment.MainReviewFragment;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.WebNavigator;
import com.solvevio.viewholder.FooterViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The main tabs' feeds (B4, B7-B11), the home footer (B18), the notice popup (B20), the banner
 * list (O2) and the toolbar's home button (P2), from behind the service-end check against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainTabsJobsTest {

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

    /** Opens a tab as the app does (setMainTab) and waits for its list to fill. */
    private static <T extends BaseFragment> String openTab(MainActivity main, String menuId, Class<T> type) throws Exception {
        MainActivity.setMainTab(menuId);
        await(() -> {
            T f = tab(main, type);
            return f != null && f.mMainTabRecyclerView != null && f.mMainTabRecyclerView.getAdapter() != null
                    && f.mMainTabRecyclerView.getAdapter().getItemCount() > 0;
        });
        settle();
        assertEquals(AppGlobals.gMainTabIdList.indexOf(menuId), main.getMainViewPager().getTabIndex(main.getMainViewPager().getCurrentPageItem()));
        return texts(tab(main, type).mMainTabRecyclerView);
    }

    /** B4 */
    @Test
    public void bigSaleTabShowsDeals() throws Exception {
        assertFalse(openTab(launchBehindServiceEnd(), "MW0000002", MainBigSaleFragment.class).isEmpty());
    }

    /** B7 */
    @Test
    public void recommendTabShowsCurations() throws Exception {
        assertFalse(openTab(launchBehindServiceEnd(), "MW0000004", MainRecomFragment.class).isEmpty());
    }

    /** B8 */
    @Test
    public void beautyTabShowsContents() throws Exception {
        assertFalse(openTab(launchBehindServiceEnd(), "MW0000006", MainBeautyFragment.class).isEmpty());
    }

    /** B9 */
    @Test
    public void eventTabShowsRunningEvents() throws Exception {
        String shown = openTab(launchBehindServiceEnd(), "MW0000007", MainEventFragment.class);
        assertTrue(shown, shown.contains("겨울 보습 기획전") || shown.contains("D-"));
    }

    /** B10 */
    @Test
    public void reviewTabShowsReviews() throws Exception {
        assertFalse(openTab(launchBehindServiceEnd(), "MW0000010", MainReviewFragment.class).isEmpty());
    }

    /** B11 */
    @Test
    public void exhibitionTabShowsPlans() throws Exception {
        assertFalse(openTab(launchBehindServiceEnd(), "MW0000012", MainExhibitionFragment.class).isEmpty());
    }

    /** B18: the home footer's login row follows the login state the main screen reports. */
    @Test
    public void footerFollowsLoginState() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        RecyclerView feed = tab(main, com.solvevio.fragment.MainHomeFragment.class).mMainTabRecyclerView;
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        settle();
        FooterViewHolder footer = null;
        for (int i = 0; i < feed.getChildCount(); i++) {
            RecyclerView.ViewHolder h = feed.getChildViewHolder(feed.getChildAt(i));
            footer = h instanceof FooterViewHolder ? (FooterViewHolder) h : footer;
        }
        assertNotNull(footer);
        String login = RuntimeEnvironment.getApplication().getString(R.string.str_login_footer);
        String logout = RuntimeEnvironment.getApplication().getString(R.string.str_logout_footer);
        assertTrue(texts(footer.itemView).contains(login));
        main.refreshLoginTextData(true);
        assertTrue(texts(footer.itemView).contains(logout));
        main.refreshLoginTextData(false);
        assertTrue(texts(footer.itemView).contains(login));
    }

    private static NoticePopupDialog noticePopup() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NoticePopupDialog && d.isShowing()) {
                return (NoticePopupDialog) d;
            }
        }
        return null;
    }

    /** B20: the notice popup comes once the intro closes; "don't show again" keeps it away. */
    @Test
    public void noticePopupCanBeSuppressed() throws Exception {
        MainActivity main = launch();
        Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        main.startApplication();
        await(() -> noticePopup() != null);
        NoticePopupDialog popup = noticePopup();
        popup.findViewById(R.id.left_button_text_view).performClick();
        assertFalse(popup.isShowing());
        assertFalse(new PreferenceStore().getString("preference_notice_popup_code", "").isEmpty());

        AppManager.getInstance().requestNoticePopupCheck(main);
        settle();
        assertEquals(null, noticePopup());
    }

    /** O2: "see all" lists every banner; an empty list closes the screen. */
    @Test
    public void allBannersAreListed() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        ArrayList<EventMngData> banners = new ArrayList<>();
        for (String nm : new String[]{"겨울 보습 기획전", "립 틴트 체험단 모집"}) {
            EventMngData e = new EventMngData();
            e.setV_eventnm(nm);
            e.setV_mobile_banner_image_path(server.baseUrl() + "/img/banner/" + banners.size() + ".png");
            banners.add(e);
        }
        WebNavigator.getInstance().moveBannerListActivity(main, banners);
        Intent open = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            open = ShowAllBannerActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : open;
        }
        assertNotNull(open);
        ShowAllBannerActivity list = Robolectric.buildActivity(ShowAllBannerActivity.class, open).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.rv_banner);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertFalse(list.isFinishing());

        ShowAllBannerActivity empty = Robolectric.buildActivity(ShowAllBannerActivity.class,
                new Intent(main, ShowAllBannerActivity.class).putExtra("a", new ArrayList<EventMngData>())).setup().get();
        assertTrue(empty.isFinishing());
    }

    /** P2: the toolbar's home button brings the home tab back. */
    @Test
    public void toolbarHomeReturnsToHomeTab() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        MainActivity.setMainTab("MW0000013");
        settle();
        main.findViewById(R.id.toolbar_home_linear_layout).performClick();
        settle();
        assertEquals(0, main.getMainViewPager().getTabIndex(main.getMainViewPager().getCurrentPageItem()));
    }
}
