/*
 * Shows a beauty content list whose first row carries the content-type list and whose remaining
 * rows are the content items. On view creation it reuses the response cached through
 * getDataObject, or asks the base class to load one, with beautyCallback receiving it. The
 * callback puts an ALL type at the front, caches the response with setDataObject and hands it to
 * showBeautyList. A loading view found in the layout is shown and registered with AppManager while
 * data is pending; hideLoading unregisters and hides it on error, on a result and after the list
 * is filled. Pull-to-refresh reloads through the same callback.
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
import com.solvevio.adapter.BeautyContentsAdapter;
import com.solvevio.data.BeautyContentsTypesData;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainBeauty;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

import java.util.ArrayList;
import java.util.List;

public class MainBeautyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private BeautyContentsAdapter beautyAdapter = null;
    private LoadingProgressView loadingView = null;

    @Override
    @Nullable
    public View getView() {
        return super.getView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        getActivity();
        // The fragment must be created with an arguments bundle; "position" and "menuId" fill the
        // selected index and menu id kept in the base class.
        Bundle args = getArguments();

        selectedIndex = args.getInt("position");
        mCurrentMenuId = args.getString("menuId");
        Logger.LogD("MainBeautyFragment mPosition : " + selectedIndex);
        Logger.LogD("MainBeautyFragment mCurrentMenuId : " + mCurrentMenuId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() { super.onStart(); }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before showLoading, which looks up the loading view inside it.
        rootView = inflater.inflate(R.layout.fragment_main_beauty, container, false);

        showLoading();

        setupViews();

        beautyAdapter = new BeautyContentsAdapter(context);
        mMainTabRecyclerView.setAdapter(beautyAdapter);
        // The base class's adapter field is pointed at the same adapter, so code working through
        // that field acts on this list.
        adapter = beautyAdapter;

        // A response cached by an earlier load already holds the ALL type, so it is shown directly
        // and no request is sent.
        ResponseMainBeauty data = (ResponseMainBeauty) getDataObject();

        if (data != null) {
            showBeautyList(data);
        } else {
            requestData(beautyCallback);
        }

        return rootView;
    }

    private final ResponseCallback beautyCallback = new ResponseCallback<ResponseMainBeauty>() {
        @Override
        public void onResponseError(String errorMsg) {
            hideLoading(MainBeautyFragment.this);
        }

        @Override
        public void onResponseResult(ResponseMainBeauty data) {
            hideLoading(MainBeautyFragment.this);

            // A null response leaves the loading view hidden and the list unchanged.
            if (data != null) {
                List<BeautyContentsTypesData> beautyContentsTypes = data.getBeautyContentsTypes();

                // A preselected ALL entry is inserted at index 0, so types [A, B] become [A, B]
                // prefixed as [ALL, A, B]; doing this before setDataObject means the cached copy
                // is not prefixed again when onCreateView reuses it.
                BeautyContentsTypesData convertedBeauty = new BeautyContentsTypesData();
                convertedBeauty.setSelceted(true);
                convertedBeauty.setV_sub_codenm("ALL");
                convertedBeauty.setV_beauty_contents_type("ALL");

                beautyContentsTypes.add(0, convertedBeauty);

                data.setBeautyContentsTypes(beautyContentsTypes);

                setDataObject(data);

                showBeautyList(data);
            }
        }
    };

    private void showBeautyList(ResponseMainBeauty data) {
        ArrayList<DynamicContentsData> items = new ArrayList<>();
        List<BeautyContentsTypesData> beautyContentsTypesData = data.getBeautyContentsTypes();

        // Row 0 holds the whole type list and is followed by one row per content item, so 5 items
        // give 6 adapter rows.
        DynamicContentsData firstItem = new DynamicContentsData();
        firstItem.setBeautyContentsTypesData(beautyContentsTypesData);

        items.add(firstItem);

        items.addAll(data.getList());

        beautyAdapter.setItems(items);
        beautyAdapter.notifyDataSetChanged();

        // Also hides the loading view on the cached path, where no callback runs.
        hideLoading(this);
    }

    @Override
    public void onRefresh() {
        showLoading();
        // After 100 ms the request is queued and the swipe spinner stopped at once, while the
        // loading view stays until beautyCallback hides it.
        mMainTabRecyclerView.postDelayed(() -> {
            requestData(beautyCallback);
            swipeRefreshLayout.setRefreshing(false);
        }, 100);
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public void onResume() { super.onResume(); }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() { super.onStop(); }

    private void showLoading() {
        // The loading view is looked up once per layout and reused; it is registered with
        // AppManager each time it is shown and unregistered when hidden.
        LoadingProgressView currentLoadingView = rootView.findViewById(R.id.loading_progress_view);
        // When the layout holds a different view than the one kept, the old one is unregistered
        // first so AppManager is not left holding it; the page loading image is set only on that
        // switch.
        if (loadingView != currentLoadingView) {
            hideLoading(this);
            loadingView = currentLoadingView;
            loadingView.setLoadindImg(R.drawable.page_loading);
        }

        if (loadingView != null) {
            AppManager.getInstance().registerLoadingProgressView(loadingView);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static and taking the fragment so the anonymous callback can call it; it does nothing if no
     * loading view has been found yet.
     */
    static void hideLoading(MainBeautyFragment mainBeautyFragment) {
        if (mainBeautyFragment.loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(mainBeautyFragment.loadingView);
            mainBeautyFragment.loadingView.setVisibility(View.GONE);
        }
    }

    public void searchTextReset() {
        // Does nothing until onCreateView has created the adapter.
        if (beautyAdapter != null) {
            beautyAdapter.callSearchReset();
        }
    }
}
