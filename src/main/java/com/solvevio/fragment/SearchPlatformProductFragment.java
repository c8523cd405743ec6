/*
 * Shows product search results in a two-column grid, loads further pages as the user scrolls to
 * the bottom, and reloads from page one when the sort or filter changes. When a sort, filter or
 * first load finds nothing, it fills a second list with recommended products by stepping through a
 * fallback chain of recommendation requests. Which branch a search response takes depends on
 * runApiType. The recommendation step depends on requestApiType. Paging is guarded by isLast,
 * isLoading and pageNumber. Every request is queued on ActionQueue and started with runNext, so
 * setSearch and initRequestParamData must be called before requestData for their values to be
 * sent.
 */
package com.solvevio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.SearchProductAdapter;
import com.solvevio.adapter.TabPagerAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.data.Bucket;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.data.ResponseSearchProductRootData;
import com.solvevio.listener.OptionListener;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.StringSelectListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ActionRequestSearchProduct;
import com.solvevio.network.action.RecobellRequestAction;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.CustomGridLayoutManager;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.CustomSpinner;
import com.solvevio.view.PagerSlidingTabStrip;
import com.solvevio.viewholder.RowTypeGI0005_ProductViewHolder_V2;

import java.util.ArrayList;
import java.util.List;

public class SearchPlatformProductFragment extends BaseSearchPlatformFragment {

    public String TAG = SearchPlatformProductFragment.class.getSimpleName();
    /**
     * Set as a tag on the root view in onCreateView and passed to every tagging call made by this
     * fragment.
     */
    public static final String PRODUCT_FRAGMENT_TAG = "searchPlatformProductList";

    private PreferenceStore preferences = new PreferenceStore();

    // 시간 체크
    private long startTimeSeconds = System.currentTimeMillis() / 1000;
    /**
     * Sent with each d004 recommendation request. onAttach fills these from the login state, and
     * requestApi may overwrite them for each fallback step.
     */
    private String userAge = "";
    private String userSex = "";


    /**
     * Read again from preferences just before each p001 request, so the latest stored value is
     * always sent.
     */
    private String recobellPcid = "";

    /**
     * adapter drives the main results grid; emptyAdapter drives the recommendation list shown when
     * the search finds nothing.
     */
    SearchProductAdapter adapter;
    SearchProductAdapter emptyAdapter;

    CustomGridLayoutManager gridLayoutManager;

    /**
     * Stored by initRequestParamData and passed unchanged with every search request, including
     * page, sort and filter requests.
     */
    private String requestParamOne = "";
    private String requestParamTwo = "";
    private String requestParamThree = "";

    /**
     * requestData sets these back to 10 and 1 for initialize, filter and sort requests. The scroll
     * listener increments pageNumber, and a failed page load decrements it again.
     */
    private int pageSize = 10;
    private int pageNumber = 1;
    /**
     * Replaced only by sortSelectListener, so every later page and filter request keeps using the
     * last chosen sort code.
     */
    private String sortCode = "s100";
    /**
     * Chooses how requestData resets paging, how productCallback treats the response, and whether
     * d004 recommendation steps update the age and gender. It is set by the scroll listener, the
     * sort listener and setRunApiTypeFilter.
     */
    RunApiType runApiType = RunApiType.RUN_API_INITIALIZE;
    /**
     * Delay in milliseconds before ProductUpdateTask runs. It is 200 while paging with more pages
     * expected and 100 otherwise.
     */
    private int scrollDelay = 100;
    private int loadedCount;


    /**
     * Current step of the recommendation fallback chain. onAttach starts it at the login or basic
     * step, and requestApi("p001") sets it to CLICKED.
     */
    private RowTypeGI0005_ProductViewHolder_V2.RequestApiType requestApiType;

