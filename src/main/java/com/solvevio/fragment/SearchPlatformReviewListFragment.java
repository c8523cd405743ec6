/*
 * Shows the review results of a search in a RecyclerView and loads them page by page through
 * ActionQueue requests, whose results arrive in responseCallback. The runApiType field records why
 * the current request was made: first load, next page, filter change or sort change. requestData
 * reads it to set the page number, size and delay, and the callback reads it again to merge the
 * response, decide whether paging is finished (isLast) and whether to show the empty state.
 * isLoading and isLast gate the scroll listener so only one page request runs at a time. When data
 * arrives, scrolling is switched off and a list update is posted to the RecyclerView after
 * scrollDelayMillis.
 */
package com.solvevio.fragment;

import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ReviewListAdapter;
import com.solvevio.adapter.TabPagerAdapter;
import com.solvevio.data.Bucket;
import com.solvevio.data.ResponseSearchReviewRootData;
import com.solvevio.data.SearchReviewResultData;
import com.solvevio.listener.OptionListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.StringSelectListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ActionRequestSearchReview;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.CustomLinearLayoutManager;
import com.solvevio.view.CustomSpinner;
import com.solvevio.view.PagerSlidingTabStrip;

import java.util.List;

public class SearchPlatformReviewListFragment extends BaseSearchPlatformFragment{

    public String TAG = SearchPlatformReviewListFragment.class.getSimpleName();
    /**
     * Used as the root view's tag and as the screen key passed to the sort-menu tagging calls.
     */
    public static final String REVIEW_FRAGMENT_TAG = "searchPlatformReviewList";

    /**
     * Fixed once, when the fragment object is created, in whole seconds since the epoch;
     * ReviewItemDecoration compares it with a fixed threshold to pick its spacing.
     */
    private long launchTimeSeconds = System.currentTimeMillis()/1000;

    ReviewListAdapter adapter;
    CustomLinearLayoutManager layoutManager;

    // 요청 파라미터
    private String filterParamOne = "";
    private String filterParamTwo = "";
    private String filterParamThree = "";
    // 페이징 파라미터 (페이지 사이즈, 페이지 번호, 정렬코드)
    int pageSize = 10;
    /**
     * Starts at 1. requestData resets it to 1 for initialize, filter and sort runs and adds 1 for
     * paging, and a failed page request subtracts 1 again so the same page is asked for next time.
     */
    private int pageNumber = 1;
    /**
     * Sent with every request and replaced by the key picked in the sort spinner.
     */
    private String sortCode = "s100";
    /**
     * Must be set before requestData runs, because both requestData and responseCallback branch on
     * it; the scroll listener, the sort listener and setRunApiTypeFilter change it.
     */
    RunApiType runApiType = RunApiType.RUN_API_INITIALIZE;
    public enum RunApiType {
        RUN_API_INITIALIZE, // 초기 실행
        RUN_API_PAGING, // 페이징 처리 하면서 시로운 데이터 요청
        RUN_API_FILTER_APPLY, // 필터 선택하여 적용
        RUN_API_SORTING     // 결과 순 정렬 선택
    }

    private int loadedItemCount = 0;
    /**
     * Delay in milliseconds before the posted list update runs: 100 for first pages and 200 after
     * a further page was requested.
     */
    private int scrollDelayMillis = 100;

