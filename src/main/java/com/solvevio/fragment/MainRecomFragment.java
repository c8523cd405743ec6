/*
 * Shows the recommendation tab in a RecyclerView. A response already held through getDataObject is
 * bound directly; otherwise recomCallback requests it and binds a non-null result. onCreateView
 * clears any earlier loading view before showing a new one and creating the adapter.
 * Pull-to-refresh shows the loader, and after a delay empties the adapter and requests again. The
 * loader is registered with AppManager while it is visible and unregistered when it is hidden.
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
import com.solvevio.adapter.MainRecommendAdapter;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainRecome;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

import app.helpers.UiHelper;
public class MainRecomFragment extends BaseFragment {
	private MainRecommendAdapter recomAdapter = null;
	private LoadingProgressView loadingProgressView = null;

	/**
	 * Used by the callback on both outcomes. It does nothing while no loading view has been looked
	 * up.
	 */
	static void hideLoadingView(MainRecomFragment mainRecomFragment) {
		if (mainRecomFragment.loadingProgressView != null) {
			AppManager.getInstance().unregisterLoadingProgressView(mainRecomFragment.loadingProgressView);
			mainRecomFragment.loadingProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets items and notifies the adapter, stores the response with setDataObject, then hides and
	 * unregisters the loader.
	 */
	private void bindRecom(ResponseMainRecome responseMainRecome) {
		this.recomAdapter.setItems(responseMainRecome);
		this.recomAdapter.notifyDataSetChanged();
		setDataObject(responseMainRecome);
		if (this.loadingProgressView != null) {
			AppManager.getInstance().unregisterLoadingProgressView(this.loadingProgressView);
			this.loadingProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks the loading view up only when the field is null, then registers it with AppManager and
	 * shows it on each call.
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
		Bundle args = getArguments();
		// args is used without a null check, so the fragment needs arguments that hold position
		// and menuId.
		this.selectedIndex = args.getInt("position");
		this.mCurrentMenuId = args.getString("menuId");
		Logger.LogD(UiHelper.newBuilderWith("MainRecomFragment mPosition : ").append(this.selectedIndex).toString());
		UiHelper.appendAndLogDebug(new StringBuilder().append("MainRecomFragment mCurrentMenuId : "), this.mCurrentMenuId);
	}

	@Override
	public void onCreate(@Nullable Bundle onCreate) {
		super.onCreate(onCreate);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_main_recom, container, false);
		// Releases a loading view left from an earlier view hierarchy before the field is cleared,
		// so the old view does not stay registered with AppManager.
		hideLoadingView(this);
		this.loadingProgressView = null;
		showLoading();
		setupViews();
		this.recomAdapter = new MainRecommendAdapter(this.context);
		this.mMainTabRecyclerView.setAdapter(this.recomAdapter);
		this.adapter = this.recomAdapter;
		// A held response is bound at once; otherwise the list stays empty with the loader shown
		// until recomCallback returns.
		ResponseMainRecome responseMainRecome = (ResponseMainRecome) getDataObject();
		if (responseMainRecome != null) {
			bindRecom(responseMainRecome);
		} else {
			requestData(this.recomCallback);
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
		// After 100 ms, the adapter is emptied and notified before the request, so old rows
		// disappear while the loader shows. The swipe spinner stops right away, not when the data
		// arrives.
		this.mMainTabRecyclerView.postDelayed(() -> {
			MainRecomFragment.this.recomAdapter.resetData();
			MainRecomFragment.this.recomAdapter.notifyDataSetChanged();
			MainRecomFragment.this.swipeRefreshLayout.setRefreshing(false);
			MainRecomFragment.this.requestData(MainRecomFragment.this.recomCallback);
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
	 * A null result only hides the loader, so after a refresh the emptied adapter stays as it is.
	 */
	private final ResponseCallback<ResponseMainRecome> recomCallback = new ResponseCallback<ResponseMainRecome>() {
		@Override
		public void onResponseError(String errorCode) {
			hideLoadingView(MainRecomFragment.this);
		}

		@Override
		public void onResponseResult(ResponseMainRecome dataObject) {
			hideLoadingView(MainRecomFragment.this);
			if (dataObject != null) {
				bindRecom(dataObject);
			}
		}
	};
}
