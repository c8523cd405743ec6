/*
 * Shows the mileage tab in two stages. First the main response arrives. If it lists filter
 * categories, the products of the first category are fetched next through a queued
 * MileagePrdAction, and the list is bound once both are in. The mileageResponse field carries the
 * main response between the two callbacks. The main callback also records the user's mileage in
 * AppGlobals.gUseMileage. On refresh, or on a resume where needsDataRefresh is true, the rows are
 * cleared, currentPage goes back to 1 and the request starts again.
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
import com.solvevio.adapter.MainMileageAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.MileageFilterAndSortData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.MileagePrdAction;
import com.solvevio.network.response.ResponseMainMileage;
import com.solvevio.network.response.ResponseMileagePrd;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

import app.helpers.UiHelper;
public class MainMileageFragment extends BaseFragment {
	private MainMileageAdapter mileageAdapter = null;
	private LoadingProgressView loadingProgressView = null;
	/**
	 * Main response held between mileageCallback and mileagePrdCallback. The product callback
	 * reads it and attaches its data to it, so the field is set before the product action is
	 * queued.
	 */
	private ResponseMainMileage mileageResponse;

	static void hideLoadingView(MainMileageFragment mainMileageFragment) {
		if (mainMileageFragment.loadingProgressView != null) {
			AppManager.getInstance().unregisterLoadingProgressView(mainMileageFragment.loadingProgressView);
			mainMileageFragment.loadingProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the response, stores it with setDataObject, then hides the loader. It is reached from
	 * onCreateView with a held response, from the main callback when there are no categories, and
	 * from both product-callback outcomes.
	 */
	private void showMileage(ResponseMainMileage responseMainMileage) {
		this.mileageAdapter.setItems(responseMainMileage);
		this.mileageAdapter.notifyDataSetChanged();
		setDataObject(responseMainMileage);
		if (this.loadingProgressView != null) {
			AppManager.getInstance().unregisterLoadingProgressView(this.loadingProgressView);
			this.loadingProgressView.setVisibility(View.GONE);
		}
	}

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
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;
		Bundle arguments = getArguments();
		// Without arguments, selectedIndex and mCurrentMenuId are not set from the bundle.
		if (arguments == null) {
			return;
		}
		this.selectedIndex = arguments.getInt("position");
		this.mCurrentMenuId = arguments.getString("menuId");
		Logger.LogD(UiHelper.newBuilderWith("MainMileageFragment mCurrentMenuId : ").append(this.selectedIndex).toString());
		UiHelper.appendAndLogDebug(new StringBuilder().append("MainMileageFragment mCurrentMenuId : "), this.mCurrentMenuId);
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_main_mileage, container, false);
		// The loading field is not cleared here, so showLoading looks the view up only while the
		// field is still null.
		showLoading();
		setupViews();
		this.mileageAdapter = new MainMileageAdapter(this.context);
		this.adapter = this.mileageAdapter;
		// Tells the RecyclerView that its size may change with its content.
		this.mMainTabRecyclerView.setHasFixedSize(false);
		this.mMainTabRecyclerView.setAdapter(this.mileageAdapter);
		ResponseMainMileage responseMainMileage = (ResponseMainMileage) getDataObject();
		if (responseMainMileage != null) {
			showMileage(responseMainMileage);
		} else {
			// Clears this menu id's entry in gNeedTabDataRefresh before the first request.
			// onResume clears the entry the same way when it starts a reload.
			AppGlobals.gNeedTabDataRefresh.put(this.mCurrentMenuId, false);
			requestData(this.mileageCallback);
		}
		return this.rootView;
	}

	@Override
	public void onRefresh() {
		showLoading();
		this.mMainTabRecyclerView.postDelayed(() -> {
			// Removes the laid-out rows and empties the adapter, then resets currentPage to 1, so
			// the reload starts from the first page with an empty list.
			MainMileageFragment.this.mMainTabRecyclerView.removeAllViewsInLayout();
			MainMileageFragment.this.mileageAdapter.resetData();
			MainMileageFragment.this.mileageAdapter.notifyDataSetChanged();
			MainMileageFragment.this.swipeRefreshLayout.setRefreshing(false);
			MainMileageFragment.this.currentPage = 1;
			MainMileageFragment.this.requestData(MainMileageFragment.this.mileageCallback);
		}, 100);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same reset sequence as onRefresh, but posted with no delay. The global entry is cleared
		// at once, before the posted request runs.
		if (needsDataRefresh()) {
			showLoading();
			this.mMainTabRecyclerView.postDelayed(() -> {
				MainMileageFragment.this.mMainTabRecyclerView.removeAllViewsInLayout();
				MainMileageFragment.this.mileageAdapter.resetData();
				MainMileageFragment.this.mileageAdapter.notifyDataSetChanged();
				MainMileageFragment.this.swipeRefreshLayout.setRefreshing(false);
				MainMileageFragment.this.currentPage = 1;
				MainMileageFragment.this.requestData(MainMileageFragment.this.mileageCallback);
			}, 0);
			AppGlobals.gNeedTabDataRefresh.put(this.mCurrentMenuId, false);
		}
	}

	private final ResponseCallback<ResponseMainMileage> mileageCallback = new ResponseCallback<ResponseMainMileage>() {
		@Override
		public void onResponseError(String errorCode) {
			hideLoadingView(MainMileageFragment.this);
		}

		@Override
		public void onResponseResult(ResponseMainMileage dataObject) {
			if (dataObject != null) {
				// gUseMileage takes the user's mileage only when logged in and user data is
				// present; otherwise it is set to 0.
				if (AppGlobals.gIsLoginStatus && dataObject.getUserData() != null) {
					AppGlobals.gUseMileage = dataObject.getUserData().getUserMileage();
				} else {
					AppGlobals.gUseMileage = 0;
				}
				mileageResponse = dataObject;
				if (dataObject.getFilterCtgList() != null && dataObject.getFilterCtgList().size() > 0) {
					// products of the first filter category are loaded before the list is shown
					ActionQueue.getInstance().addAction(new MileagePrdAction(
							MainMileageFragment.this.context,
							MainMileageFragment.this.mileagePrdCallback, dataObject.getFilterCtgList().get(0).getV_categorycd()));
					// addAction only queues the product request; runNext starts it. The loader
					// stays up until mileagePrdCallback shows the list.
					ActionQueue.getInstance().runNext();
				} else {
					MainMileageFragment.this.showMileage(dataObject);
					hideLoadingView(MainMileageFragment.this);
				}
				return;
			}
			// A null response skips binding and only hides the loader.
			hideLoadingView(MainMileageFragment.this);
		}
	};

	private final ResponseCallback<ResponseMileagePrd> mileagePrdCallback = new ResponseCallback<ResponseMileagePrd>() {
		@Override
		public void onResponseError(String errorCode) {
			hideLoadingView(MainMileageFragment.this);
			// When the product request fails, the main response is still shown, without product
			// data.
			showMileage(mileageResponse);
		}

		@Override
		public void onResponseResult(ResponseMileagePrd dataObject) {
			// With more than one filter category, the selected category is set to an empty string.
			// With exactly one, it keeps the value from the response.
			if (mileageResponse.getFilterCtgList() != null && mileageResponse.getFilterCtgList().size() > 1) {
				dataObject.setSelectedFilterCtg("");
			}
			if (dataObject.getFilterSort() != null) {
				MileageFilterAndSortData filterSort = dataObject.getFilterSort();
				// Preselects the first code of each non-empty sort list. For example, with price
				// sorts [A, B], A becomes the selected price sort. A null or empty list leaves
				// that selection unchanged.
				if (dataObject.getFilterSort().getSortPriceList() != null && dataObject.getFilterSort().getSortPriceList().size() > 0) {
					filterSort.setSelectedSortPrice(dataObject.getFilterSort().getSortPriceList().get(0).getV_code());
				}
				if (dataObject.getFilterSort().getSortList() != null && dataObject.getFilterSort().getSortList().size() > 0) {
					filterSort.setSelectedSort(dataObject.getFilterSort().getSortList().get(0).getV_code());
				}
			}

			// Attaches the product data to the main response, so the adapter receives both in one
			// object.
			mileageResponse.setResponseMileagePrd(dataObject);
			showMileage(mileageResponse);

		}
	};

}
