/*
 * Shows the big-sale tab: on view creation it either redraws a response cached on the fragment or
 * requests one, and the callback reshapes the reply before handing it to the adapter. The
 * reshaping prepends an "ALL" entry to the category and brand lists, gathers counts, page number,
 * sort lists and brands into a filter-remainder object, then adds the page's products. A loading
 * view is registered with AppManager while a request runs and unregistered by whichever path ends
 * it. Pull-to-refresh repeats the request after a short delay.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.adapter.MainBigSaleAdapter;
import com.solvevio.data.AcquireBrandFilterData;
import com.solvevio.data.AcquireFilterCategoryData;
import com.solvevio.data.AcquireFilterRemainderData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainBigSale;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CountdownHandler;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

public class MainBigSaleFragment extends BaseFragment {

	private MainBigSaleAdapter bigSaleAdapter = null;
	private ResponseMainBigSale bigSaleResponse = null;
	private Handler mHandler = new Handler();
	private LoadingProgressView loadingView = null;

	/**
	 * On error only the loading view is hidden, so whatever the adapter showed before stays on
	 * screen.
	 */
	private final ResponseCallback callback = new ResponseCallback<ResponseMainBigSale>() {
		@Override
		public void onResponseError(String errorMsg) {
			hideLoadingView();
		}

		@Override
		public void onResponseResult(ResponseMainBigSale responseObject) {

			if(responseObject == null){
				hideLoadingView();
				return;
			}

			// From here bigSaleResponse and responseObject refer to the same object, so edits
			// through either name change one response.
			bigSaleResponse = responseObject;

			// Without categories the reply is shown as it came, skipping the filter and product
			// setup below.
			if(bigSaleResponse.getFilterCategoryList() == null || bigSaleResponse.getFilterCategoryList().size() <= 0){
				showBigSale(responseObject);
				hideLoadingView();
				return;
			}

			AcquireFilterCategoryData filterCategoryAll = new AcquireFilterCategoryData("전체", "ALL");
			responseObject.getFilterCategoryList().add(0, filterCategoryAll);

            // After the insert above the list holds at least two entries, for example ALL plus one
            // category, and the selected category is set to an empty string.
            if(bigSaleResponse.getFilterCategoryList() != null && bigSaleResponse.getFilterCategoryList().size() > 1) {
                responseObject.setSelectedFilterCategory("");
            }

			if(responseObject.getAcquireFilterRemainderData() != null){
				AcquireFilterRemainderData remainderData = responseObject.getAcquireFilterRemainderData();
				if(responseObject.getAcquireFilterRemainderData().getSortPriceList() != null){
					if(responseObject.getAcquireFilterRemainderData().getSortPriceList().size() > 0){
						remainderData.setSelectedSortPrice(responseObject.getAcquireFilterRemainderData().getSortPriceList().get(0).getV_code());
					}
				}

				if(responseObject.getAcquireFilterRemainderData().getSortOrderList()  != null){
					if(responseObject.getAcquireFilterRemainderData().getSortOrderList().size() > 0){
						remainderData.setSelectedSortOrder(responseObject.getAcquireFilterRemainderData().getSortOrderList().get(0).getV_code());
					}
				}
			}

			// This new remainder object replaces the response's own one at the
			// setAcquireFilterRemainderData call below; its total count and page number come from
			// the request info when that is present.
			AcquireFilterRemainderData acquireFilterRemainderData = new AcquireFilterRemainderData();

			if(responseObject.getReqVo() != null){
				acquireFilterRemainderData.setTotalCnt(responseObject.getReqVo().getI_iRecordCnt());
				acquireFilterRemainderData.setNowPageNo(responseObject.getReqVo().getI_iNowPageNo());
			}

			if(responseObject.getSort_price_list() != null){
				if(responseObject.getSort_price_list().size() > 0){
					acquireFilterRemainderData.setSortPriceList(responseObject.getSort_price_list());
				}
			}

			if(responseObject.getSort_list()  != null){
				if(responseObject.getSort_list().size() > 0){
					acquireFilterRemainderData.setSortOrderList(responseObject.getSort_list());
				}
			}

			if(responseObject.getFilterBrands() != null){
				if(responseObject.getFilterBrands().size() > 0){
					acquireFilterRemainderData.setFilterBrandList(responseObject.getFilterBrands());
					// The brand "ALL" entry goes in at index 0, and only when the server sent at
					// least one brand.
					AcquireBrandFilterData allBrandFilterData = new AcquireBrandFilterData("ALL", "전체", true);
					acquireFilterRemainderData.getFilterBrandList().add(0, allBrandFilterData);
				}
			}

			bigSaleResponse.setAcquireFilterRemainderData(acquireFilterRemainderData);

			// Products are added under the reply's page number only when the list is non-empty.
			if(responseObject.getPrdList() != null){
				if(responseObject.getPrdList().size() > 0){
					bigSaleResponse.addAcquirePrdList(responseObject.getPageNo(), responseObject.getPrdList());
				}
			}


			bigSaleResponse.setResponseAcquireProduct(responseObject);

			showBigSale(bigSaleResponse);
		}
	};


	public MainBigSaleFragment() {
	}

	/**
	 * The adapter is reset before the new items are set so earlier rows are not kept, and the
	 * response is stored as the data object that onCreateView reuses. The loading view is hidden
	 * even when the response is null.
	 */
	private void showBigSale(ResponseMainBigSale responseMainTabBigSale) {
        if (responseMainTabBigSale != null) {
			bigSaleAdapter.resetAdapter();
            bigSaleAdapter.setItems(responseMainTabBigSale);
            if (bigSaleResponse != null) {
				bigSaleResponse = null;
			}
			bigSaleResponse = responseMainTabBigSale;
			setDataObject(bigSaleResponse);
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

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		Bundle bundle = getArguments();
		// Arguments must be present: a fragment created without a bundle fails here on getInt.
		selectedIndex = bundle.getInt("position");
		mCurrentMenuId = bundle.getString("menuId");
		Logger.LogD("MainBigSale mPosition : " + selectedIndex);
		Logger.LogD("MainBigSale mCurrentMenuId : " + mCurrentMenuId);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_bigsale, container, false);
		// Unregistering the old loading view before dropping the reference keeps AppManager from
		// holding one from a previous layout; nulling it makes showLoading look it up again in the
		// new layout.
		hideLoadingView();
		loadingView = null;
		showLoading();

		setupViews();

		bigSaleAdapter = new MainBigSaleAdapter(context);
		// The adapter is also kept in the base class's adapter field.
		mMainTabRecyclerView.setAdapter(bigSaleAdapter);
		bigSaleAdapter.setRecyclerView(mMainTabRecyclerView);
		adapter = bigSaleAdapter;

		// A data object saved by an earlier showBigSale lets a recreated view redraw without a new
		// request.
		ResponseMainBigSale cachedResponse = (ResponseMainBigSale) getDataObject();
		if(cachedResponse != null){
			showBigSale(cachedResponse);
		}else{
			requestData(callback);
		}

		return rootView;
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onDestroyView() {
		// The shared countdown handler is told before the base teardown runs.
		CountdownHandler.getInstance().fragmentDestory();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void showLoading() {
		// The loading view is looked up once per layout and reused; it is registered with AppManager
		// each time it is shown and must be unregistered when hidden.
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
		// The request starts 100 ms later and the swipe spinner stops at that moment, not when the
		// reply arrives; the loading view covers the wait, and the countdown handler is refreshed
		// too.
		mMainTabRecyclerView.postDelayed(() -> {
			requestData(callback);
			swipeRefreshLayout.setRefreshing(false);
			CountdownHandler.getInstance().refresh();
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
