/*
 * Shows one main-tab review list whose menu id and position arrive in the fragment arguments. On
 * view creation, a response cached by getDataObject is applied at once; otherwise a request is
 * made and its reply goes to reviewCallback. applyReview fills the adapter, caches the response,
 * derives offset and advances currentPage. onRefresh and onResume clear the list, reset the page
 * and request again. A loading view stays registered with AppManager from showLoading until
 * hideLoading or applyReview.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.adapter.ReviewMainAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainReview;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

public class MainReviewFragment extends BaseFragment{

    private ReviewMainAdapter reviewAdapter = null;
    /**
     * Looked up lazily from rootView by showLoading. It is set back to null for each new view, so
     * it is never taken from an older one.
     */
    private LoadingProgressView     loadingProgressView         = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Without arguments, the inherited index and menu id keep their earlier values.
        Bundle args = getArguments();
        if (args != null) {
            selectedIndex = args.getInt("position");
            mCurrentMenuId = args.getString("menuId");

            Logger.LogD("MainReviewFragment mPosition : " + String.valueOf(selectedIndex));
            Logger.LogD("MainReviewFragment mCurrentMenuId : " + String.valueOf(mCurrentMenuId));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_review, container, false);
        // Any loading view from an earlier rootView is unregistered and dropped before a new one
        // is looked up.
        hideLoading();
        loadingProgressView = null;
        // Must come after the inflate, because showLoading looks up its view inside rootView.
        showLoading();
        setupViews();
        reviewAdapter = new ReviewMainAdapter(context);
        reviewAdapter.setRecyclerView(mMainTabRecyclerView);
        mMainTabRecyclerView.setHasFixedSize(false);
        mMainTabRecyclerView.setAdapter(reviewAdapter);

        // A response kept from an earlier view is reused instead of requesting again.
        ResponseMainReview data = (ResponseMainReview) getDataObject();

        if(null != data) {
            applyReview(data);
        } else {
            // The refresh flag for this menu id is cleared because a request is being made now.
            AppGlobals.gNeedTabDataRefresh.put(mCurrentMenuId, false);
            requestData(reviewCallback);
        }
        return rootView;
    }

    private void applyReview(ResponseMainReview review) {
        reviewAdapter.setItems(review);
        reviewAdapter.notifyDataSetChanged();
        setDataObject(review);

        // Round up so a partial last page is counted
        offset = review.getTotal() / pageSize;
        // For example, with 45 reviews and a page size of 20, 45 / 20 gives 2 and the remainder of
        // 5 adds one, so offset becomes 3.
        if (review.getTotal() % pageSize > 0) {
            offset++;
        }

        if (loadingProgressView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingProgressView);
            loadingProgressView.setVisibility(View.GONE);
        }

        // currentPage counts the responses applied. onRefresh and onResume reset it to 1 before
        // requesting.
        ++currentPage;
    }

    /**
     * The view is looked up once per created view and kept. Every call registers it with AppManager again, and
     * hideLoading or applyReview unregisters it.
     */
    private void showLoading() {
        if(null == loadingProgressView) {
            loadingProgressView = rootView.findViewById(R.id.loading_progress_view);
            loadingProgressView.setLoadindImg(R.drawable.page_loading);
        }

        if(null != loadingProgressView) {
            AppManager.getInstance().registerLoadingProgressView(loadingProgressView);
            loadingProgressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingProgressView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingProgressView);
            loadingProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        showLoading();
        // After 100 ms the list is cleared, the swipe spinner is stopped and the first page is
        // requested again. The loading view stays shown until reviewCallback hides it.
        mMainTabRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainTabRecyclerView.removeAllViewsInLayout();
                reviewAdapter.resetData();
                reviewAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                currentPage = 1;
                requestData(reviewCallback);
            }
        }, 100);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(needsDataRefresh() == true) {
            showLoading();

            // This is the same reset as onRefresh but posted with no delay. The flag below is
            // cleared right away, before the posted reload runs.
            mMainTabRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMainTabRecyclerView.removeAllViewsInLayout();
                    reviewAdapter.resetData();
                    reviewAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    currentPage = 1;
                    requestData(reviewCallback);
                }
            }, 0);

            AppGlobals.gNeedTabDataRefresh.put(mCurrentMenuId, false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Loading is hidden on both outcomes. A null response or an error leaves the list as it was.
     */
    private final ResponseCallback reviewCallback = new ResponseCallback<ResponseMainReview>() {
        @Override
        public void onResponseResult(ResponseMainReview response) {
            hideLoading();
            if (response != null) {
                applyReview(response);
            }
        }

        @Override
        public void onResponseError(String errorMessage) {
            hideLoading();
        }
    };
}
