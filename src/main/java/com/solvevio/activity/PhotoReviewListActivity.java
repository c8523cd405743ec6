/*
 * Shows the photo reviews of one product in a three-column grid and loads them page by page.
 * requestData raises startCount and queues a PhotoReviewAction for that page. responseCallback
 * sets isLast by comparing the reported total with the rows loaded so far, then hands the new
 * items to a delayed PhotoReviewUpdateTask. The public fields isLoading, isLast and startCount are
 * the paging state shared with the scroll listener and the update task. The screen also sets up
 * the header, tool bar and floating view, updates the cart count, and routes the user onward after
 * a login result.
 */
package com.solvevio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.ImageListAdapter;
import com.solvevio.behavior.ToolBarBehavior;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.PhotoReviewAction;
import com.solvevio.network.response.ResponsePhotoReview;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.FloatingView;
import com.solvevio.view.ToolBarView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class PhotoReviewListActivity extends AppCompatActivity implements CartCountListener {
    //ui
    private AritaumHeaderView headerView = null;
    private ToolBarView toolBarView = null;
    private FloatingView floatingView = null;
    /**
     * Left package-visible and exposed through getRecyclerView so the helper scroll, touch and
     * update classes can reach it.
     */
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    //adapter
    ImageListAdapter adapter = null;

    private String productCode = null;

    //variable
    public boolean isLoading = false;
    public boolean isLast = false;
    public int startCount = 0;
    public Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_review);

        mContext = this;

        //set display page
        AppManager.getInstance().setCurrentActivity(this);

        Intent intent = getIntent(); //intent 사용할 값들 초기화
        if (intent != null) {
            // productCode stays null if the extra is missing, and that null is then passed to the
            // adapter and to every page request.
            productCode = intent.getStringExtra("INTENT_TYPE_PRODUCT_CODE");
        }

        headerView = findViewById(R.id.aritaum_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_BACK, this);
        headerView.setHeaderTitle(getString(R.string.photo_review_title));
        headerView.setHeaderDivider(true);

        toolBarView = findViewById(R.id.tool_bar_view);
        toolBarView.setRootActivity(this);

        floatingView = findViewById(R.id.floating_view);
        floatingView.setChatbotVisible(false);
        floatingView.setRecentProductVisible(false);

        recyclerView = findViewById(R.id.rv_photo_list);
        recyclerView.setHasFixedSize(true);
        // No item animator, so appended pages appear without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new PhotoReviewScrollListener(this));
        recyclerView.addOnItemTouchListener(new PhotoReviewTouchListener(this));
        // Three spans together with item width at 33% of the screen width give three square cells
        // per row.
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemMarginDecoration(this));
        // The same width is passed for both dimensions, so each cell is square; on a 1080 px wide
        // screen that is (int)(1080 * 0.33) = 356 px.
        adapter = new ImageListAdapter(mContext, getItemWidth(), getItemWidth(), productCode);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // Loads the first page at once and marks it as loading, so startCount becomes 1.
        requestData(true);

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    // 화면 너비의 33%를 아이템 너비로 사용
    private int getItemWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills in the display size in pixels, and size.x is the width that the 33% is
        // taken from.
        display.getSize(size);
        return (int) (size.x * 0.33f);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);
        // A global flag decides whether the benefit popup is shown on each resume; it is shown on
        // the activity just registered as current.
        if (AppGlobals.gIsBenefitPopupFlag) {
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void finish() {
        // Asks the stack manager to finish the parent activity tied to this class's simple name
        // before this screen closes.
        ActivityStackManager.getInstance().finishParentActivity(PhotoReviewListActivity.this.getClass().getSimpleName());

        super.finish();

        //activity replace animation
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right); //activity replace animation
    }


    private final ResponseCallback responseCallback = new ResponseCallback<ResponsePhotoReview>() {
        @Override
        public void onResponseResult(ResponsePhotoReview responsePhotoReview) {
            if (responsePhotoReview != null && responsePhotoReview.getPhotoreviewlist() != null) {
                // startIndex is the number of rows already in the adapter, progress row included,
                // before this page is added.
                int startIndex = 0;
                if (adapter != null) {
                    startIndex = adapter.getItemCount();
                }
                // cnt is the total review count reported by the server, which the rows loaded so
                // far are measured against.
                int cnt = responsePhotoReview.getPhotoreviewcnt();
                // isProgressCount takes the loading row out of the adapter count. For example, with
                // 40 reviews and one progress row shown and 20 new reviews, the total is 60, so a
                // cnt of 60 marks the last page.
                if (cnt <= startIndex + responsePhotoReview.getPhotoreviewlist().size() - adapter.isProgressCount()) {
                    isLast = true;
                } else {
                    isLast = false;
                }

                // Appending is handed to a delayed task rather than done inline here.
                appendPhotoReviews(PhotoReviewListActivity.this, responsePhotoReview.getPhotoreviewlist());
            } else {
                // A missing response or list counts as the end of the data, so the progress row is
                // removed and loading is cleared here directly.
                isLast = true;
                adapter.removeProgress();
                isLoading = false;
            }
        }

        @Override
        public void onResponseError(String message) {
            // Steps the page counter back so the next requestData call asks for the same page
            // again, and clears isLoading so another request can start.
            startCount--;
            isLoading = false;
        }
    };

    static void appendPhotoReviews(final PhotoReviewListActivity photoReviewListActivity, final ArrayList list) {
        // Posts the update task on the RecyclerView's message queue, so it runs on the UI thread
        // about 100 ms later.
        photoReviewListActivity.getRecyclerView().postDelayed(new PhotoReviewUpdateTask(photoReviewListActivity, list), 100);
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData) {
        // The header may be null if this callback arrives before onCreate has looked it up, so the
        // update is skipped in that case.
        if (headerView != null) {
            headerView.setCartTotalCount(cartTotalData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only login results are handled: a normal login can move to a native or web page, a
        // non-member login opens the order list, and an SNS login moves only for the native move
        // type.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            String targetPage = "DEFAULT";
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                Logger.LogD("Login Success!!");
                PreferenceStore ps = new PreferenceStore();
                // The key defaults to true when it has never been stored, so the marketing consent
                // popup is requested and the move extras are not handled.
                boolean isPermissionNotice = ps.getBoolean("preference_first_login_popup_active", true);
                if (isPermissionNotice) {
                    //로그인 후 마케팅 수신 동의 팝업
                    AppManager.getInstance().requestMarketingAgreePopup(PhotoReviewListActivity.this);
                    return;
                }
                //로그인 후 뷰티프로필 등록 이력이 있다면, 약관 동의에 대한 팝업 노출
                if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)
                        && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                        && !ps.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                    AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                    return;
                }

                if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                    if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                        targetPage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    }

                    // A missing move type counts as MOVE_TYPE_NORMAL, which only logs and stays on
                    // this screen.
                    switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                        case CommonConstants.MOVE_TYPE_NORMAL:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                            break;
                        case CommonConstants.MOVE_TYPE_NATIVE:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                            AppManager.getInstance().requestMoveNativePage(this, targetPage);
                            break;
                        case CommonConstants.MOVE_TYPE_WEB:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                            if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                String title = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                AppManager.getInstance().requestMoveWebPage(this, targetPage, title);

                            } else {
                                // Without a title extra the web page opens with an empty title.
                                AppManager.getInstance().requestMoveWebPage(this, targetPage, "");
                            }
                            break;
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                String redirectUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");

                WebNavigator.getInstance().moveOrderListWebActivity(this, redirectUrl);

            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    targetPage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                int moveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                if (moveType == CommonConstants.MOVE_TYPE_NATIVE) {
                    Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                    AppManager.getInstance().requestMoveSNSNativePage(this, targetPage);
                }
            }
        }
    }

    /*
        function_name : requestData
        function_desc : 정보 조회
    */
    public void requestData(boolean loading) {
        // Once the last page is known, no further request is queued and startCount stays
        // unchanged.
        if (isLast) {
            return;
        }

        // Passing false leaves isLoading as it already is, rather than clearing it.
        if (loading) {
            isLoading = true;
        }

        if (!isLast) {
            startCount++;
        }

        //액션큐
        ActionQueue.getInstance().addAction(new PhotoReviewAction(mContext, responseCallback, this.productCode, startCount, CommonConstants.REVIEW_DATA_API_PAGE_ITEM_NO));
        ActionQueue.getInstance().runNext();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // 툴바 펼치기
    public void setToolBarExpand() {
        // The tool bar's behavior comes from its CoordinatorLayout params and may be absent, so
        // show is called only when one is set.
        ToolBarBehavior behavior = (ToolBarBehavior) ((CoordinatorLayout.LayoutParams) toolBarView.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.show(toolBarView);
        }
    }

    /**
     * Adds a margin to the right and bottom of every cell and leaves the left and top at zero, so
     * the gaps between cells all have the same width.
     */
    public class ItemMarginDecoration extends RecyclerView.ItemDecoration {
        final int margin;

        ItemMarginDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.margin_size_11);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.right = margin;
            outRect.bottom = margin;
        }
    }
}
