/*
 * Shows the recruit events list in a vertical RecyclerView with spacing between rows. On view
 * creation it reuses a cached response or requests one, and a reply with a list rebuilds the
 * adapter, shows the events, caches the reply and stores the page count in offset. An empty reply
 * is requested again once before the list is cleared, while errors clear it at once. A global
 * content-type flag is set to TOTAL on creation and to EVENT on refresh.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.EventListAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainEvents;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

public class MainEventRecruitFragment extends BaseFragment {

    private LoadingProgressView loadingView = null;
    private EventListAdapter recruitAdapter = null;
    /**
     * Set after an empty reply has been re-requested; a reply with a list resets it, allowing one
     * retry per run of empty replies.
     */
    private boolean emptyResponseRetried = false;

    /**
     * Both failure paths hand null to setItems, and errors do so without any retry.
     */
    private final ResponseCallback callback = new ResponseCallback<ResponseMainEvents>() {
        @Override
        public void onResponseError(String errorMsg) {
            hideLoadingView();
            recruitAdapter.setItems(null);
        }

        @Override
        public void onResponseResult(ResponseMainEvents response) {
            hideLoadingView();
            if (response != null && response.getList() != null) {
                emptyResponseRetried = false;
                // Once onCreateView has installed an adapter, each successful reply detaches it
                // and installs a fresh one before showing the data.
                if (mMainTabRecyclerView.getAdapter() != null) {
                    mMainTabRecyclerView.setAdapter(null);
                    setupAdapter();
                }
                showEvents(response);
            } else {
                // A null response or null list triggers one more request through the same callback;
                // if that also comes back empty, the list is cleared.
                if (!emptyResponseRetried) {
                    emptyResponseRetried = true;
                    requestData(callback);
                } else {
                    recruitAdapter.setItems(null);
                }
            }
        }
    };

    public MainEventRecruitFragment() {
    }

    private void setupAdapter() {
        recruitAdapter = new EventListAdapter(context);
        recruitAdapter.setRecyclerView(mMainTabRecyclerView);
        mMainTabRecyclerView.setHasFixedSize(false);
        mMainTabRecyclerView.setAdapter(recruitAdapter);
    }

    private void showEvents(ResponseMainEvents response) {
        recruitAdapter.setItems(response);
        recruitAdapter.notifyDataSetChanged();
        setDataObject(response);

        // Offset is the page count rounded up: a total of 25 with pageSize 10 gives 2, plus 1 for
        // the remainder, so 3.
        int totalSize = response.getTotal();
        offset = totalSize / pageSize;
        if (totalSize % pageSize > 0) {
            offset++;
        }

        if (loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Looked up once per layout, then registered with AppManager on every show; hiding must
     * unregister it.
     */
    private void showLoading() {
        if (loadingView == null) {
            loadingView = (LoadingProgressView) rootView.findViewById(R.id.loading_progress_view);
            loadingView.setLoadindImg(R.drawable.page_loading);
        }
        if (loadingView != null) {
            AppManager.getInstance().registerLoadingProgressView(loadingView);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

        Bundle bundle = getArguments();
        selectedIndex = bundle.getInt("position");
        mCurrentMenuId = bundle.getString("menuId");
        Logger.LogD("MainEventRecruitFragment mPosition : " + selectedIndex);
        Logger.LogD("MainEventRecruitFragment mCurrentMenuId : " + mCurrentMenuId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_event_recruit, container, false);
        // Unregistering before nulling drops any loading view left from an earlier layout, and
        // showLoading then finds the new one.
        hideLoadingView();
        loadingView = null;
        showLoading();
        setupViews();
        setupAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mMainTabRecyclerView.setLayoutManager(layoutManager);

        mMainTabRecyclerView.addItemDecoration(new SpacingItemDecoration());

        // The global content type is TOTAL for the first load; onRefresh switches it to EVENT
        // right after issuing its request.
        AppGlobals.gEventTabContentType = "TOTAL";

        ResponseMainEvents cachedResponse = (ResponseMainEvents) getDataObject();
        if (cachedResponse != null) {
            showEvents(cachedResponse);
        } else {
            requestData(callback);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        showLoading();
        // The request fires 100 ms later and the spinner stops at that moment rather than on
        // reply.
        mMainTabRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(callback);
                AppGlobals.gEventTabContentType = "EVENT";
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Adds a bottom gap below each row except the first two and the last: with 5 items only
     * positions 2 and 3 get it.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read when the decoration is built, so context must already be set, as onAttach does
         * before onCreateView.
         */
        private int itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_27);

        SpacingItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // count is the item count from the layout state, so the last-row check follows the
            // current data.
            int parentPosition = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (parentPosition == 0 || parentPosition == 1) {
                // no spacing for the first two items
            } else if (parentPosition == count - 1) {
                // no spacing after the last item
            } else {
                outRect.bottom = itemSpacing;
            }
        }
    }

}
