/*
 * Shows the events tab: on view creation it reuses a response cached on the fragment or requests
 * one, and a reply with a list is handed to the adapter, redrawn in full and cached. A loading
 * view is registered with AppManager while waiting and hidden on error, on reply and after
 * display. Pull-to-refresh repeats the request after a short delay.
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
import com.solvevio.adapter.MainEventListAdapter;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainEvents;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

public class MainEventFragment extends BaseFragment {

	private MainEventListAdapter eventAdapter = null;
	private LoadingProgressView loadingView = null;

	/**
	 * An error or a reply without a list only hides the loading view, so the previous items stay.
	 */
	private final ResponseCallback callback = new ResponseCallback<ResponseMainEvents>() {
		@Override
		public void onResponseError(String errorMsg) {
			hideLoadingView();
		}

		@Override
		public void onResponseResult(ResponseMainEvents response) {
			hideLoadingView();
			if (response != null && response.getList() != null) {
				showEvents(response);
			}
		}
	};

	public MainEventFragment() {
	}

	/**
	 * Caching the response through setDataObject lets onCreateView redraw it later without a
	 * request.
	 */
	private void showEvents(ResponseMainEvents response) {

		eventAdapter.setItems(response);
		eventAdapter.notifyDataSetChanged();

		setDataObject(response);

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

	@Nullable
	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;

		getActivity();

		// Arguments must carry a bundle or getInt throws; position and menuId feed the base
		// fragment's fields.
		Bundle bundle = getArguments();
		selectedIndex = bundle.getInt("position");
		mCurrentMenuId = bundle.getString("menuId");
		Logger.LogD("MainEventFragment mPosition : " + selectedIndex);
		Logger.LogD("MainEventFragment mCurrentMenuId : " + mCurrentMenuId);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_event, container, false);
		// The old loading view is unregistered before the reference is dropped, then looked up
		// again in the new layout.
		hideLoadingView();
		loadingView = null;
		showLoading();
		setupViews();


		eventAdapter = new MainEventListAdapter(context);
		mMainTabRecyclerView.setAdapter(eventAdapter);

		// A cached response skips the network call.
		ResponseMainEvents cachedResponse = (ResponseMainEvents) getDataObject();
		if (cachedResponse != null) {
			showEvents(cachedResponse);
		} else {
			requestData(callback);
		}
		return rootView;
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The view is found once per layout and registered with AppManager on every show, so each show
	 * needs a matching unregister.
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

	@Override
	public void onRefresh() {
		showLoading();
		// The spinner is stopped when the delayed request starts, not when its reply arrives.
		mMainTabRecyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestData(callback);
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

}
