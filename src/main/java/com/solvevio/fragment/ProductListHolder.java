/*
 * Lists review search results for searchStr, one page at a time, through SearchAction requests of
 * type "REVIEW". requestData asks for listCount items starting at the adapter's real item count,
 * and reviewCallback hands the response to loadReviews, which sets isLast, converts the reviews
 * asynchronously, appends them to searchObject and posts a ProductListUpdater. requestEmptyData
 * sends the same request with an empty query and the sort "best" to fill the separate list inside
 * the empty-state view that showEmptyReviews displays. needOnShowToUser chooses between these
 * paths from the state of searchObject.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvevio.ItemDecoration.GridLayoutDecoration;
import com.solvevio.R;
import com.solvevio.adapter.SearchReviewListAdapter;
import com.solvevio.convert.ReviewConverter;
import com.solvevio.data.ReviewData;
import com.solvevio.data.SearchObject;
import com.solvevio.data.SearchObjectResponse;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.ReviewConvertListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.SearchAction;

import app.helpers.UiHelper;

import java.util.ArrayList;

public class ProductListHolder extends BaseSearchFragment {

    public String TAG = ProductListHolder.class.getSimpleName();


    /**
     * Main result list; its real item count is the offset of the next page.
     */
    SearchReviewListAdapter adapter;
    public static final int START_POSITION = 0;

    /**
     * Feeds emptyRecyclerView inside the empty-state view, separate from the main results.
     */
    private SearchReviewListAdapter emptyAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mMainRootView = inflater.inflate(R.layout.fragment_review_list, container, false);
        // container is dereferenced here, so this fragment must be created inside a parent view.
        mMainRootView.setTag(R.id.fragment_main_tab_layout, "reviewFragment");
        container.setTag(R.id.rl_root_layout, "reviewSpinner");
        isEmptyMoreLoad = false;

        initViews();

        adapter = new SearchReviewListAdapter(mContext);
        GridLayoutDecoration gridLayoutDecoration = new GridLayoutDecoration(getContext(), GridLayoutDecoration.VERTICAL);
        gridLayoutDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.bg_driver));
        recyclerView.addItemDecoration(gridLayoutDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        // 제목 표시
        textEmptyTitle.setText(mContext.getResources().getString(R.string.str_search_empty_review_title));

        emptyAdapter = new SearchReviewListAdapter(mContext);

        LinearLayoutManager emptyLinearLayoutManager = new LinearLayoutManager(mContext);
        emptyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        emptyRecyclerView.setLayoutManager(emptyLinearLayoutManager);
        emptyRecyclerView.setAdapter(emptyAdapter);
        // The empty-state view stays hidden until showEmptyReviews shows it.
        viewSearchEmpty.setVisibility(View.GONE);

        // Labels and codes are paired by index and must be loaded before initSortSpinner.
        searchSort = mContext.getResources().getTextArray(R.array.search_review_sort);
        searchSortCode = mContext.getResources().getTextArray(R.array.search_review_sort_code);

        initSortSpinner();

        return mMainRootView;
    }

    /**
     * A result goes straight to loadReviews; an error hides loading and removes the adapter's
     * progress row.
     */
    private final ResponseCallback reviewCallback = new ResponseCallback<SearchObjectResponse>() {
        @Override
        public void onResponseResult(SearchObjectResponse response) {
            loadReviews(response.getObject());
        }

        @Override
        public void onResponseError(String errorCode) {
            hideLoading();
            adapter.removeProgress();

        }
    };

    /**
     * The offset continues from what the adapter holds: 20 loaded reviews make the next request
     * start at 20, and no adapter starts at 0.
     */
    @Override
    public void requestData(boolean showProgressLoading) {
        if (showProgressLoading) {
            showLoading();
        }

        if (adapter != null) {
            startCount = adapter.getItemRealCount();
        } else {
            startCount = 0;
        }

        SearchAction action = new SearchAction(mContext, searchStr, "REVIEW", startCount, listCount, selectedSort, reviewCallback);
        ActionQueue.getInstance().addAction(action);
        ActionQueue.getInstance().runNext();
    }

    /**
     * Decides whether more pages exist and converts the page. For example, rcount 45 with 20
     * reviews already shown and 20 received gives 45 > 40, so isLast is false.
     */
    private void loadReviews(final SearchObject object) {

        int itemCount = (adapter != null) ? adapter.getItemRealCount() : 0;

        if (object != null && object.getCommon() != null && object.getReview_list() != null) {
            if (object.getCommon().getRcount() > object.getReview_list().size() + itemCount) {
                isLast = false;
            } else {
                isLast = true;
            }
            ReviewConverter converter = new ReviewConverter(object, new ReviewConvertListener() {
                @Override
                public void onConvertComplete(ArrayList<ReviewData> list) {
                    // Appends the new page to the stored searchObject so it holds every page
                    // loaded so far; when object is searchObject itself, nothing is appended.
                    if (searchObject != null && searchObject != object) {
                        searchObject.setCommon(object.getCommon());
                        ArrayList apiList = new ArrayList<>();
                        if (searchObject.getReview_list() != null) {
                            apiList.addAll(searchObject.getReview_list());
                        }
                        apiList.addAll(object.getReview_list());
                        searchObject.setReview_list(apiList);
                    }

                    if (!TextUtils.isEmpty(Integer.toString(object.getCommon().getRcount()))) {
                        if (textResultCount != null) {
                            UiHelper.setFormattedHtmlText(mFmtSearchResultCount, new Object[]{object.getCommon().getRcount()}, textResultCount);
                        }
                    }

                    // The converted page is handed to ProductListUpdater after a 100 ms delay on
                    // the list view.
                    recyclerView.postDelayed(new ProductListUpdater(ProductListHolder.this, list), 100L);
                }
            });

            converter.execute();

        } else {
            // A missing object, common part or review list ends paging and clears the progress row
            // and loading view.
            isLast = true;
            adapter.removeProgress();
            hideLoading();
        }
    }

    /**
     * Requests one page of reviews with an empty query and the sort "best", offset by the count
     * that emptyAdapter already holds.
     */
    @Override
    public void requestEmptyData() {
        showLoading();

        if (adapter != null) {
            startCount = emptyAdapter.getItemRealCount();
        } else {
            startCount = 0;
        }
        SearchAction action = new SearchAction(mContext, "", "REVIEW", startCount, listCount, "best", emptyCallback);
        ActionQueue.getInstance().addAction(action);
        ActionQueue.getInstance().runNext();
    }

    /**
     * isLast is set before conversion so that the empty state loads no further pages.
     */
    private final ResponseCallback emptyCallback = new ResponseCallback<SearchObjectResponse>() {
        @Override
        public void onResponseResult(SearchObjectResponse response) {
            SearchObject object = response.getObject();
            isLast = true;
            new ReviewConverter(object, new ReviewConvertCallback(ProductListHolder.this)).execute();
        }

        @Override
        public void onResponseError(String errorCode) {
            hideLoading();
        }
    };

    /**
     * Shows a result count of 0, hides the sort spinner and the main list, and after 100 ms fills
     * the empty-state list.
     */
    final void showEmptyReviews(final ArrayList<ReviewData> list) {
        // 후기 결과(0) 표시
        if (textResultCount != null) {
            textResultCount.setText("0" + mContext.getResources().getString(R.string.str_search_result_count));
        }

        // 정렬방식 스피너 숨김
        if (spnSortList != null) {
            spnSortList.setVisibility(View.GONE);
        }

        // 결과가 없는 화면 표시
        viewSearchEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.postDelayed(() -> {
            // The title and divider appear only for a non-null, non-empty list.
            if (list != null && (list == null || list.size() > 0)) {
                textEmptyTitle.setVisibility(View.VISIBLE);
                imageEmptyLine.setVisibility(View.VISIBLE);
            } else {
                textEmptyTitle.setVisibility(View.GONE);
                imageEmptyLine.setVisibility(View.GONE);
            }
            emptyAdapter.setItems(list);
            emptyAdapter.notifyDataSetChanged();

            hideLoading();
        }, 100L);
    }

    /**
     * Shows loading first. With stored reviews, it redraws the converted list or converts it
     * again; with an empty review list, it shows the stored empty-state list; and with no
     * searchObject, it requests the empty-state list.
     */
    @Override
    public void needOnShowToUser() {
        showLoading();
        if (searchObject != null) {

            if (searchObject.getReview_list() != null && searchObject.getReview_list().size() > 0) {
                if (!TextUtils.isEmpty(Integer.toString(searchObject.getCommon().getRcount())) && textResultCount != null) {
                    UiHelper.setFormattedHtmlText(mFmtSearchResultCount, new Object[]{searchObject.getCommon().getRcount()}, textResultCount);
                }

                // 정렬방식 스피너 활성화
                if (spnSortList != null) {
                    spnSortList.setVisibility(View.VISIBLE);
                }
                if (searchObject.getConveretReviewList() != null) {
                    ArrayList<ReviewData> list = searchObject.getConveretReviewList();
                    recyclerView.postDelayed(new ProductListUpdater(this, list), 100L);
                } else {
                    loadReviews(searchObject);
                }
            } else {
                showEmptyReviews(searchObject.getEmptyReviewList());
            }
        } else {
            requestEmptyData();
        }
    }

}