    /**
     * The branch is chosen from runApiType when the response arrives, not when the request was
     * sent, so changing runApiType while a request is pending changes how its result is handled.
     */
    private final ResponseCallback<ResponseSearchReviewRootData> responseCallback = new ResponseCallback<ResponseSearchReviewRootData>() {
        @Override
        public void onResponseResult(ResponseSearchReviewRootData result) {
            // Without an adapter the whole result is dropped and the loading flags keep their
            // values.
            if(isAdapterReady()) {
                // 결과처리 실행 상태값에 따른 개별처리
                switch (runApiType) {
                    case RUN_API_INITIALIZE:
                        if ((result != null) && (result.getData() != null) && (!CommonUtil.getInstance().isListEmpty(result.getData().getReviews()))) {
                            mSearchReviewData = result.getData();
                            // 데이터 세팅이 끝나면 스크롤을 막고 지연 후 목록을 갱신한다.
                            disableScrollAndDelayLoad(SearchPlatformReviewListFragment.this);
                        } else {
                            // An empty first response ends paging but leaves the visible list and
                            // views as they were.
                            isLast = true;
                        }
                        break;
                    case RUN_API_PAGING:
                        // 다음 페이지 데이터 세팅
                        if ((result != null) && (result.getData() != null) && (!CommonUtil.getInstance().isListEmpty(result.getData().getReviews()))) {
                            mSearchReviewData = result.getData();
                            // The count is read from the adapter before the delayed update is
                            // posted, so it covers the rows already shown. Example: with 20 rows
                            // shown and total_elements 25, 20 < 25 keeps paging open; with a total
                            // of 20, 20 >= 20 ends it.
                            loadedItemCount = adapter.getItemRealCount();

                            // 로드된 아이템 갯수가 가져와야될 아이템 갯수보다 크거나 같다면 완료 처리
                            if (loadedItemCount >= mSearchReviewData.getTotal_elements()) {
                                isLast = true;
                                // ProgressBar 제거
                                adapter.removeProgress();
                            } else {
                                isLast = false;
                                // ProgressBar 추가
                                adapter.addProgress(BaseRowAdapter.Row.create(null, 999));
                                // 데이터 세팅이 끝나면 스크롤을 막고 지연 후 목록을 갱신한다.
                                disableScrollAndDelayLoad(SearchPlatformReviewListFragment.this);
                            }
                        } else {
                            // A missing or empty page ends paging even when fewer items than
                            // total_elements have been loaded.
                            isLast = true;
                            // ProgressBar 제거
                            adapter.removeProgress();
                        }
                        break;
                    case RUN_API_FILTER_APPLY:
                    case RUN_API_SORTING:
                        // 필터 적용과 정렬은 응답 처리가 동일하므로 같이 처리한다.
                        isLoading = false;
                        if ((result != null) && (result.getData() != null) && (!CommonUtil.getInstance().isListEmpty(result.getData().getReviews()))) {
                            mReviewList = result.getData().getReviews();
                            // 총 갯수가 정해져서 왔는지 필수 조건 체크
                            if((result.getData().getTotal_elements() != null)) {
                                // If the total were missing, the else branch below would set the
                                // count to 0 and leave isLast with its earlier value.
                                mReviewTotalCount = result.getData().getTotal_elements();
                                // 1페이지만 있는지 여부 체크
                                if(mReviewTotalCount  <= pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                }
                            } else {
                                // 카운트 정보가 없다면 기본값 0 처리
                                mReviewTotalCount = 0;
                            }
                            // 데이터 세팅이 끝나면 스크롤을 막고 지연 후 목록을 갱신한다.
                            disableScrollAndDelayLoad(SearchPlatformReviewListFragment.this);
                        } else {
                            // 결과 데이터 없는경우 기존 정보를 모두 지워서 비워둔다.
                            mSearchReviewData = new SearchReviewResultData();
                            // -1 is set here for an empty result, apart from the 0 used when a
                            // non-empty response lacks a total.
                            mReviewTotalCount = -1;
                            // 빈 화면 처리로 해당 fragment 처리
                            isLast = true;
                            // For filter and sort runs, showEmptyState posts ReviewListRefreshTask
                            // after 100 ms instead of switching to the empty-state views.
                            showEmptyState();
                        }
                        break;
                }
            }
        }

        // Unlike onResponseResult, this runs even without an adapter and always ends by hiding the
        // loading indicator; a failed first load changes no other state.
        @Override
        public void onResponseError(String errorMessage) {
            // 결과처리 실행 상태값에 따른 개별처리
            switch (runApiType) {
                case RUN_API_INITIALIZE:
                    break;
                case RUN_API_PAGING:
                    // ProgressBar 삭제
                    if(isAdapterReady()) {
                        adapter.removeProgress();
                    }
                    // 로딩상태 변수 초기화(다시 페이징하기 위한 처리)
                    isLoading = false;
                    isLast = false;
                    // Undoes the increment from requestData; with isLoading and isLast both false,
                    // the next scroll to the bottom asks for the same page again.
                    pageNumber = pageNumber-1;
                    break;
                case RUN_API_FILTER_APPLY:
                case RUN_API_SORTING:
                    // 결과 데이터 없는경우 기존 정보를 모두 지워서 비워둔다.
                    mSearchReviewData = new SearchReviewResultData();
                    mReviewTotalCount = -1;
                    // 빈 화면 처리로 해당 fragment 처리
                    isLast = true;
                    showEmptyState();
                    break;
            }

            // Loading 끝남 처리해준다.
            hideLoading();
        }
    };

