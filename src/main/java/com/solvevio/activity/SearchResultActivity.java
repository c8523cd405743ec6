/*
 * Shows the results of a keyword search. onCreate reads the word from the launching intent and
 * sets up the header, keyword strip, brand banner, tab strip, view pager and filter drawer. It
 * then shows the loading view and, 100 ms later, queues a SearchAction. The response arrives in
 * searchResponseCallback, which rebuilds the pages through populateTabs (and the filter drawer
 * through setSearchFilter), fills the recommended keyword chips and updates the brand banner from
 * a local lookup before hiding the loading view. The fields searchWord, fragments, tabData,
 * filterAdapter and filterReset are shared by these steps, so a response must not arrive before
 * onCreate has found the views. onResume searches again when the global login status has changed,
 * and onActivityResult routes login and product detail results.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.solvevio.R;
import com.solvevio.adapter.custom.SearchViewPager;
import com.solvevio.adapter.SearchFilterAdapter;
import com.solvevio.adapter.SearchResultTabPagerAdapter;
import com.solvevio.behavior.ToolBarBehavior;
import com.solvevio.common.AmoreTaggingDefine;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.DetailSearchListener;
import com.solvevio.listener.OnPageSelectedListener;
import com.solvevio.listener.PlayerStateProvider;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.SearchCommon;
import com.solvevio.data.SearchHeader;
import com.solvevio.data.SearchObject;
import com.solvevio.data.SearchObjectResponse;
import com.solvevio.data.SearchProductMenuData;
import com.solvevio.data.SearchRecomWordData;
import com.solvevio.fragment.AllSearchFragment;
import com.solvevio.fragment.BaseSearchFragment;
import com.solvevio.fragment.ContentsSearchFragment;
import com.solvevio.fragment.EventSearchFragment;
import com.solvevio.fragment.ProductListHolder;
import com.solvevio.fragment.SearchProductListFragment;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.SearchAction;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.FloatingView;
import com.solvevio.view.FrescoImageView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.PagerSlidingTabStrip;
import com.solvevio.view.ToolBarView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DetailSearchListener so the filter adapter can call back into applyFilterSearch, and
 * CartCountListener so cart totals reach the header view.
 */
public class SearchResultActivity extends AppCompatActivity implements DetailSearchListener, CartCountListener {
    public static final int INITIAL_SEARCH_TYPE = 0;

    // views
    private LinearLayout keywordLayout;
    /**
     * Wraps keywordLayout; hidden in onCreate and shown by showRecomWords only when the response
     * carries at least one recommended word.
     */
    private HorizontalScrollView keywordScrollView;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Swiping is disabled in onCreate, so pages change only through the tab strip or
     * setCurrentItem.
     */
    private SearchViewPager viewPager;

    // views - header
    private AritaumHeaderView headerView = null;

    private FloatingView floatingView = null;

    // views - drawer
    private DrawerLayout drawerLayout = null;
    /**
     * The drawer child that openDrawer opens; it holds the filter list and the reset and close
     * controls.
     */
    private View drawerFilterLayout = null;

    /**
     * Hidden, with its click listener removed, when updateBrandInfo finds no stored brand for the
     * keyword.
     */
    private ConstraintLayout brandDetailLayout = null;
    private FrescoImageView brandLogoView = null;
    private TextView brandNameView = null;

    private TextView filterResetView;
    private ImageView filterCloseImageView;

    // views - filter
    private ExpandableListView filterListView;

    /**
     * Both context and activity are set to this in onCreate; the static helpers and lambdas reach
     * the activity through them.
     */
    private Context context;
    private Activity activity;

    // variables - etc.
    public LoadingProgressView mLoadingProgressView;
    /**
     * Set by the reset control so the next setSearchFilter builds a fresh SearchFilterAdapter
     * instead of refreshing the old one; cleared again once the new adapter exists.
     */
    private boolean filterReset = false;
    /**
     * Replaced on each showRecomWords; chip click handlers read a word from it by the index stored
     * in the chip's tag.
     */
    private ArrayList<String> recomKeywords = new ArrayList<>();

    private SearchResultTabPagerAdapter tabAdapter = null;
    private String initialSearchWord;
    /**
     * Current keyword: copied from the intent in onCreate, so it is null when that extra is
     * absent, then updated by startFullSearch and by chip clicks.
     */
    private String searchWord = "";
    /**
     * From the intent; when true, the pager jumps to page index 2 after each adapter is set.
     */
    private boolean beautySearch = false;
    /**
     * Holds two AllSearchFragment placeholders after onCreate; populateTabs replaces it with the
     * product and review fragments.
     */
    private ArrayList<BaseSearchFragment> fragments = new ArrayList<>();
    /**
     * One SearchHeader per entry of R.array.search_menu, filled once in onCreate; populateTabs
     * writes count and tag into the first two entries.
     */
    private ArrayList<SearchHeader> tabData = new ArrayList<>();

