/*
 * Shows a personal account screen that loads one ResponseMyAritaum and binds it into header,
 * points, coupon, alert, event, review, order and base picker views. onCreate wires the views and
 * click listeners, shows the loading view and queues MyAritaumAction on ActionQueue. Its
 * requestCallback stores the response, runs bindResponseData and then showContent, which swaps the
 * loading view for the scroll view. onResume queues MyAritaumReloadAction when
 * AppGlobals.gIsMyAritaumRefresh is set, and myAritaumCallback merges only a few fields into the
 * stored response. Three click listeners route taps to web pages through WebNavigator and log most
 * of them through sendEventCommon, while several branches pick views by comparing startTimeSeconds
 * with two fixed thresholds.
 */
package com.solvevio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.OrderDeliveryAdapter;
import com.solvevio.adapter.custom.BannerLoopViewPager;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.ImagesData;
import com.solvevio.data.OrderData;
import com.solvevio.data.UserAlrimData;
import com.solvevio.data.UserCouponData;
import com.solvevio.data.UserData;
import com.solvevio.data.UserPointData;
import com.solvevio.data.UserReviewData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.MyAritaumAction;
import com.solvevio.network.action.MyAritaumReloadAction;
import com.solvevio.network.response.ResponseMyAritaum;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.NestedScrollViewClickFixed;
import com.solvevio.view.ToolBarView;
import com.solvevio.viewholder.BannerViewHolder;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

/**
 * Implements CartCountListener so that setCartCount can pass cart totals to the header view; all
 * state lives in instance fields that onCreate fills and the response callbacks read.
 */
public class MyAritaumActivity extends AppCompatActivity implements CartCountListener
{
    /**
     * Set to this in onCreate and used for resources, actions and adapters, so it is null until
     * onCreate runs.
     */
    public Context mContext;
    /**
     * Static field reassigned in every onCreate, so it holds the most recently created instance;
     * the click listeners pass it, not the current this, to WebNavigator.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity mActivity;

    // Response
    private ResponseMyAritaum         response;

    private AritaumHeaderView         headerView;
    private ToolBarView               toolBarView;

    private NestedScrollViewClickFixed scrollView;
    /**
     * Stays null until onCreate looks it up; showContent and onCreate both check for null before
     * touching it.
     */
    private LoadingProgressView       loadingView = null;

    private View                      evtLayout;     // 이벤트 레이아웃
    private RecyclerView              evtRecyclerView;

    private ConstraintLayout          newAlrimLayout;
    /**
     * The same LayoutParams instance that couponBubbleLayout uses; code mutates its topMargin and
     * then calls setLayoutParams again so the view lays itself out with the new value.
     */
    private ConstraintLayout.LayoutParams couponBubbleParams;
    private ConstraintLayout          couponBubbleLayout;
    private TextView                  userNameText;
    // 레티놀 유저관련 뷰 세팅
    private Group retinolClubGroup;
    private TextView joinBenefitText;
    private TextView iopeUserText;
    private Space topSpace;

    private TextView                  beautyPointText;
    private TextView                  starPointText;
    private TextView                  couponNumText;
    private TextView                  reviewNumText;

    /**
     * Shown and hidden together with basePickerBottomLine in every branch of the base picker step
     * in bindResponseData.
     */
    private LinearLayout              basePickerLayout = null;
    private View                      basePickerBottomLine = null;

    /**
     * Taken from the response in bindResponseData; the alert and setting taps read its user id and
     * fall back to an empty string while it is null.
     */
    private UserData                  user;
    /**
     * Pixel size of R.dimen.size_210, read once in onCreate; every case in applySuperClubView
     * starts from it, and only SUPER_CLUB_VIEW_GONE subtracts from it.
     */
    private int defaultTopMargin;

    /**
     * Package-private, as are currentNumberText, orders and selectedOrderIndex; updateOrderBanner
     * rebuilds the pager adapter from orders each time it runs.
     */
    BannerLoopViewPager orderViewPager;
    private LinearLayout orderNumberLayout;
    TextView currentNumberText;
    private TextView totalNumberText;
    private TextView slashText;

    /**
     * Replaced by both bindResponseData and myAritaumCallback before updateOrderBanner runs, so
     * the banner always reflects the latest response that carried orders.
     */
    ArrayList<OrderData>             orders;
    int selectedOrderIndex = 0;

    /**
     * Becomes true only in onNewIntent when the intent carries FLAG_ACTIVITY_REORDER_TO_FRONT, and
     * is never reset; finish reads it to decide whether to move the task to the front.
     */
    private boolean shouldBringTaskToFront;

    /**
     * Epoch seconds captured once when the instance is constructed; it does not advance, so every
     * threshold branch that reads it picks the same path for the whole life of the activity.
     */
    private long startTimeSeconds = System.currentTimeMillis()/1000;

    /**
     * The four layouts that applySuperClubView can apply to the club row, the join text, the top
     * space and the coupon bubble margin.
     */
    public enum SuperClubUserViewType{
        RETINOL_SUPER_CLUB_USER,
        IOPE_SUPER_CLUB_USER,
        NOT_SUPER_CLUB_USER,
        SUPER_CLUB_VIEW_GONE
    }

