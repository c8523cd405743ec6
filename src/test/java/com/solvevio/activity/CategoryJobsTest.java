/*
 * Robolectric tests for the category menu and category detail screens, plus the curated-list and
 * brand-tab row holders those screens show. Each test runs against a fresh StubServer, with the
 * category and brand lists loaded into AppManager before it starts. A plain host Activity asks
 * WebNavigator to open a screen. The test then takes the intent the host started and brings that
 * screen up through ScreenTestSupport.show. Assertions read product rows back out of the screen's
 * BaseRowAdapter and the intents that clicks start.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.BrandTabData;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.WebNavigator;
import com.solvevio.viewholder.BrandTabViewHolder;
import com.solvevio.viewholder.CurationNr003ViewHolder;
import com.solvevio.viewholder.CurationNr005ViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.solvevio.activity.ScreenTestSupport.await;
import static com.solvevio.activity.ScreenTestSupport.layout;
import static com.solvevio.activity.ScreenTestSupport.nextStarted;
import static com.solvevio.activity.ScreenTestSupport.settle;
import static com.solvevio.activity.ScreenTestSupport.show;
import static com.solvevio.activity.ScreenTestSupport.texts;
import static com.solvevio.activity.ScreenTestSupport.viewsWithId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The category screens: each test starts its screen with the intent the app's navigator builds
 * and runs it against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    private StubServer server;
    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Resets the global login flag so every test runs logged out, whatever an earlier test in
        // the same process left behind.
        AppGlobals.gIsLoginStatus = false;
        AppManager.getInstance().setCategoryDataList(app);
        AppManager.getInstance().setNewBrandDataList(app);
        // The event-banner test relies on the preferences this start-up check stores, so it must
        // finish before any screen opens.
        ScreenTestSupport.awaitStartUpCheck();
        // A bare Activity that is only a starting context: WebNavigator launches from it, and
        // nextStarted(host) reads back what it launched.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test, so each one is stopped here.
        server.stop();
    }

    private CategoryMenuActivity openMenu() {
        WebNavigator.getInstance().moveCategoryMenuActivity(host);
        Intent intent = nextStarted(host);
        // Checks the navigator's intent points at the menu screen before the screen is created
        // from it.
        assertEquals(CategoryMenuActivity.class.getName(), intent.getComponent().getClassName());
        return show(CategoryMenuActivity.class, intent);
    }

    private CategoryDetailActivity openDetail(String code, int position, String name) {
        WebNavigator.getInstance().moveCategoryDetailActivity(host, code, position, name);
        Intent intent = nextStarted(host);
        CategoryDetailActivity screen = show(CategoryDetailActivity.class, intent);
        // Blocks until the first page has at least one product, so callers can read
        // products(screen) right away.
        await("first page", () -> !products(screen).isEmpty());
        return screen;
    }

    /** The product rows the category list shows, in order. */
    private static List<ProductWithOptionData> products(CategoryDetailActivity screen) {
        // The adapter mixes products with other rows such as the sort spinner row, so only
        // ProductWithOptionData items are kept, in adapter order.
        BaseRowAdapter adapter = (BaseRowAdapter) screen.getRecyclerView().getAdapter();
        List<ProductWithOptionData> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ProductWithOptionData) {
                out.add((ProductWithOptionData) item);
            }
        }
        return out;
    }

    private static List<String> codes(List<ProductWithOptionData> rows) {
        List<String> out = new ArrayList<>();
        for (ProductWithOptionData p : rows) {
            out.add(p.getV_productcd());
        }
        return out;
    }

    // ------------------------------------------------------------------

    @Test
    public void categoryMenu_showsTheGridBrandsAndServices_andATileOpensItsCategory() {
        CategoryMenuActivity screen = openMenu();
        RecyclerView grid = screen.findViewById(R.id.rv_product_category_list);
        int majors = RealmCommandUtil.getInstance().get1DepthCategoryRealmDatabase(app).size();
        // At least two first-depth categories are needed, because the tile at index 1 is clicked
        // below.
        assertTrue(majors > 1);
        assertEquals(majors, grid.getAdapter().getItemCount());
        layout(screen);
        // layout must run first so the grid's tiles exist and their text can be collected from the
        // decor view.
        String shown = texts(screen.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("스킨케어") && shown.contains("메이크업"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_category_menu_brand).getVisibility());

        // The service list keeps neither the shade picker nor the gift card once their end dates
        // have passed.
        assertFalse(shown, shown.contains(app.getString(R.string.str_category_menu_shade_picker)));
        assertFalse(shown, shown.contains(app.getString(R.string.str_category_menu_gift_card)));

        List<View> tiles = viewsWithId(grid, R.id.cl_category_root);
        assertTrue(tiles.size() > 1);
        // The same 600 ms settle comes before every performClick in this class.
        settle(600);
        tiles.get(1).performClick();
        Intent detail = nextStarted(screen);
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tile 1 should carry the code of the second Realm category and the position 1, in the
        // same order the grid was built from.
        String code = RealmCommandUtil.getInstance().get1DepthCategoryRealmDatabase(app).get(1).getCategoryCd();
        assertEquals(code, detail.getStringExtra("INTENT_TYPE_SELECTED_CATEGORY_MAJOR_CODE"));
        assertEquals(1, detail.getIntExtra("INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_POSITION", -1));
    }

    @Test
    public void eventBanner_comesFromTheServersCategoryCheck_andOpensItsPage() {
        // The start-up check against the server stored the banner of its answer.
        String link = new PreferenceStore().getString("preference_category_menu_event_banner_link_url", "");
        // A non-empty link shows the start-up check stored a banner; that link is what the click
        // must hand to the web screen.
        assertFalse(link.isEmpty());
        CategoryMenuActivity screen = openMenu();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_event_banner).getVisibility());
        settle(600);
        screen.findViewById(R.id.iv_event_banner).performClick();
        Intent web = nextStarted(screen);
        assertEquals(AritaumWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("INTENT_TYPE_URL"));
        screen.finish();

        // Without a banner image stored the menu shows none.
        new PreferenceStore().setString("preference_category_menu_event_banner_image_url", "");
        CategoryMenuActivity again = openMenu();
        assertEquals(View.GONE, again.findViewById(R.id.cl_event_banner).getVisibility());
    }

    // ------------------------------------------------------------------

    @Test
    public void categoryDetail_listsTheCategorysProducts_middleTabNarrows_andSortReorders() {
        CategoryDetailActivity screen = openDetail("CTG001", 0, "스킨케어");
        List<ProductWithOptionData> all = products(screen);
        assertTrue("more than one product", all.size() > 1);
        // Opening the detail stores the selected major name as the tab-click value.
        assertEquals("스킨케어", new PreferenceStore().getString("preference_category_detail_tab_click_data", ""));

        // Selects middle tab position 1 through the static entry point, as a tab click would.
        CategoryDetailActivity.onTabSelected(screen, 1, CategoryDetailActivity.CategoryTabType.MIDDLE_CLASS_TYPE, "스킨/토너");
        // Waits for a list that is non-empty and shorter than the full category list, e.g. fewer
        // than the first page's rows.
        await("middle tab list", () -> {
            List<ProductWithOptionData> rows = products(screen);
            return !rows.isEmpty() && rows.size() < all.size();
        });
        // Every product on the narrowed list must also appear on the full category list.
        assertTrue(codes(all).containsAll(codes(products(screen))));
        // After the middle tab, the stored value becomes the major name, a slash and the tab name:
        // "스킨케어" plus "/" plus "스킨/토너".
        assertEquals("스킨케어/스킨/토너", new PreferenceStore().getString("preference_category_detail_tab_click_data", ""));

        // The sort spinner's "low price" entry asks for page 1 again in that order.
        layout(screen);
        // The spinner is a row inside the RecyclerView, so it exists only after the layout above.
        List<View> spinners = viewsWithId(screen.getRecyclerView(), R.id.spn_sort_list);
        assertEquals(1, spinners.size());
        Spinner sort = (Spinner) spinners.get(0);
        List<String> before = codes(products(screen));
        AdapterView.OnItemSelectedListener listener = sort.getOnItemSelectedListener();
        // The listener is called directly with a null view and position and id 4, without going
        // through the spinner's own selection.
        listener.onItemSelected(sort, null, 4, 4);
        // Passes only when the row count is unchanged and prices never drop. For example, 3000,
        // 5000, 5000 passes, while 5000, 3000 fails.
        await("sorted list", () -> {
            List<ProductWithOptionData> rows = products(screen);
            if (rows.size() != before.size()) {
                return false;
            }
            for (int i = 1; i < rows.size(); i++) {
                if (rows.get(i - 1).getN_price() > rows.get(i).getN_price()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void serverFailure_showsTheNoProductsRow() {
        // A failed reply that is not one of the server-trouble statuses (502-504, 508-510: those
        // open the server check popup and the list drops the reply) gets the "no products" row.
        server.failNext(500, 1);
        // The screen is opened directly rather than through openDetail, which would wait for
        // products that never arrive.
        WebNavigator.getInstance().moveCategoryDetailActivity(host, "CTG002", 1, "메이크업");
        CategoryDetailActivity screen = show(CategoryDetailActivity.class, nextStarted(host));
        BaseRowAdapter adapter = (BaseRowAdapter) screen.getRecyclerView().getAdapter();
        // Polls until any row reports view type 122.
        await("error row", () -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == 122) {
                    return true;
                }
            }
            return false;
        });
        // Once that row appears, no product row may be present.
        assertTrue(products(screen).isEmpty());
    }

    @Test
    public void emptyCategoryCode_opensNothing() {
        WebNavigator.getInstance().moveCategoryDetailActivity(host, "", 0, "스킨케어");
        // With an empty category code the navigator starts nothing, so no intent is queued on the
        // host.
        assertEquals(null, nextStarted(host));
    }

    // ------------------------------------------------------------------

    @Test
    public void brandStripShowAll_opensTheBrandList() {
        CategoryMenuActivity screen = openMenu();
        layout(screen);
        // The show-all view is looked up inside the brand strip, so only that strip's view is
        // clicked.
        View showAll = screen.findViewById(R.id.view_category_menu_brand).findViewById(R.id.cl_show_all);
        settle(600);
        showAll.performClick();
        Intent web = nextStarted(screen);
        assertEquals(AritaumWebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen receives a relative path, not a full URL.
        assertEquals("/mweb/shop/brandShop/brandList.do", web.getStringExtra("INTENT_TYPE_URL"));
    }

    // ------------------------------------------------------------------

    @Test
    public void curatedListMore_opensTheWebListWithItsTitle_onlyWhenFlagged() {
        FrameLayout parent = new FrameLayout(host);
        // The holder is built off-screen on a FrameLayout whose context is the host, so its
        // click's intent is read from the host at 267.
        CurationNr003ViewHolder holder = CurationNr003ViewHolder.newInstance(parent, 0);
        View more = holder.itemView.findViewById(R.id.ll_more);

        DynamicContentsData hidden = new DynamicContentsData();
        hidden.setV_main_content("오늘의 특가");
        // A flag of "N" hides the more button.
        hidden.setV_flag_more("N");
        holder.onBindView(hidden);
        assertEquals(View.GONE, more.getVisibility());

        DynamicContentsData data = new DynamicContentsData();
        data.setV_main_content("반값 특가");
        data.setV_sub_content("50% 이상");
        // Lowercase with spaces around it still shows the button, so the flag is read ignoring
        // case and surrounding spaces.
        data.setV_flag_more(" y ");
        holder.onBindView(data);
        assertEquals(View.VISIBLE, more.getVisibility());
        settle(600);
        more.performClick();
        Intent web = nextStarted(host);
        assertEquals(AritaumWebActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL's start value 50 is the figure in the sub content "50% 이상", and its end
        // value is 100.
        assertEquals("/mweb/shop/product/productList.do?i_sFlagSaleSlider=Y&i_sSaleSt=50&i_sSaleEn=100", web.getStringExtra("INTENT_TYPE_URL"));
        // The title extra is the main content of the latest bind, not the earlier "오늘의 특가".
        assertEquals("반값 특가", web.getStringExtra("INTENT_TYPE_TITLE"));
    }

    @Test
    public void curatedList_reboundWithoutTitleOrProducts_showsNoEarlierTitleOrProducts() {
        CurationNr003ViewHolder holder = CurationNr003ViewHolder.newInstance(new FrameLayout(host), 0);
        DynamicContentsData titled = new DynamicContentsData();
        titled.setV_main_content("반값 특가");
        titled.setProducts(java.util.Collections.singletonList(new ProductWithOptionData()));
        holder.onBindView(titled);
        // Rebinding the same holder with empty data must clear the title and products the first
        // bind set.
        holder.onBindView(new DynamicContentsData());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.text_main_title)).getText().toString());
        assertEquals(0, ((RecyclerView) holder.itemView.findViewById(R.id.product_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void powerReviewList_reboundWithoutProducts_showsNoEarlierProducts() {
        CurationNr005ViewHolder holder = CurationNr005ViewHolder.newInstance(new FrameLayout(host), 0);
        DynamicContentsData listed = new DynamicContentsData();
        listed.setProducts(java.util.Collections.singletonList(new ProductWithOptionData()));
        holder.onBindView(listed);
        // The same rebinding rule, checked for the power-review holder's product list.
        holder.onBindView(new DynamicContentsData());
        assertEquals(0, ((RecyclerView) holder.itemView.findViewById(R.id.product_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void brandTab_reboundWithOtherBrands_showsThem() {
        FrameLayout parent = new FrameLayout(host);
        // The holder's view is attached inside the host's content so layout(host) measures and
        // lays it out.
        host.setContentView(parent);
        BrandTabViewHolder holder = BrandTabViewHolder.newInstance(parent);
        parent.addView(holder.itemView);
        holder.onBindView(0, new BrandTabData("스킨케어", brands("설화수", "라네즈")));
        layout(host);
        holder.onBindView(0, new BrandTabData("메이크업", brands("헤라", "에뛰드", "이니스프리")));
        layout(host);
        // Only the second bind's title and brand names remain, in bind order, with nothing left
        // from "스킨케어", "설화수" or "라네즈".
        assertEquals(java.util.Arrays.asList("메이크업", "헤라", "에뛰드", "이니스프리"), texts(holder.itemView));
    }

    private static List<NewBrandInformation> brands(String... names) {
        // Each brand has only its name set, which is all the brand tab is checked to show.
        List<NewBrandInformation> out = new ArrayList<>();
        for (String name : names) {
            NewBrandInformation brand = new NewBrandInformation();
            brand.setV_brandnm(name);
            out.add(brand);
        }
        return out;
    }
}
