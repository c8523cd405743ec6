/*
 * Shows product and review search results for one keyword in two pager tabs, and lets the user
 * narrow each tab with filter chips. onCreate fills the pager with two empty placeholder
 * fragments. When the keyword is non-blank, it shows a touch-blocking overlay and after 100 ms
 * starts a chained request: the product search runs first, and its callback, on success or error,
 * queues the review search. The review callback rebuilds both fragments through
 * refreshSearchResults and hides the overlay. Removing a chip or returning from the filter screen
 * rewrites the selected-option lists, rebuilds comma-joined request parameters and makes that
 * tab's fragment reload; the mFilter* fields carry the last removed chip from onDeleteOption into
 * updateSelectedFilter.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.solvevio.R;
import com.solvevio.adapter.TabPagerAdapter;
import com.solvevio.adapter.custom.SearchViewPager;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.Bucket;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.PagingInfo;
import com.solvevio.data.ResponseSearchProductRootData;
import com.solvevio.data.ResponseSearchReviewRootData;
import com.solvevio.data.SearchHeader;
import com.solvevio.data.SearchProductResultData;
import com.solvevio.data.SearchReviewResultData;
import com.solvevio.fragment.BaseSearchPlatformFragment;
import com.solvevio.fragment.EmptyFragment;
import com.solvevio.fragment.SearchPlatformProductFragment;
import com.solvevio.fragment.SearchPlatformReviewListFragment;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.FilterIconClickListener;
import com.solvevio.listener.OptionListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.ActionRequestSearchProduct;
import com.solvevio.network.action.ActionRequestSearchReview;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.FloatingView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.PagerSlidingTabStrip;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

/**
 * Implements CartCountListener so the header cart badge can be updated through setCartCount; all
 * search state lives in instance fields that refreshSearchResults rebuilds after each full search.
 */