    /**
     * 스크롤을 막은 뒤 지연 후 목록 갱신 작업을 실행한다.
     */
    static void disableScrollAndDelayLoad(SearchPlatformReviewListFragment activity) {
        // The delay is read when this runs, so it is the value requestData chose for the request
        // that produced this response; the runnable is posted on the RecyclerView and so runs on
        // the main thread.
        activity.layoutManager.setScrollEnabled(false);
        activity.recyclerView.postDelayed(new ReviewListUpdateRunnable(activity), activity.scrollDelayMillis);
    }

    /**
     * Swaps the sort spinner's background while it is open and records a sort-menu tagging event
     * on every opening, even when the spinner argument is null.
     */
    final CustomSpinner.SpinnerEventsListener spinnerListener = new CustomSpinner.SpinnerEventsListener() {
        @Override
        public void onSpinnerOpened(Spinner spinner) {
            if (spinner != null) {
                updateSpinnerBackground(true);
            }
            taggingSortMenu(REVIEW_FRAGMENT_TAG);
        }

        @Override
        public void onSpinnerClosed(Spinner spinner) {
            if (spinner != null) {
                updateSpinnerBackground(false);
            }
        }
    };

    /**
     * The picked key becomes sortCode, and the request restarts from page 1 with the loading
     * indicator shown; its response is handled by the sort branch of the callback.
     */
    final StringSelectListener sortSelectListener = new StringSelectListener() {
        @Override
        public void onSelect(String selectKey) {
            sortCode = selectKey;
            // 실행상태값 변경해준다.
            runApiType = RunApiType.RUN_API_SORTING;
            amoreTaggingSortMenu(sortCode, REVIEW_FRAGMENT_TAG);
            requestData(true);
        }
    };

