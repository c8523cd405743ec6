/*
 * Shows one product review full-screen. onCreate reads the product, review and review-type codes
 * from the launching intent, shows a loading view and queues a ReviewDetailAction whose reply
 * comes back through responseCallback. On success bindReviewDetail fills the image pager and page
 * counter, the profile image, the nickname or a masked user id, a skin summary, the rating, option
 * name, review text and date; an empty reply or missing codes close the screen. The review type
 * code from the reply is kept so the detail link can pass it to the web review page, and
 * onActivityResult routes login results to popups or follow-up pages.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.solvevio.R;
import com.solvevio.adapter.ReviewLoopImageAdapter;
import com.solvevio.adapter.custom.BannerLoopViewPager;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ReviewDetailAction;
import com.solvevio.network.response.ResponseReviewDetail;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.solvevio.view.LoadingProgressView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class ReviewDetailActivity extends BaseActivity {
    BannerLoopViewPager viewPager;
    TextView currentIndicatorView;
    private TextView totalIndicatorView;
    private FrescoImageView profileImageView;
    private TextView userNameView;
    private TextView skinInfoView;
    private AppCompatRatingBar ratingBar;
    private TextView optionNameView;
    private TextView contentView;
    private TextView dateView;
    private LoadingProgressView loadingView;

    private String productCode = null;
    private String reviewCode = null;

    /**
     * reviewTypeCode starts empty and is replaced by the value from the reply in bindReviewDetail,
     * while reviewTypeCd is the intent value sent with the request.
     */
    private String reviewTypeCode = "";
    private String reviewTypeCd = null;

    int pendingPage = 0;

    /**
     * One click handler serves both the close icon and the detail link and tells them apart by
     * view id; views with other ids are ignored.
     */
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch(view.getId()) {
                case R.id.tv_review_detail:
                    // The codes come from the intent, but the type code comes from the last bound
                    // reply, so a tap before the reply arrives passes the empty initial value.
                    WebNavigator.getInstance().moveReviewWebActivity((Activity)ReviewDetailActivity.this.context, ReviewDetailActivity.this.productCode, ReviewDetailActivity.this.reviewCode, ReviewDetailActivity.this.reviewTypeCode);
                    return;
                case R.id.img_close:
                    ReviewDetailActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Both outcomes hide the loading view first, so it never stays on screen after the request has
     * answered, even on error.
     */
    private final ResponseCallback responseCallback = new ResponseCallback<ResponseReviewDetail>() {
        @Override
        public void onResponseError(String error) {
            ReviewDetailActivity.this.hideLoading();
        }

        @Override
        public void onResponseResult(ResponseReviewDetail responseReviewDetail) {
            ReviewDetailActivity.this.hideLoading();
            // With no detail object there is nothing to show, so the screen closes rather than
            // binding partial data.
            if (responseReviewDetail == null || responseReviewDetail.getReviewDetail() == null) {
                ReviewDetailActivity.this.finish();
                return;
            }

            ReviewDetailActivity.this.bindReviewDetail(responseReviewDetail.getReviewDetail());
        }
    };

    /**
     * findViewById returns null when the layout has no v_loading view, so every use of loadingView
     * is guarded.
     */
    private void hideLoading() {
        if(this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Called only from the success callback; the image list is used through size() without a null
     * check, so the reply is expected to carry a list, possibly empty.
     */
    private void bindReviewDetail(ReviewDetailData reviewDetailData) {
        this.reviewTypeCode = reviewDetailData.getV_typecd();
        ReviewLoopImageAdapter adapter = new ReviewLoopImageAdapter(this.context);
        // With exactly one image, looping and swiping are both turned off so the pager holds still
        // on that page.
        if (reviewDetailData.getReview_img_list().size() == 1) {
            adapter.setLoopEnabled(false);
            this.viewPager.setPagingEnabled(false);
        }

        adapter.setType(ReviewLoopImageAdapter.Type.DETAIL);
        adapter.setDataList(reviewDetailData.getReview_img_list());
        this.viewPager.setAdapter(adapter);
        this.viewPager.addOnPageChangeListener(new ReviewDetailPageChangeListener(this, adapter));
        // The counter starts at the first page; with three images it reads 1 and 3 until the page
        // listener changes it.
        this.currentIndicatorView.setText(String.valueOf(1));
        this.totalIndicatorView.setText(String.valueOf(reviewDetailData.getReview_img_list().size()));
        // With no URL the default profile drawable is loaded directly; with a URL the same
        // drawable becomes the failure image, so a broken link looks like a missing one.
        if (reviewDetailData.getProfileImageUrl() == null) {
            ImageLoader.with().load(R.drawable.img_profile_default).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(this.profileImageView);
        } else {
            ImageLoader.with().load(reviewDetailData.getProfileImageUrl()).setFailureImage(R.drawable.img_profile_default).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(this.profileImageView);
        }

        int startIndex;
        // Without a nickname the user id is masked through setStringAsterisk from startIndex. An
        // 8-character id gives startIndex 8 - 4 = 4, while an id of 5 characters or fewer always
        // gives 1. A null or empty id leaves the name view untouched.
        if (reviewDetailData.getUserNickName() == null) {
            String userId = reviewDetailData.getV_userid();
            if (!TextUtils.isEmpty(userId)) {
                if (userId.length() <= 5) {
                    startIndex = 1;
                } else {
                    startIndex = userId.length() - 4;
                }

                this.userNameView.setText(CommonUtil.getInstance().setStringAsterisk(userId, startIndex));
            }
        } else {
            this.userNameView.setText(reviewDetailData.getUserNickName());
        }

        // Age (with its suffix), skin type name and skin tone name are each appended with a
        // trailing slash, and only when isValidString accepts the value.
        StringBuilder skinInfo = new StringBuilder();
        if (StringValidator.getInstance().isValidString(reviewDetailData.getAge())) {
            skinInfo.append(reviewDetailData.getAge());
            skinInfo.append("대");
            skinInfo.append("/");
        }

        if (StringValidator.getInstance().isValidString(reviewDetailData.getV_skin_typenm())) {
            skinInfo.append(reviewDetailData.getV_skin_typenm());
            skinInfo.append("/");
        }

        if (StringValidator.getInstance().isValidString(reviewDetailData.getSkinToneNm())) {
            skinInfo.append(reviewDetailData.getSkinToneNm());
            skinInfo.append("/");
        }

        // The last character is always a slash here, so removing it turns "age/type/" into
        // "age/type"; when no part was added the view is hidden instead.
        if (skinInfo.length() > 0) {
            skinInfo.deleteCharAt(skinInfo.length() - 1);
            this.skinInfoView.setText(skinInfo.toString());
            this.skinInfoView.setVisibility(View.VISIBLE);
        } else {
            this.skinInfoView.setVisibility(View.GONE);
        }

        this.ratingBar.setRating(reviewDetailData.getN_recom_point());
        if (reviewDetailData.getV_optionnm() != null) {
            this.optionNameView.setText(reviewDetailData.getV_optionnm());
        }

        if (reviewDetailData.getV_content() != null) {
            // Plain spaces become non-breaking spaces, so the TextView does not treat them as
            // word-break points when wrapping the review text.
            this.contentView.setText(reviewDetailData.getV_content().replaceAll(" ", "\u00a0"));
        }

        if (reviewDetailData.getV_reg_dtm() != null) {
            // The registration stamp is read as yyyyMMddHHmmss and shown as yyyy.MM.dd, keeping
            // year, month and day and dropping the time.
            String convertedDate = StringValidator.getInstance().convertDatePattern(reviewDetailData.getV_reg_dtm(), "yyyyMMddHHmmss", "yyyy.MM.dd");
            this.dateView.setText(convertedDate);
        }

    }

    @Override
    public void finish() {
        // The transition is set right after super.finish so the closing animation slides this
        // screen out to the right.
        super.finish();
        this.overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the login request are handled. A regular login success picks exactly one
        // action in order: the first-login popup (its preference defaults to true when unset),
        // else the beauty-profile popup when the global flag equals "Y" in any case and that popup
        // was not yet shown, else a post-login move from the extras.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            String sPageUrl;
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                Logger.LogD("Login Success!!");
                PreferenceStore store = new PreferenceStore();
                boolean isFirstLoginPopUpActive = store.getBoolean("preference_first_login_popup_active", true);
                if (isFirstLoginPopUpActive) {
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                } else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") && !store.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                    AppManager.getInstance().showBeautyProfileAgreePopup(this.context);
                } else if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                    int moveType;
                    // The page defaults to "DEFAULT" when no page extra exists, and a missing move
                    // type falls back to MOVE_TYPE_NORMAL, which only logs.
                    sPageUrl = "DEFAULT";
                    if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                        sPageUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    }

                    moveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                    switch(moveType) {
                        case CommonConstants.MOVE_TYPE_NORMAL:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                            return;
                        case CommonConstants.MOVE_TYPE_NATIVE:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                            AppManager.getInstance().requestMoveNativePage(this, sPageUrl);
                            return;
                        case CommonConstants.MOVE_TYPE_WEB:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                            String sPageTitle;
                            // A missing title extra opens the web page with an empty title.
                            if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                sPageTitle = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                AppManager.getInstance().requestMoveWebPage(this, sPageUrl, sPageTitle);
                            } else {
                                sPageTitle = "";
                                AppManager.getInstance().requestMoveWebPage(this, sPageUrl, sPageTitle);
                            }

                            return;
                        default:
                            return;
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                // A non-member login passes the page extra straight to the order-list web screen,
                // with no default value.
                sPageUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                WebNavigator.getInstance().moveOrderListWebActivity(this, sPageUrl);
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                // For an SNS login only the native move type acts; normal, web and any other type
                // do nothing.
                int moveType;
                sPageUrl = "DEFAULT";
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    sPageUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                moveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                switch(moveType) {
                    case CommonConstants.MOVE_TYPE_NORMAL:
                    default:
                        break;
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                        AppManager.getInstance().requestMoveSNSNativePage(this, sPageUrl);
                }
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Each lifecycle method is wrapped in startRender and endRender with its matching
        // ActivityRenderData stage.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_review_detail);
        AppManager.getInstance().setCurrentActivity(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            this.productCode = intent.getStringExtra("INTENT_TYPE_PRODUCT_CODE");
            // The same intent is read again through getIntent; both reads return the launching
            // intent.
            this.reviewCode = this.getIntent().getStringExtra("INTENT_TYPE_REVIEW_CODE");
            this.reviewTypeCd = this.getIntent().getStringExtra("INTENT_TYPE_REVIEW_TYPE_CD");
        }

        this.findViewById(R.id.img_close).setOnClickListener(this.clickListener);
        this.findViewById(R.id.tv_review_detail).setOnClickListener(this.clickListener);
        this.viewPager = this.findViewById(R.id.view_pager);
        this.viewPager.setPageMargin(this.context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19));
        this.currentIndicatorView = this.findViewById(R.id.tv_indicator_current);
        this.totalIndicatorView = this.findViewById(R.id.tv_indicator_total);
        this.profileImageView = this.findViewById(R.id.img_profile);
        this.userNameView = this.findViewById(R.id.tv_user_name);
        this.skinInfoView = this.findViewById(R.id.tv_user_skin_info);
        this.ratingBar = this.findViewById(R.id.rb_review_star);
        this.optionNameView = this.findViewById(R.id.tv_option_name);
        this.contentView = this.findViewById(R.id.tv_review_contents);
        this.dateView = this.findViewById(R.id.tv_review_date);
        this.loadingView = this.findViewById(R.id.v_loading);
        // Both codes are required to request the review; without either the screen closes and no
        // request is queued.
        if (!TextUtils.isEmpty(this.productCode) && !TextUtils.isEmpty(this.reviewCode)) {
            if (this.loadingView != null) {
                // The loading view is registered with AppManager and centred before the request is
                // queued, so it is visible while waiting.
                AppManager.getInstance().registerLoadingProgressView(this.loadingView);
                this.loadingView.setCenterLayout();
                this.loadingView.setVisibility(View.VISIBLE);
            }

            ActionQueue.getInstance().addAction((new ReviewDetailAction(this.context, this.responseCallback, this.productCode, this.reviewCode, this.reviewTypeCd)));
            // addAction only queues the request, and runNext starts the queue moving.
            ActionQueue.getInstance().runNext();
        } else {
            this.finish();
        }

        // endRender is reached on both branches, including after finish, so the render bracket is
        // always closed.
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);
        // The benefit popup is shown on every resume while the global flag is set, using the
        // current activity that was just set to this one.
        if (AppGlobals.gIsBenefitPopupFlag) {
            Activity currnetActivity = AppManager.getInstance().getCurrentActivity();
            AppManager.getInstance().showBenefitPopup(currnetActivity);
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }
}