public class SearchPlatformResultActivity extends AppCompatActivity
implements CartCountListener
{
	/**
	 * Pager page indexes. refreshSearchResults adds the product fragment first and the review
	 * fragment second, so these match both the page order and the mTabData entries.
	 */
	public static final int PRODUCT_TAB_POSITION 					= 0;
	public static final int REVIEW_TAB_POSITION 					= 1;

	/**
	 * Menu tag strings that getFilterBuckets stamps onto facet items. They are compared by equals
	 * against Bucket.getFilterMenuTagStr in onDeleteOption, buildRequestParams and
	 * updateSelectedFilter. Category, brand and benefit belong to the product tab, the rest to the
	 * review tab.
	 */
	public static final String SEARCH_FILTER_BOARD_TYPE             = "유형";
	public static final String SEARCH_FILTER_RATING                 = "별점";
	public static final String SEARCH_FILTER_KEYWORD                = "키워드";
	public static final String SEARCH_FILTER_CATEGORY               = "카테고리";
	public static final String SEARCH_FILTER_BRAND                  = "브랜드";
	public static final String SEARCH_FILTER_BENEFIT                = "혜택";
	public static final String SEARCH_FILTER_OPTIONS_TYPE_TOTAL     = "초기화";
	/**
	 * Marker embedded in a facet item's key-position string; hasSameOption looks for it among
	 * selected options to set the filter icon state, and updateSelectedFilter adds or strips it
	 * when a chip is removed.
	 */
	public static final String SEARCH_FILTER_TAG_SAME_STR     		= "same";


	/**
	 * Chooses which tab's request, lists and fragment a method works on; every branch tests for
	 * PRODUCT_TAB and treats anything else as the review tab.
	 */
	public enum SearchTabType
	{
		PRODUCT_TAB,
		REVIEW_TAB
	}

	/**
	 * Selects the aggregate in getFilterBuckets: for products MAJOR, MIDDLE and SUB are category,
	 * brand and benefit; for reviews MIDDLE is keyword, SUB is board type, and MAJOR yields an
	 * empty list.
	 */
	public enum FilterDataType
	{
		MAJOR,
		MIDDLE,
		SUB
	}

	private Context mContext;
	private Activity mActivity;

	private AritaumHeaderView mHeaderView;
	private View mHeaderTextLayout;
	private ImageView mHeaderBackImageView;
	private EditText mHeaderEditView;
	private TextView mHeaderTitleTextView;
	private ImageView mHeaderRemoveWordImageView;
	private ImageView mHeaderSearchImageView;
	private Space mHeaderSpaceView;
	private ImageView mHeaderCartImageView;
	private TextView mHeaderBadgeTextView;

	private PagerSlidingTabStrip mHeaderPagerSlidingTabStrip;
	private LinearLayout mHeaderTabLinearLayout;
	private TextView mHeaderBestTabTextView;
	private TextView mHeaderNewTabTextView;

	private SearchViewPager mViewPager;

	private LoadingProgressView mLoadingProgress;

	private FloatingView mFloatingView;

	/**
	 * Keyword from the launching intent; mSearchKeyword starts equal to it and is what requests,
	 * fragments and the header title use. Both are null when the intent lacks the extra.
	 */
	private String mInitialSearchKeyword = "";
	private String mSearchKeyword = "";

	/**
	 * Last response payloads. A failed request leaves the earlier value (initially null) in place,
	 * and refreshSearchResults treats null as no results.
	 */
	private SearchProductResultData mSearchProductResultData;
	private SearchReviewResultData mSearchReviewResultData;
	/**
	 * Replaced with new instances on every refreshSearchResults, so the listeners and later calls
	 * that read these fields reach the fragments currently in the pager.
	 */
	private SearchPlatformProductFragment mSearchPlatformProductFragment 	= new SearchPlatformProductFragment();
	private SearchPlatformReviewListFragment mSearchPlatformReviewFragment 	= new SearchPlatformReviewListFragment();
	private ArrayList<BaseSearchPlatformFragment> mSearchFragmentList 				= new ArrayList<>();
	private TabPagerAdapter mTabPagerAdapter = null;
	/**
	 * One header per entry of the search_result_menu string array, filled in onCreate;
	 * refreshSearchResults writes counts and tags into indexes 0 and 1, so the array needs at
	 * least two entries.
	 */
	private ArrayList<SearchHeader> mTabData = new ArrayList<>();
	/**
	 * Login state seen at the end of onCreate or the last onResume; a change detected in onResume
	 * triggers a fresh search.
	 */
	private boolean isLoginStatus = false;


	/**
	 * Options currently applied per tab. onDeleteOption matches each item by menu tag and key, and
	 * buildRequestParams joins those keys into request parameters.
	 */
	private ArrayList<Bucket> mReviewSelectedOptionList             = new ArrayList<>();
	private ArrayList<Bucket> mProductSelectedOptionList            = new ArrayList<>();

	/**
	 * Facet lists handed to the filter screen. getFilterBuckets fills them from responses,
	 * restoreFILTER_INIT_FLAG replaces them with what the filter screen returns, and
	 * updateSelectedFilter edits them when a chip is removed. Ratings use PagingInfo instead of
	 * Bucket.
	 */
	private ArrayList<Bucket> mFilterCategoryList                   = new ArrayList<>();
	private ArrayList<Bucket> mFilterBrandList                      = new ArrayList<>();
	private ArrayList<Bucket> mFilterBenefitList                    = new ArrayList<>();

	private ArrayList<PagingInfo> mFilterRatingList                 = new ArrayList<>();
	private ArrayList<Bucket> mFilterKeywordList                    = new ArrayList<>();
	private ArrayList<Bucket> mFilterBoardTypeList                  = new ArrayList<>();


	/**
	 * Snapshot of the chip last removed through onDeleteOption, read by updateSelectedFilter.
	 * mFilterPosition also feeds every refreshOptionList call, and mFilterDocCount stays -1 until
	 * a removal sets it.
	 */
	private String mFilterMenuTag               = "";
	private String mFilterKey 	                = "";
	private int mFilterPosition 	            = 0;
	private String mFilterKeyPosition           = "";
	private int mFilterDocCount                 = -1;

	/**
	 * Comma-joined keys of the selected options per facet, rebuilt from scratch by
	 * buildRequestParams and passed as strings to the fragments' initRequestParamData.
	 */
	private StringBuilder mProductCategoryFilterParam = new StringBuilder();
	private StringBuilder mProductBrandFilterParam = new StringBuilder();
	private StringBuilder mProductBenefitFilterParam = new StringBuilder();

	private StringBuilder mReviewRatingFilterParam = new StringBuilder();
	private StringBuilder mReviewKeywordFilterParam = new StringBuilder();
	private StringBuilder mReviewBoardTypeFilterParam = new StringBuilder();

	/**
	 * Paging and sort values sent unchanged with both the product and the review request in
	 * requestSearch.
	 */
	private int mPageSize = 10;
	private int mResultPage = 1;
	private String sortOrder = "s100";

	/**
	 * Shows the cart total on the header badge only when it is above zero; a null result or a
	 * total of 0 hides the badge, and nothing happens before onCreate has bound the badge view.
	 */
	@Override
	public void setCartCount(CartTotalData result) {
		if(mHeaderBadgeTextView != null) {

			if (result != null && result.getCartTotal() > 0) {

				mHeaderBadgeTextView.setText(String.valueOf(result.getCartTotal()));
				mHeaderBadgeTextView.setVisibility(View.VISIBLE);

			} else {

				mHeaderBadgeTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles taps on the header icons and title, dispatching on view id; a view with any other id
	 * is ignored.
	 */
	private SingleClickListener mClickListener = new SingleClickListener()
	{
		@Override
		public void onSingleClick(View v) {
			if (v != null)
			{
				switch(v.getId()) {
					case R.id.remove_word_image_view: {
						// The analytics call is wrapped so any exception is only logged and the
						// navigation below still runs.
						try {
							AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "UTILITY", "닫기");
						} catch (Exception e) {
							Logger.LogD("Amore Tagging SearchPlatformResultActivity Error : " + e.getMessage());
						} finally {
							Logger.LogD("Amore Tagging SearchPlatformResultActivity finally");
						}

						// Clearing the keyword opens the search screen with an empty keyword and
						// sends INTENT_REMOVE_SEARCH_KEYWORD through LocalBroadcastManager, which
						// reaches only receivers registered in this process.
						WebNavigator.getInstance().moveSearchPlatformActivity(mActivity, "", false, false, false);

						Intent intent = new Intent("INTENT_REMOVE_SEARCH_KEYWORD");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
						break;
					}
					case R.id.header_search_image_view: {
						try {
							AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "UTILITY", "검색");
						} catch (Exception e) {
							Logger.LogD("Amore Tagging SearchPlatformResultActivity Error : " + e.getMessage());
						} finally {
							Logger.LogD("Amore Tagging SearchPlatformResultActivity finally");
						}

						// The search icon and the title text both reopen the search screen
						// prefilled with the current keyword; the last flag is true here, unlike
						// the clear action above.
						WebNavigator.getInstance().moveSearchPlatformActivity(mActivity, mSearchKeyword, false, false, true);
						break;
					}
					case R.id.tv_search_word: {
						WebNavigator.getInstance().moveSearchPlatformActivity(mActivity, mSearchKeyword, false, false, true);
						break;
					}
					case R.id.header_cart_image_view: {
						// The cart title is read from resources and passed along with the cart
						// page path to AppManager.
						String strTitle = mContext.getResources().getString(R.string.str_cart_title);
						AppManager.getInstance().addCartDataListDbAndMoveCart(mContext, "/mweb/cart/cart_normal.do", strTitle);
						break;
					}
				}
			}
		}
	};

	/**
	 * Switches pages from the two tab TextViews without animation and restyles them through
	 * updateTabHighlight; the agent's start and end event calls bracket the handler for
	 * performance monitoring.
	 */
	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			IMQAMpmAgent.getInstance().startEvent("com/solvevio/activity/SearchPlatformResultActivity$4", "onClick");
			if(v != null){
				int id = v.getId();

				if (id == R.id.tv_product_tab) {
					if (mViewPager != null)
						mViewPager.setCurrentItem(PRODUCT_TAB_POSITION, false);
					updateTabHighlight(0);
				} else if (id == R.id.tv_review_tab) {
					if (mViewPager != null)
						mViewPager.setCurrentItem(REVIEW_TAB_POSITION, false);
					updateTabHighlight(1);
				}
			}
			IMQAMpmAgent.getInstance().endEvent("com/solvevio/activity/SearchPlatformResultActivity$4", "onClick");
		}
	};

	/**
	 * Product response handler: it stores the payload when one is present and then, on success and
	 * on error alike, queues the review search, so the review request always follows the product
	 * reply.
	 */
	private final ResponseCallback<ResponseSearchProductRootData> mRsProduct = new ResponseCallback<ResponseSearchProductRootData>()
	{
		@Override
		public void onResponseError(String message)
		{
			requestSearch(SearchTabType.REVIEW_TAB);
		}

		@Override
		public void onResponseResult(ResponseSearchProductRootData result)
		{
			if(result != null){
				if (result.getData() != null)
				{
					mSearchProductResultData = result.getData();
				}
			}
			requestSearch(SearchTabType.REVIEW_TAB);
		}
	};

	/**
	 * Review response handler ending the chain; both outcomes rebuild the tabs from whatever
	 * results are stored and hide the overlay, so the overlay goes away after either reply.
	 */
	private final ResponseCallback<ResponseSearchReviewRootData> mRsReview = new ResponseCallback<ResponseSearchReviewRootData>()
	{
		@Override
		public void onResponseError(String message)
		{
			refreshSearchResults();
			dismissLoadingProgress();
		}

		@Override
		public void onResponseResult(ResponseSearchReviewRootData result)
		{
			if(result != null){
				if (result.getData() != null)
				{
					mSearchReviewResultData = result.getData();
				}
			}
			refreshSearchResults();
			dismissLoadingProgress();
		}
	};

	/**
	 * Receives chip actions from the fragments; selecting an option does nothing here and only
	 * deletion is handled.
	 */
	private final OptionListener mFilterOptionListener = new OptionListener()
	{
		 @Override
		 public void onSelectOption(Object item, String key, int position, String menuTag, int docCount) {
		 }

		@Override
		public void onDeleteOption(String key, String menuTag, int position, String keyPosition, int docCount) {
			// The removed chip's details are kept in fields because updateSelectedFilter, a static
			// method, reads them from the activity.
			mFilterMenuTag = menuTag;
			mFilterKey = key;
			mFilterPosition = position;
			mFilterKeyPosition = keyPosition;
			mFilterDocCount = docCount;

			//상품
			if(mFilterMenuTag.equals(SEARCH_FILTER_CATEGORY) ||
				mFilterMenuTag.equals(SEARCH_FILTER_BRAND) ||
				mFilterMenuTag.equals(SEARCH_FILTER_BENEFIT)){

				// Category, brand and benefit tags belong to the product tab. The index steps back
				// after each remove because later items shift left, so every option with the same
				// tag and key is removed, not just the first.
				for (int i = 0; i < mProductSelectedOptionList.size(); i++) {

					if (mProductSelectedOptionList.get(i).getFilterMenuTagStr().equals(mFilterMenuTag) &&
						mProductSelectedOptionList.get(i).getKey().equals(mFilterKey)) {

						mProductSelectedOptionList.remove(i);
						--i;
					}
				}
				// Order matters: parameters are rebuilt from the pruned list before the fragment
				// receives them, and the facet list is updated before the chips are redrawn.
				// Example: selections [brand A, brand B, category C] minus brand A give brand
				// parameter "B" and category parameter "C".
				buildRequestParams(SearchTabType.PRODUCT_TAB);
				updateSelectedFilter(SearchPlatformResultActivity.this, SearchTabType.PRODUCT_TAB);
				mSearchPlatformProductFragment.refreshOptionList(mProductSelectedOptionList, mFilterOptionListener, mFilterPosition, SearchTabType.PRODUCT_TAB);

				//상품디테일 다시 읽어오기
				mSearchPlatformProductFragment.initRequestParamData(mProductCategoryFilterParam.toString(), mProductBrandFilterParam.toString(), mProductBenefitFilterParam.toString());
				// The fragment is told the reload comes from a filter change and then fetches
				// again with the new parameters; the filter icon is restyled afterwards from the
				// remaining selections.
				mSearchPlatformProductFragment.setRunApiTypeFilter(SearchPlatformProductFragment.RunApiType.RUN_API_FILTER_APPLY);
				mSearchPlatformProductFragment.requestData(true);
				updateFilterIcon(SearchTabType.PRODUCT_TAB);
			}else{  //리뷰
				// Any other tag is handled as a review filter (rating, keyword or board type) in
				// the same steps against the review lists and fragment.
				for (int i = 0; i < mReviewSelectedOptionList.size(); i++) {

					if (mReviewSelectedOptionList.get(i).getFilterMenuTagStr().equals(mFilterMenuTag) &&
						mReviewSelectedOptionList.get(i).getKey().equals(mFilterKey)) {

						mReviewSelectedOptionList.remove(i);
						--i;
					}
				}

				buildRequestParams(SearchTabType.REVIEW_TAB);
				updateSelectedFilter(SearchPlatformResultActivity.this, SearchTabType.REVIEW_TAB);
				mSearchPlatformReviewFragment.refreshOptionList(mReviewSelectedOptionList, mFilterOptionListener, mFilterPosition, SearchTabType.REVIEW_TAB);
				mSearchPlatformReviewFragment.initRequestParamData(mReviewRatingFilterParam.toString(), mReviewKeywordFilterParam.toString(), mReviewBoardTypeFilterParam.toString());
				mSearchPlatformReviewFragment.setRunApiTypeFilter(SearchPlatformReviewListFragment.RunApiType.RUN_API_FILTER_APPLY);
				mSearchPlatformReviewFragment.requestData(true);
				updateFilterIcon(SearchTabType.REVIEW_TAB);

			}
		}
	};

	/**
	 * Opens the filter screen for the tab whose icon was tapped; a null tab type is ignored.
	 */
	private final FilterIconClickListener mFilterIconListener = new FilterIconClickListener(){
		@Override
		public void onClickFilterIcon(SearchTabType searchTabType) {
			if(searchTabType != null) {
				moveToFilter(SearchPlatformResultActivity.this, searchTabType);
			}
		}
	};

	/**
	 * Rebuilds the whole result screen after the request chain ends: new fragment instances, facet
	 * lists from the stored responses, cleared selections, tab counts and a new adapter. Any
	 * filter the user had applied before is dropped.
	 */
	private void refreshSearchResults() {
		mSearchFragmentList = new ArrayList<>();


		// init fragment
		mSearchPlatformProductFragment  = new SearchPlatformProductFragment();
		mSearchPlatformReviewFragment   = new SearchPlatformReviewListFragment();

		// Selections and facet lists are reset first, so a missing aggregate leaves an empty list
		// instead of the previous search's facets.
		mProductSelectedOptionList     = new ArrayList<>();
		mFilterCategoryList            = new ArrayList<>();
		mFilterBrandList               = new ArrayList<>();
		mFilterBenefitList             = new ArrayList<>();

		if (mSearchProductResultData != null) {
			if (mSearchProductResultData.getSearch_aggs() != null) {
				//mapping exposing facets 상품

				if (mSearchProductResultData.getSearch_aggs().getCategory_main() != null && !CommonUtil.getInstance().isListEmpty(mSearchProductResultData.getSearch_aggs().getCategory_main().getBuckets())) {
					// getFilterBuckets is only reached after the aggregate is checked to be
					// non-null with non-empty buckets, because it dereferences them without
					// checks.
					mFilterCategoryList = getFilterBuckets(SearchTabType.PRODUCT_TAB, FilterDataType.MAJOR);

				} else {
					mFilterCategoryList = new ArrayList<Bucket>();
				}

				if (mSearchProductResultData.getSearch_aggs().getBrand() != null && !CommonUtil.getInstance().isListEmpty(mSearchProductResultData.getSearch_aggs().getBrand().getBuckets())) {
					mFilterBrandList = getFilterBuckets(SearchTabType.PRODUCT_TAB, FilterDataType.MIDDLE);

				} else {
					mFilterBrandList = new ArrayList<Bucket>();
				}

				if (mSearchProductResultData.getSearch_aggs().getBenefit() != null && !CommonUtil.getInstance().isListEmpty(mSearchProductResultData.getSearch_aggs().getBenefit().getBuckets())) {
					mFilterBenefitList = getFilterBuckets(SearchTabType.PRODUCT_TAB, FilterDataType.SUB);

				} else {
					mFilterBenefitList = new ArrayList<Bucket>();
				}
			}
		}

		// Same reset for the review side. Ratings are stamped inline instead of through
		// getFilterBuckets because they are PagingInfo items, not Buckets.
		mReviewSelectedOptionList 			= new ArrayList<>();
		mFilterRatingList 				    = new ArrayList<>();
		mFilterKeywordList 					= new ArrayList<>();

		mFilterBoardTypeList                = new ArrayList<>();
		if (mSearchReviewResultData != null) {
			if (mSearchReviewResultData.getSearch_aggs() != null) {
				//mapping exposing facets  리뷰

				if (mSearchReviewResultData.getSearch_aggs().getRating() != null && !CommonUtil.getInstance().isListEmpty(mSearchReviewResultData.getSearch_aggs().getRating().getBuckets())) {
					mFilterRatingList = mSearchReviewResultData.getSearch_aggs().getRating().getBuckets();
					// Each rating item gets its list index as key position and the rating tag, the
					// same stamping getFilterBuckets applies to Bucket facets.
					for (int i = 0; i < mFilterRatingList.size(); i++) {
						mFilterRatingList.get(i).setKeyPositionStr(String.valueOf(i));
						mFilterRatingList.get(i).setFilterMenuTagStr(SEARCH_FILTER_RATING);
					}
					mFilterRatingList = mFilterRatingList;
				} else {
					mFilterRatingList = new ArrayList<PagingInfo>();
				}

				if (mSearchReviewResultData.getSearch_aggs().getReview_attribute() != null && !CommonUtil.getInstance().isListEmpty(mSearchReviewResultData.getSearch_aggs().getReview_attribute().getBuckets())) {
					mFilterKeywordList = getFilterBuckets(SearchTabType.REVIEW_TAB, FilterDataType.MIDDLE);

				} else {
					mFilterKeywordList = new ArrayList<Bucket>();
				}

				if (mSearchReviewResultData.getSearch_aggs().getBoard_type() != null && !CommonUtil.getInstance().isListEmpty(mSearchReviewResultData.getSearch_aggs().getBoard_type().getBuckets())) {
					mFilterBoardTypeList = getFilterBuckets(SearchTabType.REVIEW_TAB, FilterDataType.SUB);

				} else {
					mFilterBoardTypeList = new ArrayList<Bucket>();
				}
			}
		}

		// The product fragment gets data only when the content list is non-empty, with a missing
		// total passed as 0, and it then starts with empty filter parameters. An empty or missing
		// result gets null data and no filter icon listener.
		if (mSearchProductResultData != null) {
			if(!CommonUtil.getInstance().isListEmpty(mSearchProductResultData.getContent())) {
				if(mSearchProductResultData.getTotal_elements() != null) {
					mSearchPlatformProductFragment.setSearchProductData(mSearchProductResultData.getContent(), mSearchProductResultData.getTotal_elements(), mFilterIconListener);
				}else{
					mSearchPlatformProductFragment.setSearchProductData(mSearchProductResultData.getContent(), 0, mFilterIconListener);
				}
				
				mSearchPlatformProductFragment.initRequestParamData("", "", "");
			}else{
				mSearchPlatformProductFragment.setSearchProductData(null, 0, null);
			}
		}else{
			mSearchPlatformProductFragment.setSearchProductData(null, 0, null);
		}
		mSearchPlatformProductFragment.setSearch(mSearchKeyword);

		// The launching intent is forwarded to the product fragment each time it is recreated.
		if(getIntent() != null){
			mSearchPlatformProductFragment.setIntentData(getIntent());
		}


		// The review fragment follows the same rules as the product fragment above.
		if (mSearchReviewResultData != null) {
			if(!CommonUtil.getInstance().isListEmpty(mSearchReviewResultData.getReviews())) {
				if(mSearchReviewResultData.getTotal_elements() != null){
					mSearchPlatformReviewFragment.setSearchReviewData(mSearchReviewResultData.getReviews(), mSearchReviewResultData.getTotal_elements(), mFilterIconListener);
				}else{
					mSearchPlatformReviewFragment.setSearchReviewData(mSearchReviewResultData.getReviews(), 0, mFilterIconListener);
				}

				mSearchPlatformReviewFragment.initRequestParamData("", "", "");

			}else{
				mSearchPlatformReviewFragment.setSearchReviewData(null, 0, null);
			}
		}else{
			mSearchPlatformReviewFragment.setSearchReviewData(null, 0, null);
		}
		mSearchPlatformReviewFragment.setSearch(mSearchKeyword);

		//리스트에 담기
		mSearchFragmentList.add(mSearchPlatformProductFragment);
		mSearchFragmentList.add(mSearchPlatformReviewFragment);

		//pager 갯수만큼 루프돌면서 tab데이터 맵핑

		if(!CommonUtil.getInstance().isListEmpty(mSearchFragmentList)) {
			// Per tab, the count is the total element count when its result list is non-empty,
			// otherwise 0, and it is formatted into that tab's text. Example: 37 products and no
			// reviews give counts 37 and 0. Each header's tag becomes its fragment's simple class
			// name.
			for(int i=0; i<mSearchFragmentList.size(); i++) {
				if(i == PRODUCT_TAB_POSITION) { //상품
					if (mSearchProductResultData != null) {
						if (!CommonUtil.getInstance().isListEmpty(mSearchProductResultData.getContent())) {
							mTabData.get(i).cnt = mSearchProductResultData.getTotal_elements();
						}else{
							mTabData.get(i).cnt = 0;
						}
					}else{
						mTabData.get(i).cnt = 0;
					}

					if (mHeaderBestTabTextView != null) {
						mHeaderBestTabTextView.setText(mContext.getResources().getString(R.string.fmt_search_product_tab, mTabData.get(i).cnt));
					}
				}else if(i == REVIEW_TAB_POSITION){ //리뷰
					if (mSearchReviewResultData != null) {
						if (!CommonUtil.getInstance().isListEmpty(mSearchReviewResultData.getReviews())) {
							mTabData.get(i).cnt = mSearchReviewResultData.getTotal_elements();
						}else{
							mTabData.get(i).cnt = 0;
						}
					}else{
						mTabData.get(i).cnt = 0;
					}

					if (mHeaderNewTabTextView != null) {
						mHeaderNewTabTextView.setText(mContext.getResources().getString(R.string.fmt_search_review_tab, mTabData.get(i).cnt));
					}
				}
				mTabData.get(i).tag = mSearchFragmentList.get(i).getClass().getSimpleName();
			}
		}

		// A new adapter replaces the placeholder one, and the product fragment also receives the
		// adapter and the tab strip. The offscreen limit equals the page count, so neither page is
		// destroyed when switching.
		mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mContext);

		mSearchPlatformProductFragment.setTabAdapter(mTabPagerAdapter);
		mSearchPlatformProductFragment.setTabStrip(mHeaderPagerSlidingTabStrip);
		mTabPagerAdapter.setData(mSearchFragmentList, mTabData);
		mViewPager.setAdapter(mTabPagerAdapter);
		mViewPager.setOffscreenPageLimit(mSearchFragmentList.size());
		
		// Initial page: products when there are products, reviews when only reviews exist, and
		// products again when neither has results.
		if(mSearchProductResultData != null  && !CommonUtil.getInstance().isListEmpty(mSearchProductResultData.getContent())){
			if(mSearchReviewResultData != null && !CommonUtil.getInstance().isListEmpty(mSearchReviewResultData.getReviews())){ //둘다 있을경우 상품 타이틀을 기본으로 보여줌
				mTabPagerAdapter.getItem(PRODUCT_TAB_POSITION);
				mViewPager.setCurrentItem(PRODUCT_TAB_POSITION, true);
			} else{ //상품만 있음
				mTabPagerAdapter.getItem(PRODUCT_TAB_POSITION);
				mViewPager.setCurrentItem(PRODUCT_TAB_POSITION, true);
			}
			updateTabHighlight(PRODUCT_TAB_POSITION);
		}else{ // 상품없음
			if(mSearchReviewResultData != null && !CommonUtil.getInstance().isListEmpty(mSearchReviewResultData.getReviews())){ //리뷰만 있음
				mTabPagerAdapter.getItem(REVIEW_TAB_POSITION);
				mViewPager.setCurrentItem(REVIEW_TAB_POSITION, true);
				updateTabHighlight(REVIEW_TAB_POSITION);
			} else{ //둘다 없음
				mTabPagerAdapter.getItem(PRODUCT_TAB_POSITION);
				mViewPager.setCurrentItem(PRODUCT_TAB_POSITION, true);
				updateTabHighlight(PRODUCT_TAB_POSITION);
			}
		}

		// The strip is attached again so it reads the newly set adapter.
		mHeaderPagerSlidingTabStrip.setViewPager(mViewPager);
	}

	/**
	 * Returns the chosen aggregate's bucket list after stamping each item with its index as key
	 * position and the tab's menu tag. The items are changed in place and the matching field is
	 * assigned as well. Example: brand buckets [X, Y] get positions "0" and "1" with the brand
	 * tag. Review MAJOR falls through to a new empty list.
	 */
	private ArrayList<Bucket> getFilterBuckets(SearchTabType searchTabType, FilterDataType type){
		if(searchTabType.equals(SearchTabType.PRODUCT_TAB)){
			switch (type){
				case MAJOR:
					mFilterCategoryList = mSearchProductResultData.getSearch_aggs().getCategory_main().getBuckets();
					for(int i=0; i<mFilterCategoryList.size(); i++){
						mFilterCategoryList.get(i).setKeyPositionStr(String.valueOf(i));
						mFilterCategoryList.get(i).setFilterMenuTagStr(SEARCH_FILTER_CATEGORY);
					}
					return mFilterCategoryList;
				case MIDDLE:
					mFilterBrandList = mSearchProductResultData.getSearch_aggs().getBrand().getBuckets();
					for(int i=0; i<mFilterBrandList.size(); i++){
						mFilterBrandList.get(i).setKeyPositionStr(String.valueOf(i));
						mFilterBrandList.get(i).setFilterMenuTagStr(SEARCH_FILTER_BRAND);
					}
					return mFilterBrandList;
				case SUB:
					mFilterBenefitList = mSearchProductResultData.getSearch_aggs().getBenefit().getBuckets();
					for(int i=0; i<mFilterBenefitList.size(); i++){
						mFilterBenefitList.get(i).setKeyPositionStr(String.valueOf(i));
						mFilterBenefitList.get(i).setFilterMenuTagStr(SEARCH_FILTER_BENEFIT);
					}
					return mFilterBenefitList;
			}
		}else{
			switch (type){
				case MAJOR: // 리뷰에는 대분류 필터가 없음
					break;
				case MIDDLE:
					mFilterKeywordList = mSearchReviewResultData.getSearch_aggs().getReview_attribute().getBuckets();
					for(int i=0; i<mFilterKeywordList.size(); i++){
						mFilterKeywordList.get(i).setKeyPositionStr(String.valueOf(i));
						mFilterKeywordList.get(i).setFilterMenuTagStr(SEARCH_FILTER_KEYWORD);
					}

					return mFilterKeywordList;
				case SUB:
					mFilterBoardTypeList = mSearchReviewResultData.getSearch_aggs().getBoard_type().getBuckets();
					for(int i=0; i<mFilterBoardTypeList.size(); i++){
						mFilterBoardTypeList.get(i).setKeyPositionStr(String.valueOf(i));
						mFilterBoardTypeList.get(i).setFilterMenuTagStr(SEARCH_FILTER_BOARD_TYPE);
					}

					return mFilterBoardTypeList;
			}
		}
		return new ArrayList<Bucket>();
	}

	/**
	 * True when the tab has at least one applied option; moveToFilter passes it to the filter
	 * screen.
	 */
	private boolean hasSelectedOptions(SearchTabType searchTabType) {

		return searchTabType.equals(SearchTabType.PRODUCT_TAB) ? !CommonUtil.getInstance().isListEmpty(mProductSelectedOptionList) : !CommonUtil.getInstance().isListEmpty(mReviewSelectedOptionList);
	}

	/**
	 * True when any selected option's key position contains the marker; the loop does not stop at
	 * the first hit, but the result is the same.
	 */
	private boolean hasSameOption(SearchTabType searchTabType) {

		boolean isCheck = false;

		if(searchTabType.equals(SearchTabType.PRODUCT_TAB)) {
			for (Bucket bucket : mProductSelectedOptionList) {
				if (bucket.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
					isCheck = true;
				}
			}
		}else{
			for (Bucket bucket : mReviewSelectedOptionList) {
				if (bucket.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
					isCheck = true;
				}
			}
		}

		return isCheck;
	}

	/**
	 * Sets the tab fragment's filter icon state from hasSameOption.
	 */
	private void updateFilterIcon(SearchTabType searchTabType){

		if(searchTabType.equals(SearchTabType.PRODUCT_TAB)) {
			if(hasSameOption(SearchTabType.PRODUCT_TAB)) {
				mSearchPlatformProductFragment.changeFilterIcon(true);
			}else{
				mSearchPlatformProductFragment.changeFilterIcon(false);
			}
		}else{
			if(hasSameOption(SearchTabType.REVIEW_TAB)) {
				mSearchPlatformReviewFragment.changeFilterIcon(true);

			}else{
				mSearchPlatformReviewFragment.changeFilterIcon(false);
			}
		}

	}

	/**
	 * Applies the filter screen's result to one tab. Selections and facet lists come from the
	 * result intent's extras, each defaulting to a new empty list when absent. Parameters are
	 * rebuilt from the restored selections, and the fragment redraws its chips and reloads. data
	 * must not be null.
	 */
	private void restoreFILTER_INIT_FLAG(SearchTabType searchTabType, Intent data){
		if(searchTabType.equals(SearchTabType.PRODUCT_TAB)) {
			mProductSelectedOptionList = new ArrayList<>();
			if(data.getSerializableExtra("INTENT_TYPE_SEARCH_SELECTED_PRODUCT_OPTIONS") != null){
				mProductSelectedOptionList = (ArrayList<Bucket>)data.getSerializableExtra("INTENT_TYPE_SEARCH_SELECTED_PRODUCT_OPTIONS");
			}else{
				mProductSelectedOptionList = new ArrayList<>();
			}
			buildRequestParams(SearchTabType.PRODUCT_TAB);

			if(data.getSerializableExtra("INTENT_TYPE_FILTER_CATEGORY_LIST") != null) {
				mFilterCategoryList = (ArrayList<Bucket>) data.getSerializableExtra("INTENT_TYPE_FILTER_CATEGORY_LIST");
			}else{
				mFilterCategoryList = new ArrayList<>();
			}

			if(data.getSerializableExtra("INTENT_TYPE_FILTER_BRAND_LIST") != null){
				mFilterBrandList = (ArrayList<Bucket>)data.getSerializableExtra("INTENT_TYPE_FILTER_BRAND_LIST");
			}else{
				mFilterBrandList = new ArrayList<>();
			}

			if(data.getSerializableExtra("INTENT_TYPE_FILTER_BENEFIT_LIST") != null){
				mFilterBenefitList = (ArrayList<Bucket>)data.getSerializableExtra("INTENT_TYPE_FILTER_BENEFIT_LIST");
			}else{
				mFilterBenefitList = new ArrayList<>();
			}

			mSearchPlatformProductFragment.refreshOptionList(mProductSelectedOptionList, mFilterOptionListener, mFilterPosition, SearchTabType.PRODUCT_TAB);
			mSearchPlatformProductFragment.initRequestParamData(mProductCategoryFilterParam.toString(), mProductBrandFilterParam.toString(), mProductBenefitFilterParam.toString());
			mSearchPlatformProductFragment.setRunApiTypeFilter(SearchPlatformProductFragment.RunApiType.RUN_API_FILTER_APPLY);
			mSearchPlatformProductFragment.requestData(true);
			updateFilterIcon(SearchTabType.PRODUCT_TAB);


		}else{

			// Review selections are copied into a fresh list with addAll, while product selections
			// use the deserialized list object itself.
			mReviewSelectedOptionList = new ArrayList<>();
			if(data.getSerializableExtra("INTENT_TYPE_SEARCH_SELECTED_REVIEW_OPTIONS") != null){

				mReviewSelectedOptionList.addAll((ArrayList<Bucket>)data.getSerializableExtra("INTENT_TYPE_SEARCH_SELECTED_REVIEW_OPTIONS"));
			}else{
				mReviewSelectedOptionList = new ArrayList<>();
			}
			// Rebuilding here, before initRequestParamData below, makes the fragment reload with
			// the restored selections rather than the previous parameters.
			buildRequestParams(SearchTabType.REVIEW_TAB);

			if(data.getSerializableExtra("INTENT_TYPE_REVIEW_RATING_DATA_LIST") != null) {
				mFilterRatingList = (ArrayList<PagingInfo>) data.getSerializableExtra("INTENT_TYPE_REVIEW_RATING_DATA_LIST");
			}else{
				mFilterRatingList = new ArrayList<>();
			}

			if(data.getSerializableExtra("INTENT_TYPE_FILTER_KEYWORD_LIST") != null) {
				mFilterKeywordList = (ArrayList<Bucket>) data.getSerializableExtra("INTENT_TYPE_FILTER_KEYWORD_LIST");
			}else{
				mFilterKeywordList = new ArrayList<>();
			}

			if(data.getSerializableExtra("INTENT_TYPE_FILTER_BOARD_TYPE_LIST") != null) {
				mFilterBoardTypeList = (ArrayList<Bucket>) data.getSerializableExtra("INTENT_TYPE_FILTER_BOARD_TYPE_LIST");
			}else{
				mFilterBoardTypeList = new ArrayList<>();
			}

			// mFilterPosition still holds the value from the last chip removal, or 0 if there was
			// none.
			mSearchPlatformReviewFragment.refreshOptionList(mReviewSelectedOptionList, mFilterOptionListener, mFilterPosition, SearchTabType.REVIEW_TAB);
			mSearchPlatformReviewFragment.initRequestParamData(mReviewRatingFilterParam.toString(), mReviewKeywordFilterParam.toString(), mReviewBoardTypeFilterParam.toString());
			mSearchPlatformReviewFragment.setRunApiTypeFilter(SearchPlatformReviewListFragment.RunApiType.RUN_API_FILTER_APPLY);
			mSearchPlatformReviewFragment.requestData(true);
			updateFilterIcon(SearchTabType.REVIEW_TAB);
		}
	}

	/**
	 * Queues one whole-result (RequestType.TOTAL) search with the current keyword, page size, page
	 * and sort, then asks the queue to run its next action; the reply reaches mRsProduct or
	 * mRsReview.
	 */
	private void requestSearch(SearchTabType searchTabType) {

		if (searchTabType.equals(SearchTabType.PRODUCT_TAB))
		{
			ActionQueue.getInstance().addAction(new ActionRequestSearchProduct(mContext,
					mRsProduct, mSearchKeyword, mPageSize, mResultPage, sortOrder, ActionRequestSearchProduct.RequestType.TOTAL));
			ActionQueue.getInstance().runNext();
		}
		else
		{
			ActionQueue.getInstance().addAction(new ActionRequestSearchReview(mContext,
					mRsReview, mSearchKeyword, mPageSize, mResultPage, sortOrder, ActionRequestSearchReview.RequestType.TOTAL));

			ActionQueue.getInstance().runNext();
		}
	}


	/**
	 * Gives the selected tab the highlighted underline and color and the other tab the plain ones;
	 * any position other than the two tab indexes changes nothing.
	 */
	private void updateTabHighlight(int position) {
		if (position == PRODUCT_TAB_POSITION) {
			if (mHeaderBestTabTextView != null)
			{
				CommonUtil.getInstance().setViewDrawable(mContext, mHeaderBestTabTextView, R.drawable.best_tab_bottom_line_highlight);
				mHeaderBestTabTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ee2d7a));
			}

			if (mHeaderNewTabTextView != null)
			{
				CommonUtil.getInstance().setViewDrawable(mContext, mHeaderNewTabTextView, R.drawable.best_tab_bottom_line);
				mHeaderNewTabTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
			}
		}
		else if (position == REVIEW_TAB_POSITION)
		{
			if (mHeaderBestTabTextView != null)
			{
				CommonUtil.getInstance().setViewDrawable(mContext, mHeaderBestTabTextView, R.drawable.best_tab_bottom_line);
				mHeaderBestTabTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
			}

			if (mHeaderNewTabTextView != null)
			{
				CommonUtil.getInstance().setViewDrawable(mContext, mHeaderNewTabTextView, R.drawable.best_tab_bottom_line_highlight);
				mHeaderNewTabTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ee2d7a));
			}
		}
	}


	/**
	 * Turns the tab's selected options into comma-separated key strings per facet, starting from
	 * new builders each time. Each key is appended with a comma and the trailing comma is trimmed
	 * at the end: category selections A then B give "A,B", and no selection gives "". Options with
	 * other tags are skipped, and a null tag throws NullPointerException in the String switch.
	 */
	private void buildRequestParams(SearchTabType searchTabType) {
		if(searchTabType.equals(SearchTabType.PRODUCT_TAB)) {
			mProductCategoryFilterParam = new StringBuilder();
			mProductBrandFilterParam    = new StringBuilder();
			mProductBenefitFilterParam  = new StringBuilder();

			for (int i = 0; i < mProductSelectedOptionList.size(); i++) {
				switch (mProductSelectedOptionList.get(i).getFilterMenuTagStr()) {
					case SEARCH_FILTER_CATEGORY:
						mProductCategoryFilterParam.append(mProductSelectedOptionList.get(i).getKey()).append(",");
						break;
					case SEARCH_FILTER_BRAND:
						mProductBrandFilterParam.append(mProductSelectedOptionList.get(i).getKey()).append(",");
						break;
					case SEARCH_FILTER_BENEFIT:
						mProductBenefitFilterParam.append(mProductSelectedOptionList.get(i).getKey()).append(",");
						break;
				}
			}

			if (mProductCategoryFilterParam.length() > 0) {
				mProductCategoryFilterParam.deleteCharAt(mProductCategoryFilterParam.length() - 1);
			}
			if (mProductBrandFilterParam.length() > 0) {
				mProductBrandFilterParam.deleteCharAt(mProductBrandFilterParam.length() - 1);
			}
			if (mProductBenefitFilterParam.length() > 0) {
				mProductBenefitFilterParam.deleteCharAt(mProductBenefitFilterParam.length() - 1);
			}
		}else{
			mReviewRatingFilterParam = new StringBuilder();
			mReviewKeywordFilterParam = new StringBuilder();
			mReviewBoardTypeFilterParam = new StringBuilder();

			for (int i = 0; i < mReviewSelectedOptionList.size(); i++) {
				switch (mReviewSelectedOptionList.get(i).getFilterMenuTagStr()) {
					case SEARCH_FILTER_RATING:
						mReviewRatingFilterParam.append(mReviewSelectedOptionList.get(i).getKey()).append(",");
						break;
					case SEARCH_FILTER_KEYWORD:
						mReviewKeywordFilterParam.append(mReviewSelectedOptionList.get(i).getKey()).append(",");
						break;
					case SEARCH_FILTER_BOARD_TYPE:
						mReviewBoardTypeFilterParam.append(mReviewSelectedOptionList.get(i).getKey()).append(",");
						break;
				}
			}

			if (mReviewRatingFilterParam.length() > 0) {
				mReviewRatingFilterParam.deleteCharAt(mReviewRatingFilterParam.length() - 1);
			}
			if (mReviewKeywordFilterParam.length() > 0) {
				mReviewKeywordFilterParam.deleteCharAt(mReviewKeywordFilterParam.length() - 1);
			}
			if (mReviewBoardTypeFilterParam.length() > 0) {
				mReviewBoardTypeFilterParam.deleteCharAt(mReviewBoardTypeFilterParam.length() - 1);
			}
		}
	}

	/**
	 * Opens the filter screen for one tab, passing that tab's facet lists and selections, empty
	 * lists in the other tab's slots, and whether anything is already selected.
	 */
	static void moveToFilter(SearchPlatformResultActivity parentLayer, SearchTabType searchTabType) {
		if(searchTabType.equals(SearchTabType.PRODUCT_TAB)){
			WebNavigator.getInstance().moveFilterActivity(parentLayer.mActivity, searchTabType,
					parentLayer.mFilterCategoryList,
					parentLayer.mFilterBrandList,
					parentLayer.mFilterBenefitList,
					new ArrayList<>(),
					parentLayer.mProductSelectedOptionList,
					new ArrayList<>(),
					parentLayer.hasSelectedOptions(searchTabType), 500);

		}else{
			WebNavigator.getInstance().moveFilterActivity(parentLayer.mActivity, searchTabType,
					new ArrayList<>(),
					parentLayer.mFilterKeywordList,
					parentLayer.mFilterBoardTypeList,
					parentLayer.mFilterRatingList,
					new ArrayList<>(),
					parentLayer.mReviewSelectedOptionList,
					parentLayer.hasSelectedOptions(searchTabType), 500);

		}
	}

	/**
	 * After a chip removal, edits the facet list named by mFilterMenuTag. If the stored key
	 * position contains the marker, the item with that exact key position is removed, its index is
	 * kept, and the new item gets the plain position. Otherwise nothing is removed, and the new
	 * item gets the position plus the marker and is inserted at index 0. Example: key position
	 * "3same" with position 3 removes the item at index 3 and inserts one marked "3" there.
	 */
	static void updateSelectedFilter(SearchPlatformResultActivity parentLayer, SearchTabType searchTabType) {

		int insertIndex    = 0;
		boolean isSameFlag = false;

		if(searchTabType.equals(SearchTabType.PRODUCT_TAB)) {
			switch (parentLayer.mFilterMenuTag) {
				//카테고리 혜택 브랜드일 경우
				case SEARCH_FILTER_BENEFIT:
					// Product facets are only edited when the list is non-empty; with an empty
					// list nothing is inserted.
					if(!CommonUtil.getInstance().isListEmpty(parentLayer.mFilterBenefitList)) {
						for (int i = 0; i < parentLayer.mFilterBenefitList.size(); ++i) {
							// isSameFlag follows the marker in the removed chip's key position and
							// is set on each pass, whether or not an item matched.
							if(parentLayer.mFilterKeyPosition.contains(SEARCH_FILTER_TAG_SAME_STR)){

								if (parentLayer.mFilterBenefitList.get(i).getKeyPositionStr().equals(parentLayer.mFilterKeyPosition)) {
									parentLayer.mFilterBenefitList.remove(i);
									insertIndex = i;
									--i;
								}
								isSameFlag = true;
							}
						}
						Bucket tempBucket = new Bucket();
						tempBucket.setKey(parentLayer.mFilterKey);
						tempBucket.setDoc_count(parentLayer.mFilterDocCount);
						// For benefit and brand, this key position is overwritten just below in
						// both branches.
						tempBucket.setKeyPositionStr(parentLayer.mFilterKeyPosition.replace(SEARCH_FILTER_TAG_SAME_STR, ""));
						tempBucket.setFilterMenuTagStr(SEARCH_FILTER_BENEFIT);
						if (isSameFlag) {
							tempBucket.setKeyPositionStr(String.valueOf(parentLayer.mFilterPosition));
						}else{
							tempBucket.setKeyPositionStr(parentLayer.mFilterPosition+SEARCH_FILTER_TAG_SAME_STR);
						}

						parentLayer.mFilterBenefitList.add(insertIndex, tempBucket);
					}

					break;
				case SEARCH_FILTER_BRAND:
					if(!CommonUtil.getInstance().isListEmpty(parentLayer.mFilterBrandList)) {
						for (int i = 0; i < parentLayer.mFilterBrandList.size(); ++i) {
							if(parentLayer.mFilterKeyPosition.contains(SEARCH_FILTER_TAG_SAME_STR)){

								if (parentLayer.mFilterBrandList.get(i).getKeyPositionStr().equals(parentLayer.mFilterKeyPosition)) {
									parentLayer.mFilterBrandList.remove(i);
									insertIndex = i;
									--i;
								}
								isSameFlag = true;
							}
						}
						Bucket tempBucket = new Bucket();
						tempBucket.setKey(parentLayer.mFilterKey);
						tempBucket.setDoc_count(parentLayer.mFilterDocCount);
						tempBucket.setKeyPositionStr(parentLayer.mFilterKeyPosition.replace(SEARCH_FILTER_TAG_SAME_STR, ""));
						tempBucket.setFilterMenuTagStr(SEARCH_FILTER_BRAND);
						
						if (isSameFlag) { //선택이된거면 원래자리로
							tempBucket.setKeyPositionStr(String.valueOf(parentLayer.mFilterPosition));
						}else{
							tempBucket.setKeyPositionStr(parentLayer.mFilterPosition+SEARCH_FILTER_TAG_SAME_STR);
							
						}

						parentLayer.mFilterBrandList.add(insertIndex, tempBucket);
					}

					break;
				case SEARCH_FILTER_CATEGORY:
					if(!CommonUtil.getInstance().isListEmpty(parentLayer.mFilterCategoryList)) {
						for (int i = 0; i < parentLayer.mFilterCategoryList.size(); ++i) {
							if(parentLayer.mFilterKeyPosition.contains(SEARCH_FILTER_TAG_SAME_STR)){
								if (parentLayer.mFilterCategoryList.get(i).getKeyPositionStr().equals(parentLayer.mFilterKeyPosition)) {
									parentLayer.mFilterCategoryList.remove(i);
									insertIndex = i;
									--i;
								}
								isSameFlag = true;
							}
						}

						Bucket tempBucket = new Bucket();
						tempBucket.setKey(parentLayer.mFilterKey);
						tempBucket.setDoc_count(parentLayer.mFilterDocCount);
						tempBucket.setKeyPositionStr(parentLayer.mFilterKeyPosition.replace(SEARCH_FILTER_TAG_SAME_STR, ""));
						tempBucket.setFilterMenuTagStr(SEARCH_FILTER_CATEGORY);
						// Unlike the other facets, a category item keeps the marker-stripped key
						// position when the marker was absent, instead of the position plus the
						// marker.
						if (isSameFlag) {
							tempBucket.setKeyPositionStr(String.valueOf(parentLayer.mFilterPosition));
						}

						parentLayer.mFilterCategoryList.add(insertIndex, tempBucket);
					}

					break;
			}
		}else{
			switch (parentLayer.mFilterMenuTag) {
				//별점, 키워드 유형일 경우
				case SEARCH_FILTER_RATING:
					// Rating and the two review facets below run without an emptiness check; on an
					// empty list the new item is simply inserted at index 0.
					for (int i = 0; i < parentLayer.mFilterRatingList.size(); ++i) {
						if(parentLayer.mFilterKeyPosition.contains(SEARCH_FILTER_TAG_SAME_STR)){
							if (parentLayer.mFilterRatingList.get(i).getKeyPositionStr().equals(parentLayer.mFilterKeyPosition)) {
								parentLayer.mFilterRatingList.remove(i);
								insertIndex = i;
								--i;
							}
							isSameFlag = true;
						}
					}

					PagingInfo tempPagingInfo = new PagingInfo();
					// Rating keys are stored as integers, so a key that is not a decimal integer
					// makes parseInt throw NumberFormatException.
					tempPagingInfo.setKey(Integer.parseInt(parentLayer.mFilterKey));
					tempPagingInfo.setDoc_count(parentLayer.mFilterDocCount);
					tempPagingInfo.setKeyPositionStr(parentLayer.mFilterKeyPosition.replace(SEARCH_FILTER_TAG_SAME_STR, ""));
					tempPagingInfo.setFilterMenuTagStr(SEARCH_FILTER_RATING);
					if (isSameFlag) {
						tempPagingInfo.setKeyPositionStr(String.valueOf(parentLayer.mFilterPosition));
					}else{
						tempPagingInfo.setKeyPositionStr(parentLayer.mFilterPosition+SEARCH_FILTER_TAG_SAME_STR);
					}

					parentLayer.mFilterRatingList.add(insertIndex, tempPagingInfo);

					break;
				case SEARCH_FILTER_KEYWORD:
					for (int i = 0; i < parentLayer.mFilterKeywordList.size(); ++i) {
						if(parentLayer.mFilterKeyPosition.contains(SEARCH_FILTER_TAG_SAME_STR)){

							if (parentLayer.mFilterKeywordList.get(i).getKeyPositionStr().equals(parentLayer.mFilterKeyPosition)) {
								parentLayer.mFilterKeywordList.remove(i);
								insertIndex = i;
								--i;
							}
							isSameFlag = true;
						}
					}
					Bucket tempBucket = new Bucket();
					tempBucket.setKey(parentLayer.mFilterKey);
					tempBucket.setDoc_count(parentLayer.mFilterDocCount);
					tempBucket.setKeyPositionStr(parentLayer.mFilterKeyPosition.replace(SEARCH_FILTER_TAG_SAME_STR, ""));
					tempBucket.setFilterMenuTagStr(SEARCH_FILTER_KEYWORD);
					if (isSameFlag) {
						tempBucket.setKeyPositionStr(String.valueOf(parentLayer.mFilterPosition));
					}else{
						tempBucket.setKeyPositionStr(parentLayer.mFilterPosition+SEARCH_FILTER_TAG_SAME_STR);
					}

					parentLayer.mFilterKeywordList.add(insertIndex, tempBucket);
					break;
				case SEARCH_FILTER_BOARD_TYPE:
					for (int i = 0; i < parentLayer.mFilterBoardTypeList.size(); ++i) {
						if(parentLayer.mFilterKeyPosition.contains(SEARCH_FILTER_TAG_SAME_STR)){
							if (parentLayer.mFilterBoardTypeList.get(i).getKeyPositionStr().equals(parentLayer.mFilterKeyPosition)) {
								parentLayer.mFilterBoardTypeList.remove(i);
								insertIndex = i;
								--i;
							}
							isSameFlag = true;
						}
					}
					Bucket tempBucket2 = new Bucket();
					tempBucket2.setKey(parentLayer.mFilterKey);
					tempBucket2.setDoc_count(parentLayer.mFilterDocCount);
					tempBucket2.setKeyPositionStr(parentLayer.mFilterKeyPosition.replace(SEARCH_FILTER_TAG_SAME_STR, ""));
					tempBucket2.setFilterMenuTagStr(SEARCH_FILTER_BOARD_TYPE);
					if (isSameFlag) {
						tempBucket2.setKeyPositionStr(String.valueOf(parentLayer.mFilterPosition));
					}else{
						tempBucket2.setKeyPositionStr(parentLayer.mFilterPosition+SEARCH_FILTER_TAG_SAME_STR);
					}

					parentLayer.mFilterBoardTypeList.add(insertIndex, tempBucket2);
					break;
			}
		}
	}

	/**
	 * Builds the header and a pager of placeholders, then starts the keyword search; the agent's
	 * startRender and endRender calls bracket the method for render timing.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		IMQAMpmAgent.getInstance().startRender(SearchPlatformResultActivity.this, ActivityRenderData.CREATED);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_platform_result);

		// A null or blank keyword skips the search below and leaves the placeholder pages.
		mInitialSearchKeyword = getIntent().getStringExtra("INTENT_TYPE_SEARCH_STR");
		mSearchKeyword = mInitialSearchKeyword;
		
		mContext = this;
		mActivity = this;

		AppManager.getInstance().setCurrentActivity(SearchPlatformResultActivity.this); // Top Activity 설정

		mFloatingView = findViewById(R.id.floating_view);
		mFloatingView.setChatbotVisible(false); // 플로팅버튼 채팅봇 비활성화
		mFloatingView.setRecentProductVisible(false); // 플로팅버튼 최근 보기 상품 비활성화

		/************
		 * 헤더
		 ************/
		CharSequence[] tabTitleList = mContext.getResources().getTextArray(R.array.search_result_menu);

		// One tab header is created per title in the resource array before the pager adapter is
		// given mTabData.
		for (CharSequence tabTitle : tabTitleList)
		{
			mTabData.add(new SearchHeader(tabTitle));
		}

		mHeaderView = findViewById(R.id.aritaum_header_view);
		mHeaderView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_PLATFORM_RESULT, SearchPlatformResultActivity.this);
		// The header's child views are fetched after setHeaderType. The tab strip and tab row are
		// taken by index from that array, so the indexes must match the order AritaumHeaderView
		// returns.
		View[] views = mHeaderView.getSearchPlatformHeaderResultsPageChildViews();

		mHeaderTextLayout 				= findViewById(R.id.view_header_search_platform_result_text_layout);
		mHeaderBackImageView 			= mHeaderTextLayout.findViewById(R.id.header_back_image_view);
		mHeaderEditView 				= mHeaderTextLayout.findViewById(R.id.word_edit_text);
		mHeaderRemoveWordImageView 		= mHeaderTextLayout.findViewById(R.id.remove_word_image_view);
		mHeaderSearchImageView 			= mHeaderTextLayout.findViewById(R.id.header_search_image_view);
		mHeaderSpaceView 				= mHeaderTextLayout.findViewById(R.id.space_edit_text_right);
		mHeaderCartImageView 			= mHeaderTextLayout.findViewById(R.id.header_cart_image_view);
		mHeaderBadgeTextView 			= mHeaderTextLayout.findViewById(R.id.header_cart_badge_text_view);
		mHeaderTitleTextView 			= mHeaderTextLayout.findViewById(R.id.tv_search_word);


		mHeaderPagerSlidingTabStrip = (PagerSlidingTabStrip) views[5];


		mHeaderTabLinearLayout = (LinearLayout) views[6];

		mHeaderBestTabTextView = mHeaderTabLinearLayout.findViewById(R.id.tv_product_tab);
		mHeaderNewTabTextView = mHeaderTabLinearLayout.findViewById(R.id.tv_review_tab);


		// The edit field and its spacer are hidden and the keyword is shown as plain text; tapping
		// it reopens the search screen.
		mHeaderEditView.setVisibility(View.GONE);
		mHeaderSpaceView.setVisibility(View.GONE);
		mHeaderTitleTextView.setVisibility(View.VISIBLE);


		mHeaderBackImageView.setOnClickListener(new SearchResultCloseListener(this));
		mHeaderTitleTextView.setOnClickListener(mClickListener);
		mHeaderRemoveWordImageView.setOnClickListener(mClickListener);
		mHeaderSearchImageView.setOnClickListener(mClickListener);
		mHeaderCartImageView.setOnClickListener(mClickListener);


		mHeaderBestTabTextView.setOnClickListener(mTabClickListener);
		mHeaderNewTabTextView.setOnClickListener(mTabClickListener);



		mHeaderTitleTextView.setText(mSearchKeyword);

		/************
		 * 타이틀
		 ************/
		// Fragment List init
		this.mSearchFragmentList = new ArrayList<BaseSearchPlatformFragment>();
		// Two EmptyFragment placeholders fill the pages until refreshSearchResults replaces them.
		// Swiping is disabled, so pages change only through the tab texts and code.
		this.mSearchFragmentList.add(new EmptyFragment());
		this.mSearchFragmentList.add(new EmptyFragment());

		// initialize the viewpager
		mViewPager = findViewById(R.id.viewpager_search);
		mViewPager.setSwipeEnabled(false);
		mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mContext);
		mTabPagerAdapter.setData(this.mSearchFragmentList, mTabData);
		mViewPager.setAdapter(mTabPagerAdapter);
		mViewPager.setOffscreenPageLimit(mSearchFragmentList.size());

		mHeaderPagerSlidingTabStrip.setViewPager(mViewPager);

		// The overlay also blocks touches, so it is shown only when a search runs: the search's
		// end dismisses it.
		if(mSearchKeyword != null && !"".equals(mSearchKeyword.trim())) {
			showLoadingProgress();
			mHeaderView.postDelayed(new Runnable() {
				@Override
				public void run() {
					applySearchKeyword(mSearchKeyword);
				}
			}, 100);
		}
		// Recorded last so that onResume, which follows onCreate, sees no change and does not
		// start a second search.
		isLoginStatus = AppGlobals.gIsLoginStatus;
		IMQAMpmAgent.getInstance().endRender(SearchPlatformResultActivity.this, ActivityRenderData.CREATED);

	}

	/**
	 * Runs the search for a non-blank keyword: it stores the keyword, passes it to every fragment
	 * in the pager list and starts the product request, which chains into the review request. A
	 * null or blank keyword only hides the overlay.
	 */
	private void applySearchKeyword(String keyword) {
		if(keyword != null && !"".equals(keyword.trim()) && !TextUtils.isEmpty(keyword)) {

			mSearchKeyword = keyword;

			if(mSearchFragmentList !=null && mSearchFragmentList.size() > 0) {
				for(int i = 0; i<mSearchFragmentList.size(); ++i){
					mSearchFragmentList.get(i).setSearch(mSearchKeyword);
				}
			}

			requestSearch(SearchTabType.PRODUCT_TAB);
		} else {
			dismissLoadingProgress();
		}
	}

	/**
	 * Hides the overlay and clears FLAG_NOT_TOUCHABLE so the window takes touches again; it does
	 * nothing if showLoadingProgress never found the overlay.
	 */
	public void dismissLoadingProgress()
	{
		if (mLoadingProgress != null)
		{
			mLoadingProgress.setVisibility(View.GONE);

			if (mActivity != null && mActivity.getWindow() != null)
			{
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
		}
	}

	/**
	 * Asks ActivityStackManager to finish the parent activity recorded under this class's simple
	 * name, then finishes and plays the slide-out animation.
	 */
	@Override
	public void finish()
	{
		ActivityStackManager.getInstance().finishParentActivity(this.getClass().getSimpleName());
		super.finish();
		overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
	}

	/**
	 * Handles returns from the login, product detail and filter screens, matched by request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		/**************************************************************
		 * 로그인 Activity에서 호출 (로그인)
		 **************************************************************/
		if (requestCode == CommonConstants.REQUEST_CODE_LOGIN)
		{
			// After a normal login, at most one follow-up runs: first the marketing consent popup
			// while the first-login preference is still true (its default), otherwise the beauty
			// profile consent popup when registration is Y and that popup was not yet shown,
			// otherwise the pending move stored in the result extras.
			if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS)
			{
				PreferenceStore ps = new PreferenceStore();
				if(ps.getBoolean("preference_first_login_popup_active", true))
				{
					// 최초 로그인 성공 후 마케팅 수신동의여부 안내
					AppManager.getInstance().requestMarketingAgreePopup(SearchPlatformResultActivity.this);
				}
				else if( StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) &&
					AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") && !ps.getBoolean("preference_beauty_profile_agree_popup_expose", false))
				{
					// 뷰티 프로필 개인정보 수집/이용 동의 안내
					AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
				}
				else
				{



					if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN"))
					{
						// The pending page defaults to DEFAULT; native and web moves are handled,
						// and other move types do nothing.
						int preMoveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

						String preMovePage = "DEFAULT";
						if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"))
						{
							preMovePage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
						}

						switch (preMoveType)
						{
							case CommonConstants.MOVE_TYPE_NATIVE:
								AppManager.getInstance().requestMoveNativePage(SearchPlatformResultActivity.this, preMovePage);
								break;
							case CommonConstants.MOVE_TYPE_WEB:
								if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"))
								{
									String preMovePageTitle = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
									AppManager.getInstance().requestMoveWebPage(SearchPlatformResultActivity.this, preMovePage, preMovePageTitle);
								}
								else
								{
									AppManager.getInstance().requestMoveWebPage(SearchPlatformResultActivity.this, preMovePage, "");
								}
								break;
						}
					}
				}


			}
			else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS)
			{
				// After a non-member login, the stored page is opened in the order list web
				// screen.
				String preMovePage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
				// 로그인 완료 후 주문/배송조회(Webview)로 이동
				WebNavigator.getInstance().moveOrderListWebActivity(SearchPlatformResultActivity.this, preMovePage);
			}
			else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS)
			{
				String preMovePage = "DEFAULT";
				if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"))
				{
					preMovePage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
				}

				// After an SNS login, only a native pending move is acted on.
				int preMoveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
				switch (preMoveType)
				{
					case CommonConstants.MOVE_TYPE_NATIVE:
						Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
						AppManager.getInstance().requestMoveSNSNativePage(SearchPlatformResultActivity.this, preMovePage);
						break;
				}
			}
		}
		else if (requestCode == CommonConstants.REQUEST_CODE_PRODUCT_DETAIL)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				if (data != null)
				{
					if (data.hasExtra("f"))
					{

						// Both extras default to -1; only a set type with a non-negative position
						// is passed on.
						int type = data.getIntExtra("f", -1);
						int pos = data.getIntExtra("e", -1);

						if (type != -1 && pos >= 0)
						{
							try
							{
								// The current page's fragment is obtained through the adapter's
								// instantiateItem and told which item changed. Any failure,
								// including a fragment that is not a BaseSearchPlatformFragment,
								// is caught and printed.
								PagerAdapter pagerAdapter = mViewPager.getAdapter();

								int currentPageItem = mViewPager.getCurrentPageItem();
								BaseSearchPlatformFragment baseBestFragment = (BaseSearchPlatformFragment) pagerAdapter.instantiateItem(mViewPager, currentPageItem);

								baseBestFragment.stockNotiChanged(pos);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		else if(requestCode == CommonConstants.REQUEST_CODE_REFRESH_SEARCH_LIST_BY_FILTER){
			// The result code tells which tab's filters came back; other codes are ignored.
			if(resultCode == CommonConstants.RESULT_CODE_REFRESH_PRODUCT_FILTER_OPTIONS){
				restoreFILTER_INIT_FLAG(SearchTabType.PRODUCT_TAB, data);
			}else if(resultCode == CommonConstants.RESULT_CODE_REFRESH_REVIEW_FILTER_OPTIONS){
				restoreFILTER_INIT_FLAG(SearchTabType.REVIEW_TAB, data);
			}
		}

	}

	/**
	 * Registers this activity as current again and, when the global login state changed while
	 * away, reruns the search behind the overlay after 100 ms. The benefit popup is shown on the
	 * current activity while its global flag is set.
	 */
	@Override
	protected void onResume()
	{
		IMQAMpmAgent.getInstance().startRender(SearchPlatformResultActivity.this, ActivityRenderData.RESUMED);
		super.onResume();
		AppManager.getInstance().setCurrentActivity(SearchPlatformResultActivity.this); // Top Activity 설정

		if(isLoginStatus != AppGlobals.gIsLoginStatus){
			isLoginStatus = AppGlobals.gIsLoginStatus;
			showLoadingProgress();
			mHeaderView.postDelayed(new Runnable() {
				@Override
				public void run() {
					applySearchKeyword(mSearchKeyword);
				}
			}, 100);
		}

		if (AppGlobals.gIsBenefitPopupFlag)
		{
			// 혜택 관련 안내 레이어 팝업
			AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
		}
		IMQAMpmAgent.getInstance().endRender(SearchPlatformResultActivity.this, ActivityRenderData.RESUMED);
	}

	/**
	 * Looks up the overlay on first use, registers it with AppManager, centres it and shows it. It
	 * also sets FLAG_NOT_TOUCHABLE so the window ignores touches until dismissLoadingProgress
	 * clears the flag.
	 */
	public void showLoadingProgress()
	{
		if (mLoadingProgress == null)
		{
			mLoadingProgress = findViewById(R.id.loading_progress_view);
		}

		if (mLoadingProgress != null)
		{
			AppManager.getInstance().registerLoadingProgressView(mLoadingProgress);
			mLoadingProgress.setCenterLayout();
			mLoadingProgress.setVisibility(View.VISIBLE);

			if (mActivity != null && mActivity.getWindow() != null)
			{
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
		}
	}

	/**
	 * Adds only the render timing calls around the default start.
	 */
	@Override
	protected void onStart() {
		IMQAMpmAgent.getInstance().startRender(SearchPlatformResultActivity.this, ActivityRenderData.STARTED);
		super.onStart();
		IMQAMpmAgent.getInstance().endRender(SearchPlatformResultActivity.this, ActivityRenderData.STARTED);
	}
}