    /**
     * All three drawables are loaded on every call, even without an adapter. When the spinner is
     * open the bottom-rectangle drawable is paired with the top one; when closed, the plain
     * background is.
     */
    private void updateSpinnerBackground(boolean onOpened) {
        Drawable bottom = mContext.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_bottom_rectangle);
        Drawable background = mContext.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail);
        Drawable top = mContext.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_top_rectangle);

        if (isAdapterReady()) {
            if (onOpened) {
                adapter.setSpinnerBackground(bottom, top);
            }
            else {
                adapter.setSpinnerBackground(background, top);
            }
        }
    }

    /**
     * Called from requestEmptyData and from both callback paths. A filter or sort run keeps the
     * list visible and hands the work to ReviewListRefreshTask; any other run type hides the list
     * and its extra views and shows viewSearchEmpty. The loading indicator is hidden either way.
     */
    private void showEmptyState() {
        // 필터 적용 또는 정렬 변경 시에는 지연 후 목록을 갱신하고, 그 외에는 빈 화면을 보여준다.
        if(runApiType.equals(RunApiType.RUN_API_FILTER_APPLY) || runApiType.equals(RunApiType.RUN_API_SORTING)) {
            recyclerView.postDelayed(new ReviewListRefreshTask(SearchPlatformReviewListFragment.this), 100);
        } else {
            recyclerView.setVisibility(View.GONE);

            viewSearchEmpty.setVisibility(View.VISIBLE);
            emptyRecyclerView.setVisibility(View.GONE);
            viewBottomLine.setVisibility(View.GONE);
            tvRecommend.setVisibility(View.GONE);
        }
        hideLoading();
    }

    /**
     * check adapter can use
     */
    final boolean isAdapterReady() {
        // Guards each adapter use, since the adapter exists only after onCreateView and callbacks
        // or public setters may arrive before that.
        return adapter != null;
    }

    public void changeFilterIcon(boolean isOn) {
        if(isAdapterReady()) {
            adapter.changeFilterIcon(isOn);
        }
    }

    /**
     * Only stores the values; they take effect on the next requestData call.
     */
    public void initRequestParamData(String filter1, String filter2, String filter3) {
        filterParamOne = filter1;
        filterParamTwo = filter2;
        filterParamThree = filter3;
    }

    /**
     * Acts only when the scroll state changes. At the bottom it marks the run as paging and sets
     * isLoading before the 100 ms delay, so further state changes within that delay do not queue a
     * second request.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if(!recyclerView.canScrollVertically(1)) {
                // 스크롤이 최하단에 왔다고 판단

                // 더이상 남은 페이지가 없거나, 로딩 상태 값이 true 인경우(이미 페이징 진행중..) 패스
                if (isLast || isLoading) {
                    return;
                }

                runApiType = RunApiType.RUN_API_PAGING;
                // 로딩 시작
                isLoading = true;

                // The no-argument Handler binds to the looper of the calling thread, here the main
                // thread that delivers scroll callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData(false);
                    }
                }, 100);
            } else if(!recyclerView.canScrollVertically(-1)) {
                // 스크롤이 최상단에 왔다고 판단..
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because the adapter, the layout manager and the resource lookups in onCreateView
        // all use it; the adapter also casts it to Activity.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mMainRootView = inflater.inflate(R.layout.search_platform_fragment_review_list, container, false);
        mMainRootView.setTag(R.id.cl_search_platform_fragment_review_list, REVIEW_FRAGMENT_TAG);
        mIsEmptyMoreLoad = false; //초기화
        setupViews();

        // Review Adapter 설정
        adapter = new ReviewListAdapter(mContext, (Activity) mContext);

        // Review Layoutmanager 설정
        layoutManager = new CustomLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // The decoration is an inner class because it reads launchTimeSeconds from this fragment.
        recyclerView.addItemDecoration(new ReviewItemDecoration(mContext));

        viewSearchEmpty.setVisibility(View.GONE);

        mSearchSort = mContext.getResources().getTextArray(R.array.search_platform_result_review_sort_array);
        mSearchSortCode = mContext.getResources().getTextArray(R.array.search_platform_result_review_sort_code_array);
        // The first code of the sort-code array becomes the initial selection; the sortCode field
        // keeps its own initial value separately.
        mSelectedSort = mSearchSortCode[0].toString();

        // Reviews set before the view was created are shown without a request. Otherwise no
        // request is sent either: with the default initialize run type, requestEmptyData ends in
        // the empty view.
        if(!CommonUtil.getInstance().isListEmpty(mReviewList)) {
            // 최초 적용되어온 리뷰데이터가 있다면 스크롤을 막고 지연 후 목록을 갱신한다.
            layoutManager.setScrollEnabled(false);
            // Same steps as disableScrollAndDelayLoad, using the current scrollDelayMillis.
            recyclerView.postDelayed(new ReviewListUpdateRunnable(this), scrollDelayMillis);
        } else {
            // 최초 적용되어온 리뷰데이터가 없다면...
            pageNumber = 1;
            requestEmptyData();
        }
        return mMainRootView;
    }

    public void refreshOptionList(List<Bucket> buckets, OptionListener listener, int idx, SearchPlatformResultActivity.SearchTabType searchTabType) {
        if(isAdapterReady()) {
            adapter.refreshOptionList(buckets, listener, idx, searchTabType);
        }
    }

    @Override
    public void requestData(boolean isShowLoading) {
        // Sets the paging values from runApiType, then queues one ActionRequestSearchReview and
        // starts the queue; the request type is SORT on every path.
        if (isShowLoading) {
            showLoading();
        }

        switch (runApiType) {
            case RUN_API_INITIALIZE:
                pageNumber = 1;
                pageSize = 10;
                scrollDelayMillis = 100;
                break;
            case RUN_API_FILTER_APPLY:
            case RUN_API_SORTING:
                // 적용된 조건으로 다시 첫페이지 부터 조회 요청
                pageNumber = 1;
                pageSize = 10;
                scrollDelayMillis = 100;
                break;
            case RUN_API_PAGING:
                // 남은 페이지가 있을 때만 다음 페이지 요청
                if (isLast) {
                    scrollDelayMillis = 100;
                } else {
                    pageNumber = pageNumber+1;
                    // The longer delay applies to the list update after this further page arrives.
                    scrollDelayMillis = 200;
                }
                break;
        }

        ActionQueue.getInstance().addAction(
                new ActionRequestSearchReview(
                        mContext, responseCallback,
                        mSearchStr, filterParamOne, filterParamTwo, filterParamThree,
                        pageSize, pageNumber, sortCode,
                        ActionRequestSearchReview.RequestType.SORT));
        ActionQueue.getInstance().runNext();
    }

    @Override
    public void requestEmptyData() {
        // Sends no request: it resets the page number and lets showEmptyState choose between the
        // refresh task and the empty view, and showEmptyState also hides the loading shown here.
        showLoading();

        // API Parameters 세팅
        pageNumber = 1;

        showEmptyState();
    }

    /**
     * Lets the host set the run type for the next requestData call; setting it sends no request.
     */
    public void setRunApiTypeFilter(RunApiType runApiType) {
        this.runApiType = runApiType;
    }

    @Override
    public void setSearch(String searchStr) {
        mSearchStr = searchStr;
    }

    public void setTabStrip(PagerSlidingTabStrip tabs) {
        // Not Use
    }
    public void setTabAdapter(TabPagerAdapter tabAdapter) {
        // Not Use
    }

    @Override
    public void needOnShowToUser() {
    }

    /**
     * Adds top spacing between review rows: none above position 0 and size_20 above the rest; when
     * launchTimeSeconds is below the threshold, position 1 gets size_10 instead.
     */
    public class ReviewItemDecoration extends RecyclerView.ItemDecoration {
        private int secondItemTopOffset = 0;
        private int defaultTopOffset = 0;

        public ReviewItemDecoration(Context context) {
            context.getResources().getDimensionPixelSize(R.dimen.size_13);
            secondItemTopOffset = context.getResources().getDimensionPixelOffset(R.dimen.size_10);
            defaultTopOffset = context.getResources().getDimensionPixelOffset(R.dimen.size_20);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // For a view that is being removed this returns NO_POSITION (-1), which falls into the
            // default spacing branch.
            int position = parent.getChildAdapterPosition(view);

            // 기준 시각(epoch 초) 이후 실행이면 두번째 아이템에 별도 간격을 두지 않는다.
            if (launchTimeSeconds >= 1654009200L) {
                if (position == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = defaultTopOffset;
                }
            } else {
                if (position == 0) {
                    outRect.top = 0;
                } else if (position == 1) {
                    outRect.top = secondItemTopOffset;
                } else {
                    outRect.top = defaultTopOffset;
                }
            }
        }
    }
}
