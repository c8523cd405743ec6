/*
 * Shows and edits the app's settings screen: the signed-in user id, auto-login and several
 * notification switches, version information, and entries for the store, open-source licenses and
 * account withdrawal. When signed in, onCreate enqueues a device-setting load on the shared
 * ActionQueue, and the screen is filled later through refreshSettings. When signed out, onCreate
 * calls refreshSettings at once, which unchecks and locks the switches and shows the login button.
 * Each switch listener writes its flag into the shared settingResponse and calls
 * sendSettingAction, whose success callback waits 1100 ms and then runs refreshSettings again
 * under the loading overlay. Login results arrive through onActivityResult, and the withdrawal
 * dialog sets a flag that onResume turns into a return to MainActivity.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.DeviceSettingAction;
import com.solvevio.network.action.SettingUpdateAction;
import com.solvevio.network.response.ResponseSetting;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.LoadingProgressView;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.text.SimpleDateFormat;

/**
 * 설정 Activity
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, CartCountListener
{
    private AritaumHeaderView headerView;
    /**
     * Stays null until showLoadingProgress first looks the view up. After that it keeps the same
     * view, so later shows and hides reuse it.
     */
    private LoadingProgressView loadingProgressView = null;

    /**
     * Holds today's date as a four-digit year, month and day joined by dots. It is computed once
     * in onCreate and used in the marketing-consent dialog title.
     */
    private String todayDate;

    private TextView userIdText;
    private LinearLayout logInButton;
    private LinearLayout withdrawalButton;
    private Switch autoLoginSwitch;
    private Switch pushSwitch;
    private Switch servicePushSwitch;
    private TextView servicePushTitle;
    private Switch marketingPushSwitch;
    private TextView marketingPushTitle;
    private Switch emailPushSwitch;
    private Switch smsPushSwitch;
    private Switch locationPushSwitch;
    private LinearLayout licenseReportButton;
    private LinearLayout moveStoreButton;
    private TextView versionText;
    private TextView recentVersionText;
    public Context mContext;
    /**
     * Comes from the INTENT_TYPE_USER_ID extra. It stays null when the extra is absent, and
     * TextView.setText then shows empty text in refreshSettings.
     */
    private String userId;
    /**
     * Holds the single settings object shared by the initial load, every switch listener and every
     * SettingUpdateAction. It is created only in the signed-in path of onCreate, so it stays null
     * while signed out and refreshSettings then takes the locked branch.
     */
    ResponseSetting settingResponse;
    /**
     * Set only after the user confirms withdrawal in the dialog. It is read on every onResume and
     * never cleared in this class.
     */
    private boolean withdrawn = false;

    PreferenceStore preferences;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The render-timing agent gets a start and end call around each of onCreate, onStart and
        // onResume. Each phase is measured between its matching pair.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppManager.getInstance().setCurrentActivity(this);

        // The intent is checked for null before the user id extra is read.
        if (getIntent() != null)
        {
            this.userId = getIntent().getStringExtra("INTENT_TYPE_USER_ID");
        }

        mContext = this;
        preferences = new PreferenceStore();

        long dateNow = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        todayDate = formatter.format(dateNow);

        headerView = findViewById(R.id.aritaum_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_BACK, this);
        headerView.setHeaderTitle(getResources().getString(R.string.str_setting));
        headerView.setHeaderDivider(true);

        userIdText = findViewById(R.id.text_user_id);
        logInButton = findViewById(R.id.btn_log_in);
        withdrawalButton = findViewById(R.id.ll_user_withdrawal);
        autoLoginSwitch = findViewById(R.id.switch_auto_log_in);
        pushSwitch = findViewById(R.id.switch_push);
        servicePushSwitch = findViewById(R.id.switch_service_push);
        servicePushTitle = findViewById(R.id.text_service_push_title);
        TextView servicePushContent = findViewById(R.id.text_service_push_content);
        marketingPushSwitch = findViewById(R.id.switch_marketing_push);
        marketingPushTitle = findViewById(R.id.text_marketing_push_title);
        TextView marketingPushContent = findViewById(R.id.text_marketing_push_content);
        emailPushSwitch = findViewById(R.id.switch_email_push);
        smsPushSwitch = findViewById(R.id.switch_sms_push);
        locationPushSwitch = findViewById(R.id.switch_location_push);
        licenseReportButton = findViewById(R.id.btn_license_report);
        moveStoreButton = findViewById(R.id.btn_move_store);
        versionText = findViewById(R.id.text_version);
        recentVersionText = findViewById(R.id.text_recent_version);

        logInButton.setOnClickListener(this);
        licenseReportButton.setOnClickListener(this);
        moveStoreButton.setOnClickListener(this);
        withdrawalButton.setOnClickListener(this);

        // The signed-in path shows the overlay first. It then seeds settingResponse with the
        // device OS version and enqueues the load. Calling runNext right after addAction starts
        // the queue processing instead of leaving the action waiting.
        if (AppGlobals.gIsLoginStatus)
        {
            showLoadingProgress();
            settingResponse = new ResponseSetting();
            // 운영체제 설정
            settingResponse.setI_sDeviceOsVer(CommonUtil.getInstance().getDeviceOsVersion());

            // SettingLoadCallback receives this activity, so the loaded result can be applied to
            // this screen after the request completes.
            ActionQueue.getInstance().addAction(new DeviceSettingAction(mContext, new SettingLoadCallback(this)));
            ActionQueue.getInstance().runNext();
        } else
        {
            // Signed out: settingResponse is still null here, so refreshSettings takes its locked
            // branch.
            refreshSettings();
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onStart()
    {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    protected void onResume()
    {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        // The current activity is registered again on every resume. AppManager helpers such as the
        // benefit popup below then target this screen after returning from another one.
        AppManager.getInstance().setCurrentActivity(this);

        try
        {
            AnalyticsTagger.getInstance().sendScreen("\uc124\uc815");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if (AppGlobals.gIsBenefitPopupFlag)
        {
            // getCurrentActivity returns this screen, because it was set two lines earlier.
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }

        // 회원 탈퇴 후 메인 화면으로 이동
        if (withdrawn) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        // The helper records the click event and returns the view id to switch on. The endEvent
        // call after the switch closes that event for every branch, including ids that match no
        // case.
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/activity/SettingActivity", "onClick", v)) {
        case R.id.btn_log_in:
            WebNavigator.getInstance().moveLoginActivity(this);
            break;
        case R.id.btn_move_store:
            // The confirm label is passed first, so COMMON_DIALOG_LEFT_BUTTON is the confirm
            // choice. Only that choice opens the store; cancel just closes the dialog.
            AppManager.getInstance().showCommonTwoButtonDialog(mContext, getResources().getString(R.string.dialog_update_store), getResources().getString(R.string.str_confirm), getResources().getString(R.string.str_cancel), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, new IndexClickListener()
            {
                @Override
                public void onClick(int index)
                {
                    if (index == CommonPopupDialog.COMMON_DIALOG_LEFT_BUTTON)
                    {
                        AppManager.getInstance().moveToGooglePlayStore(mContext);
                    }
                }
            });
            break;

        case R.id.btn_license_report:
            WebNavigator.getInstance().moveOpenSourceLicense(this);
            break;
            case R.id.ll_user_withdrawal:
                // The withdrawal label is the left button here. Choosing it opens the account
                // cancellation page in a browser, switches the footer to its logged-out state and
                // sets withdrawn. onResume then sends the user to MainActivity when they come
                // back.
                AppManager.getInstance().showCommonTwoButtonDialog(mContext,
                        mContext.getResources().getString(R.string.str_withdrawal_message),
                        mContext.getResources().getString(R.string.str_withdrawal),
                        mContext.getResources().getString(R.string.str_cancel),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        new IndexClickListener() {
                            @Override
                            public void onClick(int index) {
                                if (index == CommonPopupDialog.COMMON_DIALOG_LEFT_BUTTON) {
                                    // 회원탈퇴 URL 연결
                                    WebNavigator.getInstance().moveOpenBrowser(
                                            (Activity) mContext,  "https://www.cosmeticshop.example/kr/ko/beautypoint/account/accountCancel.do");

                                    AppManager.getInstance().setLogoutFooter(mContext);
                                    withdrawn = true;
                                }
                            }
                        });
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/SettingActivity", "onClick");
    }

    @Override
    public void finish()
    {
        // Parent screens tracked under this class's simple name are closed before this one
        // finishes.
        ActivityStackManager.getInstance().finishParentActivity(this.getClass().getSimpleName());
        super.finish();
        // The transition is overridden right after super.finish so it applies to this exit: the
        // screen below holds still while this one slides out to the right.
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    /**
     * 앱 버전 정보 가져오기
     *
     * @return 버전 명 or 빈값
     */
    public String getAppVer()
    {
        String verName;

        try
        {
            // Flag 0 asks for basic package info only. The lookup is for this app's own package
            // name.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            // An empty name is returned if the package is not found. refreshSettings then shows
            // just "v", for example "v" instead of "v2.0.9".
            verName = "";
        }

        return verName;
    }

    /**
     * 로그인 SNS Activity 결과에 따른 처리
     *
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 데이터
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        String moveType;
        int movePage;

        // Only results from the login request are handled. Within it, three result codes each lead
        // to a different follow-up.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN)
        {
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS)
            {
                Logger.LogD("Login Success!!");
                // This local store shadows the preferences field. It is used only for the two
                // popup checks below.
                PreferenceStore preferences = new PreferenceStore();
                boolean first_login_popup_active = preferences.getBoolean("preference_first_login_popup_active", true);
                // 앱 최초 로그인 플로우
                if (first_login_popup_active)
                {
                    AppManager.getInstance().requestMarketingAgreePopup(SettingActivity.this);
                }

                // 뷰티 프로파일 최초 로그인 플로우
                else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                        && !preferences.getBoolean("preference_beauty_profile_agree_popup_expose", false))
                {
                    AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                }

                // 기존 파라미터 처리
                else if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN"))
                {
                    if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"))
                    {
                        moveType = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    } else
                    {
                        moveType = "DEFAULT";
                    }

                    // movePage is an int taken from the MOVE_TYPE extra and defaults to
                    // MOVE_TYPE_NORMAL. For example, a missing extra only logs the normal case and
                    // leaves this screen as it is.
                    movePage = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

                    switch (movePage)
                    {
                        case CommonConstants.MOVE_TYPE_NORMAL:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                            break;

                        case CommonConstants.MOVE_TYPE_NATIVE:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                            AppManager.getInstance().requestMoveNativePage(SettingActivity.this, moveType);
                            break;

                        case CommonConstants.MOVE_TYPE_WEB:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");

                            // An absent title extra becomes an empty title string.
                            if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"))
                            {
                                AppManager.getInstance().requestMoveWebPage(SettingActivity.this, moveType, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"));
                            } else
                            {
                                AppManager.getInstance().requestMoveWebPage(SettingActivity.this, moveType, "");
                            }
                            break;
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS)
            {
                // A non-member login goes straight to the order list, using the page extra as its
                // argument.
                WebNavigator.getInstance().moveOrderListWebActivity(this, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS)
            {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"))
                {
                    moveType = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                } else
                {
                    moveType = "DEFAULT";
                }

                movePage = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

                // An SNS login acts only on MOVE_TYPE_NATIVE. Any other movePage value ends here
                // without a move.
                if (movePage == CommonConstants.MOVE_TYPE_NATIVE)
                {
                    Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                    AppManager.getInstance().requestMoveSNSNativePage(SettingActivity.this, moveType);
                }
            }
        }
    }

    /**
     * refreshSettings 설정 페이지 갱신
     */
    final void refreshSettings()
    {
        // The filled layout needs both a signed-in state and a loaded settingResponse; otherwise
        // the locked layout is shown. The overlay from onCreate is unregistered and hidden here,
        // so a finished load leaves no spinner behind.
        if (AppGlobals.gIsLoginStatus && settingResponse != null)
        {
            if (loadingProgressView != null)
            {
                AppManager.getInstance().unregisterLoadingProgressView(loadingProgressView);
                loadingProgressView.setVisibility(View.GONE);
            }

            userIdText.setText(userId);
            userIdText.setVisibility(View.VISIBLE);
            logInButton.setVisibility(View.GONE);
            autoLoginSwitch.setClickable(true);
            pushSwitch.setClickable(true);
            servicePushSwitch.setClickable(true);
            marketingPushSwitch.setClickable(true);
            emailPushSwitch.setClickable(true);
            smsPushSwitch.setClickable(true);

            // The checked states are copied from settingResponse before this call attaches its
            // listeners.
            autoLoginSwitch.setChecked(settingResponse.isFlagAutologin());
            pushSwitch.setChecked(settingResponse.isFlagGcm());

            // The service and marketing titles follow the main push flag: color_000000 when push
            // is on, color_999999 when it is off. The push switch listener applies the same
            // pairing whenever that switch changes.
            if (settingResponse.isFlagGcm())
            {
                servicePushTitle.setTextColor(CommonUtil.getInstance().getColor(mContext, R.color.color_000000));
                marketingPushTitle.setTextColor(CommonUtil.getInstance().getColor(mContext, R.color.color_000000));
            } else
            {
                servicePushTitle.setTextColor(CommonUtil.getInstance().getColor(mContext, R.color.color_999999));
                marketingPushTitle.setTextColor(CommonUtil.getInstance().getColor(mContext, R.color.color_999999));
            }

            servicePushSwitch.setChecked(settingResponse.isFlagMdm());
            marketingPushSwitch.setChecked(settingResponse.isFlagAdPush());
            emailPushSwitch.setChecked(settingResponse.isFlagEmail());
            smsPushSwitch.setChecked(settingResponse.isFlagSms());
            locationPushSwitch.setChecked(settingResponse.isFlagLocation());

            // Auto-login saves the checkbox preference and sends the update. When checked, it
            // stores the current login key encoded under preference_login_key. When unchecked, it
            // overwrites that key with an empty string.
            autoLoginSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                preferences.setBoolean("preference_login_checkbox", isChecked);
                settingResponse.setI_sFlagAutologin(isChecked);
                sendSettingAction(CommonConstants.SETTING_PUSH_AUTO_LOG_IN);
                String key = "";
                if (isChecked)
                {
                    key = AppGlobals.gLoginKey;
                    AppManager.getInstance().setEncodeData("preference_login_key", "AES256_LOGIN_KEY", key);
                } else
                {
                    preferences.setString("preference_login_key", "");
                }
            });

            // Both branches store the same boolean. They differ only in the action type sent
            // (GCM_ON versus GCM_OFF) and in the title color applied.
            pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                if (isChecked)
                {
                    settingResponse.setI_sFlagGcm(isChecked);
                    sendSettingAction(CommonConstants.SETTING_PUSH_GCM_ON);
                    servicePushTitle.setTextColor(CommonUtil.getInstance().getColor(mContext, R.color.color_000000));
                    marketingPushTitle.setTextColor(CommonUtil.getInstance().getColor(mContext, R.color.color_000000));
                } else
                {
                    settingResponse.setI_sFlagGcm(isChecked);
                    sendSettingAction(CommonConstants.SETTING_PUSH_GCM_OFF);
                    servicePushTitle.setTextColor(CommonUtil.getInstance().getColor(mContext, R.color.color_999999));
                    marketingPushTitle.setTextColor(CommonUtil.getInstance().getColor(mContext, R.color.color_999999));
                }
            });

            // This switch and the email, SMS and location switches below all follow one pattern.
            // Each writes its own flag into settingResponse and then sends the matching
            // SETTING_PUSH_* type.
            servicePushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    settingResponse.setI_sFlagMdm(isChecked);
                    sendSettingAction(CommonConstants.SETTING_PUSH_MDM);
                }
            });

            marketingPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // The consent text defaults to the rejection string and switches to the
                    // agreement string when checked. It is then formatted with todayDate into the
                    // dialog title.
                    String agreeMent = getResources().getString(R.string.str_push_rejection);

                    if (isChecked)
                    {
                        agreeMent = getResources().getString(R.string.str_push_agreement);
                    }

                    String title = String.format(getResources().getString(R.string.str_push_popup_title), todayDate, agreeMent);

                    // The dialog gets no click listener, so it is only informational. The update
                    // below is sent right after the dialog is shown, whichever button the user
                    // picks.
                    AppManager.getInstance().showCommonTwoButtonDialog(mContext, title,
                            getResources().getString(R.string.str_confirm),
                            getResources().getString(R.string.str_cancel),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                            null);

                    settingResponse.setI_sFlagAdPush(isChecked);
                    sendSettingAction(CommonConstants.SETTING_PUSH_AD);
                }
            });

            emailPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    settingResponse.setI_sFlagEmail(isChecked);
                    sendSettingAction(CommonConstants.SETTING_PUSH_EMAIL);
                }
            });

            smsPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    settingResponse.setI_sFlagSms(isChecked);
                    sendSettingAction(CommonConstants.SETTING_PUSH_SMS);
                }
            });

            locationPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    settingResponse.setI_sFlagLocation(isChecked);
                    sendSettingAction(CommonConstants.SETTING_PUSH_LOCATION);
                }
            });
        } else
        {
            // While signed out, every switch except the location switch is unchecked and made
            // unclickable, and the login button replaces the user id.
            userIdText.setVisibility((View.GONE));
            logInButton.setVisibility(View.VISIBLE);
            autoLoginSwitch.setChecked(false);
            autoLoginSwitch.setClickable(false);
            pushSwitch.setChecked(false);
            pushSwitch.setClickable(false);
            servicePushSwitch.setChecked(false);
            servicePushSwitch.setClickable(false);
            marketingPushSwitch.setChecked(false);
            marketingPushSwitch.setClickable(false);
            emailPushSwitch.setChecked(false);
            emailPushSwitch.setClickable(false);
            smsPushSwitch.setChecked(false);
            smsPushSwitch.setClickable(false);
        }

        // 앱 버전
        versionText.setText(UiHelper.newBuilderWith("v").append(getAppVer()).toString());

        // 최신 버전 가이드
        String currentAppVer = preferences.getString("APP_RECENT_VERSION", "");

        if (currentAppVer != null && !currentAppVer.equals(getAppVer()))
        {
            moveStoreButton.setVisibility(View.VISIBLE);
            recentVersionText.setVisibility(View.GONE);
        } else
        {
            moveStoreButton.setVisibility(View.GONE);
            recentVersionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * sendSettingAction 설정 변경 액션 추가
     *
     * @param type 설정 타입
     */
    private void sendSettingAction(int type)
    {
        // Nothing is sent while signed out. Each call enqueues one SettingUpdateAction carrying
        // the type and the shared settingResponse, then calls runNext to start the queue.
        if (AppGlobals.gIsLoginStatus)
        {
            ActionQueue.getInstance().addAction(new SettingUpdateAction(mContext, type, new ResponseCallback() {
                @Override
                public void onResponseResult(Object data) {
                    // A successful update shows the overlay and rebuilds the screen after 1100 ms
                    // through refreshSettings. The overlay is hidden again after that rebuild.
                    showLoadingProgress();
                    // 잠시 후 설정 화면 갱신
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            refreshSettings();
                            // The static helper is given the activity explicitly so the posted
                            // Runnable can reach its overlay field.
                            hideLoadingProgress(SettingActivity.this);
                        }
                    }, 1100);
                }

                // The error callback has an empty body. After a failed update the switch keeps its
                // toggled position, with no overlay and no refresh.
                @Override
                public void onResponseError(String error) {

                }
            }, settingResponse));
            ActionQueue.getInstance().runNext();
        }
    }

    /**
     * showLoadingProgress 로딩 객체 열기
     */
    private void showLoadingProgress()
    {
        // The view is looked up only once. The null check that follows covers a layout that lacks
        // the view.
        if (loadingProgressView == null)
        {
            loadingProgressView = findViewById(R.id.loading_progress_view);
        }

        if (loadingProgressView != null)
        {
            // The view is registered with AppManager while it is visible. hideLoadingProgress and
            // refreshSettings unregister it when they hide it.
            AppManager.getInstance().registerLoadingProgressView(loadingProgressView);
            loadingProgressView.setCenterLayout();
            loadingProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hideLoadingProgress 로딩 객체 닫기
     */
    static void hideLoadingProgress(SettingActivity settingActivity)
    {
        // The overlay field is read through the passed activity because this method is static.
        // Nothing happens if no overlay was ever found.
        if (settingActivity.loadingProgressView != null)
        {
            AppManager.getInstance().unregisterLoadingProgressView(settingActivity.loadingProgressView);
            settingActivity.loadingProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCartCount(CartTotalData totalData)
    {
        // headerView is assigned only in onCreate. The null check covers cart-count updates that
        // arrive before then.
        if (headerView != null)
        {
            headerView.setCartTotalCount(totalData);
        }
    }
}
