/*
 * Shows an exhibition list in a RecyclerView. If a response is already held through getDataObject,
 * it is bound straight away; otherwise exhibitionCallback requests it. onCreateView inflates the
 * layout, drops any earlier loading view and shows a new one, then creates the adapter before
 * binding or requesting. Pull-to-refresh shows the loader and requests again after a short delay.
 * The loading view is registered with AppManager while it is visible and unregistered on each hide
 * path: on bind, and in both callback outcomes.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvevio.R;
import com.solvevio.adapter.MainExhibitionAdapter;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainExhibition;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

public class MainExhibitionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private MainExhibitionAdapter exhibitionAdapter = null;
    private LoadingProgressView loadingProgressView = null;

    /**
     * Static helper the callback uses to hide the loader. It does nothing when the field is null,
     * for example before showLoading has looked the view up.
     */
    static void hideLoadingView(MainExhibitionFragment mainExhibitionFragment) {
        if (mainExhibitionFragment.loadingProgressView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(mainExhibitionFragment.loadingProgressView);
            mainExhibitionFragment.loadingProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the response and then hides the loader. It does not call setDataObject, so
     * onResponseResult stores the response itself before calling this.
     */
    private void bindExhibition(ResponseMainExhibition responseMainExhibition) {
        this.exhibitionAdapter.setRecyclerView(this.mMainTabRecyclerView);
        this.exhibitionAdapter.setItems(responseMainExhibition);
        this.exhibitionAdapter.notifyDataSetChanged();
        if (this.loadingProgressView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(this.loadingProgressView);
            this.loadingProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the loading view up once and caches it in the field. onCreateView clears the field
     * first, so a new layout gets its own view. Every call registers the view with AppManager
     * again, which pairs with the unregister calls on the hide paths.
     */
    private void showLoading() {
        if (this.loadingProgressView == null) {
            this.loadingProgressView = (LoadingProgressView) this.rootView.findViewById(R.id.loading_progress_view);
            this.loadingProgressView.setLoadindImg(R.drawable.page_loading);
        }
        if (this.loadingProgressView != null) {
            AppManager.getInstance().registerLoadingProgressView(this.loadingProgressView);
            this.loadingProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public View getView() {
        return super.getView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Bundle arguments = getArguments();
        // getArguments is used without a null check, so this fragment must be created with
        // arguments that hold position and menuId.
        this.selectedIndex = arguments.getInt("position");
        this.mCurrentMenuId = arguments.getString("menuId");
    }

    @Override
    public void onCreate(@Nullable Bundle onCreate) {
        super.onCreate(onCreate);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_main_exhibition, container, false);
        // Hides and unregisters any loading view left from an earlier view hierarchy before the
        // field is cleared. Without this, the old view would stay registered with AppManager.
        hideLoadingView(this);
        this.loadingProgressView = null;
        showLoading();
        setupViews();
        this.exhibitionAdapter = new MainExhibitionAdapter(this.context);
        this.mMainTabRecyclerView.setAdapter(this.exhibitionAdapter);
        // The same adapter is also stored in the inherited adapter field.
        this.adapter = this.exhibitionAdapter;
        // A response that is already held is bound directly, with no network request. Otherwise
        // binding waits for exhibitionCallback.
        ResponseMainExhibition responseMainExhibition = (ResponseMainExhibition) getDataObject();
        if (responseMainExhibition != null) {
            bindExhibition(responseMainExhibition);
        } else {
            requestData(this.exhibitionCallback);
        }
        return this.rootView;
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
        // After 100 ms the request is queued and the swipe spinner stops at once. The loading view
        // stays visible until the callback hides it.
        this.mMainTabRecyclerView.postDelayed(() -> {
            MainExhibitionFragment.this.requestData(MainExhibitionFragment.this.exhibitionCallback);
            MainExhibitionFragment.this.swipeRefreshLayout.setRefreshing(false);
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
        Logger.LogD("MainExhibiotnFragment onStart");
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
     * On error, the loader is hidden and the adapter switches to its error content. On a result, a
     * non-null response is stored and bound; a null one only hides the loader and leaves the list
     * as it was.
     */
    private final ResponseCallback<ResponseMainExhibition> exhibitionCallback = new ResponseCallback<ResponseMainExhibition>() {
        @Override
        public void onResponseError(String errorCode) {
            hideLoadingView(MainExhibitionFragment.this);
            exhibitionAdapter.setErrorContent();
        }

        @Override
        public void onResponseResult(ResponseMainExhibition dataObject) {
            hideLoadingView(MainExhibitionFragment.this);
            if (dataObject != null) {
                setDataObject(dataObject);
                bindExhibition(dataObject);
            }
        }
    };
}
