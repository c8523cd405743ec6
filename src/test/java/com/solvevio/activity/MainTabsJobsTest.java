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

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.MainExhibitionAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.EventMngData;
import com.solvevio.data.MainTabMenuData;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.dialog.NoticePopupDialog;
import com.solvevio.fragment.BaseFragment;
import com.solvevio.fragment.MainBeautyFragment;
import com.solvevio.fragment.MainBestFragment;
import com.solvevio.fragment.MainBestFragment2;
import com.solvevio.fragment.MainBigSaleFragment;
import com.solvevio.fragment.MainEventFragment;
import com.solvevio.fragment.MainExhibitionFragment;
import com.solvevio.fragment.MainRecomFragment;
import com.solvevio.view.CustomYoutubeView;
import com.solvevio.fragment.MainReviewFragment;
import com.solvevio.network.response.ResponseMainExhibition;
import com.solvevio.network.response.ResponseMainExhibitionSortCodeList;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.WebNavigator;
import com.solvevio.viewholder.CurationCo0007ViewHolder;
import com.solvevio.viewholder.ExhibitionSortViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.PersonalReviewViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The main tabs' feeds, the weather card, videos, the beauty-profile row,
 * the home footer, the notice popup, banners, event lists and cards and the category
 * sale shortcuts and the header, toolbar and floating buttons, from behind the
 * service-end check against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainTabsJobsTest {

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

    /** The big-sale tab shows its countdown, its sale groups with their products, and the filters. */
    @Test
    public void bigSaleTabShowsDeals() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        String shown = openTab(main, "MW0000002", MainBigSaleFragment.class);
        assertTrue(shown, shown.contains("남음"));
        RecyclerView rows = tab(main, MainBigSaleFragment.class).mMainTabRecyclerView;
        // A group's title keeps its words together with no-break spaces.
        for (String shows : new String[]{"스킨케어\u00A0특가", "메이크업\u00A0특가", "벨벳 립 틴트", "판매순"}) {
            assertNotNull(shows, MainTestSupport.row(rows, shows));
        }
    }

    /** The best tab shows the best sellers, best selling first; a best seller's card opens its product page. */
    @Test
    public void bestTabShowsBestSellers() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        String shown = openTab(main, "MW0000003", MainBestFragment2.class);
        // The first card is the best seller; the list goes on with the others.
        assertTrue(shown, shown.contains("벨벳 립 틴트"));
        RecyclerView rows = tab(main, MainBestFragment2.class).mMainTabRecyclerView;
        assertNotNull(MainTestSupport.row(rows, "비타민 브라이트닝 세럼"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainTestSupport.row(rows, "벨벳 립 틴트").findViewById(R.id.cl_root_layout).performClick();
        settle();
        assertEquals("PRD0005", started(main, ProductDetailActivity.class).getStringExtra("a"));
        // The category tab lists the first category's best sellers; a card there opens its product
        // page, while its name is a tap target of its own.
        TextView category = ((ViewGroup) tab(main, MainBestFragment2.class).getView().findViewById(R.id.l_lay_best_main_tab))
                .getChildAt(1).findViewById(R.id.text_main_tab);
        assertEquals("카테고리", category.getText().toString());
        category.performClick();
        settle();
        View card = MainTestSupport.row(rows, "비타민 브라이트닝 세럼");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.findViewById(R.id.cl_product_name).performClick();
        settle();
        started(main, ProductDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.findViewById(R.id.cl_root_layout).performClick();
        settle();
        Intent page = started(main, ProductDetailActivity.class);
        assertNotNull(page);
        assertEquals("PRD0003", page.getStringExtra("a"));
    }

    /**
     * The improved best tab (MW0000014) shows its main tabs and best sellers. Its date check keeps
     * it out of the tab list, so it is hosted right behind that check as the main pager hosts a tab of
     * that code.
     */
    @Test
    public void improvedBestTabShowsBestSellers() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        MainTabMenuData menu = new MainTabMenuData();
        menu.setV_menuid("MW0000014");
        menu.setV_menunm("랭킹");
        MainActivity.MainPagerAdapter pages = main.new MainPagerAdapter(main.getSupportFragmentManager(), Collections.singletonList(menu));
        FrameLayout host = new FrameLayout(main);
        host.setId(View.generateViewId());
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(host);
        pages.startUpdate(host);
        pages.setPrimaryItem(host, 0, pages.instantiateItem(host, 0));
        pages.finishUpdate(host);
        await(() -> {
            MainBestFragment f = tab(main, MainBestFragment.class);
            return f != null && f.mMainTabRecyclerView != null && f.mMainTabRecyclerView.getAdapter().getItemCount() > 1;
        });
        settle();
        String shown = texts(tab(main, MainBestFragment.class).getView());
        assertTrue(shown, shown.contains("전체") && shown.contains("카테고리") && shown.contains("연령대") && shown.contains("벨벳 립 틴트"));
    }

    /** The recommend tab shows a card per category with its popular products. */
    @Test
    public void recommendTabShowsCategoryCards() throws Exception {
        String shown = openTab(launchBehindServiceEnd(), "MW0000004", MainRecomFragment.class);
        assertTrue(shown, shown.contains("스킨케어 인기 상품") && shown.contains("겨울철 보습 루틴"));
    }

    /** A card's video plays in place when its picture is tapped. */
    @Test
    public void recommendCardVideoPlaysInPlace() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        openTab(main, "MW0000004", MainRecomFragment.class);
        RecyclerView rows = tab(main, MainRecomFragment.class).mMainTabRecyclerView;
        assertNotNull(MainTestSupport.row(rows, "코랄 립 메이크업"));
        // The next page, asked for at the list's end, re-binds the card (back to its thumbnail) when
        // it comes: tap the card as it is shown until a tap has come after that.
        CustomYoutubeView video = null;
        for (int attempt = 0; attempt < 3; attempt++) {
            settle();
            video = MainTestSupport.row(rows, "코랄 립 메이크업").findViewById(R.id.customYoutubeView);
            assertEquals(View.VISIBLE, video.findViewById(R.id.youtubeImgThumbLay).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            video.findViewById(R.id.youtubeImgThumbLay).performClick();
            // The player is shown from a thread of its own: give it a few seconds, not one settle.
            for (int turn = 0; turn < 20 && video.findViewById(R.id.youtubeImgThumbLay).getVisibility() != View.GONE; turn++) {
                settle();
            }
            if (video.findViewById(R.id.youtubeImgThumbLay).getVisibility() == View.GONE) {
                break;
            }
        }
        assertEquals(View.GONE, video.findViewById(R.id.youtubeImgThumbLay).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.rlYoutubeLayout).getVisibility());
    }

    /** A home video card whose banner is the video's thumbnail shows the video, not the banner. */
    @Test
    public void homeVideoCardShowsVideoOverItsBanner() throws Exception {
        MainActivity main = launch();
        CurationCo0007ViewHolder holder = CurationCo0007ViewHolder.newInstance(new FrameLayout(main), true, true, 77);
        DynamicContentsData data = new DynamicContentsData();
        data.setV_movie_link("https://youtu.be/coralLip01");
        data.setV_banner_image_path("/img/event/coral.png");
        data.setProducts(new ArrayList<>());
        holder.onBindView(data);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.customYoutubeView).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_theme_img).getVisibility());
    }

    /** The beauty tab shows the beauty contents with their products. */
    @Test
    public void beautyTabShowsContents() throws Exception {
        String shown = openTab(launchBehindServiceEnd(), "MW0000006", MainBeautyFragment.class);
        assertTrue(shown, shown.contains("스킨케어 팁") && shown.contains("겨울철 보습 루틴") && shown.contains("코랄 립 메이크업"));
    }

    @Test
    public void eventTabShowsRunningEvents() throws Exception {
        String shown = openTab(launchBehindServiceEnd(), "MW0000007", MainEventFragment.class);
        assertTrue(shown, shown.contains("겨울 보습 기획전") || shown.contains("D-"));
    }

    @Test
    public void reviewTabShowsReviews() throws Exception {
        assertFalse(openTab(launchBehindServiceEnd(), "MW0000010", MainReviewFragment.class).isEmpty());
    }

    /** A personal review card that showed a review's text takes a review with a rating only. */
    @Test
    public void personalReviewCardTakesAReviewWithoutText() throws Exception {
        PersonalReviewViewHolder card = PersonalReviewViewHolder.newInstance(new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get()));
        ReviewDetailData withText = new ReviewDetailData();
        withText.setN_recom_point(5);
        withText.setV_content("촉촉하고 순해요");
        card.onBindView(withText);
        ReviewDetailData ratingOnly = new ReviewDetailData();
        ratingOnly.setN_recom_point(4);
        card.onBindView(ratingOnly);
        View shown = ((RecyclerView.ViewHolder) card).itemView;
        assertEquals("4.0", ((TextView) shown.findViewById(R.id.tv_review_rating)).getText().toString());
        assertEquals("", ((TextView) shown.findViewById(R.id.tv_review_contents)).getText().toString());
    }

    @Test
    public void exhibitionTabShowsPlans() throws Exception {
        assertFalse(openTab(launchBehindServiceEnd(), "MW0000012", MainExhibitionFragment.class).isEmpty());
    }

    /**
     * A new sort order on the exhibition tab tells the list of the rows it drops and adds, so the
     * list's row count stays the adapter's.
     */
    @Test
    public void exhibitionSortTellsTheListItsRows() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        openTab(main, "MW0000012", MainExhibitionFragment.class);
        RecyclerView rows = tab(main, MainExhibitionFragment.class).mMainTabRecyclerView;
        BaseRowAdapter adapter = (BaseRowAdapter) rows.getAdapter();
        assertTrue(adapter.getItemCount() > 2);
        int[] told = rowCountToldTo(adapter);
        rows.scrollToPosition(0);
        settle();
        Spinner sort = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sp_exhibition_condition_sort);
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
        assertEquals(adapter.getItemCount(), told[0]);
        ScreenTestSupport.await("the sorted plans", () -> adapter.getItemViewType(1) != BaseRowAdapter.ROW_TYPE_LOADING);
        assertEquals(adapter.getItemCount(), told[0]);
    }

    /** With the popular sort left out of the spinner (the service-end gate has passed), the sort picked is the one asked for. */
    @Test
    public void exhibitionSortAsksForThePickedSort() throws Exception {
        List<String> asked = new ArrayList<>();
        ExhibitionSortViewHolder header = ExhibitionSortViewHolder.newInstance(new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get()),
                new MainExhibitionAdapter.SortOrderListener() {
                    @Override
                    public boolean isApiCall() {
                        return false;
                    }

                    @Override
                    public void onSortOrder(String order) {
                        asked.add(order);
                    }
                });
        List<ResponseMainExhibitionSortCodeList> codes = new ArrayList<>();
        for (String[] c : new String[][]{{"m102", "인기순"}, {"m100", "최신순"}, {"m101", "마감임박순"}}) {
            ResponseMainExhibitionSortCodeList code = new ResponseMainExhibitionSortCodeList();
            code.setV_sub_code1(c[0]);
            code.setV_sub_codenm(c[1]);
            codes.add(code);
        }
        ResponseMainExhibition plans = new ResponseMainExhibition();
        plans.setTotal(3);
        plans.setSortCdList(codes);
        header.onBindView(plans);
        Spinner sort = header.itemView.findViewById(R.id.sp_exhibition_condition_sort);
        assertEquals("마감임박순", sort.getAdapter().getItem(1).toString());
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
        assertEquals("m101", asked.get(asked.size() - 1));
    }

    /** The home footer's login row follows the login state the main screen reports. */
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

    /** The notice popup comes once the intro closes; "don't show for 7 days" keeps it away for that long. */
    @Test
    public void noticePopupCanBeSuppressed() throws Exception {
        MainActivity main = launch();
        Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        main.startApplication();
        await(() -> noticePopup() != null);
        NoticePopupDialog popup = noticePopup();
        TextView dontShow = popup.findViewById(R.id.left_button_text_view);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notice_popup_option_2), dontShow.getText().toString());
        dontShow.performClick();
        assertFalse(popup.isShowing());
        assertEquals("PU0001", new PreferenceStore().getString("preference_notice_popup_code", ""));
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR) + 7,
                new PreferenceStore().getInt("preference_notice_popup_option_date", 0));

        // Asked again (after the beauty-profile consent, say), it stays away within the 7 days ...
        AppManager.getInstance().requestNoticePopupCheck(main);
        settle();
        assertEquals(null, noticePopup());
        // ... and comes back once the stored day has passed.
        new PreferenceStore().setInt("preference_notice_popup_option_date", 1);
        AppManager.getInstance().requestNoticePopupCheck(main);
        await(() -> noticePopup() != null);
    }

    /** "see all" lists every banner; an empty list closes the screen. */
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

    /** The toolbar's home button brings the home tab back. */
    @Test
    public void toolbarHomeReturnsToHomeTab() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        MainActivity.setMainTab("MW0000013");
        settle();
        assertEquals(AppGlobals.gMainTabIdList.indexOf("MW0000013"), main.getMainViewPager().getTabIndex(main.getMainViewPager().getCurrentPageItem()));
        // Taps within 500 ms of the last one are ignored; the clock moves on first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.toolbar_home_linear_layout).performClick();
        settle();
        assertEquals(0, main.getMainViewPager().getTabIndex(main.getMainViewPager().getCurrentPageItem()));
    }

    /** The floating top button takes the shown tab's list back to its first row and shows the header again. */
    @Test
    public void floatingTopButtonScrollsToTop() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        RecyclerView feed = tab(main, com.solvevio.fragment.MainHomeFragment.class).mMainTabRecyclerView;
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(((androidx.recyclerview.widget.LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.btn_top_image_layout).performClick();
        settle();
        assertEquals(0, ((androidx.recyclerview.widget.LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** The header logo brings the home tab back; with a logo link from the version check it opens that page. */
    @Test
    public void headerLogoGoesHomeOrToItsLink() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        MainActivity.setMainTab("MW0000013");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.header_logo_image_view).performClick();
        settle();
        assertEquals(0, main.getMainViewPager().getTabIndex(main.getMainViewPager().getCurrentPageItem()));

        new PreferenceStore().setString("preference_logo_url", "/mweb/event/eventView.do?i_sEventcd=EV0001");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier screens
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.header_logo_image_view).performClick();
        settle();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(AritaumWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/mweb/event/eventView.do?i_sEventcd=EV0001", web.getStringExtra("INTENT_TYPE_URL"));
    }

    /** The screen the activity started last of the given class (earlier ones are dropped), or null. */
    private static Intent started(android.app.Activity from, Class<?> type) {
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            found = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        return found;
    }

    /** The home's rows follow its top pager, a banner of which opens its event page. */
    @Test
    public void homeBannerOpensEventPage() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        RecyclerView feed = tab(main, com.solvevio.fragment.MainHomeFragment.class).mMainTabRecyclerView;
        View banner = feed.getChildAt(0).findViewById(R.id.banner_image_view);
        assertNotNull(banner);
        // The feed's rows follow the banner on the first screen: a row with nothing to show takes no room.
        View next = null;
        for (int i = feed.getChildCount() - 1; i > 0; i--) {
            next = texts(feed.getChildAt(i)).isEmpty() ? next : feed.getChildAt(i);
        }
        assertNotNull(next);
        assertTrue(next.getTop() < feed.getHeight());
        started(main, AritaumWebActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        banner.performClick();
        settle();
        Intent page = started(main, AritaumWebActivity.class);
        assertNotNull(page);
        assertTrue(page.getStringExtra("INTENT_TYPE_URL"), page.getStringExtra("INTENT_TYPE_URL").matches("/mweb/event/eventView\\.do\\?i_sEventcd=EX000[1-3]"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_event_event), page.getStringExtra("INTENT_TYPE_TITLE"));
    }

    /** The event tab's header opens the tester, sampling and event lists. */
    @Test
    public void eventHeaderOpensEventLists() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        openTab(main, "MW0000007", MainEventFragment.class);
        RecyclerView rows = tab(main, MainEventFragment.class).mMainTabRecyclerView;
        rows.scrollToPosition(0);
        settle();
        started(main, AritaumWebActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.findViewById(R.id.lin_beauty_sampling).performClick();
        settle();
        assertEquals("/mweb/event/samplingList.do", started(main, AritaumWebActivity.class).getStringExtra("INTENT_TYPE_URL"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.findViewById(R.id.lin_beauty_experience).performClick();
        settle();
        assertEquals("/mweb/event/beautyTester/bTEventList.do", started(main, AritaumWebActivity.class).getStringExtra("INTENT_TYPE_URL"));
    }

    /** An event card shows its days left and opens its page with the share title and picture. */
    @Test
    public void eventCardShowsDaysLeftAndOpensForShare() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        openTab(main, "MW0000013", com.solvevio.fragment.MainEventRecruitFragment.class);
        RecyclerView rows = tab(main, com.solvevio.fragment.MainEventRecruitFragment.class).mMainTabRecyclerView;
        View card = MainTestSupport.row(rows, "립 틴트 체험단 모집");
        assertNotNull(card);
        TextView period = card.findViewById(R.id.tv_event_content_period);
        assertTrue(period.getText().toString(), period.getText().toString().matches("(?s).*2026\\.12\\.05.*2026\\.12\\.20.*"));
        started(main, AritaumWebActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.findViewById(R.id.cl_root_layout).performClick();
        settle();
        Intent page = started(main, AritaumWebActivity.class);
        assertNotNull(page);
        assertEquals("/mweb/event/eventView.do?i_sEventcd=EV0002", page.getStringExtra("INTENT_TYPE_URL"));
        assertTrue(page.getStringExtra("INTENT_TYPE_SHARE_MESSAGE_TITLE"), page.getStringExtra("INTENT_TYPE_SHARE_MESSAGE_TITLE").contains("립 틴트 체험단 모집"));
        assertTrue(page.getStringExtra("INTENT_TYPE_SHARE_MESSAGE_IMAGE_PATH").endsWith("/img/event/EV0002.png"));
    }

    /** The home's weather card shows the weather and fine dust of the nearest area (the base area without a location). */
    @Test
    public void weatherCardShowsNearestArea() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        View card = weatherCard(main);
        await(() -> ((TextView) card.findViewById(R.id.text_place)).getText().length() > 0);
        String shown = texts(card);
        // Without a location (no permission yet) the card takes a fixed area of Seoul.
        assertTrue(shown, shown.contains("서울특별시") && shown.contains("미세먼지"));

        // Location allowed and known (near Gangnam station): the refresh button finds the nearest area.
        allowLocationNearGangnamStation();
        card.findViewById(R.id.refresh_weather_image_view).performClick();
        await(() -> texts(card).contains("강남구"));
        shown = texts(card);
        assertTrue(shown, shown.contains("서울특별시 강남구") && shown.contains("미세먼지 82"));
    }

    /** After a failed weather request the card stops loading and its refresh button asks again. */
    @Test
    public void weatherCardCanBeRefreshedAfterAFailedRequest() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        View card = weatherCard(main);
        await(() -> ((TextView) card.findViewById(R.id.text_place)).getText().length() > 0);
        android.app.Application app = allowLocationNearGangnamStation();

        // Offline, the request fails; back online, the refresh button asks again.
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View refresh = card.findViewById(R.id.refresh_weather_image_view);
        refresh.performClick();
        await(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.text_weather_searching).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        refresh.performClick();
        await(() -> texts(card).contains("강남구"));
    }

    /** The home's weather card, scrolled into view. */
    private View weatherCard(MainActivity main) throws Exception {
        RecyclerView feed = tab(main, com.solvevio.fragment.MainHomeFragment.class).mMainTabRecyclerView;
        View found = null;
        for (int p = 0; p < feed.getAdapter().getItemCount() && found == null; p++) {
            feed.scrollToPosition(p);
            settle();
            for (int i = 0; i < feed.getChildCount(); i++) {
                found = feed.getChildViewHolder(feed.getChildAt(i)) instanceof com.solvevio.viewholder.WeatherCardViewHolder ? feed.getChildAt(i) : found;
            }
        }
        assertNotNull(found);
        return found;
    }

    /** Grants the location permission and puts the device near Gangnam station. */
    private android.app.Application allowLocationNearGangnamStation() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(37.4979);
        here.setLongitude(127.0276);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        return app;
    }

    /** A category sale shortcut of the home opens its sale page with its title. */
    @Test
    public void categorySaleShortcutOpensItsPage() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        RecyclerView feed = tab(main, com.solvevio.fragment.MainHomeFragment.class).mMainTabRecyclerView;
        View card = MainTestSupport.row(feed, "카테고리 특가");
        assertNotNull(texts(feed), card);
        RecyclerView shortcuts = card.findViewById(R.id.rv_category_list);
        assertEquals(3, shortcuts.getAdapter().getItemCount());
        View item = MainTestSupport.row(shortcuts, "메이크업");
        assertTrue(texts(item), texts(item).contains("19%"));
        started(main, AritaumWebActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.performClick();
        settle();
        Intent page = started(main, AritaumWebActivity.class);
        assertNotNull(page);
        assertEquals("/mweb/event/eventView.do?i_sEventcd=EV0002", page.getStringExtra("INTENT_TYPE_URL"));
        assertEquals("립 틴트 체험단 모집", page.getStringExtra("INTENT_TYPE_TITLE"));
    }

    /** The review tab's beauty-profile row: logged out it goes to the login first, logged in to the profile page. */
    @Test
    public void beautyProfileRowAsksLoginThenOpensProfile() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        openTab(main, "MW0000010", MainReviewFragment.class);
        View row = MainTestSupport.row(tab(main, MainReviewFragment.class).mMainTabRecyclerView,
                "등록하기");
        assertNotNull(row);
        started(main, LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.tv_register).performClick();
        settle();
        Intent login = started(main, LoginActivity.class);
        assertNotNull(login);
        assertEquals(102, login.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", -1));
        assertEquals("/mweb/mypage/beautyProfile.do", login.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));

        LoginTestSupport.logIn(main, "tester01", "Test1234!");
        started(main, AritaumWebActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.tv_register).performClick();
        settle();
        Intent page = started(main, AritaumWebActivity.class);
        assertNotNull(page);
        assertEquals("/mweb/mypage/beautyProfile.do", page.getStringExtra("INTENT_TYPE_URL"));
    }

    /**
     * A new sort order on the big-sale tab, while the product rows and their more row are shown,
     * tells the list of the rows it drops and adds, so the list's row count stays the adapter's.
     */
    @Test
    public void bigSaleSortTellsTheListItsRows() throws Exception {
        MainActivity main = launchBehindServiceEnd();
        openTab(main, "MW0000002", MainBigSaleFragment.class);
        RecyclerView rows = tab(main, MainBigSaleFragment.class).mMainTabRecyclerView;
        BaseRowAdapter adapter = (BaseRowAdapter) rows.getAdapter();
        // The more row that a full first page (20 products, more left) gets; the stand-in's pages are shorter.
        int products = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == BaseRowAdapter.ROW_TYPE_ACQUIRE_PRODUCT_LIST) {
                products = i;
            }
        }
        assertTrue(products > 0);
        adapter.add(BaseRowAdapter.Row.create(null, BaseRowAdapter.ROW_TYPE_ACQUIRE_PRODUCT_MORE), products + 1);
        settle();
        int[] told = rowCountToldTo(adapter);
        Spinner sort = MainTestSupport.row(rows, "판매순").findViewById(R.id.spn_sort);
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
        assertEquals(adapter.getItemCount(), told[0]);
        ScreenTestSupport.await("the sorted products", () -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == BaseRowAdapter.ROW_TYPE_LOADING) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(adapter.getItemCount(), told[0]);
    }

    /** The row count that the adapter's notifications have told its list, kept up to date. */
    private static int[] rowCountToldTo(BaseRowAdapter adapter) {
        int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });
        return told;
    }
}