    // Response Callback
    private final ResponseCallback requestCallback = new ResponseCallback<ResponseMyAritaum>() {
        @Override
        public void onResponseError(String errorMessage) {

            // show content
            showContent();
            // Goes through the overridden finish below, which also asks ActivityStackManager to
            // finish the parent activity.
            finish();
        }

        @Override
        public void onResponseResult(ResponseMyAritaum response) {

            if (response != null) {
                // Stored before binding because bindResponseData reads the field, not the
                // parameter.
                MyAritaumActivity.this.response = response;
                bindResponseData();

                // show content
                showContent();
            }
        }
    };

    // bind view
    private void bindResponseData() {

        // Binds each section in a fixed order. Points and coupons leave their views untouched when
        // their part is null, while the alert dot, event list, review count, order banner and base
        // picker row are explicitly hidden when their data is missing.
        if (response != null) {

            // bind view > user
            this.user = response.getUser();

            if (this.user != null) {

                // The name is inserted into the str_user_name_text format only when
                // StringValidator accepts it, so an invalid name leaves whatever text the view
                // already had.
                if (StringValidator.getInstance().isValidString(this.user.getV_usernm()) == true) {
                    if (userNameText != null) {
                        userNameText.setText(String.format(mContext.getResources().getString(R.string.str_user_name_text),
                                this.user.getV_usernm()));
                    }
                }
                // 레티놀 유저관련 뷰 세팅
                if(StringValidator.getInstance().isValidString(this.user.getV_retinol_yn())){
                    // 레티놀 유저일때
                    if (this.user.getV_retinol_yn().equalsIgnoreCase("Y")){
                        // With v_retinol_yn equal to Y, both branches below the second threshold
                        // apply RETINOL_SUPER_CLUB_USER, and only a start time at or after
                        // 1643641200 gives IOPE_SUPER_CLUB_USER; for example 1643641200 itself
                        // takes the else branch.
                        if(startTimeSeconds<1640962800L){
                            applySuperClubView(SuperClubUserViewType.RETINOL_SUPER_CLUB_USER);
                        }else if(startTimeSeconds<1643641200L){
                            applySuperClubView(SuperClubUserViewType.RETINOL_SUPER_CLUB_USER);
                        }else {
                            applySuperClubView(SuperClubUserViewType.IOPE_SUPER_CLUB_USER);
                        }

                    }
                    // 레티놀 일반 유저
                    else{
                        // A non-Y value and an invalid or missing v_retinol_yn both fall through
                        // to applyNotSuperClubView, which makes its own threshold choice.
                        applyNotSuperClubView();
                    }
                }else{
                    applyNotSuperClubView();
                }
            }


            // bind view > beauty point
            UserPointData userPoint = response.getPoint();

            if (userPoint != null) {

                // Negative values leave the text unchanged, while zero passes the check and is
                // shown; the value is formatted with setConvertComma and inserted into the
                // str_point template.
                if (userPoint.getBeautyPoint() >= 0) {
                    beautyPointText.setText(String.format(getResources().getString(R.string.str_point), StringValidator.getInstance().setConvertComma(userPoint.getBeautyPoint(), false)));
                }

                if (userPoint.getStarPoint() >= 0) {
                    starPointText.setText(String.format(getResources().getString(R.string.str_num), StringValidator.getInstance().setConvertComma(userPoint.getStarPoint(), false)));
                }
            }

            // bind view > my coupon

            UserCouponData userCoupon = response.getCoupon();

            if (userCoupon != null) {

                // Online and offline counts are added, so 2 offline and 3 online coupons give 5,
                // which shows the bubble and is then passed to checkUserCoupon.
                int nCouponTotalCnt = userCoupon.getOfflineCouponTotal() + userCoupon.getOnlineCouponTotal();

                couponNumText.setText(String.format(getResources().getString(R.string.str_piece), StringValidator.getInstance().setConvertComma(nCouponTotalCnt, false)));

                if (couponBubbleLayout != null) {
                    if (nCouponTotalCnt > 0) {
                        // Reapplies the shared params so that the top margin chosen earlier in
                        // applySuperClubView is in effect when the bubble becomes visible.
                        couponBubbleLayout.setLayoutParams(couponBubbleParams);
                        couponBubbleLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponBubbleLayout.setVisibility(View.GONE);
                    }
                }

                // Passes the same total on so the toolbar badge and AppGlobals.gUserCouponTotalCnt
                // match the number shown here.
                checkUserCoupon(nCouponTotalCnt);
            }

            // bind view > alrim

            UserAlrimData userAlrim = response.getAlrim();

            // The new-alert dot appears only for a positive count; a missing alrim section or a
            // count of 0 hides it.
            if (userAlrim != null && userAlrim.getNewAlrimTotal() > 0) {
                newAlrimLayout.setVisibility(View.VISIBLE);
            } else {
                newAlrimLayout.setVisibility(View.GONE);
            }

            // bind view > evt

            ArrayList<ImagesData> imageList = response.getEvtList();

            if (evtLayout != null) {
                // Hidden first so that a null or empty event list leaves the section hidden; only
                // a non-empty list makes it visible below.
                evtLayout.setVisibility(View.GONE);
            }

            if (imageList != null && imageList.size() > 0) {
                // A new adapter is built on each bind, and it holds the response's list directly
                // instead of a copy.
                EvtImageAdapter evtAdapter = new EvtImageAdapter();
                evtAdapter.setData(imageList);

                evtLayout.setVisibility(View.VISIBLE);

                if (evtRecyclerView != null) {
                    evtRecyclerView.setAdapter(evtAdapter);
                }
            }

            // bind view > review

            UserReviewData userReview = response.getReview();

           // A count of 0 still shows the review text because the check is >= 0; only a negative
           // count or a missing review section hides it.
           if (userReview != null && userReview.getNotWrittenTotal() >= 0) {
               reviewNumText.setVisibility(View.VISIBLE);
               reviewNumText.setText(String.format(getResources().getString(R.string.str_num_review), StringValidator.getInstance().setConvertComma(userReview.getNotWrittenTotal(), false)));
           } else {
               reviewNumText.setVisibility(View.GONE);
           }

            // bind view > delivery

            orders = response.getOrders();

            // Shows the order pager with a 1 / N counter when orders is non-empty, otherwise hides
            // the pager and all counter views.
            updateOrderBanner();

            // bind base picker

            if (StringValidator.getInstance().isValidString(response.getBasepicker_open_yn()) == true) {
                if (response.getBasepicker_open_yn().equalsIgnoreCase("Y")) {
                    // The row is shown only when the response sends Y and isPassedJanuaryFirst
                    // returns false; every other combination, including an invalid or missing
                    // flag, hides both the row and its bottom line.
                    if (CommonUtil.getInstance().isPassedJanuaryFirst()) {
                        basePickerLayout.setVisibility(View.GONE);
                        basePickerBottomLine.setVisibility(View.GONE);
                    } else {
                        basePickerLayout.setVisibility(View.VISIBLE);
                        basePickerBottomLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    basePickerLayout.setVisibility(View.GONE);
                    basePickerBottomLine.setVisibility(View.GONE);
                }
            } else {
                basePickerLayout.setVisibility(View.GONE);
                basePickerBottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter for the event banners; it keeps the list reference passed to setData and reports 0
     * items while that reference is null.
     */
    private class EvtImageAdapter extends RecyclerView.Adapter<BannerViewHolder> {

        // 이벤트 이미지 목록
        private ArrayList<ImagesData> images = null;

        EvtImageAdapter() {

        }

        @Override
        public int getItemCount() {

            if (images == null) {
                return 0;
            }
            return images.size();
        }

        public void setData(ArrayList<ImagesData> imageList) {
            // Does not call notifyDataSetChanged, so bindResponseData calls setData before
            // attaching the adapter to the RecyclerView.
            images = imageList;
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {

            // Skips binding when the position is beyond the list, which leaves the recycled holder
            // with its previous content.
            if (images.size() > position) {
                holder.onBindView(images.get(position));
            }
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every item uses the same holder type, so viewType is ignored.
            return BannerViewHolder.newInstance(parent);
        }
    }

    /**
     * Adds topOffset pixels above every item except the one at adapter position 0, giving gaps
     * between banners with no gap above the first.
     */
    private class MarginItemDecoration extends RecyclerView.ItemDecoration{
        int topOffset;

        MarginItemDecoration(int topOffset) {
            this.topOffset = topOffset;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getChildAdapterPosition returns RecyclerView.NO_POSITION, which is -1, for a view
            // without a position, and that also receives the offset because it is not 0.
            if(parent.getChildAdapterPosition(view)!=0){
                outRect.top=topOffset;
            }
        }
    }

    /**
     * Reverses the loading state set up in onCreate: it unregisters the loading view from
     * AppManager before hiding it, then reveals the scroll view.
     */
    private void showContent() {

        if (loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingView);
            loadingView.setVisibility(View.GONE);
        }

        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    // reload request

    public void myAritaumRefresh() {

        // Cleared before queuing so that a later onResume does not queue another reload unless
        // other code sets the flag again.
        AppGlobals.gIsMyAritaumRefresh = false;

        // Same queue pattern as requestData: add the action, then ask ActionQueue to run the next
        // one.
        ActionQueue.getInstance().addAction(
                new MyAritaumReloadAction(mContext,
                        myAritaumCallback));
        ActionQueue.getInstance().runNext();
    }

    /**
     * Reload callback. Errors are ignored and leave the current views as they are; results are
     * merged only when a first response is already stored.
     */
    private final ResponseCallback myAritaumCallback = new ResponseCallback<ResponseMyAritaum>() {
        @Override
        public void onResponseError(String errorMessage) {
        }

        @Override
        public void onResponseResult(ResponseMyAritaum response) {

            if (response != null) {

                if (MyAritaumActivity.this.response != null) {
                    if (response.getUser() != null && MyAritaumActivity.this.response.getUser() != null) {
                        // Merges only when both the stored and the new response have a user.
                        MyAritaumActivity.this.response.getUser().setV_skin_typenm(response.getUser().getV_skin_typenm());
                        MyAritaumActivity.this.response.getUser().setV_skin_tonenm(response.getUser().getV_skin_tonenm());

                        // The photo URL is replaced only when the reload supplies one, whereas
                        // skin type and tone are overwritten even with null.
                        if (response.getUser().getV_photo_ssl_url() != null) {
                            MyAritaumActivity.this.response.getUser().setV_photo_ssl_url(response.getUser().getV_photo_ssl_url());
                        }
                    }

                    // Skin troubles and orders are replaced wholesale and the order banner is
                    // rebuilt, while points, coupons, alerts, events and reviews keep the values
                    // from the first bind.
                    MyAritaumActivity.this.response.setSkinTroubles(response.getSkinTroubles());
                    orders = response.getOrders();
                    MyAritaumActivity.this.response.setOrders(orders);
                    updateOrderBanner();
                }
            }
        }
    };

    /**
     * Runs only when joinBenefitText exists. Below 1640962800 and at or above 1643641200 it shows
     * NOT_SUPER_CLUB_USER; in between it hides the whole club area, so a start time of 1642000000
     * gives SUPER_CLUB_VIEW_GONE.
     */
    private void applyNotSuperClubView(){
        if(joinBenefitText!=null){
            // 레티놀 회원이 아닌 유저의 뷰
            if(startTimeSeconds<1640962800L){
                applySuperClubView(SuperClubUserViewType.NOT_SUPER_CLUB_USER);
            }else if(startTimeSeconds<1643641200L){
                applySuperClubView(SuperClubUserViewType.SUPER_CLUB_VIEW_GONE);
            }else {
                applySuperClubView(SuperClubUserViewType.NOT_SUPER_CLUB_USER);
            }
        }
    }

    /**
     * Builds a new OrderDeliveryAdapter from orders and attaches it to the pager, showing a
     * counter whose total is orders.size() and whose current value starts at 1; for three orders
     * the counter reads 1 and 3.
     */
    private void updateOrderBanner()
    {
        if( orders != null && 0 < orders.size() )
        {
            orderViewPager.setVisibility(View.VISIBLE);
            orderNumberLayout.setVisibility(View.VISIBLE);
            currentNumberText.setVisibility(View.VISIBLE);
            totalNumberText.setVisibility(View.VISIBLE);
            slashText.setVisibility(View.VISIBLE);
            totalNumberText.setText(String.valueOf(orders.size()));
            currentNumberText.setText("1");
            OrderDeliveryAdapter adapter = new OrderDeliveryAdapter(mContext);
            adapter.setDataList(orders);
            orderViewPager.setAdapter(adapter);
            // The page change listener receives this activity and the new adapter.
            orderViewPager.addOnPageChangeListener(new MyAritaumPageChangeListener(this, adapter));
            // With two or more orders the pager is moved to item 1; with one order it stays on the
            // adapter's first item.
            if (orders != null && orders.size() > 1) {
                orderViewPager.setCurrentItem(1);
            }
        }else
        {
            orderNumberLayout.setVisibility(View.GONE);
            currentNumberText.setVisibility(View.GONE);
            totalNumberText.setVisibility(View.GONE);
            slashText.setVisibility(View.GONE);
            orderViewPager.setVisibility(View.GONE);
        }
    }

    // 이오페 유저 세팅 뷰
    private void applySuperClubView(SuperClubUserViewType superClubUserViewType){
        // A null type changes nothing. Each case sets the visibility of the club group, the IOPE
        // text, the join text and the top space, then reapplies the coupon bubble params.
        if(superClubUserViewType!=null){
            switch (superClubUserViewType){
                case RETINOL_SUPER_CLUB_USER:
                    retinolClubGroup.setVisibility(View.VISIBLE);
                    topSpace.setVisibility(View.VISIBLE);
                    iopeUserText.setVisibility(View.GONE);
                    joinBenefitText.setVisibility(View.GONE);
                    // Resets the margin because an earlier SUPER_CLUB_VIEW_GONE call may have
                    // reduced it.
                    couponBubbleParams.topMargin = defaultTopMargin;
                    couponBubbleLayout.setLayoutParams(couponBubbleParams);
                    break;
                case IOPE_SUPER_CLUB_USER:
                    iopeUserText.setVisibility(View.VISIBLE);
                    topSpace.setVisibility(View.VISIBLE);
                    retinolClubGroup.setVisibility(View.GONE);
                    joinBenefitText.setVisibility(View.GONE);
                    couponBubbleParams.topMargin = defaultTopMargin;
                    couponBubbleLayout.setLayoutParams(couponBubbleParams);
                    break;
                case NOT_SUPER_CLUB_USER:
                    // The join text comes from an HTML string resource, so its markup is rendered
                    // as styled text.
                    joinBenefitText.setText(Html.fromHtml(mContext.getResources().getString(R.string.str_join_benefit_iope_club)));
                    joinBenefitText.setVisibility(View.VISIBLE);
                    topSpace.setVisibility(View.VISIBLE);
                    iopeUserText.setVisibility(View.GONE);
                    retinolClubGroup.setVisibility(View.GONE);

                    couponBubbleParams.topMargin = defaultTopMargin;
                    couponBubbleLayout.setLayoutParams(couponBubbleParams);
                    break;
                case SUPER_CLUB_VIEW_GONE:
                    retinolClubGroup.setVisibility(View.GONE);
                    joinBenefitText.setVisibility(View.GONE);
                    iopeUserText.setVisibility(View.GONE);
                    topSpace.setVisibility(View.GONE);
                    // The hidden club row leaves a gap, so the bubble moves up by the size_36
                    // offset; if size_210 and size_36 resolve to 630 and 108 pixels, the margin
                    // becomes 522.
                    couponBubbleParams.topMargin = defaultTopMargin-mContext.getResources().getDimensionPixelOffset(R.dimen.size_36);
                    couponBubbleLayout.setLayoutParams(couponBubbleParams);
                    break;
            }
        }
    }

    // 클라우드 로깅
    private void sendEventCommon(int resId){
        // Any exception from the analytics call is printed and swallowed, so a logging failure
        // does not stop the navigation that follows it.
        try {
            AnalyticsTagger.getInstance().sendEvtCommon(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Click Listener

    private final View.OnClickListener menuClickListener = new View.OnClickListener() {
        // Handles the top area taps. The start and end event calls bracket the switch with the
        // same label, and ids with no case do nothing between them.
        @Override
        public void onClick(View view) {
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/activity/MyAritaumActivity$4", "onClick");
            if (view != null) {

                switch (view.getId()) {

                    case R.id.image_alrim_layout:
                        // Without a user from a response or a valid user id, the empty default is
                        // sent to the alert screen.
                        String alrimUserId = "";

                        // Without a user from a response or a valid id, an empty string is
                        // passed.
                        if (user != null && StringValidator.getInstance().isValidString(user.getV_userid()) == true) {
                            alrimUserId = user.getV_userid();
                        }

                        WebNavigator.getInstance().moveAlrimActivity(mActivity, alrimUserId);
                        break;

                    case R.id.image_setting_layout:
                        // Uses the same user id fallback as the alert case, sending an empty
                        // string when no valid id is known.
                        String settingUserId = "";

                        if (user != null && StringValidator.getInstance().isValidString(user.getV_userid()) == true) {
                            settingUserId = user.getV_userid();
                        }

                        WebNavigator.getInstance().moveSettingActivity(mActivity, settingUserId);
                        break;
                    // 가입혜택 안내 클릭
                    case R.id.join_benefit_text_view:
                    // 레티놀 & 프로페셔널로고 텍스트 & 레이아웃 클릭
                    case R.id.iv_retinol_logo:
                    case R.id.already_retinol_user_text_view:
                    case R.id.v_retinol_club:
                        // Before 1640962800 the membership page opens without logging; at or after
                        // 1643641200 moveToMembership opens it and logs; in between, for example
                        // at 1642000000, the tap does nothing.
                        if(startTimeSeconds<1640962800L){
                            WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/smartclub/membershipMain.do?i_sViewType=R" , mContext.getString(R.string.str_membership_title));
                        }else if(startTimeSeconds>=1643641200L){
                            moveToMembership(view.getId());
                        }

                        break;
                    case R.id.l_lay_top_my_review:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // My 리뷰
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/reviewnlook/rnLReview/mypageMyReview.do", mContext.getString(R.string.str_my_review));
                        break;
                    case R.id.l_lay_beauty_point:
                        // 뷰티포인트
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/beautyPoint.do", mContext.getString(R.string.smart_club_beauty_point));
                        break;
                    case R.id.l_lay_star_point:
                        // 스타포인트
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/starpoint/starPoint.do", mContext.getString(R.string.str_check_beauty_con));
                        break;
                    case R.id.l_lay_coupon_num:
                        // 쿠폰 수
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/myCoupon.do", mContext.getString(R.string.str_my_coupon));
                        break;
                    case R.id.coupon_bubble_layout:
                        // 쿠폰 아이콘 클릭하였을 때
                        if (couponBubbleLayout != null) {
                            // The bubble stays hidden until a later bind with a positive coupon
                            // count makes it visible again.
                            couponBubbleLayout.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.iv_arrow_user_info:
                    case R.id.tv_user_name:
                        // Both the user name and its arrow take the same route, with the view id
                        // passed on for logging.
                        moveToBeautyProfile(view.getId());
                        break;
                    // 이오페회원 알림 텍스트
                    case R.id.tv_iope_user:
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/smartclub/membershipMain.do?i_sViewType=R" , mContext.getString(R.string.str_membership_title));
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        break;
                }
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/activity/MyAritaumActivity$4", "onClick");
        }
    };
    /**
     * Opens the membership main page and then logs with the id of the view that was tapped.
     */
    private void moveToMembership(int viewid){
        // 멤버쉽 메인으로 이동
        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/smartclub/membershipMain.do?i_sViewType=R" , mContext.getString(R.string.str_membership_title));
        // 클라우드 로깅
        sendEventCommon(viewid);
    }

    /**
     * At or after 1640962800 it opens the beauty profile page and logs; earlier start times open
     * the membership page with a different view type and log nothing.
     */
    private void moveToBeautyProfile(int viewid){
        if(startTimeSeconds>=1640962800L){
            // 뷰티프로파일 페이지로 이동
            WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/beautyProfile.do", mContext.getString(R.string.str_beauty_profile));
            // 클라우드 로깅
            sendEventCommon(viewid);
        }else {
            // 멤버쉽 메인으로 이동
            WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/smartclub/membershipMain.do?i_sViewType=M", mContext.getString(R.string.str_membership_title));
        }
    }

    /**
     * Handles the two order section taps; both log with the view id before opening their web
     * pages.
     */
    private final View.OnClickListener deliveryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/activity/MyAritaumActivity$5", "onClick");
            if (view != null) {

                switch (view.getId()) {

                    case R.id.l_lay_order_delivery:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 전체주문내역 -> 주문배송
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/orderList.do", mContext.getString(R.string.str_order_delivery_title));
                        break;
                    case R.id.text_delivery_setting:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 배송지 설정
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/billing/mobile_my_billing_list.do", mContext.getString(R.string.str_delivery_setting));
                        break;
                }
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/activity/MyAritaumActivity$5", "onClick");
        }
    };

    /**
     * Handles the bottom menu. Most cases log before navigating, but the membership and beauty
     * profile cases navigate without logging.
     */
    private final View.OnClickListener bottomMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/activity/MyAritaumActivity$6", "onClick");
            if (view != null) {

                switch (view.getId()) {

                    case R.id.l_lay_membership:
                        // 멤버십 메인
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/smartclub/membershipMain.do?i_sViewType=M", mContext.getString(R.string.str_membership_title));
                        break;
                    case R.id.l_lay_base_picker:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 베이스 픽커
                        String title = mContext.getResources().getString(R.string.str_base_picker);
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/basePickerView.do", title);
                        break;
                    case R.id.l_lay_skin_report:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 피부 리포트
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/SkinDiagnoseService/main.do",  mContext.getResources().getString(R.string.str_skin_report));

                        break;
                    case R.id.l_lay_win_check:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 당첨확인
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/participation.do", mContext.getString(R.string.str_win_check));
                        break;
                    case R.id.l_lay_shopping_card:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 쇼핑카드
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/aricard/myAricard.do", mContext.getString(R.string.str_shopping_card));
                        break;
                    case R.id.l_lay_gift_card:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 선물카드
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/giftCardMain.do", mContext.getString(R.string.str_gift_card));
                        break;
                    case R.id.l_lay_edit_user_info:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 회원정보 수정
                        WebNavigator.getInstance().moveOpenBrowser(mActivity, "https://www.member-portal.example/my-account/account.do");
                        break;
                    case R.id.l_lay_beauty_user_profile:
                        // 뷰티 프로파일 정보 수정
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/beautyProfile.do", mContext.getString(R.string.str_beauty_profile));
                        break;
                    case R.id.l_lay_shipping_manager:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 배송지 관리
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/deliveryInfo.do", mContext.getString(R.string.str_shipping_manager));
                        break;
                    case R.id.l_lay_one_pay_manager:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 원페이 관리
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/wpayFindKey.do", "");
                        break;
                    case R.id.l_lay_customer:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 고객센터
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/customerCenter.do", mContext.getString(R.string.str_customer));
                        break;
                    case R.id.l_lay_one_by_one_counseling:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // 1:1 상담
                        WebNavigator.getInstance().moveAritaumWebActivity(mActivity, "/mweb/mypage/counseling.do", mContext.getString(R.string.str_one_on_one_counseling));
                        break;
                    case R.id.l_lay_log_out:
                        sendEventCommon(view.getId()); // 클라우드 로깅
                        // Both dialog buttons use the close option; MyAritaumLogoutListener
                        // receives this anonymous click listener, not the activity, as its
                        // argument.
                        AppManager.getInstance().showCommonTwoButtonDialog(mContext, getResources().getString(R.string.dialog_log_out)
                                , getResources().getString(R.string.str_confirm)
                                , getResources().getString(R.string.str_cancel), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, new MyAritaumLogoutListener(this));
                        break;
                }
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/activity/MyAritaumActivity$6", "onClick");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The render start and end calls bracket the whole of onCreate so the measured time
        // includes layout inflation and view wiring.
        IMQAMpmAgent.getInstance().startRender(MyAritaumActivity.this, ActivityRenderData.CREATED); // IMQA Activity render start

        super.onCreate(savedInstanceState);

        // Set before any listener or request runs, because those read mContext and mActivity
        // instead of this.
        mContext = this;
        mActivity = this;

        // Cleared because requestData below does a full load; otherwise the onResume that follows
        // onCreate could queue a reload on top of it.
        AppGlobals.gIsMyAritaumRefresh = false;

        // Registered here and again in onResume, so the activity is current again after returning
        // from another screen.
        AppManager.getInstance().setCurrentActivity(this);

        setContentView(R.layout.activity_my_aritaum);

        headerView = findViewById(R.id.aritaum_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_CART, this);
        headerView.setHeaderTitle(getResources().getString(R.string.toolbar_mypage));
        headerView.setHeaderDivider(true);

        toolBarView = findViewById(R.id.tool_bar_view);
        toolBarView.setRootActivity(this);
        scrollView = findViewById(R.id.nested_scrollview);

        // The top, middle and bottom sections are included layouts, so their child views are found
        // through each section's root view.
        View topLayout = findViewById(R.id.my_aritaum_top_layout);
        topLayout.findViewById(R.id.image_alrim_layout).setOnClickListener(menuClickListener);
        topLayout.findViewById(R.id.image_setting_layout).setOnClickListener(menuClickListener);
        topLayout.findViewById(R.id.l_lay_beauty_point).setOnClickListener(menuClickListener);
        topLayout.findViewById(R.id.l_lay_star_point).setOnClickListener(menuClickListener);
        topLayout.findViewById(R.id.l_lay_coupon_num).setOnClickListener(menuClickListener);
        topLayout.findViewById(R.id.l_lay_top_my_review).setOnClickListener(menuClickListener);

        newAlrimLayout = topLayout.findViewById(R.id.new_alrim_btn_layout);
        userNameText = topLayout.findViewById(R.id.tv_user_name);

        ImageView arrowText = topLayout.findViewById(R.id.iv_arrow_user_info);
        retinolClubGroup = topLayout.findViewById(R.id.gr_retinol_club);
        joinBenefitText = topLayout.findViewById(R.id.join_benefit_text_view);
        topSpace = topLayout.findViewById(R.id.space_top_cl_retinol_or_not);

        beautyPointText = topLayout.findViewById(R.id.text_beauty_point);
        starPointText = topLayout.findViewById(R.id.text_star_point);
        couponNumText = topLayout.findViewById(R.id.text_coupon_num);
        reviewNumText = topLayout.findViewById(R.id.text_review_num);
        iopeUserText = topLayout.findViewById(R.id.tv_iope_user);
        iopeUserText.setOnClickListener(menuClickListener);
        topLayout.findViewById(R.id.tv_user_name).setOnClickListener(menuClickListener);
        topLayout.findViewById(R.id.iv_arrow_user_info).setOnClickListener(menuClickListener);
        topLayout.findViewById(R.id.join_benefit_text_view).setOnClickListener(menuClickListener);

        // Every view the club group references gets the menu listener; taps on referenced ids
        // without a matching case do nothing.
        for (int id :
                retinolClubGroup.getReferencedIds()) {
            topLayout.findViewById(id).setOnClickListener(menuClickListener);
        }

        evtLayout = findViewById(R.id.my_aritaum_evt_layout);

        evtRecyclerView = evtLayout.findViewById(R.id.rv_evt);
        evtRecyclerView.setHasFixedSize(true);
        // Gaps between event banners come from MarginItemDecoration using the margin_size_19 pixel
        // offset.
        evtRecyclerView.addItemDecoration(new MarginItemDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_size_19)));


        OrderLayoutManager evtLayoutManager = new OrderLayoutManager(MyAritaumActivity.this, mContext);
        evtRecyclerView.setLayoutManager(evtLayoutManager);

        View middleLayout = findViewById(R.id.my_aritaum_middle_layout);

        middleLayout.findViewById(R.id.l_lay_order_delivery).setOnClickListener(deliveryClickListener);
        middleLayout.findViewById(R.id.text_delivery_setting).setOnClickListener(deliveryClickListener);

        orderViewPager = middleLayout.findViewById(R.id.viewpager_order_delivery);
        orderNumberLayout = middleLayout.findViewById(R.id.number_linear_layout);
        currentNumberText = middleLayout.findViewById(R.id.current_number_text_view);
        totalNumberText = middleLayout.findViewById(R.id.total_number_text_view);
        slashText = middleLayout.findViewById(R.id.slash_text_view);

        View bottomLayout = findViewById(R.id.my_aritaum_bottom_layout);

        bottomLayout.findViewById(R.id.l_lay_membership).setOnClickListener(bottomMenuClickListener);

        basePickerLayout = bottomLayout.findViewById(R.id.l_lay_base_picker);
        basePickerBottomLine = bottomLayout.findViewById(R.id.view_base_picker_menu_bottom_line);

        basePickerLayout.setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_skin_report).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_win_check).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_shopping_card).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_gift_card).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_edit_user_info).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_beauty_user_profile).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_shipping_manager).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_one_pay_manager).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_customer).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_one_by_one_counseling).setOnClickListener(bottomMenuClickListener);
        bottomLayout.findViewById(R.id.l_lay_log_out).setOnClickListener(bottomMenuClickListener);

        couponBubbleLayout = findViewById(R.id.coupon_bubble_layout);
        // The cast requires the bubble's parent to be a ConstraintLayout; with any other parent
        // this line throws ClassCastException.
        couponBubbleParams = (ConstraintLayout.LayoutParams) couponBubbleLayout.getLayoutParams();
        // getDimensionPixelSize rounds to at least one pixel, while the offset subtracted in
        // applySuperClubView uses getDimensionPixelOffset, which truncates.
        defaultTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.size_210);
        couponBubbleParams.topMargin = defaultTopMargin;
        couponBubbleLayout.setOnClickListener(menuClickListener);

        if (loadingView == null) {
            loadingView = findViewById(R.id.loading_progress_view);
        }

        if (loadingView != null) {
            // Registered with AppManager while loading; showContent unregisters it when the first
            // response or an error arrives.
            AppManager.getInstance().registerLoadingProgressView(loadingView);
            loadingView.setCenterLayout();
            loadingView.setVisibility(View.VISIBLE);
        }

        if (scrollView != null) {
            // The content stays hidden until showContent runs from requestCallback.
            scrollView.setVisibility(View.GONE);
        }

        // Queues the first full load; its result comes back through requestCallback.
        requestData();

        IMQAMpmAgent.getInstance().endRender(MyAritaumActivity.this, ActivityRenderData.CREATED); // IMQA Activity render end
    }

    @Override
    protected void onStart() {

        // Only brackets the super call with the render agent's start and end markers.
        IMQAMpmAgent.getInstance().startRender(MyAritaumActivity.this, ActivityRenderData.STARTED); // IMQA Activity render start

        super.onStart();

        IMQAMpmAgent.getInstance().endRender(MyAritaumActivity.this, ActivityRenderData.STARTED); // IMQA Activity render end
    }

    @Override
    protected void onResume()
    {
        IMQAMpmAgent.getInstance().startRender(MyAritaumActivity.this, ActivityRenderData.RESUMED); // IMQA Activity render start

        super.onResume();

        // Reloads only when other code has set the flag since the last load; myAritaumRefresh
        // clears it again.
        if(AppGlobals.gIsMyAritaumRefresh == true)
        {
            myAritaumRefresh();
        }

        // Set before the benefit popup check, which reads getCurrentActivity and so receives this
        // activity.
        AppManager.getInstance().setCurrentActivity(this);

        // 클라우드 로깅
        try
        {
            // Screen view sent on every resume; an exception from the tagger is only printed.
            AnalyticsTagger.getInstance().sendScreen("\ub9c8\uc774 \uc544\ub9ac\ub530\uc6c0");
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            e.printStackTrace();
        }

        // The benefit popup is shown on each resume while the global flag stays true.
        if(AppGlobals.gIsBenefitPopupFlag)
        {
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }

        IMQAMpmAgent.getInstance().endRender(MyAritaumActivity.this, ActivityRenderData.RESUMED); // IMQA Activity render end
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Uses the slide-in animation when an existing instance is brought back with a new intent.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);

        // FLAG_ACTIVITY_REORDER_TO_FRONT is a single positive bit, so a masked value greater than
        // zero means the flag is set.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
            shouldBringTaskToFront = true;
        }
    }

    @Override
    public void finish() {

        // The parent lookup uses the simple class name and runs before super.finish.
        ActivityStackManager.getInstance().finishParentActivity(getClass().getSimpleName());

        super.finish();

        // Exit animation, the reverse of the one set in onNewIntent.
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);

        // Runs only when this is not the task root and a reorder intent was received, moving this
        // task to the front without user action.
        if (isTaskRoot() == false && shouldBringTaskToFront) {

            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
            }
        }
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData) {

        // Ignored until onCreate has found the header view.
        if (headerView != null) {
            headerView.setCartTotalCount(cartTotalData);
        }
    }

    /**
     * Loads the full page data; requestCallback binds it and hides the loading view.
     */
    public void requestData() {

        ActionQueue.getInstance().addAction(
                new MyAritaumAction(mContext,
                        requestCallback));
        ActionQueue.getInstance().runNext();
    }

    /**
     * 쿠폰 아이콘 상태 판별
     *
     * @param nCouponTotalCnt 현재 쿠폰 개수
     */
    public void checkUserCoupon(int nCouponTotalCnt) {

        // Returns before updating AppGlobals.gUserCouponTotalCnt when there is no toolbar, so the
        // global keeps its old value in that case.
        if (toolBarView == null) {
            return;
        }

        AppGlobals.gUserCouponTotalCnt = nCouponTotalCnt;

        // A logged-out user always gets a badge of 0; a logged-in user with 5 coupons gets 5, and
        // with 0 or a negative count gets 0.
        if (AppGlobals.gIsLoginStatus) {
            if (AppGlobals.gUserCouponTotalCnt > 0) {
                toolBarView.couponBadgeSetting(AppGlobals.gUserCouponTotalCnt);
            } else {
                toolBarView.couponBadgeSetting(0);
            }
        } else {
            toolBarView.couponBadgeSetting(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only login results are handled here; the result code decides whether the user goes to a
        // page after login.
        super.onActivityResult(requestCode, resultCode, data);
        // 회원 관련 Activity 결과값의 flag 로직 처리.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            // Used unchanged as the target when the result carries no page extra.
            String url = "DEFAULT";
            String title = "";

            switch (resultCode) {
                case CommonConstants.RESULT_CODE_LOGIN_SUCCESS: // 로그인 결과
                    PreferenceStore preferenceStore = new PreferenceStore();
                    // Defaults to true when the preference is absent, so a first login shows the
                    // marketing popup and skips the redirect below.
                    boolean isLoginPopupState = preferenceStore.getBoolean("preference_first_login_popup_active", true);
                    if (isLoginPopupState) {

                        // 최초 로그인 마케팅 팝업
                        AppManager.getInstance().requestMarketingAgreePopup(this);
                    }
                    else {

                        // 로그인 후 분기 처리
                        if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)) {
                            // When the profile is registered and its agree popup has not been
                            // shown yet, the popup is shown and the method returns before any page
                            // redirect.
                            if (AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")) {
                                boolean isBeautyProfileAgreePopupState = preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false);
                                if (isBeautyProfileAgreePopupState == false) {
                                    AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                                    return;
                                }
                            }
                        }

                        // 네이티브 페이지 바로가기 경우 처리
                        if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                            if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                                url = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                            }

                            // The MOVE_TYPE_NORMAL default matches no case below, so a missing
                            // type causes no navigation.
                            int type = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

                            switch (type) {
                                case CommonConstants.MOVE_TYPE_NATIVE: // 네이티브 페이지
                                    AppManager.getInstance().requestMoveNativePage(this, url);
                                    break;
                                case CommonConstants.MOVE_TYPE_WEB: // 웹 페이지
                                    // Without a title extra the web page opens with the empty
                                    // default title; both branches call the same method.
                                    if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                        title = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                        AppManager.getInstance().requestMoveWebPage(this, url, title);
                                    } else {
                                        AppManager.getInstance().requestMoveWebPage(this, url, title);
                                    }
                                    break;
                            }
                        }

                    }
                    break;
                case CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS: // 주문 목록 이동

                    // Reads the page without a hasExtra check, so getStringExtra returns null when
                    // it is absent and that null is passed on.
                    url = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");

                    WebNavigator.getInstance().moveOrderListWebActivity(this, url);
                    break;
                case CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS: // SNS 네이티브 페이지 이동

                    if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                        url = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    }

                    // For SNS logins only the native type leads to navigation; the web type and
                    // the default do nothing.
                    int type = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

                    if (type == CommonConstants.MOVE_TYPE_NATIVE) {
                        AppManager.getInstance().requestMoveSNSNativePage(this, url);
                    }
                    break;
            }
        }
    }

}
