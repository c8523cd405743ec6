/*
 * Shows the membership screen: a header with card barcode and point totals, a body that switches
 * between two benefit layouts, and bottom links to web pages. onCreate binds every view, makes
 * this activity the click target for each of them, shows the loading view, then queues a
 * SmartClubAction. The action's callback fills the views from ResponseSmartClub and hides the
 * loading view. Which body layout appears depends on the global user level code and the new-plus
 * flag, both read when the response arrives. Clicks either toggle the barcode popup over a dimmed
 * background or open fixed web paths. The back key closes the popup before it finishes the
 * activity.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.SmartClubBenefitData;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.SmartClubAction;
import com.solvevio.network.response.ResponseSmartClub;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.ToolBarView;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class SmartClubMainActivity extends AppCompatActivity implements View.OnClickListener, CartCountListener {
    /**
     * Set to this activity in onCreate and used for strings, dimensions, animations and the
     * request, so it is null until onCreate runs.
     */
    public Context mContext;
    /**
     * The same object as mContext, typed as Activity for the web navigation calls in onClick.
     */
    private Activity hostActivity;

    private AritaumHeaderView headerView = null;
    private ToolBarView toolBarView = null;

    /**
     * Registered with AppManager while the request is pending, and unregistered again by
     * hideLoading.
     */
    private LoadingProgressView loadingView = null;

    /**
     * Its visibility decides whether back closes the popup or finishes the activity.
     */
    private View      barcodePopup;
    private LinearLayout barcodeBackground;

    /**
     * Bound inside the barcode popup and left package-private, unlike its neighbours, so other
     * classes in this package can reach it.
     */
    ImageView barcodeImage;
    private TextView  barcodeInfoText;
    private TextView  barcodeBeautyPointText;
    private TextView  beautyPointText;
    private TextView  benefitPointText;

    /**
     * Once a response arrives, exactly one of this and afterBenefitLayout is visible.
     */
    private RelativeLayout beforeBenefitLayout;
    private RelativeLayout afterBenefitLayout;
    private TextView       benefitText;
    private RecyclerView   benefitRecyclerView;

    private TextView myStoreText;

    /**
     * Set only by onNewIntent and never cleared in this class, so once set, every later finish
     * moves the task forward.
     */
    private boolean shouldBringToFront;

    /**
     * Handles the SmartClubAction queued in onCreate. On error it hides the loading view and then
     * calls onBackPressed, which closes the barcode popup if it is showing and otherwise finishes.
     */
    private final ResponseCallback responseCallback = new ResponseCallback<ResponseSmartClub>() {
        @Override
        public void onResponseError(String message) {
            hideLoading();
            onBackPressed();
        }

        @Override
        public void onResponseResult(ResponseSmartClub responseData) {
            // A null response fills nothing but still reaches hideLoading below.
            if (responseData != null) {
                barcodeInfoText.setText(responseData.getCstmcardno());
                // The popup and the header both show the same beauty point value, grouped with
                // commas by setConvertComma with false as its second argument.
                barcodeBeautyPointText.setText(StringValidator.getInstance().setConvertComma(responseData.getBeautyPoint(), false));
                // Barcode drawing is posted to a new Handler on the current thread's looper, so it
                // runs after this callback returns rather than inline.
                new Handler().post(new BarcodeRunnable(SmartClubMainActivity.this, responseData));
                beautyPointText.setText(StringValidator.getInstance().setConvertComma(responseData.getBeautyPoint(), false));
                benefitPointText.setText(StringValidator.getInstance().setConvertComma(responseData.getN_dc_amt(), false));

                // A store name that passes isValidString is inserted into the formatted HTML
                // string; otherwise the fixed empty-store text is shown.
                if (StringValidator.getInstance().isValidString(responseData.getStoreName())) {
                    UiHelper.setFormattedHtmlText(mContext.getString(R.string.smart_club_my_smart_store), new Object[]{responseData.getStoreName()}, myStoreText);
                } else {
                    myStoreText.setText(mContext.getString(R.string.smart_club_my_smart_store_empty));
                }

                // Only LV18 or LV12 with gIsNewSmartClubPlus true get the after layout. For
                // example, LV12 with the flag true shows it with the regular benefit text, while
                // LV18 with the flag false falls to the before layout.
                if (("LV18".equals(AppGlobals.gUserLevelCd) &&
                        AppGlobals.gIsNewSmartClubPlus) ||
                        ("LV12".equals(AppGlobals.gUserLevelCd) &&
                                AppGlobals.gIsNewSmartClubPlus)) {
                    beforeBenefitLayout.setVisibility(View.GONE);
                    afterBenefitLayout.setVisibility(View.VISIBLE);

                    if ("LV18".equals(AppGlobals.gUserLevelCd)) {
                        benefitText.setText(mContext.getString(R.string.smart_club_plus_benefit_str));
                    } else {
                        benefitText.setText(mContext.getString(R.string.smart_club_benefit_str));
                    }

                    // Converted to pixels: margin_size_19 becomes the outer edge spacing and
                    // margin_size_10 the gap between cards.
                    int marginSize = mContext.getResources().getDimensionPixelSize(R.dimen.margin_size_19);
                    int spaceSize = mContext.getResources().getDimensionPixelSize(R.dimen.margin_size_10);

                    benefitRecyclerView.addItemDecoration(new SpacingItemDecoration(marginSize, spaceSize));

                    RecyclerView recyclerView = benefitRecyclerView;
                    // Builds six cards in fixed order through an anonymous ArrayList subclass
                    // whose instance initializer adds them. Cards 2 and 5 choose their content by
                    // whether the level is LV18.
                    recyclerView.setAdapter(new BenefitAdapter(new ArrayList<SmartClubBenefitData>() {{
                        SmartClubBenefitData benefitData;
                        benefitData = new SmartClubBenefitData();
                        benefitData.setTitle(getString(R.string.smart_club_benefit_1_title));
                        benefitData.setContents(getString(R.string.smart_club_benefit_1_content));
                        add(benefitData);

                        benefitData = new SmartClubBenefitData();
                        benefitData.setTitle(getString(R.string.smart_club_benefit_2_title));
                        if ("LV18".equals(AppGlobals.gUserLevelCd)) {
                            benefitData.setContents(getString(R.string.smart_club_benefit_2_content_2));
                        } else {
                            benefitData.setContents(getString(R.string.smart_club_benefit_2_content_1));
                        }
                        add(benefitData);

                        benefitData = new SmartClubBenefitData();
                        benefitData.setTitle(getString(R.string.smart_club_benefit_3_title));
                        // Spaces become no-break spaces so the line cannot wrap between these
                        // words; the adapter repeats this for every card when it binds.
                        benefitData.setContents(getString(R.string.smart_club_benefit_3_content).replaceAll(" ", "\u00A0"));
                        add(benefitData);

                        benefitData = new SmartClubBenefitData();
                        benefitData.setTitle(getString(R.string.smart_club_benefit_4_title));
                        benefitData.setContents(getString(R.string.smart_club_benefit_4_content));
                        add(benefitData);

                        benefitData = new SmartClubBenefitData();
                        benefitData.setTitle(getString(R.string.smart_club_benefit_5_title));
                        if ("LV18".equals(AppGlobals.gUserLevelCd)) {
                            benefitData.setContents(getString(R.string.smart_club_plus_benefit_5_content));
                        } else {
                            benefitData.setContents(getString(R.string.smart_club_benefit_5_content));
                        }
                        add(benefitData);

                        benefitData = new SmartClubBenefitData();
                        benefitData.setTitle(getString(R.string.smart_club_benefit_6_title));
                        benefitData.setContents(getString(R.string.smart_club_benefit_6_content));
                        add(benefitData);
                    }}));
                } else {
                    beforeBenefitLayout.setVisibility(View.VISIBLE);
                    afterBenefitLayout.setVisibility(View.GONE);
                }
            }

            // Runs for both null and non-null responses, so every successful callback clears the
            // loading view.
            hideLoading();
        }
    };

    /**
     * A visible barcode popup is closed first, and back finishes the activity only once the popup
     * is hidden.
     */
    @Override
    public void onBackPressed() {
        if (barcodePopup.getVisibility() == View.VISIBLE) {
            toggleBarcodePopup(false);
        } else {
            finish();
        }
    }

    /**
     * After finishing, swaps in a hold-in, slide-out-right transition. When this activity is not
     * the task root and was reordered to front, it also moves its task to the front with
     * MOVE_TASK_NO_USER_ACTION.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);

        if (!isTaskRoot() && shouldBringToFront) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
    }

    /**
     * Binds the views in header, body and bottom groups, wires clicks, shows loading and starts
     * the SmartClubAction. Every field the response callback writes must be bound before the
     * action is queued.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_club_main);

        // These must be set before anything below uses them. AppManager records this as its
        // current activity here and again in onResume.
        mContext = this;
        hostActivity = this;
        AppManager.getInstance().setCurrentActivity(this);

        headerView = findViewById(R.id.aritaum_header_view);
        toolBarView = findViewById(R.id.tool_bar_view);

        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_CART, this);
        headerView.setHeaderTitle(getString(R.string.smart_club_title));
        headerView.setHeaderDivider(true);
        toolBarView.setRootActivity(this);

        barcodePopup = findViewById(R.id.view_barcode_popup);
        barcodeBackground = findViewById(R.id.lin_barcode_bg);
        // Popup children are looked up in the barcodePopup subtree rather than the whole window.
        barcodeImage = barcodePopup.findViewById(R.id.img_barcode_image);
        barcodeInfoText = barcodePopup.findViewById(R.id.tv_barcode_info);
        barcodeBeautyPointText = barcodePopup.findViewById(R.id.tv_barcode_beauty_point);
        ImageView closeImage = barcodePopup.findViewById(R.id.img_close);

        View headerLayout = findViewById(R.id.smart_club_header_layout);
        ImageView barcodeImageLayout = headerLayout.findViewById(R.id.header_card_barcode_image_view);
        LinearLayout beautyPointLayout = headerLayout.findViewById(R.id.header_beauty_point_linear_layout);
        LinearLayout benefitLayout = headerLayout.findViewById(R.id.header_smart_club_benefit_linear_layout);
        beautyPointText = headerLayout.findViewById(R.id.tv_beauty_point);
        benefitPointText = headerLayout.findViewById(R.id.tv_smart_club_benefit_point);
        barcodeImageLayout.setOnClickListener(this);
        beautyPointLayout.setOnClickListener(this);
        benefitLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        barcodeBackground.setOnClickListener(this);

        View bodyLayout = findViewById(R.id.smart_club_body_layout);
        beforeBenefitLayout = bodyLayout.findViewById(R.id.body_smart_club_before_relative_layout);
        LinearLayout beforeBenefitLinearLayout = bodyLayout.findViewById(R.id.body_smart_club_before_benefit_linear_layout);
        afterBenefitLayout = bodyLayout.findViewById(R.id.body_smart_club_after_relative_layout);
        benefitText = bodyLayout.findViewById(R.id.body_smart_club_benefit_text_view);
        benefitRecyclerView = bodyLayout.findViewById(R.id.body_smart_club_after_recycler_view);
        LinearLayout afterBenefitLinearLayout = bodyLayout.findViewById(R.id.body_smart_club_after_benefit_linear_layout);
        beforeBenefitLinearLayout.setOnClickListener(this);
        afterBenefitLinearLayout.setOnClickListener(this);

        View bottomLayout = findViewById(R.id.smart_club_bottom_layout);
        RelativeLayout smartStoreLayout = bottomLayout.findViewById(R.id.bottom_smart_store_relative_layout);
        RelativeLayout beautyServiceLayout = bottomLayout.findViewById(R.id.bottom_beauty_service_relative_layout);
        myStoreText = bottomLayout.findViewById(R.id.bottom_my_smart_store_text_view);
        smartStoreLayout.setOnClickListener(this);
        beautyServiceLayout.setOnClickListener(this);

        // loadingView starts null, so this lookup fills it. The second check covers a layout
        // without the view, in which case no loading state is registered.
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading_progress_view);
        }
        if (loadingView != null) {
            AppManager.getInstance().registerLoadingProgressView(loadingView);
            loadingView.setCenterLayout();
            loadingView.setVisibility(View.VISIBLE);
        }
        // The action is queued and the queue told to run its next entry; results come back through
        // responseCallback.
        ActionQueue.getInstance().addAction(new SmartClubAction(mContext, responseCallback));
        ActionQueue.getInstance().runNext();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * Plays a slide-in-right transition when this instance receives a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);

        // A bit test on the flags. An intent carrying FLAG_ACTIVITY_REORDER_TO_FRONT sets
        // shouldBringToFront, and any other intent leaves its earlier value.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
            shouldBringToFront = true;
        }
    }

    /**
     * The barcode image opens the popup, and the dim background and close icon hide it. Each
     * remaining listed id opens one fixed web path with a matching title string; unlisted ids do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        String title;
        String actionUrl;

        // trackEventAndGetViewId returns the id used for dispatch. endEvent at the end pairs with it on
        // every path, including default.
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/activity/SmartClubMainActivity", "onClick", view)) {
            // Showing the popup makes the dim background clickable, so a tap on it returns here
            // and closes the popup.
            case R.id.header_card_barcode_image_view:
                this.toggleBarcodePopup(true);
                break;

            case R.id.lin_barcode_bg:
            case R.id.img_close:
                this.toggleBarcodePopup(false);
                break;

            case R.id.header_beauty_point_linear_layout:
                title = mContext.getString(R.string.smart_club_beauty_point);
                actionUrl = "/mweb/mypage/beautyPoint.do";
                WebNavigator.getInstance().moveAritaumWebActivity(hostActivity, actionUrl, title);
                break;

            case R.id.header_smart_club_benefit_linear_layout:
                title = mContext.getString(R.string.smart_club_history_title);
                actionUrl = "/mweb/smartclub/history.do";
                WebNavigator.getInstance().moveAritaumWebActivity(hostActivity, actionUrl, title);
                break;

            // Both body benefit layouts lead to the same guide page, so either layout state links
            // there.
            case R.id.body_smart_club_before_benefit_linear_layout:
            case R.id.body_smart_club_after_benefit_linear_layout:
                title = mContext.getString(R.string.smart_club_guide_title);
                actionUrl = "/mweb/smartclub/smartClubGuide.do";
                WebNavigator.getInstance().moveAritaumWebActivity(hostActivity, actionUrl, title);
                break;

            case R.id.bottom_smart_store_relative_layout:
                title = mContext.getString(R.string.smart_club_smart_store);
                actionUrl = "/mweb/smartclub/smartStoreMain.do";
                WebNavigator.getInstance().moveAritaumWebActivity(hostActivity, actionUrl, title);
                break;

            case R.id.bottom_beauty_service_relative_layout:
                // 뷰티 서비스
                title = mContext.getString(R.string.str_beauty_service);
                actionUrl = "/mweb/beautyservice/beauty_service_main.do";
                WebNavigator.getInstance().moveAritaumWebActivity(hostActivity, actionUrl, title);
                break;

            default:
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/SmartClubMainActivity", "onClick");
    }

    /**
     * Acts only on REQUEST_CODE_LOGIN results. A normal login success may stop at the marketing
     * popup or the beauty profile popup before any follow-up page. A guest login opens the order
     * list, and an SNS login follows only native pages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != CommonConstants.REQUEST_CODE_LOGIN) return;

        // Stays the literal DEFAULT when the intent names no follow-up page, and the navigation
        // calls then receive that value.
        String actionUrl = "DEFAULT";
        /// 로그인 성공 했을때 처리
        if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
            Logger.LogD("Login Success!!");
            // 첫 로그인 팝업
            PreferenceStore preferenceStore = new PreferenceStore();
            // The preference defaults to true, so a user with nothing stored gets the marketing
            // popup and no follow-up navigation.
            if (preferenceStore.getBoolean("preference_first_login_popup_active", true)) {
                //마케팅 동의 팝업
                AppManager.getInstance().requestMarketingAgreePopup(this);
                return;
            }

            // 뷰티프로필 동의 팝업 처리
            if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) &&
                    AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") &&
                    !preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                // Reached when gIsBeautyProfileRegister is Y, ignoring case, and the exposure
                // preference is not yet true (it defaults to false). The popup then replaces any
                // follow-up move.
                AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                return;
            }

            // data must be non-null here, since hasExtra is called on it. A follow-up move needs
            // the move type extra, while the page extra is optional.
            if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    actionUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }
                // Normal only logs, native passes the page to requestMoveNativePage, and web also
                // passes the title extra or an empty title. Other values do nothing.
                switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                    case CommonConstants.MOVE_TYPE_NORMAL:
                        Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                        break;
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                        AppManager.getInstance().requestMoveNativePage(this, actionUrl);
                        break;
                    case CommonConstants.MOVE_TYPE_WEB:
                        Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                        if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                            AppManager.getInstance().requestMoveWebPage(this, actionUrl,
                                    data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"));
                        } else {
                            AppManager.getInstance().requestMoveWebPage(this, actionUrl, "");
                        }
                        break;
                }
            }
        }
        else if(resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS){
            // A guest login goes straight to the order list with the page extra, which is null
            // when absent.
            WebNavigator.getInstance().moveOrderListWebActivity(this, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
        }
        else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
            if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                actionUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
            }
            // For SNS logins only the native move type is acted on; normal, web and any other
            // value do nothing.
            switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                case CommonConstants.MOVE_TYPE_NATIVE:
                    Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                    AppManager.getInstance().requestMoveSNSNativePage(this, actionUrl);
                    break;
            }

        }
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData) {
        // Calls that arrive before onCreate binds headerView are ignored.
        if (headerView != null) headerView.setCartTotalCount(cartTotalData);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * On every resume, registers this as AppManager's current activity, sends the screen name to
     * analytics and, if the global flag is set, shows the benefit popup.
     */
    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);
        //태거 스마트 클럽 화면
        try {
            AnalyticsTagger.getInstance().sendScreen("\uc2a4\ub9c8\ud2b8 \ud074\ub7fd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The popup goes to AppManager's current activity, which was set to this activity a few
        // lines above.
        if (AppGlobals.gIsBenefitPopupFlag) AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    /**
     * Shows or hides the popup and its dim background together, fading the background and sliding
     * the popup up in or out. The background's clickability is switched along with its visibility.
     */
    private void toggleBarcodePopup(boolean visible) {
        Animation anim;
        if (visible) {
            anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_in);
            barcodeBackground.setAnimation(anim);
            barcodeBackground.setVisibility(View.VISIBLE);
            barcodeBackground.setClickable(true);

            anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_up);
            barcodePopup.setAnimation(anim);
            barcodePopup.setVisibility(View.VISIBLE);

        } else {
            anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_out);
            barcodeBackground.setAnimation(anim);
            barcodeBackground.setVisibility(View.GONE);
            barcodeBackground.setClickable(false);

            anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_out_up);
            barcodePopup.setAnimation(anim);
            barcodePopup.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when onCreate found no loading view.
     */
    private void hideLoading() {
        if (loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal gaps for the benefit cards. With edgeSpacing 40 and innerSpacing 20 over three
     * cards, the first gets left 40 and right 20, the middle right 20, and the last right 40. A
     * single card takes only the first branch, so its right side gets 20.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int edgeSpacing;
        private final int innerSpacing;

        public SpacingItemDecoration(int edgeSpacing, int innerSpacing) {
            this.edgeSpacing = edgeSpacing;
            this.innerSpacing = innerSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The base implementation zeroes the rect, so any side not assigned below stays 0.
            super.getItemOffsets(outRect, view, parent, state);

            if (parent.getChildAdapterPosition(view) == 0) {
                // first item
                outRect.left = edgeSpacing;
                outRect.right = innerSpacing;
            } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                // last item
                outRect.right = edgeSpacing;
            } else {
                // other item
                outRect.right = innerSpacing;
            }
        }
    }

    /**
     * Binds a list of title and content pairs to item_smart_club_benefit rows. The list is held as
     * passed and not changed here.
     */
    public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitViewHolder> {
        private List<SmartClubBenefitData> items;

        public BenefitAdapter(List<SmartClubBenefitData> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull BenefitViewHolder holder, int position) {
            String title = items.get(position).getTitle();
            String contents = items.get(position).getContents();

            // A null or empty title or content skips setText, leaving whatever text the row view
            // already shows.
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setText(title);
            }
            if (!TextUtils.isEmpty(contents)) {
                // Every space becomes a no-break space before display.
                contents = contents.replaceAll(" ", "\u00A0");
                holder.contentsView.setText(contents);
            }
        }

        @Override
        public BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, because RecyclerView attaches the row itself.
            return new BenefitViewHolder(UiHelper.inflateView(parent, R.layout.item_smart_club_benefit, parent, false));
        }

        /**
         * Looks up the title and content views once for each inflated row.
         */
        public class BenefitViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView contentsView;

            public BenefitViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_title);
                contentsView = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
