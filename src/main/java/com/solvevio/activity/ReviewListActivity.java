/*
 * Shows a paged list of reviews for one product, whose code and name arrive as intent extras, and
 * reloads it whenever the header's keyword, option or sort changes or the filter bottom sheet
 * reports a choice. Each load goes through requestReviewList, which marks a request as in flight
 * and queues a ReviewListAction after a short delay. The response callback then fills the header
 * and adapter, counts the pages and moves mPageNumber on, so the adapter's load-more listener asks
 * for the next page. The mApiCall flag, set before a request and cleared in both callback
 * branches, makes the header handlers and load-more refuse new requests until the current one
 * answers. Local broadcasts from the filter sheet are checked against the filter positions last
 * applied here.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.ReviewDetailAdapter;
import com.solvevio.behavior.ToolBarBehavior;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.ReviewFilterData;
import com.solvevio.dialog.ReviewFilterBottomSheetDialog;
import com.solvevio.listener.FilterCheckListener;
import com.solvevio.listener.LoadingListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ReviewListAction;
import com.solvevio.network.response.ResponseReviewList;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.ReviewListHeaderView;
import com.solvevio.view.ToolBarView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class ReviewListActivity extends BaseActivity implements
    ReviewListHeaderView.HeaderListener, FilterCheckListener {
    /**
     * Intent extra keys for the product code and product name that onCreate reads; callers must
     * put both under these keys.
     */
    public static final String BUNDLE_DATA_PRODUCT_CD = "a";
    public static final String BUNDLE_DATA_PRODUCT_NM = "b";

    private RecyclerView mReviewRecyclerView;
    private ReviewDetailAdapter mReviewAdapter;
    private ToolBarView mToolBarView;
    private ReviewListHeaderView mHeaderView;
    private LoadingProgressView mLoadingView;

    private String mProductCd;
    private String mProductNm;
    /**
     * Next page to request, starting at 1; resetList sets it back to 1 and each successful
     * response adds one.
     */
    private int mPageNumber = 1;
    /**
     * Total page count, recomputed only from the response to page 1.
     */
    private int mPageCount = 1;
    /**
     * True from the moment a request is scheduled until its response or error arrives.
     */
    private boolean mApiCall = false;

    private String mFilterOptionCd; // 필터 항목 중 선택한 항목 코드
    private String mFilterCategory; // 현재 필터 선택중인 항목의 카테고리값
    private String mFilterValue; // 현재 필터 선택중인 항목의 값
    private int mFilterIndex; // 현재 필터 선택중인 항목의 인덱스
    // 리스트 정렬 기준
    private String mSortType;

    // 검색어
    private String mKeyword;
    private ReviewFilterBottomSheetDialog mBottomFilterDialog;

    /**
     * Last filter positions applied through onFilterCheck; -1 means nothing is selected and is
     * also the value that handleIntentBroadcast treats as absent.
     */
    private int mOptionPosition = -1;
    private int mTypePosition = -1;
    private int mPointPosition = -1;
    /**
     * The activity itself, used wherever a Context is needed, including the cast to Activity in
     * onHeaderClick.
     */
    private final Context mContext = this;

    /**
     * Builds the views and reads the header's current option code and sort before the first
     * request, so page 1 already uses them; the load-more listener is attached before the adapter
     * is set on the list.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_list);

        AppManager.getInstance().setCurrentActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            mProductCd = intent.getStringExtra(BUNDLE_DATA_PRODUCT_CD);
            mProductNm = intent.getStringExtra(BUNDLE_DATA_PRODUCT_NM);
        }

        CoordinatorLayout rootLayout = findViewById(R.id.root_coordinator_layout);
        mHeaderView = findViewById(R.id.v_header);
        mHeaderView.setHeaderListener(this);

        mToolBarView = findViewById(R.id.v_toolbar);
        mToolBarView.setRootActivity(this);

        mLoadingView = findViewById(R.id.v_loading);
        mLoadingView.setCenterLayout();

        mReviewRecyclerView = findViewById(R.id.rv_reviews);
        mReviewRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mReviewRecyclerView.addItemDecoration(new ReviewDividerDecoration(mContext));

        // 리뷰 어댑터 생성
        mReviewAdapter = new ReviewDetailAdapter(mContext);
        mReviewAdapter.setLoadingListener(loadMoreListener);
        mReviewRecyclerView.setAdapter(mReviewAdapter);

        // 선택된 필터 항목 데이터로 필터 항목 선택 설정
        mFilterOptionCd = mHeaderView.getFilterOptionCd();
        Logger.LogD("mFilterOptionCd : " + mFilterOptionCd);
        mSortType = mHeaderView.getSortOption();

        // The one receiver is registered under three actions, and each action name matches the
        // extra that handleIntentBroadcast reads for it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(intentReceiver,
            new IntentFilter("INTENT_TYPE_REVIEW_OPTION_POSITION"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(intentReceiver,
            new IntentFilter("INTENT_TYPE_REVIEW_TYPE_POSITION"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(intentReceiver,
            new IntentFilter("INTENT_TYPE_REVIEW_POINT_POSITION"));
        // The spinner is shown only for the first load and the review-update reload; keyword,
        // option, sort and filter reloads run without it.
        showLoadingProgress();
        requestReviewList();

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * Marks this activity as current again on return from another screen, so the benefit popup
     * below is shown on this activity.
     */
    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();

        AppManager.getInstance().setCurrentActivity(this);
        // The analytics call is wrapped so that a failure there is only printed and does not stop
        // onResume.
        try {
            AnalyticsTagger tagger = AnalyticsTagger.getInstance();
            tagger.sendScreen("리뷰");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppGlobals.gIsBenefitPopupFlag) {
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    /**
     * Unregistering here stops broadcasts as soon as the screen starts closing; onDestroy repeats
     * the call.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(intentReceiver);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(intentReceiver);
        super.onDestroy();
    }

    /**
     * Returns false without changing anything while a request is in flight, so the header can tell
     * the keyword was not applied; an accepted keyword also clears every filter choice before the
     * reload.
     */
    @Override
    public boolean onSelectKeyWord(String keywords) {
        if (mApiCall) {
            return false;
        }

        mKeyword = keywords;

        resetList();
        clearFilterData();

        requestReviewList();
        return true;
    }

    /**
     * Same in-flight guard as the keyword handler, but the keyword and filter fields stay as they
     * are, so the new option code is combined with them.
     */
    @Override
    public boolean onSelectOption(String optionCd) {
        if(mApiCall) {
            return false;
        }

        mFilterOptionCd = optionCd;

        resetList();

        requestReviewList();

        return true;
    }

    /**
     * Replaces the sort order and reloads from page 1, keeping keyword and filters; refused while
     * a request is in flight.
     */
    @Override
    public boolean onSelectSort(View view, String sortType) {
        if(mApiCall) {
            return false;
        }

        mSortType = sortType;

        resetList();

        requestReviewList();
        return true;
    }

    /**
     * Back closes the screen; the write-review item passes the review_write_title string as the
     * link to the web navigator.
     */
    @Override
    public void onHeaderClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_write_review:
                String link = mContext.getString(R.string.review_write_title);
                WebNavigator.getInstance().moveReviewWriteActivity((Activity) mContext, link);
                break;
        }
    }

    public RecyclerView getRecyclerView() {
        return mReviewRecyclerView;
    }

    // 요청중 여부 (요청중에 추가적인 요청 방지)
    @Override
    public boolean isApiCall() {
        return mApiCall;
    }

    // 툴바 확장하기
    public void setToolBarExpand() {
        // The toolbar's behavior is read from its CoordinatorLayout params; if none is set, the
        // call does nothing.
        ToolBarBehavior behavior = (ToolBarBehavior) ((CoordinatorLayout.LayoutParams) mToolBarView.getLayoutParams()).getBehavior();
        if(behavior != null) {
            behavior.show(mToolBarView);
        }
    }

    /**
     * Handles the return from login and from review editing. After a member login, a first-login
     * marketing popup or a missing beauty-profile consent popup takes precedence and ends handling
     * before any page move. Otherwise the move type chooses a native page, a web page with an
     * optional title, or no move. A returned review edit reloads the list from page 1 with the
     * spinner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case CommonConstants.REQUEST_CODE_LOGIN:
                // Used as the target page whenever the result carries no page extra.
                String movePage = "DEFAULT";
                if(resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                    Logger.LogD("Login Success!!");

                    PreferenceStore preferenceStore = new PreferenceStore();
                    // Defaults to true, so the marketing popup is shown when the preference has
                    // never been written.
                    boolean isLoginFirst = preferenceStore.getBoolean("preference_first_login_popup_active", true);
                    // 최초 로그인 유저이면 팝업 표시
                    if(isLoginFirst) {
                        AppManager.getInstance().requestMarketingAgreePopup(this);
                        return;
                    }

                    // 뷰티 프로필 약관 처리
                    if(StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)
                            && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")) {
                        boolean isBeautyAgree = preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false);
                        if(!isBeautyAgree) {
                            AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                            return;
                        }
                    }

                    if(data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                        if(data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                            movePage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                        }
                        switch(data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                            case CommonConstants.MOVE_TYPE_NORMAL:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                                break;
                            case CommonConstants.MOVE_TYPE_NATIVE:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                                AppManager.getInstance().requestMoveNativePage(this, movePage);
                                break;
                            case CommonConstants.MOVE_TYPE_WEB:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                                if(data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                    AppManager.getInstance().requestMoveWebPage(this, movePage, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"));
                                } else {
                                    AppManager.getInstance().requestMoveWebPage(this, movePage, "");
                                }
                                break;
                        }
                    }
                } else if(resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                    String butOrderListPageUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    WebNavigator.getInstance().moveOrderListWebActivity(this, butOrderListPageUrl);
                } else if(resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                    if(data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                        movePage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    }
                    int moveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                    if(moveType == CommonConstants.MOVE_TYPE_NATIVE) {
                        Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                        AppManager.getInstance().requestMoveSNSNativePage(this, movePage);
                    }
                }
                break;
            case CommonConstants.REQUEST_CODE_REVIEW_UPDATE:
                resetList();
                showLoadingProgress();
                requestReviewList();
                break;
        }
    }

    // INTENT 수신 브로드캐스트 리시버
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        // Ignores null intents and intents whose action fails the string check before dispatching.
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || !StringValidator.getInstance().isValidString(intent.getAction()))
                return;
            handleIntentBroadcast(intent);
        }
    };

    /**
     * All three extras are read with -1 as default, but only the one matching the action is used.
     * When the broadcast position is set and differs from the position last applied through
     * onFilterCheck, the dialog is set back to the applied one. For example, with mTypePosition 2
     * and a broadcast type position of 4, the dialog's type position is set to 2.
     */
    private void handleIntentBroadcast(Intent intent) {
        String action = intent.getAction();
        int selectedOptionPosition = intent.getIntExtra("INTENT_TYPE_REVIEW_OPTION_POSITION", -1);
        int selectedTypePosition = intent.getIntExtra("INTENT_TYPE_REVIEW_TYPE_POSITION", -1);
        int selectedPointPosition = intent.getIntExtra("INTENT_TYPE_REVIEW_POINT_POSITION", -1);

        switch (action) {
            case "INTENT_TYPE_REVIEW_OPTION_POSITION":
                if(selectedOptionPosition != -1) {
                    int tempOptionPosition = mOptionPosition;
                    if(tempOptionPosition != selectedOptionPosition) {
                        mBottomFilterDialog.setSelectedOptionPosition(tempOptionPosition);
                    }
                }
                break;
            case "INTENT_TYPE_REVIEW_TYPE_POSITION":
                if(selectedTypePosition != -1) {
                    int tempTypePosition = mTypePosition;
                    if(tempTypePosition != selectedTypePosition) {
                        mBottomFilterDialog.setSelectedTypePosition(tempTypePosition);
                    }
                }
                break;
            case "INTENT_TYPE_REVIEW_POINT_POSITION":
                if(selectedPointPosition != -1) {
                    int tempPointPosition = mPointPosition;
                    if(tempPointPosition != selectedPointPosition) {
                        mBottomFilterDialog.setSelectedItemPosition(tempPointPosition);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applying a filter clears the keyword in the header and here, so keyword search and filters
     * do not combine. An empty label clears the option code. The positions are stored for
     * reopening the dialog and for handleIntentBroadcast. Unlike the header handlers, this path
     * does not check mApiCall before reloading.
     */
    @Override
    public void onFilterCheck(String filterCategory, String filterLabel, String filterValue, int filterIndex,
                              int optionPosition, int typePosition, int pointPosition) {
        if (mHeaderView != null) {
            // 기존에 선택했던 검색어들을 초기화 시킴.
            mHeaderView.focusingFirstKeywordView();
            mHeaderView.initializeKeyword();
        }
        mKeyword = "";

        if (filterLabel.equals("")) {
            Logger.LogD("mHeaderView.getFilterOptionCd() : " + mHeaderView.getFilterOptionCd());
            mFilterOptionCd = "";
        } else {
            mFilterOptionCd = filterLabel;
        }
        mFilterCategory = filterCategory;
        mFilterValue = filterValue;
        mFilterIndex = filterIndex;
        mOptionPosition = optionPosition;
        mTypePosition = typePosition;
        mPointPosition = pointPosition;

        resetList();
        requestReviewList();
    }

    /**
     * The dialog exists only after a response that carried a non-empty filter list, so a tap
     * before then does nothing; otherwise the last applied positions are restored before it is
     * shown.
     */
    @Override
    public void onFilterBtnClick(View v) {
        Logger.LogD("onFilterBtnClick");
        if (mBottomFilterDialog != null) {
            Logger.LogD("mBottomFilterDialog 생성.");
            mBottomFilterDialog.setSelectedOptionPosition(mOptionPosition);
            mBottomFilterDialog.setSelectedTypePosition(mTypePosition);
            mBottomFilterDialog.setSelectedItemPosition(mPointPosition);
            mBottomFilterDialog.showDialog();
        }
    }

    // 리뷰 구분선 데코레이션 (Drawable divider_vertical_size_1 으로 구분선 적용)
    // 맨 처음 구분선 그리지 않음.
    private class ReviewDividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * Reused for every child in onDraw, so no Rect is allocated while drawing.
         */
        private final Rect bounds = new Rect();
        private Drawable divider;
        private int dividerMargin;

        ReviewDividerDecoration(Context context) {
            divider = ContextCompat.getDrawable(context, R.drawable.divider_vertical_size_1);
            // Horizontal inset applied to both ends of each divider line.
            dividerMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19);
        }

        /**
         * Reserves space above each item equal to the divider drawable's height, except for the
         * first item and for views with no adapter position, which get no offset.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition == 0) {
                outRect.setEmpty();
                return;
            }
            // Set divider offset
            outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
        }

        /**
         * Draws each divider in the space reserved by getItemOffsets, starting at the top of the
         * child's decorated bounds, for example 1 px tall from bounds.top when the drawable's
         * intrinsic height is 1, inset by dividerMargin on both sides of the list width.
         */
        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            canvas.save();
            int width = parent.getWidth();

            int childCount = parent.getChildCount();

            // Draw divider through all children
            // 포지션이 0 일 경우 그리지 않도록 설정
            for(int i=0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(child);
                if (adapterPosition != 0) {
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    int top = bounds.top;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(dividerMargin, top, width - dividerMargin, bottom);
                    divider.draw(canvas);
                }
            }

            canvas.restore();
        }
    }

    // 재 호출시 mPageNumber의 초기값 셋팅 및 스크롤 및 리스트 삭제
    private void resetList() {
        // Both counters go back to 1 so the next response is treated as page 1 and recomputes the
        // page count.
        mPageNumber = 1;
        mPageCount = 1;
        if(mReviewRecyclerView != null) {
            // Scroll and clear happen before the request is queued, so the new page 1 replaces the
            // old items instead of being appended.
            mReviewRecyclerView.smoothScrollToPosition(0);
        }
        if(mReviewAdapter != null) {
            mReviewAdapter.clear();
        }
    }

    // 로딩 화면 표시 설정
    private void showLoadingProgress() {
        // Registers the view with the app manager before showing it, then centers it;
        // hideLoadingView only hides it again.
        if (mLoadingView != null) {
            AppManager.getInstance().registerLoadingProgressView(mLoadingView);
            mLoadingView.setCenterLayout();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    // API 요청
    private void requestReviewList() {
        // Nothing is requested when the header is missing, and then mApiCall stays false. The flag
        // is set before the 100 ms delay, so guards already refuse new requests during the wait.
        // The action reads the paging, filter, sort and keyword fields when the delay ends, so
        // changes made in those 100 ms are sent.
        if (mHeaderView != null) {
            mApiCall = true;
            new Handler().postDelayed(() -> {
                ActionQueue.getInstance().addAction(new ReviewListAction(mContext, mBeautyReviewListCallback,
                    mProductCd, mFilterOptionCd, mPageNumber,
                    CommonConstants.REVIEW_DATA_API_PAGE_ITEM_NO, mSortType, mKeyword, mFilterCategory, mFilterIndex, mFilterValue));
                ActionQueue.getInstance().runNext();
            }, 100);
        }
    }

    // api 호출 후 처리 작업 (헤더 필터 및 리뷰 아이템)
    private final ResponseCallback<ResponseReviewList> mBeautyReviewListCallback = new ResponseCallback<ResponseReviewList>() {
        // For page 1 the page count is total divided by page size, plus one when a remainder is
        // left; with a page size of 20 and 45 reviews that is 45 / 20 = 2 with remainder 5, giving
        // 3 pages. A missing record count is taken as 0 reviews and 0 pages. The header is bound
        // and the adapter's data replaced, with loading kept on while later pages exist.
        @Override
        public void onResponseResult(ResponseReviewList result) {
            Logger.LogD("onResponseResult's result : "+ result);
            if(result != null
                    && result.getFilterlist() != null
                    && result.getFilterlist().size() > 0){
                // Only the first filter group builds the dialog, and only once, so later responses
                // never change its filter data.
                ReviewFilterData filterData = result.getFilterlist().get(0);
                if(mBottomFilterDialog == null){
                    mBottomFilterDialog = new ReviewFilterBottomSheetDialog(ReviewListActivity.this, R.style.AppBottomSheetDialogTheme, filterData, ReviewListActivity.this);
                }
            }
            if (mPageNumber == 1) {
                // 전체 페이지 수 설정
                mPageCount = (result.getRecordcnt() != null ? result.getRecordcnt().getTot_count() : 0) / CommonConstants.REVIEW_DATA_API_PAGE_ITEM_NO;
                int flag = (result.getRecordcnt() != null ? result.getRecordcnt().getTot_count() : 0) % CommonConstants.REVIEW_DATA_API_PAGE_ITEM_NO;
                if (flag > 0) {
                    mPageCount++;
                }

                if (mHeaderView != null) {
                    mHeaderView.showHeaderView();
                    mHeaderView.bindView(mProductCd, mProductNm, result);
                }

                if (mReviewAdapter != null) {
                    mReviewAdapter.setLoading(mPageNumber < mPageCount);
                    mReviewAdapter.setDataList(result.getListmap());
                    mReviewAdapter.notifyDataSetChanged();
                }
            } else {
                if (mReviewAdapter != null) {
                    int basePosition = mReviewAdapter.getItemCount();
                    mReviewAdapter.addDataList(result.getListmap());
                    // 로딩바 해제
                    if(mPageNumber >= mPageCount) {
                        mReviewAdapter.setLoading(false);
                        mReviewAdapter.notifyItemRangeInserted(basePosition, result.getListmap().size());
                    } else {
                        mReviewAdapter.notifyItemRangeInserted(basePosition, result.getListmap().size() + 1);
                    }
                }
            }

            // 전체 갯수 갱신
            if (mHeaderView != null) {
                int totalCount = result.getRecordcnt() != null ? result.getRecordcnt().getTot_count() : 0;
                mHeaderView.setTotalCount(totalCount);
            }

            // Moves to the next page only after the adapter is updated, so the next load-more
            // request asks for the following page.
            mPageNumber++;
            hideLoadingView();
            mApiCall = false;
        }

        @Override
        public void onResponseError(String error) {
            hideLoadingView();
            finish();
            mApiCall = false;
        }
    };

    /**
     * Clears the filter category, value and index and takes the option code back from the header.
     * The stored dialog positions return to -1 only when the dialog exists, the same time the
     * dialog's own data is cleared.
     */
    public void clearFilterData(){
        mFilterCategory = "";
        mFilterValue = "";
        mFilterIndex = 0;
        mFilterOptionCd = mHeaderView.getFilterOptionCd();
        if (mBottomFilterDialog != null) {
            mBottomFilterDialog.initializeData();
            mOptionPosition = -1;
            mTypePosition = -1;
            mPointPosition = -1;
        }
    }

    private void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter when more items are needed; requests the next page unless a request is
     * already in flight.
     */
    private final LoadingListener loadMoreListener = () -> {
        if (!mApiCall) {
            requestReviewList();
        }
    };
}