    private SearchFilterAdapter filterAdapter = null;

    // youtube
    public PlayerStateProvider mYouTubeListener = null;

    // tool bar
    private ToolBarView toolBarView = null;

    // screen tagging and login state
    private boolean screenTagPending = false;
    /**
     * Snapshot of AppGlobals.gIsLoginStatus taken in onCreate; onResume compares against it to
     * decide whether to search again.
     */
    private boolean loginStatus = false;

    /**
     * Called by the header when a page is selected. It first queries the player through isPlaying,
     * then reads the current fragment's vertical scroll offset to set the floating top button: 800
     * or more shows it, 0 or 1 hides it, and anything from 2 to 799 leaves it as it was, so an
     * offset of 400 keeps the previous state.
     */
    private com.solvevio.listener.OnPageSelectedListener headerScrollListener = new OnPageSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            if (mYouTubeListener != null) {
                mYouTubeListener.isPlaying();
            }
            // 플로팅버튼 컨트롤
            BaseSearchFragment fragment = ((BaseSearchFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentPageItem()));
            // The fragment must be attached and have its recycler view before the scroll offset
            // can be read; otherwise the button is left alone.
            if (fragment != null && fragment.isAdded()) {
                if (fragment.recyclerView != null) {
                    final int scrollY = fragment.recyclerView.computeVerticalScrollOffset();
                    if (scrollY >= 800) {
                        showFloatingBtn(true);
                    } else if (scrollY <= 1) {
                        showFloatingBtn(false);
                    }
                }
            }
        }
    };

    /**
     * Shared by the header search icon and the remove-word icon. Each sends a tagging event and
     * opens the search screen with an empty word. The IMQAMpmAgent event is started first and
     * ended in finally, so it is closed even if navigation throws.
     */
    private View.OnClickListener utilityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/activity/SearchResultActivity$2", "onClick");
            try {
                switch (v.getId()) {

                    case R.id.header_search_image_view: {
                        // Tagging errors are caught and logged, so they never stop the navigation
                        // that follows.
                        try {
                            AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "UTILITY", "검색");
                        } catch (Exception e) {
                            Logger.LogD("Brandco Tagging SearchResultActivity Error : " + e.getMessage());
                        } finally {
                            Logger.LogD("Brandco Tagging SearchResultActivity finally");
                        }

                        WebNavigator.getInstance().moveSearchActivity(activity, "", false);
                    }

                    break;
                    // Same steps as the search icon but with a different tagging label, and it
                    // passes SearchResultActivity.this instead of the activity field, which holds
                    // the same object.
                    case R.id.remove_word_image_view: {
                        try {
                            AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "UTILITY", "닫기");
                        } catch (Exception e) {
                            Logger.LogD("Brandco Tagging SearchResultActivity Error : " + e.getMessage());
                        } finally {
                            Logger.LogD("Brandco Tagging SearchResultActivity finally");
                        }

                        WebNavigator.getInstance().moveSearchActivity(SearchResultActivity.this, "", false);
                    }

                    break;
                }
            } finally {
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/activity/SearchResultActivity$2", "onClick");
            }
        }
    };

    /**
     * Rebuilds the result pages from a response. It makes four fresh fragments and gives each the
     * search word plus its own slice of the response: a new SearchObject carrying common and one
     * list, or null when that list is empty or missing. It then rebuilds the filter drawer, adds
     * the product and review fragments as pages, writes counts and tags into tabData, and binds a
     * new adapter to the pager and the tab strip.
     */
    static void populateTabs(SearchResultActivity activity, SearchObject sdata) {
        // A new list each time, so the placeholders from onCreate or the previous response are no
        // longer referenced by this activity.
        activity.fragments = new ArrayList<>();

        SearchProductListFragment searchProductListFragment = new SearchProductListFragment();
        BaseSearchFragment searchProductReviewFragment = new ProductListHolder();
        BaseSearchFragment searchContentsListFragment = new ContentsSearchFragment();
        BaseSearchFragment searchEventListFragment = new EventSearchFragment();

        if (sdata != null) {
            if (sdata.getGoods_list() != null && sdata.getGoods_list().size() > 0) {
                // Only common, goods_list and the three category depths are copied into the
                // product page's data; the other lists stay unset on this object.
                SearchObject data = new SearchObject();
                data.setCommon(sdata.getCommon());
                data.setGoods_list(sdata.getGoods_list());
                data.setCategory_depth(sdata.getCategory_depth());
                data.setCategory2_depth(sdata.getCategory2_depth());
                data.setCategory3_depth(sdata.getCategory3_depth());
                searchProductListFragment.setSearch(activity.searchWord);
                // Four empty filter values start the product page unfiltered on every new
                // response.
                searchProductListFragment.setSearchFilter("", "", "", "");
                searchProductListFragment.setSearchData(data);

            } else {
                searchProductListFragment.setSearch(activity.searchWord);
                searchProductListFragment.setSearchFilter("", "", "", "");
                searchProductListFragment.setSearchData(null);
            }

            if (sdata.getReview_list() != null && sdata.getReview_list().size() > 0) {
                SearchObject data = new SearchObject();
                data.setCommon(sdata.getCommon());
                data.setReview_list(sdata.getReview_list());
                searchProductReviewFragment.setSearch(activity.searchWord);
                searchProductReviewFragment.setSearchData(data);
            } else {
                searchProductReviewFragment.setSearch(activity.searchWord);
                searchProductReviewFragment.setSearchData(null);
            }

            if (sdata.getContents_list() != null && sdata.getContents_list().size() > 0) {
                SearchObject data = new SearchObject();
                data.setCommon(sdata.getCommon());
                data.setContents_list(sdata.getContents_list());
                searchContentsListFragment.setSearch(activity.searchWord);
                searchContentsListFragment.setSearchData(data);
            } else {
                searchContentsListFragment.setSearch(activity.searchWord);
                searchContentsListFragment.setSearchData(null);
            }

            if (sdata.getEvent_list() != null && sdata.getEvent_list().size() > 0) {
                SearchObject data = new SearchObject();
                data.setCommon(sdata.getCommon());
                data.setEvent_list(sdata.getEvent_list());
                searchEventListFragment.setSearch(activity.searchWord);
                searchEventListFragment.setSearchData(data);
            } else {
                searchEventListFragment.setSearch(activity.searchWord);
                searchEventListFragment.setSearchData(null);
            }

            // Built from the full response, including brandcate_depth, which is not copied into
            // the product page's data.
            activity.setSearchFilter(sdata);
        }

        // Only these two fragments become pages, so the pager and tab strip show two tabs and
        // tabData entries past index 1 get no count or tag here.
        activity.fragments.add(searchProductListFragment);
        activity.fragments.add(searchProductReviewFragment);


        SearchCommon common = sdata.getCommon();
        if (activity.fragments != null) {
            // Index i ties a page to its tab header: 0 takes the goods count, 1 the review count.
            // Each tag is the fragment's simple class name, e.g. SearchProductListFragment for
            // index 0.
            for (int i = 0; i < activity.fragments.size(); i++) {
                switch (i) {
                    case 0:
                        activity.tabData.get(i).cnt = common.getGcount();
                        break;
                    case 1:
                        activity.tabData.get(i).cnt = common.getRcount();
                        break;

                }
                activity.tabData.get(i).tag = activity.fragments.get(i).getClass().getSimpleName();
            }
        }


        activity.tabAdapter = new SearchResultTabPagerAdapter(activity.getSupportFragmentManager());
        // The product fragment receives the new adapter and tab strip, so it is given references
        // that match the pages just built.
        searchProductListFragment.setTabAdapter(activity.tabAdapter);
        searchProductListFragment.setTabStrip(activity.tabStrip);
        activity.tabAdapter.setData(activity.fragments, activity.tabData);

        activity.viewPager.setAdapter(activity.tabAdapter);
        // The offscreen limit equals the page count, so with two pages the other page is kept
        // alive when switching tabs.
        activity.viewPager.setOffscreenPageLimit(activity.fragments.size());

        if (activity.beautySearch) {
            activity.tabAdapter.getItem(2);
            activity.viewPager.setCurrentItem(2, true);
        }

        // Bound after setAdapter, so the tab strip reads the adapter that now holds the new pages.
        activity.tabStrip.setViewPager(activity.viewPager);
    }

    /**
     * Rebuilds the recommended keyword chips. It removes old chips, collects the name of each
     * recommended word, then inflates one chip per word into keywordLayout. With no words the
     * whole scroll row is hidden.
     */
    static void showRecomWords(final SearchResultActivity activity, SearchObject sdata) {
        if (activity.keywordLayout != null && activity.keywordLayout.getChildCount() > 0)
            activity.keywordLayout.removeAllViews();

        activity.recomKeywords = new ArrayList<>();

        if (sdata != null) {
            if (sdata.getRecomWords() != null && sdata.getRecomWords().size() > 0) {
                for (int i = 0; i < sdata.getRecomWords().size(); i++) {
                    activity.recomKeywords.add(sdata.getRecomWords().get(i).getName());
                }
            }
        }

        if (activity.recomKeywords != null && activity.recomKeywords.size() > 0) {
            activity.keywordScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < activity.recomKeywords.size(); i++) {
                LinearLayout layout = activity.keywordLayout;
                final String word = activity.recomKeywords.get(i);
                LayoutInflater inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the layout params below are set by hand before the
                // chip is added.
                View view = inflater.inflate(R.layout.view_relation_keyword, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, activity.context.getResources().getDimensionPixelOffset(R.dimen.size_28));
                // Height comes from size_28. Only the first chip (i == 0) gets a leading margin of
                // size_19, and every chip gets a trailing margin of size_5 to space it from the
                // next one.
                params.setMargins(i == 0 ? activity.context.getResources().getDimensionPixelOffset(R.dimen.size_19) : 0, 0, activity.context.getResources().getDimensionPixelOffset(R.dimen.size_5), 0);
                view.setLayoutParams(params);

                TextView keyword = view.findViewById(R.id.text_keyword);
                keyword.setText(word);
                // The index is stored as a tag. The click handler reads it back and checks it
                // against the current list size before reading a word, and it ignores empty words.
                keyword.setTag(i);
                keyword.setOnClickListener(v -> {
                    final int pos = (int) v.getTag();
                    if (activity.recomKeywords != null && activity.recomKeywords.size() > pos) {
                        if (!TextUtils.isEmpty(activity.recomKeywords.get(pos))) {
                            // searchWord is updated before a new result screen is opened for the
                            // chosen word, with a source label passed along.
                            activity.searchWord = activity.recomKeywords.get(pos);

                            WebNavigator.getInstance().moveSearchResultActivity(activity,
                                    activity.searchWord, "추천검색어");
                        }
                    }
                });
                layout.addView(view);
            }
        } else activity.keywordScrollView.setVisibility(View.GONE);
    }

    /**
     * Looks up a stored brand for the keyword through RealmCommandUtil. With no match the banner
     * is hidden and its click cleared. Otherwise it is shown with the brand name and logo and
     * opens the brand page on click. It returns early when the banner views were not found in
     * onCreate.
     */
    static void updateBrandInfo(SearchResultActivity activity, String keyword) {
        if (activity.brandDetailLayout == null || activity.brandNameView == null) {
            return;
        }

        final RealmCommandUtil realmCommandUtil = RealmCommandUtil.getInstance();
        final NewBrandInformation brand = realmCommandUtil.getSearchBrandInfo(keyword);
        if (brand == null) {
            activity.brandDetailLayout.setVisibility(View.GONE);
            activity.brandDetailLayout.setOnClickListener(null);
        } else {
            activity.brandDetailLayout.setVisibility(View.VISIBLE);
            activity.brandDetailLayout.setOnClickListener(v -> {
                try {
                    String brandcd = brand.getV_brandcd();
                    // With a brand code it opens the brand page; without one it opens a web page
                    // at the brand's v_image2_path value with an empty title.
                    if (brandcd != null) {
                        WebNavigator.getInstance().moveBrandWebActivity(activity.activity, brandcd);
                    } else {
                        WebNavigator.getInstance().moveAritaumWebActivity(activity.activity, brand.getV_image2_path(), "");
                    }
                    // Any exception from navigation or tagging is printed and swallowed, so a
                    // banner click cannot crash the screen.
                    AmoreTagger.getInstance().sendEvtCommon(R.id.cl_brand_detail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Default label: the brand name inserted into the fmt_brand_detail format string.
            activity.brandNameView.setText(String.format(activity.activity.getResources().getString(R.string.fmt_brand_detail), brand.getV_brandnm()));

            // Spaces are removed from the keyword before it is compared with each entry of
            // force_brand_array. When an entry matches one of the fixed groups below, the label is
            // overwritten with that group's fixed name. Matching entries outside those groups keep
            // the default label.
            String forceBrand = keyword.replace(" ", "");
            String[] list = activity.context.getResources().getStringArray(R.array.force_brand_array);

            for (String item : list) {
                if (forceBrand.equals(item)) {
                    if (item.equals("페이스핏") || item.equals("얼굴운동")) {
                        activity.brandNameView.setText("페이스핏 by Sampleshop");
                    } else if (item.equals("스킨살롱") || item.equals("살롱")) {
                        activity.brandNameView.setText("스킨살롱 by Sampleshop");
                    } else if (item.equals("프로메이크업") || item.equals("프로메이크업") || item.equals("메이크업스튜디오") || item.equals("프로메이크업스튜디오")) {
                        activity.brandNameView.setText("샘플샵 프로 메이크업 스튜디오");
                    }
                }
            }

            // The logo is fitted to the center of the view; if loading fails, the fixed failure
            // drawable is shown instead.
            ImageLoader.with().load(brand.getV_image_path())
                       .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                       .setFailureImage(R.drawable.fail_image_220x110)
                       .showImage(activity.brandLogoView);
        }
    }

    /**
     * Ignores a null or blank keyword. Otherwise it stores the keyword, passes it to every current
     * fragment, and queues one SearchAction of type ALL whose result comes back through
     * searchResponseCallback. runNext is called right after addAction so the queue starts
     * processing.
     */
    private void startFullSearch(String keyword) {
        if (keyword == null || "".equals(keyword.trim())) {
            return;
        }

        if (!TextUtils.isEmpty(keyword)) {
            searchWord = keyword;

            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    fragments.get(i).setSearch(searchWord);
                }
            }

            ActionQueue.getInstance()
                       .addAction(new SearchAction(context, searchWord, "ALL", searchResponseCallback));
            ActionQueue.getInstance().runNext();
        }
    }

    /**
     * Reads brand and category choices from the filter adapter, taking category_3 from its last
     * selected item. Only page 0, the product page, reruns its search; on other pages the values
     * are read and nothing is sent. Needs filterAdapter to be set: the reset handler checks this,
     * and the detail listener is registered on the adapter only after it is built.
     */
    private void applyFilterSearch() {
        final String brand = filterAdapter.getResultRequestData("brand");
        final String category_1 = filterAdapter.getResultRequestData("category_1");
        final String category_2 = filterAdapter.getResultRequestData("category_2");
        final String category_3 = filterAdapter.getLastSelected();

        int pageIndex = viewPager.getCurrentItem();
        if (pageIndex == 0) {
            // setFilterClick is called before the new filter values are set and the search runs.
            // Argument order here is category_1, category_2, brand, category_3.
            fragments.get(pageIndex).setFilterClick();
            fragments.get(pageIndex).setSearchFilter(category_1, category_2, brand, category_3);
            fragments.get(pageIndex).doSearch(searchWord, true);
        }
    }

    /**
     * Removes in place each menu whose name contains CTG_LETSBE. Example: names [A, CTG_LETSBE_1,
     * CTG_LETSBE_2, B]. At i=1 the first match is removed and i goes back to 0, then up to 1
     * again. The second match, now at index 1, is removed too, leaving [A, B].
     */
    private void removeExcludedMenus(List<SearchProductMenuData> menus) {
        for (int i = 0; menus.size() > i; i++) {
            if (menus.get(i).getName().contains("CTG_LETSBE")) {
                menus.remove(i);
                // the next element has moved into this index
                i--;
            }
        }
    }

    /**
     * The reverse of showLoadingProgress: it unregisters the view from AppManager, then hides it.
     * It does nothing when the view was never found.
     */
    public void dismissLoadingProgress() {
        if (mLoadingProgressView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(mLoadingProgressView);
            mLoadingProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Passes this class's simple name to ActivityStackManager.finishParentActivity before
        // finishing this activity.
        ActivityStackManager.getInstance().finishParentActivity(SearchResultActivity.this.getClass().getSimpleName());
        super.finish();

        // Called after super.finish so the exit uses the hold-in and slide-out-right animations.
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    public SearchViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Login results: a member login may show a popup or move to a page, a non-member login
        // opens the order list, and an SNS login moves only for the native type.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            // 로그인 성공
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                PreferenceStore preferenceStore = new PreferenceStore();
                // A stored flag that defaults to true decides whether the marketing agreement
                // popup comes first. Only when that flag is false are the beauty profile popup and
                // the post-login move considered.
                if (preferenceStore.getBoolean("preference_first_login_popup_active", true)) {
                    AppManager.getInstance().requestMarketingAgreePopup(SearchResultActivity.this);
                } else {
                    // The beauty profile popup shows when the global register flag is Y (case
                    // ignored) and the stored "exposed" flag is still false. Otherwise the
                    // post-login move below runs.
                    if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) &&
                            AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") &&
                            !preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                        AppManager.getInstance().showBeautyProfileAgreePopup(context);
                    } else {
                        // The move target comes from the extras. url stays DEFAULT when no page
                        // extra was sent, and a missing type falls back to MOVE_TYPE_NORMAL.
                        if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                            // Web or Native
                            String url = "DEFAULT";
                            if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                                url = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                            }

                            int movePageType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                            switch (movePageType) {
                                case CommonConstants.MOVE_TYPE_NATIVE:
                                    // 네이티브 페이지는 일단, URL 넘어온 네이티브 페이지로 간다.
                                    AppManager.getInstance().requestMoveNativePage(SearchResultActivity.this, url);
                                    break;

                                case CommonConstants.MOVE_TYPE_WEB:
                                    // 웹페이지면 해당 웹페이지로 간다.
                                    if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                        String urlTitle = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                        AppManager.getInstance().requestMoveWebPage(SearchResultActivity.this, url, urlTitle);
                                    } else {
                                        AppManager.getInstance().requestMoveWebPage(SearchResultActivity.this, url, "");
                                    }
                                    break;
                            }
                        }
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                // A non-member login opens the order list at the page given in the extras.
                WebNavigator.getInstance().moveOrderListWebActivity(SearchResultActivity.this, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                // Same url default as the member branch, but only the native move type is handled
                // here.
                String url = "DEFAULT";
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    url = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                int movePageType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                switch (movePageType) {
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                        AppManager.getInstance().requestMoveSNSNativePage(SearchResultActivity.this, url);
                        break;
                }
            }
        } else if (requestCode == CommonConstants.REQUEST_CODE_PRODUCT_DETAIL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("f")) {
                        int position = data.getIntExtra("f", -1);
                        int stockCnt = data.getIntExtra("e", -1);

                        if (position == -1 || stockCnt < 0) {
                            return;
                        }

                        // Lookup, cast and update are wrapped together, so any exception is
                        // printed instead of crashing the result handling.
                        try {
                            PagerAdapter adapter = viewPager.getAdapter();
                            BaseSearchFragment fragment = (BaseSearchFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentPageItem());
                            fragment.stockNotiChanged(stockCnt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * While the player reports full screen, back is not passed to super and the activity stays. In
     * every other case the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        boolean handled = true;

        if (mYouTubeListener != null && mYouTubeListener.isFullScreen()) {
            handled = false;
        }

        if (handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Render timing spans the whole of onCreate; endRender is called as its last step.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        Intent intent = getIntent();
        initialSearchWord = intent.getStringExtra("INTENT_TYPE_SEARCH_STR");
        beautySearch = intent.getBooleanExtra("INTENT_TYPE_BEAUTY_SEARCH", false);
        // searchWord starts as the intent extra; the non-blank check before the first search
        // covers the case where it is null.
        searchWord = initialSearchWord;


        context = this;
        activity = this;

        // Registered as the current activity here and again in onResume.
        AppManager.getInstance().setCurrentActivity(SearchResultActivity.this);

        headerView = findViewById(R.id.aritaum_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_RESULT, this);

        // 헤더 스크롤 리스너 등록
        headerView.setOnHeaderScrollPageListener(headerScrollListener);

        // search result header
        View headerSearchTextLayout = findViewById(R.id.view_header_search_text_layout);

        ImageView back = headerSearchTextLayout.findViewById(R.id.header_back_image_view);
        EditText edittxt = headerSearchTextLayout.findViewById(R.id.word_edit_text);
        TextView word_text = headerSearchTextLayout.findViewById(R.id.word_text);
        ImageView header_search_image_view = headerSearchTextLayout.findViewById(R.id.header_search_image_view);
        header_search_image_view.setOnClickListener(utilityClickListener);
        ImageView remove_word_image_view = headerSearchTextLayout.findViewById(R.id.remove_word_image_view);

        // The header shows the word as plain text instead of an edit field. Tapping the text
        // reopens the search screen with the current word.
        edittxt.setVisibility(View.GONE);
        remove_word_image_view.setVisibility(View.VISIBLE);
        header_search_image_view.setVisibility(View.VISIBLE);
        word_text.setVisibility(View.VISIBLE);

        back.setOnClickListener(new SearchResultCloseListener(this));
        remove_word_image_view.setOnClickListener(utilityClickListener);

        word_text.setText(searchWord);
        word_text.setOnClickListener(v -> WebNavigator.getInstance().moveSearchActivity(SearchResultActivity.this, searchWord, false));

        // search result layout
        View[] headerTagKeyword = headerView.getSearchResultViews();
        // Entries 1 to 4 of the header's search result views are taken in order: scroll row, chip
        // layout, brand layout, and tab strip.
        keywordScrollView = (HorizontalScrollView) headerTagKeyword[1];
        keywordLayout = (LinearLayout) headerTagKeyword[2];
        ConstraintLayout brandLayout = (ConstraintLayout) headerTagKeyword[3];
        brandDetailLayout = brandLayout.findViewById(R.id.cl_brand_detail);
        brandLogoView = brandLayout.findViewById(R.id.img_brand_logo);
        brandNameView = brandLayout.findViewById(R.id.tv_brand_nm);

        tabStrip = (PagerSlidingTabStrip) headerTagKeyword[4];
        keywordScrollView.setVisibility(View.GONE);

        // floating view and button
        floatingView = findViewById(R.id.floating_view);
        floatingView.setChatbotVisible(false);
        floatingView.setRecentProductVisible(false);

        // viewpager
        viewPager =  findViewById(R.id.viewpager_search);
        // With swiping off, page changes come only from tab taps or code.
        viewPager.setSwipeEnabled(false);

        toolBarView = findViewById(R.id.tool_bar_view);
        toolBarView.setRootActivity(SearchResultActivity.this);

        // drawer layout
        drawerLayout =  findViewById(R.id.drawer_layout);

        //init search filter layout
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is locked closed just above, so it cannot be swiped open and opens only
        // through openDrawer.
        filterListView =  findViewById(R.id.search_filter_expandable_list_view);
        filterListView.setDivider(null);
        drawerFilterLayout = findViewById(R.id.drawer_filter_layout);
        filterResetView = drawerFilterLayout.findViewById(R.id.search_filter_reset);
        filterCloseImageView = drawerFilterLayout.findViewById(R.id.search_filter_close_image_view);
        // Reset searches again only when setRefreshData returns a positive count. filterReset then
        // makes the next setSearchFilter build a new adapter.
        filterResetView.setOnClickListener(v -> {
            if (filterAdapter != null) {
                if (filterAdapter.setRefreshData() > 0) {
                    filterReset = true;
                    applyFilterSearch();
                }
            }
        });

        filterCloseImageView.setOnClickListener(v -> {
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
        });

        // One tab header per menu string, added once; populateTabs later updates these same
        // objects instead of making new ones.
        CharSequence[] menus = context.getResources().getTextArray(R.array.search_menu);
        for (CharSequence item : menus) {
            tabData.add(new SearchHeader(item));
        }

        // Two placeholder pages keep the pager and tab strip usable until the first response
        // replaces them in populateTabs.
        fragments = new ArrayList<>();
        fragments.add(new AllSearchFragment());
        fragments.add(new AllSearchFragment());

        tabAdapter = new SearchResultTabPagerAdapter(getSupportFragmentManager());
        tabAdapter.setData(fragments, tabData);

        viewPager.setAdapter(tabAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());

        if (beautySearch) {
            tabAdapter.getItem(2);
            viewPager.setCurrentItem(2, true);
        }

        tabStrip.setViewPager(viewPager);

        // search
        showLoadingProgress();

        // The first search runs only for a non-blank word, posted on the header view to run 100 ms
        // later.
        if (searchWord != null && !"".equals(searchWord.trim())) {

            headerView.postDelayed(() -> {
                startFullSearch(searchWord);
            }, 100L);
        }

        // The screen tag waits until a response with a goods list sets this flag; loginStatus is
        // the snapshot that onResume compares against.
        screenTagPending = false;
        loginStatus = AppGlobals.gIsLoginStatus;

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called back by the filter adapter, which receives this activity as its listener in
     * setSearchFilter.
     */
    @Override
    public void onDetailSearchListener() {
        applyFilterSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The player is queried through isPlaying whenever the activity pauses.
        if (mYouTubeListener != null) {
            mYouTubeListener.isPlaying();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);

        super.onResume();
        AppManager.getInstance().setCurrentActivity(SearchResultActivity.this);

        // When the login status changed while away, the snapshot is updated and the full search
        // runs again for the current word, with the loading view shown and a 100 ms delay.
        if (loginStatus != AppGlobals.gIsLoginStatus) {
            loginStatus = AppGlobals.gIsLoginStatus;

            showLoadingProgress();

            headerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startFullSearch(searchWord);
                }
            }, 100L);
        }

        // Set by the first response that has a goods list and SEARCH_TYPE, and never cleared here,
        // so every later resume sends the search screen tag again.
        if (screenTagPending) {
            try {
                AmoreTagger.getInstance().sendScreen(AmoreTaggingDefine.Page.SEARCH, "통합검색^검색결과");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Shown on whichever activity AppManager holds as current; onResume has just set that to
        // this activity.
        if (AppGlobals.gIsBenefitPopupFlag) {
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);

        super.onStart();

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens the filter drawer in code, which works even though the drawer is locked closed against
     * swipes.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(drawerFilterLayout);
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData) {
        if (headerView != null) {
            headerView.setCartTotalCount(cartTotalData);
        }
    }

    /**
     * Expands the header's app bar. The tool bar is also shown, but only when its
     * CoordinatorLayout params carry a behavior.
     */
    public void setHeaderAndToolBarExpand() {
        headerView.mAppBarLayout.setExpanded(true);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) toolBarView.getLayoutParams();
        ToolBarBehavior behavior = (ToolBarBehavior) layoutParams.getBehavior();
        if (behavior != null) {
            behavior.show(toolBarView);
        }
    }

    /**
     * Builds the filter drawer data: two fixed headers, category and brand, each with count 0,
     * plus the category 1, category 2 and brand lists from the response. The first call, or a call
     * after a reset, creates and binds a new adapter. Later calls pass only the headers and brands
     * to refreshData, expand the selected groups again and notify the list.
     */
    public void setSearchFilter(SearchObject sdata) {
        ArrayList<SearchProductMenuData> headers = new ArrayList<>();

        SearchProductMenuData categoryMenu = new SearchProductMenuData();
        categoryMenu.setDispName("카테고리");
        categoryMenu.setName("category");
        categoryMenu.setCount("0");
        headers.add(categoryMenu);

        SearchProductMenuData brandMenu = new SearchProductMenuData();
        brandMenu.setDispName("브랜드");
        brandMenu.setName("brand");
        brandMenu.setCount("0");
        headers.add(brandMenu);

        ArrayList<SearchProductMenuData> category1List = new ArrayList<>();
        ArrayList<SearchProductMenuData> category2List = new ArrayList<>();
        ArrayList<SearchProductMenuData> brandList = new ArrayList<>();

        if (sdata.getCategory_depth() != null && sdata.getCategory_depth().size() > 0) {
            category1List.addAll(sdata.getCategory_depth());
        }

        if (sdata.getCategory2_depth() != null && sdata.getCategory2_depth().size() > 0) {
            category2List.addAll(sdata.getCategory2_depth());
        }

        if (sdata.getBrandcate_depth() != null && sdata.getBrandcate_depth().size() > 0) {
            brandList.addAll(sdata.getBrandcate_depth());
        }

        // Only the category lists are stripped of CTG_LETSBE entries; the brand list is passed on
        // unchanged.
        removeExcludedMenus(category1List);
        removeExcludedMenus(category2List);

        if (filterAdapter == null || filterReset) {
            this.filterAdapter = new SearchFilterAdapter(this, headers, brandList, category1List, category2List);
            this.filterAdapter.setProductDetailSearchListener(this);
            filterListView.setAdapter(filterAdapter);
            filterReset = false;

            // The group click listener is set only when a new adapter is bound; refreshes keep the
            // existing listener.
            filterListView.setOnGroupClickListener(SearchResultGroupClickListener.INSTANCE);
        } else {
            this.filterAdapter.refreshData(headers, brandList);

            // Groups marked selected are expanded again by their index after refreshData, so open
            // sections stay open across responses.
            if (filterAdapter.getmListDataHeader() != null) {
                List<SearchProductMenuData> header = filterAdapter.getmListDataHeader();
                for (int i = 0; header.size() > i; i++) {
                    boolean selected = header.get(i).isSelected();
                    if (selected) {
                        filterListView.expandGroup(i);
                    }
                }
            }

            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles only the floating view's top button; does nothing until onCreate has found the
     * floating view.
     */
    public void showFloatingBtn(boolean show) {
        if (floatingView != null) {
            floatingView.setTopVisible(show);
        }
    }

    /**
     * Finds the loading view on first use, then registers it with AppManager, centers it and shows
     * it. dismissLoadingProgress is the matching call.
     */
    public void showLoadingProgress() {
        if (mLoadingProgressView == null) {
            mLoadingProgressView =  findViewById(R.id.loading_progress_view);
        }

        if (mLoadingProgressView != null) {
            AppManager.getInstance().registerLoadingProgressView(mLoadingProgressView);
            mLoadingProgressView.setCenterLayout();
            mLoadingProgressView.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Rebuilds the screen in order: pages and filter, chips, then brand banner for the current
     * searchWord. When the intent carried SEARCH_TYPE and the goods list is present, it stores
     * type, word and goods count on the intent and sets screenTagPending for onResume. The loading
     * view is dismissed after success, after an error, and after a null response.
     */
    private final ResponseCallback searchResponseCallback = new ResponseCallback<SearchObjectResponse>() {
        @Override
        public void onResponseResult(SearchObjectResponse responseObject) {
            if (responseObject != null) {
                if (responseObject.getObject() != null) {
                    populateTabs(SearchResultActivity.this, responseObject.getObject());
                    showRecomWords(SearchResultActivity.this, responseObject.getObject());
                    updateBrandInfo(SearchResultActivity.this, searchWord);

                    String pageType = getIntent().getStringExtra("SEARCH_TYPE");
                    if (!TextUtils.isEmpty(pageType)) {
                        if (responseObject.getObject().getGoods_list() != null) {
                            try {
                                // Written onto this activity's own intent, so later getIntent
                                // reads see the values; any exception, such as a missing common
                                // object, is logged and the flag is left unchanged.
                                getIntent().putExtra("screen_search_result_type_key", pageType);
                                getIntent().putExtra("screen_search_result_title_key", searchWord);
                                getIntent().putExtra("screen_search_result_size_key", responseObject.getObject().getCommon().getGcount());
                                if (!screenTagPending) {
                                    screenTagPending = true;
                                }
                            } catch (Exception e) {
                                Logger.LogE("GATagging sendScreen Error : " + e);
                            }
                        }
                    }
                }
            }

            dismissLoadingProgress();
        }

        @Override
        public void onResponseError(String message) {
            dismissLoadingProgress();
        }
    };
}