    private final ResponseCallback<RecobellData> recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String error) {
            // If a recommendation request fails, it is handled like an empty result and moves on
            // through the fallback chain, which ends after its last step.
            handleEmptyResult();

        }

        @Override
        public void onResponseResult(RecobellData data) {
            // A null body or null result list counts as empty, so the chain steps on instead of
            // stopping.
            if (data == null || data.getResults() == null) {
                handleEmptyResult();
                return;
            }

            new RecobellConverter(data, new ProductConvertListener() {
                @Override
                public void onConvertComplete(ArrayList<ProductWithOptionData> list) {
                    // Only these four steps use the converted list; any other requestApiType
                    // leaves it unused.
                    switch (requestApiType) {
                        case BASIC_RECOMMEND_TYPE:
                        case BASIC_NOT_VALID_TYPE:
                        case BASIC_RECOMMEND_CLICKED_TYPE:
                        case LOGIN_USER_RECOMMEND_TYPE:
                            // During a sort or filter, the list is handed to
                            // EmptyProductUpdateTask after 100 ms. Otherwise updateProductList
                            // either shows it or, if it is empty, moves to the next fallback step.
                            if(runApiType.equals(RunApiType.RUN_API_FILTER_APPLY) || runApiType.equals(RunApiType.RUN_API_SORTING)) {
                                recyclerView.postDelayed(new EmptyProductUpdateTask(SearchPlatformProductFragment.this, list), 100);
                            } else {
                                updateProductList(list);
                            }
                            break;
                    }
                }
            }).execute();
        }
    };

    private final ResponseCallback<ResponseSearchProductRootData> productCallback = new ResponseCallback<ResponseSearchProductRootData>() {
        @Override
        public void onResponseError(String error) {
            // Error handling depends on runApiType; the loading indicator is hidden afterwards in
            // every case.
            handleRequestError();

            hideLoading();
        }

        @Override
        public void onResponseResult(ResponseSearchProductRootData data) {
            // Without an adapter the view has not been created, so the response is dropped.
            if (!isAdapterReady()) {
                return;
            }

            switch (runApiType) {
                case RUN_API_PAGING:
                    // A null body or an empty content list ends paging in the else branch below.
                    if (data != null && data.getData() != null && !CommonUtil.getInstance().isListEmpty(data.getData().getContent())) {
                        mSearchProductData = data.getData();

                        loadedCount = 0;
                        // The number of product rows is the adapter's real count minus the header
                        // rows: two when brand info exists, one otherwise. For example, with brand
                        // info and a real count of 22, loadedCount is 20; if total_elements is 20,
                        // this is the last page.
                        if(hasBrandInfo()) {
                            loadedCount = adapter.getItemRealCount() - 2;
                        } else {
                            loadedCount = adapter.getItemRealCount() -1;
                        }
                        if(loadedCount >= data.getData().getTotal_elements()){
                            isLast = true;
                            adapter.removeProgress();
                        } else {
                            isLast = false;
                            // The footer row uses view type 999, which spanSizeLookup spreads over
                            // both columns.
                            adapter.addProgress(BaseRowAdapter.Row.create(null, 999));
                            disableScrollTemporarily();
                        }


                    } else {
                        isLast = true;
                        if(adapter != null) {
                            adapter.removeProgress();
                        }
                    }

                    break;
                // Initial results are not handled here; onCreateView fills the grid through
                // ProductUpdateTask or starts the recommendation path.
                case RUN_API_INITIALIZE:
                    break;
                case RUN_API_SORTING:
                case RUN_API_FILTER_APPLY:
                    // Cleared here for a sort or filter response; in the paging branch, isLoading
                    // is not reset by this callback.
                    isLoading = false;

                    if (data != null && data.getData() != null && !CommonUtil.getInstance().isListEmpty(data.getData().getContent())) {

                        // A sort or filter replaces the whole list with the first page instead of
                        // appending to it.
                        mProductList = data.getData().getContent();

                        if (data.getData().getTotal_elements() != null) {
                            mProductTotalCount = data.getData().getTotal_elements();

                            // With pageSize 10, a total of 8 marks the list as last, while a total
                            // of 25 leaves paging open for scrolling.
                            if (mProductTotalCount <= pageSize) {
                                isLast = true;
                            } else {
                                isLast = false;
                            }

                        } else {
                            // A missing total is stored as 0, and isLast keeps its previous value.
                            mProductTotalCount = 0;
                        }

                        disableScrollTemporarily();
                    } else {
                        mProductList = new ArrayList<>();
                        // A total of -1 marks "no results". The adapter is reset through
                        // resetViewData with the sort-menu row type, and then recommendations are
                        // requested.
                        mProductTotalCount = -1;
                        isLast = true;
                        adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_SORT_MENU_TYPE);

                        requestRecommendData();
                    }
                    break;
            }
        }
    };


    /**
     * A valid stored preference value leads to a p001 request, which on an empty result falls back
     * into the d004 chain. Otherwise the d004 chain starts directly at the current requestApiType.
     */
    private void requestRecommendData() {
        String recommendRecobellValue = preferences.getString("preference_three_recommend_recobell", "");
        boolean isRecommendRecobellValid = StringValidator.getInstance().isValidString(recommendRecobellValue);

        if (isRecommendRecobellValid) {
            requestApi("p001");
        } else {
            requestApi("d004");
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // 더 이상 아래로 스크롤할 수 없는 경우 다음 페이지를 요청한다.
            if (!recyclerView.canScrollVertically(1)) {
                // isLoading is set before the delayed request is posted, so further scroll-state
                // changes during the 100 ms delay cannot queue the same page twice.
                if (!isLast && !isLoading) {
                    runApiType = RunApiType.RUN_API_PAGING;
                    isLoading = true;
                    pageNumber++;

                    // The no-argument Handler binds to the looper of the calling thread, which
                    // here is the thread that delivered the scroll callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestData(false);
                        }
                    }, 100);


                }
            } else if (!recyclerView.canScrollVertically(-1)) {

            }
        }
    };


    /**
     * This steps down a fallback chain when recommendations come back empty. The chain runs
     * LOGIN_USER to BASIC_RECOMMEND to BASIC_NOT_VALID, each step asking for d004 again. At the
     * last step the recommendation views and the loading indicator are hidden and the chain ends. CLICKED moves on to d004,
     * starting from the login or basic step.
     */
    private void handleEmptyResult() {
        switch (requestApiType) {
            case BASIC_RECOMMEND_CLICKED_TYPE:
                requestApiType = AppGlobals.gIsLoginStatus
                        ? RowTypeGI0005_ProductViewHolder_V2.RequestApiType.LOGIN_USER_RECOMMEND_TYPE
                        : RowTypeGI0005_ProductViewHolder_V2.RequestApiType.BASIC_RECOMMEND_TYPE;

                requestApi("d004");
                break;
            case LOGIN_USER_RECOMMEND_TYPE:
                requestApiType = RowTypeGI0005_ProductViewHolder_V2.RequestApiType.BASIC_RECOMMEND_TYPE;

                requestApi("d004");
                break;
            case BASIC_RECOMMEND_TYPE:
                requestApiType = RowTypeGI0005_ProductViewHolder_V2.RequestApiType.BASIC_NOT_VALID_TYPE;

                requestApi("d004");

                break;
            case BASIC_NOT_VALID_TYPE:
                if (emptyRecyclerView != null) {
                    emptyRecyclerView.setVisibility(View.GONE);
                }

                if (tvRecommend != null) {
                    tvRecommend.setVisibility(View.GONE);
                }

                if (viewBottomLine != null) {
                    viewBottomLine.setVisibility(View.GONE);
                }

                hideLoading();
                break;
        }
    }

    private void requestApi(final String requestType) {
        // An invalid request type is ignored, and so is any value other than d004 and p001.
        if (!StringValidator.getInstance().isValidString(requestType)) {
            return;
        }

        switch (requestType) {
            case "d004":
                // While a sort or filter is running, the age and gender from the previous request
                // are sent unchanged at every fallback step.
                if(runApiType.equals(RunApiType.RUN_API_FILTER_APPLY) || runApiType.equals(RunApiType.RUN_API_SORTING)) {
                    // do nothing
                } else {
                    if(requestApiType != null){
                        switch (requestApiType) {
                            // The login step sends the user's stored gender and age, the basic
                            // step sends fixed values "30" and "F", and the last step sends "F"
                            // with an empty age.
                            case LOGIN_USER_RECOMMEND_TYPE:
                                this.userSex = AppGlobals.gUserSex;
                                this.userAge = CommonUtil.getInstance().getUserAgeStr();
                                break;
                            case BASIC_RECOMMEND_TYPE:
                                this.userAge = "30";
                                this.userSex = "F";
                                break;
                            case BASIC_NOT_VALID_TYPE:
                                this.userSex = "F";
                                this.userAge = "";
                                break;
                        }

                    }
                }

                // Requests ten items. The action is queued and runNext starts it, and the reply
                // arrives in recobellCallback.
                ActionQueue.getInstance().addAction(new RecobellRequestAction(mContext,
                        RowTypeGI0005_ProductViewHolder_V2.class.getSimpleName(),
                        requestType, 10, userSex, userAge,  recobellCallback));
                ActionQueue.getInstance().runNext();
                break;
            case "p001":
                // Setting CLICKED here means an empty p001 result sends handleEmptyResult on to
                // the d004 fallback chain.
                this.requestApiType = RowTypeGI0005_ProductViewHolder_V2.RequestApiType.BASIC_RECOMMEND_CLICKED_TYPE;

                this.recobellPcid = preferences.getString("preference_recobell_rb_pcid", "");

                ActionQueue.getInstance().addAction(new RecobellRequestAction(mContext,
                        RowTypeGI0005_ProductViewHolder_V2.class.getSimpleName(),
                        requestType, 10, recobellPcid, recobellCallback));
                ActionQueue.getInstance().runNext();
                break;
        }
    }

    /**
     * The parameter holds converted recommendations, not search results, and it hides the field of
     * the same name. A non-empty list hides the main grid, shows the empty-search view, and posts
     * ProductRecommendRunnable to the recommendation list after 100 ms.
     */
    private void updateProductList(ArrayList<ProductWithOptionData> mProductList) {
        if (!CommonUtil.getInstance().isListEmpty(mProductList)) {
            recyclerView.setVisibility(View.GONE);
            viewSearchEmpty.setVisibility(View.VISIBLE);

            emptyRecyclerView.postDelayed(new ProductRecommendRunnable(SearchPlatformProductFragment.this, mProductList), 100);

        } else {
            handleEmptyResult();
        }
    }

    /**
     * In the two-column grid, only PRODUCT_TYPE_SEARCH_RESULT takes one column. Brand, sort menu,
     * no-result and the 999 footer rows each take the full width. Any other type, or a call before
     * the adapter exists, returns 0. ProductItemDecoration reads this value to tell cells from
     * full-width rows.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (isAdapterReady()) {
                switch (adapter.getItemViewType(position)) {
                    case BaseRowAdapter.ROW_TYPE_SEARCH_BRAND_TYPE:
                        return 2;
                    case BaseRowAdapter.ROW_TYPE_SEARCH_SORT_MENU_TYPE:
                        return 2;
                    case BaseRowAdapter.PRODUCT_TYPE_SEARCH_RESULT_NONE:
                        return 2;
                    case BaseRowAdapter.PRODUCT_TYPE_SEARCH_RESULT:
                        return 1;
                    case 999:
                        return 2;
                }
            }
            return 0;
        }
    };

    /**
     * The adapter is created in onCreateView, so this is false until the view exists. The public
     * forwarding methods below do nothing before then.
     */
    final boolean isAdapterReady() {
        return adapter != null ? true : false;
    }

    public void changeFilterIcon(boolean isWorked) {
        if (isAdapterReady()) {
            adapter.changeFilterIcon(isWorked);
        }
    }

    /**
     * Only stores the values; they are sent with the next and every later search request.
     */
    public void initRequestParamData(String brandLike, String paramBut, String simpleSearch) {
        requestParamOne = brandLike;
        requestParamTwo = paramBut;
        requestParamThree = simpleSearch;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The starting fallback step and its age and gender are chosen here, before any view
        // exists, from the login state at attach time.
        mContext = context;
        if (AppGlobals.gIsLoginStatus) {
            this.requestApiType = RowTypeGI0005_ProductViewHolder_V2.RequestApiType.LOGIN_USER_RECOMMEND_TYPE;
            this.userAge = CommonUtil.getInstance().getUserAgeStr();
            this.userSex = AppGlobals.gUserSex;


        } else {
            this.requestApiType = RowTypeGI0005_ProductViewHolder_V2.RequestApiType.BASIC_RECOMMEND_TYPE;
            this.userAge = "30";
            this.userSex = "F";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainRootView = inflater.inflate(R.layout.view_search_platform_fragment_product_list, container, false);
        mMainRootView.setTag(R.id.cl_search_platform_fragment_product_list, PRODUCT_FRAGMENT_TAG);
        // mIsEmptyMoreLoad is cleared each time the view is created.
        mIsEmptyMoreLoad = false;
        setupViews();

        // set Adapter
        adapter = new SearchProductAdapter(mContext, (Activity) mContext);
        gridLayoutManager = new CustomGridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The span lookup is set before the adapter, so the first layout already places full-width
        // and one-column rows correctly.
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ProductItemDecoration(mContext));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(scrollListener);

        emptyAdapter = new SearchProductAdapter(mContext, (Activity) mContext);
        emptyRecyclerView.setAdapter(emptyAdapter);

        viewSearchEmpty.setVisibility(View.GONE);

        mSearchSort = mContext.getResources().getTextArray(R.array.search_platform_result_product_sort_array);
        mSearchSortCode = mContext.getResources().getTextArray(R.array.search_platform_result_product_sort_code_array);
        // The first sort code becomes the selected one, so the sort-code array must not be empty.
        mSelectedSort = mSearchSortCode[0].toString();


        // With no products yet, the recommendation or empty path starts. Otherwise scrolling is
        // turned off and ProductUpdateTask fills the grid after scrollDelay ms.
        if (CommonUtil.getInstance().isListEmpty(mProductList)) {
            pageNumber = 1;
            requestEmptyData();
        } else {
            gridLayoutManager.setScrollEnabled(false);
            recyclerView.postDelayed(new ProductUpdateTask(this), scrollDelay);
        }

        amoreTaggingSearchResult();

        return mMainRootView;
    }

    @Override
    public void needOnShowToUser() {

    }

    @Override
    public void requestData(boolean isShowLoading) {
        // Only sort requests pass true here; paging calls from the scroll listener pass false, so
        // no loading indicator is shown for them.
        if (isShowLoading) {
            showLoading();
        }

        switch (runApiType) {
            case RUN_API_INITIALIZE:
                pageNumber = 1;
                pageSize = 10;
                scrollDelay = 100;
                break;
            case RUN_API_PAGING:
                // isLast still holds the value from the previous response, so the 200 ms delay
                // applies when more pages were expected.
                if (isLast) {
                    scrollDelay = 100;
                } else {
                    scrollDelay = 200;
                }
                break;
            case RUN_API_FILTER_APPLY:
            case RUN_API_SORTING:
                pageNumber = 1;
                pageSize = 10;
                scrollDelay = 100;
                break;
        }

        // Every kind of run sends RequestType.SORT; runApiType changes only the page settings and
        // how the response is handled.
        ActionQueue.getInstance().addAction(new ActionRequestSearchProduct(mContext, productCallback,
                mSearchStr, requestParamOne, requestParamTwo, requestParamThree, pageSize, pageNumber, sortCode, ActionRequestSearchProduct.RequestType.SORT));
        ActionQueue.getInstance().runNext();
    }

    @Override
    public void requestEmptyData() {
        showLoading();

        pageNumber = 1;
        // When isPassedJanuaryFirst() returns true, no recommendation request is made: both lists,
        // the recommendation title and the bottom line are hidden, and only the empty-search view
        // stays.
        if (CommonUtil.getInstance().isPassedJanuaryFirst()) {
            emptyRecyclerView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            viewSearchEmpty.setVisibility(View.VISIBLE);
            viewBottomLine.setVisibility(View.GONE);
            tvRecommend.setVisibility(View.GONE);
            hideLoading();
        } else {
            requestRecommendData();
        }
    }

    @Override
    public void setSearch(String strSearch) {
        // Only stores the string; it is used by the next request and by hasBrandInfo, which shapes
        // paging counts and spacing.
        this.mSearchStr = strSearch;
    }

    public void setRunApiTypeFilter(RunApiType runApiTypeFilter) {
        // Callers set this before calling requestData so that the response takes the filter or
        // sort branch.
        this.runApiType = runApiTypeFilter;
    }

    public void setTabAdapter(TabPagerAdapter mTabPagerAdapter) {

    }

    public void setTabStrip(PagerSlidingTabStrip mTabStrips) {

    }

    /**
     * Opening the sort spinner swaps in the open background and records a tagging event; closing
     * it restores the closed background.
     */
    CustomSpinner.SpinnerEventsListener spinnerListener = new CustomSpinner.SpinnerEventsListener() {
        @Override
        public void onSpinnerOpened(Spinner spn) {
            if (spn != null) {
                updateSpinnerBackground(true);
            }

            taggingSortMenu(PRODUCT_FRAGMENT_TAG);
        }

        @Override
        public void onSpinnerClosed(Spinner spn) {
            if (spn != null) {
                updateSpinnerBackground(false);
            }
        }
    };


    // fragment에서 사용할 정렬 선택지 처리 리스너
    StringSelectListener sortSelectListener = new StringSelectListener() {
        @Override
        public void onSelect(String code) {
            // Setting the type to SORTING makes requestData go back to page 1 with page size 10,
            // and the response replaces the list.
            sortCode = code;
            runApiType = RunApiType.RUN_API_SORTING;

            amoreTaggingSortMenu(sortCode, PRODUCT_FRAGMENT_TAG);
            requestData(true);
        }
    };

    private void updateSpinnerBackground(boolean isShow) {
        // All three drawables are loaded from resources on every call. The top drawable is the
        // same in both states; only the second drawable changes.
        Drawable botton_Rec = mContext.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_bottom_rectangle);
        Drawable rec_more = mContext.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail);
        Drawable top_rec = mContext.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_top_rectangle);

        if (isAdapterReady()) {
            if (isShow) {
                adapter.setSpinnerBackground(botton_Rec, top_rec);
            } else {
                adapter.setSpinnerBackground(rec_more, top_rec);
            }
        }
    }

    public void refreshOptionList(List<Bucket> option, OptionListener optionListener, int selectedIndex, SearchPlatformResultActivity.SearchTabType tabType) {
        if (isAdapterReady()) {
            adapter.refreshOptionList(option, optionListener, selectedIndex, tabType);
        }
    }

    public void setIntentData(Intent intent) {
        // A null intent is ignored, so the intent stored earlier is kept.
        if (intent != null) {
            this.mIntentData = intent;
        }
    }

    /**
     * Sets spacing around grid rows. It uses the span size from spanSizeLookup to tell product
     * cells from full-width rows, and hasBrandInfo to know where the first pair of products sits.
     */
    public class ProductItemDecoration extends RecyclerView.ItemDecoration {
        private int leftSpacing;
        private int rightSpacing;
        private int topSpacing;
        private int topSpacingOffset;
        private int middleSpacing;
        private int bottomSpacing;

        public ProductItemDecoration(Context context) {
            this.leftSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_20);
            this.rightSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_20);
            this.topSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_20);
            topSpacingOffset = mContext.getResources().getDimensionPixelOffset(R.dimen.size_10);
            this.middleSpacing = context.getResources().getDimensionPixelOffset(R.dimen.size_7);
            this.bottomSpacing = context.getResources().getDimensionPixelOffset(R.dimen.size_40);
        }


        /**
         * columnIndex is the adapter position. With the brand row shown, positions 2 and 3 are the
         * first product pair and get extra top space; after them, even positions sit in the left
         * column. For example, position 4 gets leftSpacing and middleSpacing, and position 5 gets
         * middleSpacing and rightSpacing.
         */
        private void applyItemOffsets(BrandLayoutVisibleType type, Rect outRect, int columnIndex) {
            switch (type) {
                case BRAND_LAYOUT_VISIBLE:
                    if (columnIndex == 2 || columnIndex == 3) {
                        if (startTimeSeconds >= 1654009200) { // 기준 시각(epoch 초) 이후에는 넓은 상단 여백 적용
                            outRect.top = topSpacing;
                        } else {
                            outRect.top = topSpacingOffset;
                        }

                        if (columnIndex == 2) {
                            outRect.left = leftSpacing;
                            outRect.right = middleSpacing;
                        } else {
                            outRect.left = middleSpacing;
                            outRect.right = rightSpacing;
                        }
                    } else {
                        int mod = columnIndex % 2;
                        if (mod == 0) {
                            outRect.left = leftSpacing;
                            outRect.right = middleSpacing;
                        } else if (mod != 0) {
                            outRect.left = middleSpacing;
                            outRect.right = rightSpacing;
                        } else {
                            outRect.top = 0;
                            outRect.left = 0;
                            outRect.right = 0;
                        }
                    }
                    outRect.bottom = bottomSpacing;
                    break;
                // Without the brand row, the first pair is at positions 1 and 2, and after them
                // odd positions sit in the left column. For example, position 3 gets leftSpacing
                // and middleSpacing.
                case BRAND_LAYOUT_GONE:
                    if (columnIndex == 1 || columnIndex == 2) {
                        if (startTimeSeconds >= 1654009200) { // 기준 시각(epoch 초) 이후에는 넓은 상단 여백 적용
                            outRect.top = topSpacing;
                        } else {
                            outRect.top = topSpacingOffset;
                        }

                        if (columnIndex == 1) {
                            outRect.left = leftSpacing;
                            outRect.right = middleSpacing;
                        } else {
                            outRect.left = middleSpacing;
                            outRect.right = rightSpacing;
                        }
                    } else {
                        int mod = columnIndex % 2;
                        if (mod == 0) {
                            outRect.left = middleSpacing;
                            outRect.right = rightSpacing;
                        } else if (mod != 0) {
                            outRect.left = leftSpacing;
                            outRect.right = middleSpacing;
                        } else {
                            outRect.top = 0;
                            outRect.left = 0;
                            outRect.right = 0;
                        }
                    }
                    outRect.bottom = bottomSpacing;
                    break;
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The span size doubles as a row kind: 1 means a product cell and 2 means a full-width
            // row.
            int appliedIndex = parent.getChildAdapterPosition(view);
            int type = gridLayoutManager.getSpanSizeLookup().getSpanSize(appliedIndex);

            if (type == 1) {
                if(hasBrandInfo()) {
                    applyItemOffsets(BrandLayoutVisibleType.BRAND_LAYOUT_VISIBLE, outRect, appliedIndex);
                } else {
                    applyItemOffsets(BrandLayoutVisibleType.BRAND_LAYOUT_GONE, outRect, appliedIndex);
                }
            } else if (type == 2) { // when it is full
                // With brand info, position 0 gets top and side spacing and position 1 gets no top
                // space. Any other full-width row, such as the footer, gets top spacing and no
                // side spacing.
                if (hasBrandInfo()) {
                    if (appliedIndex == 0) {
                        outRect.top = topSpacing;
                        outRect.left = leftSpacing;
                        outRect.right = rightSpacing;
                    } else if (appliedIndex == 1) {
                        outRect.top = 0;
                    } else {
                        outRect.top = topSpacing;
                        outRect.left = 0;
                        outRect.right = 0;
                    }
                } else {
                    if (appliedIndex == 0) {
                        outRect.top = 0;
                    } else {
                        outRect.top = topSpacing;
                        outRect.left = 0;
                        outRect.right = 0;
                    }
                }
            }
        }
    }

    /**
     * Needs a valid search string and a non-empty stored brand list for it. The database is
     * queried on every call, including once per item in getItemOffsets.
     */
    private boolean hasBrandInfo() {
        if(StringValidator.getInstance().isValidString(mSearchStr) && !CommonUtil.getInstance().isListEmpty(RealmCommandUtil.getInstance().getSearchPlatformBrandInfo(mSearchStr))){
            return true;
        }

        return false;
    }

    private void handleRequestError() {
        if (isAdapterReady()) {
            switch (runApiType) {
                case RUN_API_INITIALIZE:
                    break;
                // If a page fails to load, the footer is removed, isLast stays false and the page
                // number is stepped back, so scrolling to the bottom again retries the same page.
                case RUN_API_PAGING:
                    adapter.removeProgress();
                    isLast = false;
                    isLoading = false;
                    pageNumber--;
                    break;
                // A failed sort or filter is treated like an empty result: the list is cleared,
                // the total is set to -1, and the recommendation path starts.
                case RUN_API_FILTER_APPLY:
                case RUN_API_SORTING:
                    mProductList = new ArrayList<>();
                    mProductTotalCount = -1;
                    isLast = true;
                    adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_SORT_MENU_TYPE);

                    requestRecommendData();
                    break;
            }
        }
    }


    private void disableScrollTemporarily() {
        // Scrolling stays disabled until ProductUpdateTask, which is posted after scrollDelay ms,
        // has run.
        gridLayoutManager.setScrollEnabled(false);

        recyclerView.postDelayed(new ProductUpdateTask(this), scrollDelay);
    }

    public enum BrandLayoutVisibleType {
        BRAND_LAYOUT_VISIBLE,
        BRAND_LAYOUT_GONE
    }

    /**
     * INITIALIZE responses are ignored by productCallback. PAGING appends further pages, while
     * FILTER_APPLY and SORTING replace the list or fall back to recommendations.
     */
    public enum RunApiType {
        RUN_API_INITIALIZE,
        RUN_API_PAGING,
        RUN_API_FILTER_APPLY, // 옵션 변경으로 인한 호출
        RUN_API_SORTING // 정렬 변경으로 인한 호출
    }
}
