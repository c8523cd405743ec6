/*
 * Shows a static mileage information screen. onCreate builds a close-style header and fills
 * fourteen TextViews from HTML string resources, and one tap target opens the store page, or asks
 * the user to log in first. When login returns, onActivityResult chooses among a first-login
 * marketing popup, a beauty-profile consent popup, or navigation described by the result's extras.
 * Each lifecycle callback is wrapped in IMQAMpmAgent render markers, and finish() slides the
 * screen out to the right.
 */
package com.solvevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class MileageInfoActivity extends BaseActivity {
    public MileageInfoActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Work added between startRender and endRender falls inside the measured CREATED stage, so
        // keep the pair at the ends of the method.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mileage_info);

        AritaumHeaderView aritaumHeaderView = findViewById(R.id.v_header);
        aritaumHeaderView.setHeaderType(AritaumHeaderView.HEADER_TYPE_CLOSE, activity);
        aritaumHeaderView.setHeaderTitle(context.getString(R.string.str_mileage_info_header_title));
        aritaumHeaderView.setHeaderDivider(true);

        AppManager.getInstance().isMyStore();

        View myStore = findViewById(R.id.tv_my_store);
        // onSingleClick handles the tap. A logged-in user opens the store path directly; otherwise
        // the login dialog is shown with MOVE_TYPE_WEB and the same path.
        myStore.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(AppGlobals.gIsLoginStatus) {
                    WebNavigator.getInstance().moveAritaumWebActivity(MileageInfoActivity.this.activity, "/mweb/smartclub/smartStoreMain.do", "");
                } else {
                    AppManager.getInstance().showLoginDialog(MileageInfoActivity.this.context, CommonConstants.MOVE_TYPE_WEB, "/mweb/smartclub/smartStoreMain.do");
                }
            }
        });

        TextView infoTitle = findViewById(R.id.tv_info_title);
        // Html.fromHtml renders the markup stored in the string resources; the same
        // single-argument form is used for every text below.
        infoTitle.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_title)));

        TextView comment1 = findViewById(R.id.tv_comment_1);
        comment1.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_1)));
        TextView comment2 = findViewById(R.id.tv_comment_2);
        comment2.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_2)));
        TextView comment3 = findViewById(R.id.tv_comment_3);
        comment3.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_3)));
        TextView comment4 = findViewById(R.id.tv_comment_4);
        comment4.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_4)));
        TextView comment5 = findViewById(R.id.tv_comment_5);
        comment5.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_5)));
        TextView commentPromotion = findViewById(R.id.tv_comment_promotion);
        commentPromotion.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_promotion)));
        TextView comment6 = findViewById(R.id.tv_comment_6);
        comment6.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_6)));
        TextView comment7 = findViewById(R.id.tv_comment_7);
        comment7.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_7)));
        TextView comment8 = findViewById(R.id.tv_comment_8);
        comment8.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_8)));
        TextView comment9 = findViewById(R.id.tv_comment_9);
        comment9.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_9)));
        TextView comment10 = findViewById(R.id.tv_comment_10);
        comment10.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_10)));
        TextView comment11 = findViewById(R.id.tv_comment_11);
        comment11.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_11)));
        TextView comment12 = findViewById(R.id.tv_comment_12);
        comment12.setText(Html.fromHtml(context.getString(R.string.str_mileage_info_comment_12)));

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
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
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent stops here, so a successful login that returns no data does nothing
        // on this screen.
        if(data == null) return;

        if(requestCode == CommonConstants.REQUEST_CODE_LOGIN && resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {

            PreferenceStore preferenceStore = new PreferenceStore();
            // The key defaults to true, so the marketing popup keeps showing until something
            // writes false under preference_first_login_popup_active.
            boolean isFirstLoginPopup = preferenceStore.getBoolean("preference_first_login_popup_active", true);

            // Only one path runs. A first login shows the marketing popup. Otherwise, a beauty
            // profile registered as Y in any case, with the expose flag still false, shows the
            // consent popup. Anything else falls through to the navigation extras.
            if(isFirstLoginPopup) { // 최초 로그인 시 마케팅 동의 팝업 표시
                AppManager.getInstance().requestMarketingAgreePopup(MileageInfoActivity.this);
            } else if(!isFirstLoginPopup && StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)
                    && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                    && !preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                AppManager.getInstance().showBeautyProfileAgreePopup(context);
            } else {
                // EXTRA 값으로 로그인 이 후 이동할 화면 정보를 받아서 처리
                if(data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                    // Without INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN the page stays the literal
                    // DEFAULT. Nothing moves unless the move-type extra is present.
                    String movePageUrl = "DEFAULT";

                    if(data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                        movePageUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    }

                    // The extra's presence is checked above, so the MOVE_TYPE_NORMAL default
                    // applies only when the value is not an int. A value matching no case does
                    // nothing.
                    switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                        case CommonConstants.MOVE_TYPE_NATIVE:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                            AppManager.getInstance().requestMoveNativePage(this, movePageUrl);
                            break;
                        case CommonConstants.MOVE_TYPE_WEB:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                            // The title extra is optional; an empty title is passed when it is
                            // absent.
                            if(data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                AppManager.getInstance().requestMoveWebPage(this, movePageUrl, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"));
                            } else {
                                AppManager.getInstance().requestMoveWebPage(this, movePageUrl, "");
                            }
                            break;
                        case CommonConstants.MOVE_TYPE_NORMAL:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");

                            // NORMAL opens no page and only shows the benefit popup when
                            // gIsBenefitPopupFlag is set.
                            if(AppGlobals.gIsBenefitPopupFlag) {
                                AppManager.getInstance().showBenefitPopup(this);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish() to affect this exit: anim_in_hold keeps the screen
        // underneath still while this one slides out to the right.
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }
}
