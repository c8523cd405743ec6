/*
 * Exercises the app's two search flows, the platform search and result screens and the older
 * search and result screens, under Robolectric against a StubServer. Each screen is opened by
 * calling WebNavigator on a plain host activity, reading the intent it started with nextStarted,
 * and starting that intent through show. The tests then wait on what the screen shows, through
 * texts, layout and the result list's adapter. AppGlobals statics and the recent-keyword
 * preference list are shared by every test and reset in setUp. A few tests also run the two
 * converters directly.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.RecentSearchData;
import com.solvevio.data.SearchProductContentData;
import com.solvevio.fragment.SearchPlatformProductFragment;
import com.solvevio.fragment.SearchProductListFragment;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.WebNavigator;
import com.solvevio.viewholder.SearchProductItemViewHolder;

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
import static com.solvevio.activity.ScreenTestSupport.shownDialogTexts;
import static com.solvevio.activity.ScreenTestSupport.texts;
import static com.solvevio.activity.ScreenTestSupport.viewsWithId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screens: each test starts its screen with the intent the app's navigator builds and
 * runs it against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Preference key for the recent-keyword list. The platform screens store it as
     * RecentSearchData entries and the older screens as plain strings.
     */
    private static final String RECENT = "PREFERENCE_RECENT_SEARCH_KEYWORD";

    /**
     * Started fresh for each test in setUp and stopped in tearDown, so one test's failNext cannot
     * reach the next test.
     */
    private StubServer server;
    private Application app;
    /**
     * A bare activity that only launches screens. Its next started intent shows what WebNavigator
     * built.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The server is started before AppManager runs its start-up loads, because those loads may
        // reach it.
        server = ScreenTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // These static fields outlive a single test, so each one is cleared before a screen reads
        // it. A null default keyword is what makes an empty submit ask for a word.
        AppGlobals.defaultKeyword = null;
        AppGlobals.gMainHomeRollingBannerData = null;
        AppGlobals.gIsLoginStatus = false;
        // What the start-up sync stores on a first start: categories and brands from the app's
        // start-up files.
        AppManager.getInstance().setCategoryDataList(app);
        AppManager.getInstance().setNewBrandDataList(app);
        // Waits for the start-up work before any screen opens, so the screens find the categories
        // and brands already stored.
        ScreenTestSupport.awaitStartUpCheck();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SearchPlatformActivity openSearchPlatform(String term) {
        // Goes through the navigator instead of building the intent here, so every test sees the
        // same extras and flags the app uses.
        WebNavigator.getInstance().moveSearchPlatformActivity(host, term, false, true, true);
        Intent intent = nextStarted(host);
        // A wrong target fails here with a clear class-name mismatch, before show tries to build
        // the screen.
        assertEquals(SearchPlatformActivity.class.getName(), intent.getComponent().getClassName());
        return show(SearchPlatformActivity.class, intent);
    }

    private SearchPlatformResultActivity openResults(String keyword) {
        // The second argument is the search type the result screen receives as SEARCH_TYPE, the
        // same value a typed search sends.
        WebNavigator.getInstance().moveSearchPlatformResultActivity(host, keyword, "직접 입력");
        Intent intent = nextStarted(host);
        SearchPlatformResultActivity screen = show(SearchPlatformResultActivity.class, intent);
        // Looked up once. The wait below re-reads its text on each poll.
        TextView productTab = screen.findViewById(R.id.tv_product_tab);
        // The tab text gets its count once both the product and the review search have answered.
        await("result tabs", () -> productTab.getText() != null && productTab.getText().toString().matches(".*[0-9].*")
                && productFragment(screen) != null && productFragment(screen).getView() != null);
        // The fragment fills its list 100 ms after its view is made.
        settle(300);
        return screen;
    }

    private static SearchPlatformProductFragment productFragment(SearchPlatformResultActivity screen) {
        // Scans the fragment manager for the product tab's fragment. Returns null when none is
        // attached, for example when the search failed before the tabs were built.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchPlatformProductFragment) {
                return (SearchPlatformProductFragment) f;
            }
        }
        return null;
    }

    /** The product rows (view type 304) the result list shows, in order. */
    private static List<SearchProductContentData> productRows(SearchPlatformResultActivity screen) {
        // Laid out first so the RecyclerView has its adapter set and current rows before the rows
        // are counted.
        layout(screen);
        RecyclerView list = productFragment(screen).getView().findViewById(R.id.recyclerView);
        BaseRowAdapter adapter = (BaseRowAdapter) list.getAdapter();
        List<SearchProductContentData> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The list also holds rows that are not products, such as the sort row. Only rows of
            // type 304 are cast to SearchProductContentData.
            if (adapter.getItemViewType(i) == 304) {
                out.add((SearchProductContentData) adapter.getItem(i));
            }
        }
        return out;
    }

    private static int tabCount(TextView tab) {
        // Keeps only the digits of the tab label and parses them. For example, a label with the
        // count 25 gives 25, and a label with no digits fails with NumberFormatException.
        return Integer.parseInt(tab.getText().toString().replaceAll("[^0-9]", ""));
    }

    private static List<RecentSearchData> storedRecent() {
        // Reads the stored list back through a new PreferenceStore, so the test sees what was
        // written and not a copy the screen keeps.
        return new PreferenceStore().getList(RECENT, RecentSearchData.class);
    }

    // ------------------------------------------------------------------

    @Test
    public void startSearch_popularAndAutocomplete_thenSubmitKeepsRecentAndOpensResults() {
        // An empty term opens the screen with an empty box, so it shows the popular-keyword pager
        // and not suggestions.
        SearchPlatformActivity screen = openSearchPlatform("");
        View pager = screen.findViewById(R.id.view_search_keyword_view_pager);
        // Popular keywords come from the server, most searched first.
        try {
            await("popular keywords", () -> {
                layout(screen);
                return texts(pager).toString().contains("립 틴트");
            });
        } catch (AssertionError e) {
            // On a timeout, rethrows with every text on the screen appended. A failure then shows
            // what was displayed instead of the popular keywords.
            throw new AssertionError(e.getMessage() + " " + texts(screen.getWindow().getDecorView()));
        }

        screen.searchEditText.setText("토너");
        RecyclerView suggestions = screen.findViewById(R.id.auto_keyword_recycler_view);
        // At least two suggestions proves that typing started an autocomplete request and that its
        // answer reached the adapter.
        await("autocomplete", () -> suggestions.getAdapter().getItemCount() >= 2);

        // Submitting through the button must both open the results and save the word as the newest
        // recent keyword. Both are checked below.
        screen.searchButton.performClick();

        Intent results = nextStarted(screen);
        assertEquals(SearchPlatformResultActivity.class.getName(), results.getComponent().getClassName());
        // Opened in this task: a new task would get the search screen's result (503) cancelled at once.
        assertEquals(0, results.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("토너", results.getStringExtra("INTENT_TYPE_SEARCH_STR"));
        assertEquals("직접 입력", results.getStringExtra("SEARCH_TYPE"));
        // The word submitted last must sit at index 0, so the newest recent keyword comes first.
        List<RecentSearchData> recent = storedRecent();
        assertEquals("토너", recent.get(0).getSearchKeyword());
    }

    @Test
    public void emptyBoxWithoutBannerEvent_asksForAWord() {
        SearchPlatformActivity screen = openSearchPlatform("");
        // The pager turning visible shows the screen has finished its start-up requests, so the
        // click below is not racing them.
        await("popular keywords", () -> screen.findViewById(R.id.view_search_keyword_view_pager).getVisibility() == View.VISIBLE);

        screen.searchButton.performClick();
        // Gives any posted start or dialog time to appear. Without it, the null check below could
        // pass only because nothing had run yet.
        settle(100);

        assertNull(nextStarted(screen));
        List<String> dialog = shownDialogTexts();
        assertNotNull("a dialog is shown", dialog);
        assertTrue(dialog.toString(), dialog.contains(app.getString(R.string.str_search_word)));
        // Nothing is saved, because setUp left the box empty and the default keyword null.
        assertTrue(storedRecent().isEmpty());
    }

    @Test
    public void recentKeywordsOlderThan29Days_areDroppedOnOpen_andOneCanBeDeleted() {
        // Timestamps are in seconds, to match the saved entries. The three ages are one hour, two
        // days and thirty days. Only the thirty-day entry is past the 29-day limit and dropped
        // when the screen opens.
        long now = System.currentTimeMillis() / 1000;
        List<RecentSearchData> saved = new ArrayList<>();
        saved.add(recent("쿠션", now - 3600));
        saved.add(recent("세럼", now - 2 * 24 * 3600));
        saved.add(recent("토너", now - 30L * 24 * 3600));
        // Written before the screen opens, because the pruning runs on open.
        new PreferenceStore().putList(RECENT, saved);

        SearchPlatformActivity screen = openSearchPlatform("");
        await("popular keywords", () -> screen.findViewById(R.id.view_search_keyword_view_pager).getVisibility() == View.VISIBLE);

        List<RecentSearchData> kept = storedRecent();
        // Of the three entries, the two newer ones stay, and they keep their saved order.
        assertEquals(2, kept.size());
        assertEquals("쿠션", kept.get(0).getSearchKeyword());
        assertEquals("세럼", kept.get(1).getSearchKeyword());

        // A delete with a stale index (the keyword there differs) removes nothing.
        SearchPlatformActivity.removeRecentKeyword(screen, 0, "세럼");
        assertEquals(2, storedRecent().size());
        // Index 1 now holds the second keyword, so index and keyword agree and the entry is
        // removed. The first keyword is left alone.
        SearchPlatformActivity.removeRecentKeyword(screen, 1, "세럼");
        assertEquals(1, storedRecent().size());
        assertEquals("쿠션", storedRecent().get(0).getSearchKeyword());
    }

    private static RecentSearchData recent(String keyword, long savedAt) {
        RecentSearchData d = new RecentSearchData();
        d.setSearchKeyword(keyword);
        // The date text is shown only. The age check in the test above relies on the save
        // timestamp.
        d.setSearchRecentDate("12.01");
        d.setSaveTimeStamp(savedAt);
        return d;
    }

    // ------------------------------------------------------------------

    @Test
    public void results_showProductsAndReviewsWithCounts_andSortReordersByPrice() {
        // The keyword matches several product names in the server's data, so the list, the counts
        // and the sort all have rows to work on.
        SearchPlatformResultActivity screen = openResults("ml");

        TextView productTab = screen.findViewById(R.id.tv_product_tab);
        TextView reviewTab = screen.findViewById(R.id.tv_review_tab);
        List<SearchProductContentData> rows = productRows(screen);
        assertTrue("more than one product: " + rows.size(), rows.size() > 1);
        // The product tab's count must equal the number of product rows, which holds only while
        // the whole result fits in the first page.
        assertEquals(rows.size(), tabCount(productTab));
        for (SearchProductContentData row : rows) {
            assertTrue(row.getName().getKo(), row.getName().getKo().toLowerCase().contains("ml"));
        }
        // Only checks that the review label holds a parsable number. Zero reviews is accepted.
        assertTrue(reviewTab.getText().toString(), tabCount(reviewTab) >= 0);

        // Choosing "low price first" in the sort menu asks for page 1 again in that order.
        List<View> spinners = viewsWithId(productFragment(screen).getView(), R.id.spinner_search_sort_menu);
        assertEquals(1, spinners.size());
        // Exactly one sort spinner lives in the fragment's view, so the cast picks the right one.
        Spinner sort = (Spinner) spinners.get(0);
        AdapterView.OnItemSelectedListener listener = sort.getOnItemSelectedListener();
        // Calls the listener directly with position 5 instead of opening the dropdown, which
        // Robolectric does not show.
        listener.onItemSelected(sort, null, 5, 5);
        await("sorted list", () -> {
            List<SearchProductContentData> r = productRows(screen);
            // The rows must be the same in number, in ascending price order, and in a new order. A
            // list that was already sorted, or that never reloaded, fails the wait.
            return r.size() == rows.size() && isAscendingByPrice(r) && !r.equals(rows);
        });
    }

    @Test
    public void results_aMemberOfAnotherLevel_seesTheListPrice() throws Exception {
        // oldpass is an LV12 member, a level the search rows have no level price for.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(host, LoginActivity.class)).setup().get();
        // Logs in through the real login screen, so gUserLevelCd is set the way the app sets it.
        LoginTestSupport.typeLogin(login, "oldpass", "Old1234!");
        LoginTestSupport.await(() -> LoginTestSupport.popupMessage() != null);
        LoginTestSupport.pressPopupButton(1);
        LoginTestSupport.await(login::isFinishing);
        // The level the server returns for this account. It is checked so the price test below
        // runs under the intended level.
        assertEquals("LV12", AppGlobals.gUserLevelCd);

        SearchPlatformResultActivity screen = openResults("ml");
        layout(screen);
        RecyclerView list = productFragment(screen).getView().findViewById(R.id.recyclerView);
        int shown = 0;
        // Only child views are checked, meaning rows actually bound to a holder and laid out,
        // because the price text exists only once a row is bound.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof SearchProductItemViewHolder) {
                int listPrice = ((SearchProductItemViewHolder) h).mProductWithOptionData.getList_price();
                TextView price = h.itemView.findViewById(R.id.tv_item_price_disc_text);
                // For a level with no level price, the price text must equal the list price
                // formatted with the won string.
                assertEquals(app.getString(R.string.fmt_pdp_money_number_won, listPrice), price.getText().toString());
                shown++;
            }
        }
        assertTrue("product rows shown: " + shown, shown > 0);
        // gUserLevelCd is static and setUp does not reset it, so the test puts it back itself.
        AppGlobals.gUserLevelCd = "LV10";
    }

    private static boolean isAscendingByPrice(List<SearchProductContentData> rows) {
        for (int i = 1; i < rows.size(); i++) {
            // Compares each row with the row before it. For example, prices 100, 200, 150 fail at
            // the third row and 100, 100, 200 pass, because equal prices count as in order.
            if (price(rows.get(i - 1)) > price(rows.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static int price(SearchProductContentData row) {
        // Uses the first entry of the level list price as the row's price, read as a whole number.
        return Integer.parseInt(row.getLevel_list_price().get(0));
    }

    @Test
    public void scrollingToTheEnd_appendsTheNextPage_untilTheLastPage() {
        // The stand-in finds 25 products (pages of 10) for this keyword alone.
        SearchPlatformResultActivity screen = openResults("핸드크림");
        // The tab shows the full result count, 25, while the first page brings only 10 rows.
        assertEquals(25, tabCount(screen.findViewById(R.id.tv_product_tab)));
        assertEquals(10, productRows(screen).size());
        scrollToEnd(screen);
        // After each scroll the row count grows by one page: 10 to 20, then 20 to 25, where the
        // last page holds 5.
        await("page 2 appended", () -> productRows(screen).size() == 20);
        scrollToEnd(screen);
        await("page 3 appended", () -> productRows(screen).size() == 25);
        // The fragment counts its rows before the page just come is added, so it asks once more;
        // the empty page 4 marks the last page and paging stops.
        scrollToEnd(screen);
        await("last page", () -> productFragment(screen).isLast);
        List<String> codes = new ArrayList<>();
        for (SearchProductContentData row : productRows(screen)) {
            codes.add(row.getProduct_id());
        }
        // Twenty-five distinct product ids shows that no page was appended twice and no rows were
        // repeated.
        assertEquals(25, new java.util.HashSet<>(codes).size());
    }

    /** Shows the list's last row and starts a fling there: the scroll state change asks for the next page. */
    private static void scrollToEnd(SearchPlatformResultActivity screen) {
        RecyclerView list = productFragment(screen).getView().findViewById(R.id.recyclerView);
        // Jumps to the last row and lays out, so the end of the list is on screen before the
        // scroll below.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(screen);
        // A one-pixel smooth scroll moves the list through a scroll-state change, which is where
        // the fragment checks whether to load more.
        list.smoothScrollBy(0, 1);
    }

    @Test
    public void noResults_showsTheEmptyViewAndZeroCounts() {
        // The server has no product for this keyword. The wait in openResults still passes,
        // because the tabs show the digit 0.
        SearchPlatformResultActivity screen = openResults("없는상품쿼리");

        // Both tab labels must be their format strings filled with 0, so an empty result still
        // shows counts.
        assertEquals(app.getString(R.string.fmt_search_product_tab, 0), ((TextView) screen.findViewById(R.id.tv_product_tab)).getText().toString());
        assertEquals(app.getString(R.string.fmt_search_review_tab, 0), ((TextView) screen.findViewById(R.id.tv_review_tab)).getText().toString());
        layout(screen);
        View empty = productFragment(screen).getView().findViewById(R.id.view_search_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(productRows(screen).isEmpty());
    }

    @Test
    public void recommendedProducts_eachKeepItsOwnPrices_andAnEmptyCountDropsOnlyItsProduct() {
        // The recommender packs prices, review count etc. into extraImage; one product has none
        // and one an empty review count.
        ArrayList<com.solvevio.data.RecobellResult> results = new ArrayList<>();
        String[][] products = {{"PRD0001", "18000$$17000$$16000$$OPT1$$1$$4"}, {"PRD0002", null},
                {"PRD0003", "9000$$8000$$7000$$OPT3$$1$$$$4"}};
        for (String[] p : products) {
            com.solvevio.data.RecobellProduct product = new com.solvevio.data.RecobellProduct();
            product.setItemId(p[0]);
            product.setExtraImage(p[1]);
            com.solvevio.data.RecobellResult result = new com.solvevio.data.RecobellResult();
            result.setProduct(product);
            results.add(result);
        }
        com.solvevio.data.RecobellData data = new com.solvevio.data.RecobellData();
        data.setResults(results);
        List<List<com.solvevio.data.ProductWithOptionData>> converted = new ArrayList<>();
        // The converter hands its result to the callback. The callback adds it to the list, and
        // the wait below watches that list.
        new com.solvevio.convert.RecobellConverter(data, converted::add).execute();
        await("converted recommendations", () -> !converted.isEmpty());

        List<com.solvevio.data.ProductWithOptionData> shown = converted.get(0);
        // Two of the three products come back: the first keeps its prices and the second stays
        // with no prices and a review total of 0. The third, with the empty piece, is the one
        // dropped.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).getPrices().size() > 0);
        assertEquals("PRD0002", shown.get(1).getV_productcd());
        assertTrue(shown.get(1).getPrices().isEmpty());
        assertEquals(0, shown.get(1).getReview().getTotal());
    }

    @Test
    public void serverFailure_showsTheErrorDialog() {
        // Makes the server answer the next request with status 503, so the first search fails.
        server.failNext(503, 1);
        WebNavigator.getInstance().moveSearchPlatformResultActivity(host, "토너", "직접 입력");
        SearchPlatformResultActivity screen = show(SearchPlatformResultActivity.class, nextStarted(host));
        await("error dialog", () -> shownDialogTexts() != null);
        // After the failure the product fragment is never attached, so the helper finds none.
        assertTrue(productFragment(screen) == null);
    }

    // ------------------------------------------------------------------

    @Test
    public void filterByBrand_returnsTheChoice_andTheResultsShowOnlyThatBrand() {
        SearchPlatformResultActivity screen = openResults("ml");
        // The unfiltered row count. The filtered list must come back shorter than this.
        int before = productRows(screen).size();

        // The filter icon of the sort row opens the filter screen with the response's facets.
        List<View> icons = viewsWithId(productFragment(screen).getView(), R.id.iv_sort_menu_filter);
        assertEquals(1, icons.size());
        icons.get(0).performClick();
        // The filter screen is started for a result, so its answer comes back through the result
        // path checked below.
        Intent toFilter = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SearchFilterActivity.class.getName(), toFilter.getComponent().getClassName());

        SearchFilterActivity filter = show(SearchFilterActivity.class, toFilter);
        View apply = filter.findViewById(R.id.tv_apply_filter);
        // Apply stays disabled until an option is chosen, so a filter with nothing chosen cannot
        // be sent.
        assertTrue("nothing chosen yet", !apply.isEnabled());
        TextView brand = null;
        for (View v : viewsWithId(filter.getWindow().getDecorView(), R.id.tv_search_filter_option)) {
            // Keeps the last option whose text contains the brand name. One match is expected.
            if (((TextView) v).getText().toString().contains("시더앤코")) {
                brand = (TextView) v;
            }
        }
        assertNotNull("brand option shown", brand);
        brand.performClick();
        assertTrue(apply.isEnabled());
        apply.performClick();

        // The filter screen returns its choice with result code 501 and finishes.
        assertEquals(501, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertTrue(filter.isFinishing());

        // Hands the filter's result back to the result screen as the system would on return, which
        // starts the filtered search.
        shadowOf(screen).receiveResult(toFilter, 501, result);
        await("filtered list", () -> {
            List<SearchProductContentData> rows = productRows(screen);
            // An empty list, or one no shorter than before, means the filter has not applied yet,
            // so the wait keeps polling.
            if (rows.isEmpty() || rows.size() >= before) {
                return false;
            }
            for (SearchProductContentData row : rows) {
                if (!"시더앤코".equals(row.getBrand().getName().getKo())) {
                    return false;
                }
            }
            return true;
        });
    }

    // ------------------------------------------------------------------

    private SearchActivity openLegacySearch(String term) {
        // Same pattern as openSearchPlatform, for the older search screen.
        WebNavigator.getInstance().moveSearchActivity(host, term, false);
        Intent intent = nextStarted(host);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return show(SearchActivity.class, intent);
    }

    @Test
    public void legacySearch_hotKeywords_suggestionsReplaceTheLists_andSubmitKeepsRecent() {
        // The older screen reads its hot keywords from the Realm database. They are stored first,
        // and the test waits for the write before opening.
        AppManager.getInstance().setHotKeywordDataList(app);
        await("hot keywords stored", () -> !RealmCommandUtil.getInstance().getHotKeywordRealmDatabase(app).isEmpty());

        SearchActivity screen = openLegacySearch(null);
        View lists = screen.findViewById(R.id.nested_scrollview);
        View layer = screen.findViewById(R.id.ll_auto_keyword);
        RecyclerView popular = screen.findViewById(R.id.popular_recycler_view);
        // With an empty box, the keyword lists show and the suggestion layer is hidden.
        assertEquals(View.VISIBLE, lists.getVisibility());
        assertEquals(View.GONE, layer.getVisibility());
        assertTrue(popular.getAdapter().getItemCount() > 1);

        screen.searchEditText.setText("토너");
        // Typing swaps the layers right away, without waiting for suggestions. The suggestions
        // themselves are awaited below.
        assertEquals(View.GONE, lists.getVisibility());
        assertEquals(View.VISIBLE, layer.getVisibility());
        RecyclerView suggestions = screen.findViewById(R.id.auto_keyword_recycler_view);
        await("suggestions", () -> suggestions.getAdapter().getItemCount() > 0);

        // Clearing the box swaps the layers back.
        screen.searchEditText.setText("");
        assertEquals(View.VISIBLE, lists.getVisibility());
        assertEquals(View.GONE, layer.getVisibility());

        screen.searchEditText.setText("쿠션");
        // Submitting from the keyboard's search action is handled the same as the button on the
        // platform screen.
        screen.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = nextStarted(screen);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("쿠션", results.getStringExtra("INTENT_TYPE_SEARCH_STR"));
        assertEquals("직접 입력", results.getStringExtra("SEARCH_TYPE"));
        // The older screens save plain strings under the same key, so the list is read as String.
        assertEquals("쿠션", new PreferenceStore().getList(RECENT, String.class).get(0));
    }

    @Test
    public void openedWithAKeyword_showsItsSuggestions_neverOverTheLists() {
        SearchActivity screen = openLegacySearch("토너");
        RecyclerView suggestions = screen.findViewById(R.id.auto_keyword_recycler_view);
        // A keyword passed in on open starts an autocomplete request without any typing.
        await("suggestions", () -> suggestions.getAdapter().getItemCount() > 0);
        layout(screen);
        View lists = screen.findViewById(R.id.nested_scrollview);
        View layer = screen.findViewById(R.id.ll_auto_keyword);
        assertEquals("토너", screen.searchEditText.getText().toString());
        // The keyword in the box keeps its suggestions on screen, in place of the lists.
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, lists.getVisibility());
        // Heights are checked as well as visibility, so a layer that is visible but never laid
        // out, or has a height of 0, fails.
        assertTrue(layer.getHeight() > 0);

        screen.searchEditText.setText("");
        layout(screen);
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(View.VISIBLE, lists.getVisibility());
        assertTrue(lists.getHeight() > 0);
    }

    @Test
    public void emptySubmit_withoutDefaultKeywordAsks_withItSearchesItUnsaved() {
        SearchActivity screen = openLegacySearch(null);
        // An empty box with no default keyword must ask for a word, start nothing, and save
        // nothing.
        screen.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(100);
        assertNull(nextStarted(screen));
        assertTrue(shownDialogTexts().contains(app.getString(R.string.str_search_word)));

        AppGlobals.defaultKeyword = "세럼";
        // With a default keyword, the same empty submit searches that keyword as a recommended
        // search.
        screen.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = nextStarted(screen);
        assertEquals("세럼", results.getStringExtra("INTENT_TYPE_SEARCH_STR"));
        assertEquals("추천검색어", results.getStringExtra("SEARCH_TYPE"));
        // A search run on the default keyword is not added to the recent list.
        assertTrue(new PreferenceStore().getList(RECENT, String.class).isEmpty());
    }

    @Test
    public void recommendedKeyword_opensResultsMarkedAsRecommended() {
        SearchActivity screen = openLegacySearch(null);
        // A recommended keyword is marked as recommended in SEARCH_TYPE, yet unlike the default
        // keyword it is saved as a recent keyword.
        screen.onPopularKeywordClick(0, "립 틴트");
        Intent results = nextStarted(screen);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("립 틴트", results.getStringExtra("INTENT_TYPE_SEARCH_STR"));
        assertEquals("추천검색어", results.getStringExtra("SEARCH_TYPE"));
        assertEquals("립 틴트", new PreferenceStore().getList(RECENT, String.class).get(0));
    }

    @Test
    public void typingABrandName_showsItsBanner_whichOpensTheBrandShop() {
        SearchActivity screen = openLegacySearch(null);
        View banner = screen.findViewById(R.id.cl_search_brand_detail);
        screen.searchEditText.setText("없는브랜드");
        // A word that matches no brand leaves the banner hidden.
        assertEquals(View.GONE, banner.getVisibility());

        // The English name matches without spaces and case.
        screen.searchEditText.setText("cedar & co");
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent web = nextStarted(screen);
        assertEquals(AritaumWebActivity.class.getName(), web.getComponent().getClassName());
        // The banner passes the brand shop's relative path, with the brand code, as the web
        // screen's URL.
        assertEquals("/mweb/shop/brandShop/brandShopDetail.do?i_sBrandcd=BR003", web.getStringExtra("INTENT_TYPE_URL"));
    }

    // ------------------------------------------------------------------

    @Test
    public void legacyResults_fillTheTabsFromOneSearch() {
        // The older result screen runs one search, and its answer fills both tabs.
        WebNavigator.getInstance().moveSearchResultActivity(host, "토너", "직접 입력");
        Intent intent = nextStarted(host);
        SearchResultActivity screen = show(SearchResultActivity.class, intent);
        ViewPager pager = screen.findViewById(R.id.viewpager_search);
        // Waits for the pager to have both tabs and for the first tab to be the product list,
        // which means the search has answered.
        await("tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && ((com.solvevio.adapter.SearchResultTabPagerAdapter) pager.getAdapter()).getItem(0) instanceof SearchProductListFragment);
        layout(screen);
        List<String> shown = texts(screen.getWindow().getDecorView());
        String products = null;
        for (String t : shown) {
            if (t.matches("상품 [0-9]+")) {
                // Cuts off the three-character label prefix, the two-letter word and its space.
                // For example, a label ending in 12 gives "12".
                products = t.substring(3);
            }
        }
        assertNotNull(shown.toString(), products);
        assertTrue(shown.toString(), Integer.parseInt(products) > 1);
        // The product count appears twice, in the tab and in the results header, and the two must
        // agree.
        assertTrue(shown.toString(), shown.contains("검색결과 " + products + "건"));
        assertTrue(shown.toString(), shown.toString().matches(".*리뷰 [1-9].*"));
    }

    @Test
    public void searchContents_withADecimalRate_areConverted_withTheAmountAsAmount() {
        com.solvevio.data.SearchContents contents = new com.solvevio.data.SearchContents();
        contents.setV_PRODUCTCD("PRD0001");
        contents.setD_SAVEBMILE_LV18("300");
        contents.setD_SAVEBMILE_RATE_LV18("1.5");
        // The rate is a decimal. Conversion must still succeed and keep the separate save amount
        // as the whole number 300.
        List<com.solvevio.data.DynamicContentsData> converted = convert(contents);

        assertEquals(1, converted.size());
        assertEquals(300, converted.get(0).getProducts().get(0).getD_SAVEBMILE_LV18());
    }

    @Test
    public void searchContents_withABlankPieceAndSpacedNames_keepEachValueOnItsProduct() {
        com.solvevio.data.SearchContents contents = new com.solvevio.data.SearchContents();
        contents.setV_PRODUCTCD("PRD0001$PRD0002$PRD0004");
        // Codes are joined by single dollar signs. Names and prices carry a blank piece between
        // double signs.
        contents.setV_PRODUCTNM("수분 가득 토너 200ml$$장벽 크림 50ml");
        contents.setN_PRICE("1000$$3000");
        List<com.solvevio.data.ProductWithOptionData> products = convert(contents).get(0).getProducts();

        assertEquals("수분 가득 토너 200ml", products.get(0).getV_productnm());
        // The expected values put the second name and the price 3000 on the third product. The
        // blank piece falls to the middle product, so each value stays on its own product.
        assertEquals("장벽 크림 50ml", products.get(2).getV_productnm());
        assertEquals(3000, products.get(2).getN_price());
    }

    private static List<com.solvevio.data.DynamicContentsData> convert(com.solvevio.data.SearchContents contents) {
        com.solvevio.data.SearchObject search = new com.solvevio.data.SearchObject();
        // The converter takes a list of contents, so the single entry is wrapped in a modifiable
        // list.
        search.setContents_list(new ArrayList<>(java.util.Collections.singletonList(contents)));
        List<List<com.solvevio.data.DynamicContentsData>> converted = new ArrayList<>();
        new com.solvevio.convert.SearchContentsConverter(search, converted::add).execute();
        await("converted contents", () -> !converted.isEmpty());
        // The converter's first callback result is returned. Each test here converts one entry.
        return converted.get(0);
    }

    @Test
    public void legacyResults_serverFailure_showsTheErrorDialog() {
        // The older result screen's single search fails, so it must show the error dialog instead
        // of tabs.
        server.failNext(503, 1);
        WebNavigator.getInstance().moveSearchResultActivity(host, "토너", "직접 입력");
        show(SearchResultActivity.class, nextStarted(host));
        await("error dialog", () -> shownDialogTexts() != null);
    }


    @Test
    public void resultsWithoutAKeyword_leaveTheScreenFree_alsoAfterALoginElsewhere() {
        // With a null keyword, the result screen may search nothing. The checks below make sure it
        // does not leave the loading state on.
        WebNavigator.getInstance().moveSearchPlatformResultActivity(host, null, "직접 입력");
        org.robolectric.android.controller.ActivityController<SearchPlatformResultActivity> c =
                Robolectric.buildActivity(SearchPlatformResultActivity.class, nextStarted(host)).setup();
        SearchPlatformResultActivity screen = c.get();
        settle(300);
        View loading = screen.findViewById(R.id.loading_progress_view);
        // While this window flag is set, the screen ignores touches. A masked value of 0 means the
        // screen takes input.
        int notTouchable = android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(0, screen.getWindow().getAttributes().flags & notTouchable);

        // The login flag is set only across the pause and resume, so resume runs its logged-in
        // path. It is cleared again because the static outlives the test.
        AppGlobals.gIsLoginStatus = true;
        c.pause().resume();
        AppGlobals.gIsLoginStatus = false;
        settle(300);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(0, screen.getWindow().getAttributes().flags & notTouchable);
    }

    @Test
    public void openedWithoutAKeyword_clearingTheTypedWordShowsTheKeywordsAgain() {
        // A null term works like an empty one. The screen opens with the popular-keyword pager.
        SearchPlatformActivity screen = openSearchPlatform(null);
        View pager = screen.findViewById(R.id.view_search_keyword_view_pager);
        await("popular keywords", () -> pager.getVisibility() == View.VISIBLE);

        screen.searchEditText.setText("토너");
        // The pager hides and shows as the box fills and empties, with no wait in between.
        assertEquals(View.GONE, pager.getVisibility());
        screen.searchEditText.setText("");
        assertEquals(View.VISIBLE, pager.getVisibility());
    }
}
