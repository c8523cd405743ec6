/*
 * Shows the home tab and keeps a banner image counter that is passed to the adapter. Loading works
 * like the other tabs: a held response is bound through bindHome, otherwise homeCallback requests
 * it, and the loader is registered with AppManager while it is visible. onResume moves the counter
 * forward, and refresh resets it. Refresh can also set it to -1 when the stored banner preference
 * is true. A local broadcast receiver lives from onCreate to onDestroy and finishes the intro page
 * on the finish-intro action. A successful home response also finishes the intro page.
 */
package com.solvevio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvevio.R;
import com.solvevio.adapter.MainHomeAdapter;
import com.solvevio.listener.DefaultCountListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainHome;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.LoadingProgressView;

import app.helpers.UiHelper;
public class MainHomeFragment extends BaseFragment implements DefaultCountListener {
	/**
	 * Starts at 0 and rises by one on each resume after the first. plusBannerCountFromRefresh and
	 * defaultCount set it back to 0.
	 */
	public int mBannerImageCount = 0;

	/**
	 * True until the first onResume, which only clears it. As a result, the resume that follows
	 * creation does not move the counter.
	 */
	public boolean mIsFirst = true;

	private MainHomeAdapter homeAdapter = null;
	private LoadingProgressView loadingProgressView = null;

	static void hideLoadingView(MainHomeFragment mainHomeFragment) {
		if (mainHomeFragment.loadingProgressView != null) {
			AppManager.getInstance().unregisterLoadingProgressView(mainHomeFragment.loadingProgressView);
			mainHomeFragment.loadingProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the adapter before setting items and stores the response with setDataObject. The
	 * cached path and the callback path therefore behave the same.
	 */
	private void bindHome(ResponseMainHome response) {
		this.homeAdapter.resetAdapter();
		this.homeAdapter.setItems(response);
		setDataObject(response);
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
	public void defaultCount() {
		// Zeroes the counter without sending the new value to the adapter. If nothing else changes
		// the counter first, the next onResume sends 1.
		this.mBannerImageCount = 0;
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
		this.selectedIndex = args.getInt("position");
		this.mCurrentMenuId = args.getString("menuId");
		// Logs the position and menu id read from the arguments. The arguments must not be null,
		// because args is used without a check.
		Logger.LogD(UiHelper.newBuilderWith("MainHomeFragment mPosition : ").append(this.selectedIndex).toString());
		UiHelper.appendAndLogDebug(new StringBuilder().append("MainHomeFragment mCurrentMenuId : "), this.mCurrentMenuId);
	}

	@Override
	public void onCreate(@Nullable Bundle onCreate) {
		super.onCreate(onCreate);
		// Uses this.context, which onAttach has already set. The receiver is unregistered in
		// onDestroy, so it stays registered across view recreation.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
		UiHelper.registerReceiverForAction("INTENT_TYPE_FINISH_INTRO_ACTIVITY", localBroadcastManager, this.finishIntroReceiver);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_main_home, container, false);
		hideLoadingView(this);
		this.loadingProgressView = null;
		showLoading();
		setupViews();
		this.homeAdapter = new MainHomeAdapter(this.context, this);
		this.mMainTabRecyclerView.setAdapter(this.homeAdapter);
		this.adapter = this.homeAdapter;
		ResponseMainHome responseMainHome = (ResponseMainHome) getDataObject();
		if (responseMainHome != null) {
			bindHome(responseMainHome);
		} else {
			requestData(this.homeCallback);
		}
		return this.rootView;
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.finishIntroReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		showLoading();
		// After 100 ms, marks the adapter as refreshing and resets the banner counter, then
		// requests again. Both adapter steps are skipped when onCreateView has not yet created the
		// adapter.
		this.mMainTabRecyclerView.postDelayed(() -> {
			if (homeAdapter != null) {
				homeAdapter.setIsRefresh(true);
				MainHomeFragment.this.plusBannerCountFromRefresh();
			}
			MainHomeFragment.this.requestData(MainHomeFragment.this.homeCallback);
			MainHomeFragment.this.swipeRefreshLayout.setRefreshing(false);
		}, 100);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example trace. After creation, the first resume leaves the count at 0. Returning to the
		// tab sends 1 to the adapter. After a refresh that found the preference set, the count is
		// -1, so the next resume resets it to 0 instead.
		if (this.mIsFirst) {
			this.mIsFirst = false;
		} else if (this.mBannerImageCount != -1) {
			plusBannerCountFromResume(1);
		} else {
			plusBannerCountFromRefresh();
		}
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

	public void plusBannerCountFromRefresh() {
		PreferenceStore preferenceStore = new PreferenceStore();
        // Reads the flag before the counter is zeroed. The adapter is always given 0 here; -1 is
        // set afterwards, so the adapter is never handed -1 by this method.
        boolean booleanValue = preferenceStore.getBoolean("preference_banner_image", false);
        this.mBannerImageCount = 0;
		if (homeAdapter != null) {
			homeAdapter.plusBannerCountInAdapter(this.mBannerImageCount);
		}
		// -1 marks that the next resume resets the count instead of advancing it
		if (booleanValue) {
			this.mBannerImageCount = -1;
			// Clearing the stored flag makes the -1 state a one-time effect per time the
			// preference is set.
			preferenceStore.setBoolean("preference_banner_image", false);
		}
	}

	/**
	 * Adds i to the counter and passes the running total, not the increment, to the adapter.
	 */
	public void plusBannerCountFromResume(int i) {
		this.mBannerImageCount += i;
		if (homeAdapter != null) {
			homeAdapter.plusBannerCountInAdapter(this.mBannerImageCount);
		}
	}

	/**
	 * This method and setPersonalContentRecobell are no-ops until onCreateView has created the
	 * adapter.
	 */
	public void setPersonalContent() {
		if (homeAdapter != null) {
			homeAdapter.setPersonalContent();
		}
	}

	public void setPersonalContentRecobell() {
		if (homeAdapter != null) {
			homeAdapter.notifyItemRecobell();
		}
	}

	private BroadcastReceiver finishIntroReceiver = new BroadcastReceiver() {


		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks that the action is a valid string before comparing it, so an intent without
			// an action is ignored.
			if (intent != null && StringValidator.getInstance().isValidString(intent.getAction())) {
				if (intent.getAction().equals("INTENT_TYPE_FINISH_INTRO_ACTIVITY")) {
					WebNavigator.getInstance().finishIntroPage();
				}
			}
		}
	};

	/**
	 * On error, only the loader is hidden. On a result, bindHome runs without a null check, and
	 * the intro page is finished after the home data is bound.
	 */
	private final ResponseCallback<ResponseMainHome> homeCallback = new ResponseCallback<ResponseMainHome>() {
		@Override
		public void onResponseError(String str) {
			hideLoadingView(MainHomeFragment.this);
		}

		@Override
		public void onResponseResult(ResponseMainHome dataObject) {
			hideLoadingView(MainHomeFragment.this);
			MainHomeFragment.this.bindHome(dataObject);
			WebNavigator.getInstance().finishIntroPage();
		}
	};
}
