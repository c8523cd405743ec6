/*
 * Signs a member in with name, mobile number and a one-time code, using two queued requests. The
 * send-code click checks the name and number, then queues LoginStep1Action. Its callback starts a
 * countdown that drives authSent, authTimeOver and the remaining-time label. The verify click
 * needs valid input, an unexpired code and a prior send before it shows a loading dialog and
 * queues LoginStep2Action, whose callback completes the login and returns
 * RESULT_CODE_LOGIN_SUCCESS. The auto-login box is restored from and saved to the preference key
 * preference_login_checkbox, and its state goes out with both requests as Y or N.
 */
package com.solvevio.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.LoginStep1Action;
import com.solvevio.network.action.LoginStep2Action;
import com.solvevio.network.request.RequestLoginStep1Body;
import com.solvevio.network.request.RequestLoginStep2Body;
import com.solvevio.network.response.ResponseLoginStep1;
import com.solvevio.network.response.ResponseLoginStep2;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox autoLoginCheckBox;

    public EditText mEditLoginName;
    public EditText mEditLoginTel; // 최대 11글자
    public EditText mEditLoginAuth; // 최대 6글자

    /**
     * After any check, at most one of these three error lines is visible; each failing branch
     * hides the other two.
     */
    TextView nameInfoText;
    TextView telInfoText;
    TextView authInfoText;

    // 인증 만료 타이머
    private CountDownTimer authTimer;
    // 인증번호 발송시 인증번호 만료시간 다시 카운팅
    private boolean authSent = false;

    /**
     * Set true only by the runnable posted one second after the label reaches 00:00, and reset to
     * false when a new code is sent; canProceedAuth reads it before authSent.
     */
    private boolean authTimeOver = false;

    /**
     * Shown while the countdown runs; the same delayed runnable that marks the code expired hides
     * it.
     */
    private TextView remainTimeText;
    private TextView autoLoginClearGuideText;

    /**
     * Handles the LoginStep1Action result. A null response changes nothing. Step 1 shows no
     * loading dialog, so none is dismissed here.
     */
    private final ResponseCallback sendAuthCallback = new ResponseCallback<ResponseLoginStep1>() {
        @Override
        public void onResponseResult(ResponseLoginStep1 data) {
            if (data != null) {
                // The running countdown is cancelled first, so a resend replaces it instead of
                // leaving two timers writing the same label.
                if (authTimer != null) {
                    authTimer.cancel();
                }
                // Counts down 181000 ms with a tick every 1000 ms; each tick formats the remaining
                // milliseconds as mm:ss.
                authTimer = new CountDownTimer(181000, 1000) {
                    // One formatter per timer, used only from that timer's callbacks.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // 00:00 일 때는 남은 시간 숨기고 만료 처리
                            if (dateFormat.format(new Date(millisUntilFinished)).equals("00:00")) {
                                // With under a second left the text reads 00:00. Hiding the label
                                // and setting authTimeOver are delayed one more second, so 00:00
                                // stays visible briefly before the code counts as expired.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        remainTimeText.setVisibility(View.GONE);
                                        authTimeOver = true;
                                    }
                                }, 1000);
                            } else {
                                remainTimeText.setVisibility(View.VISIBLE);
                            }

                            // The mm:ss text is passed into the login_remain_time format string,
                            // and the result replaces the label text.
                            String currentTime = String.format(
                                    getString(R.string.login_remain_time),
                                    dateFormat.format(new Date(millisUntilFinished)));
                            remainTimeText.setText(currentTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while updating stops the countdown and clears authSent,
                            // so a later verify attempt asks for a new code unless authTimeOver is
                            // already set.
                            authSent = false;
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Only authSent is cleared here; authTimeOver is set separately by the
                        // delayed runnable from onTick.
                        authSent = false;
                        cancel();
                    }
                };
                // Both flags are reset before the timer starts, so a resend after expiry makes
                // verifying possible again.
                authTimeOver = false;
                authSent = true;
                authTimer.start();
                remainTimeText.setVisibility(View.VISIBLE);

                // 인증번호 발송 메시지 띄우기
                AppManager.getInstance().showCommonOneButtonDialog(
                        context,
                        getResources().getString(R.string.auth_is_sent),
                        getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        null);
            }
        }

        @Override
        public void onResponseError(String errMsg) {

        }
    };

    /**
     * Handles the LoginStep2Action result. A response missing loginKey or userInfo leaves the
     * screen open with no message and only closes the loading dialog.
     */
    private final ResponseCallback loginCallback = new ResponseCallback<ResponseLoginStep2>() {
        @Override
        public void onResponseResult(ResponseLoginStep2 data) {
            if (data != null && data.getLoginKey() != null && data.getUserInfo() != null) {
                // completeLogin receives the whole response. The user data is then tagged with the
                // MOBILE login type before the success result is set and the screen finishes.
                AppManager.getInstance().completeLogin(context, data);

                AnalyticsTagger.getInstance().setUserData("MOBILE", data);
                setResult(CommonConstants.RESULT_CODE_LOGIN_SUCCESS);
                finish();
            }
            // Runs on both branches, after finish() on success, closing the dialog shown in
            // onClick.
            AppManager.getInstance().dismissLoadingDialog();
        }

        @Override
        public void onResponseError(String errMsg) {
            AppManager.getInstance().dismissLoadingDialog();
        }
    };

    /**
     * Checks name, then number, then number format, and stops at the first failure with one error
     * line; when all pass, all three lines are hidden.
     */
    private boolean isValidLoginInput () {
        if (TextUtils.isEmpty(mEditLoginName.getText().toString())) {
            nameInfoText.setText(getString(R.string.please_input_name));
            nameInfoText.setVisibility(View.VISIBLE);
            telInfoText.setVisibility(View.GONE);
            authInfoText.setVisibility(View.GONE);

            return false;
        } else if (TextUtils.isEmpty(mEditLoginTel.getText().toString())) {
            telInfoText.setText(getString(R.string.please_input_tel));
            nameInfoText.setVisibility(View.GONE);
            telInfoText.setVisibility(View.VISIBLE);
            authInfoText.setVisibility(View.GONE);

            return false;
        } else {
            String userTel = mEditLoginTel.getText().toString();
            boolean validTelNum = false;
            // A number passes only if it starts with one of the R.array.phone_number entries and
            // has at least LOGIN_TEL_NUM_LENGTH_TOTAL_MIN characters; a valid prefix on a number
            // that is too short still fails.
            CharSequence[] nums = context.getResources().getTextArray(R.array.phone_number);

            for (CharSequence num : nums) {
                if (userTel.startsWith(num.toString())) {
                    validTelNum = true;
                    break;
                }
            }

            if (!validTelNum || userTel.length() < CommonConstants.LOGIN_TEL_NUM_LENGTH_TOTAL_MIN) {
                telInfoText.setText(getString(R.string.no_match_tel_type_please_re_input));
                nameInfoText.setVisibility(View.GONE);
                telInfoText.setVisibility(View.VISIBLE);
                authInfoText.setVisibility(View.GONE);

                return false;
            }
        }
        nameInfoText.setVisibility(View.GONE);
        telInfoText.setVisibility(View.GONE);
        authInfoText.setVisibility(View.GONE);

        return true;
    }

    /**
     * Gate for the two auth buttons, called with the clicked view's id; any other id returns
     * false.
     */
    private boolean canProceedAuth (int id) {
        //인증발송 및 인증확인
        switch (id) {
            case R.id.txt_send_auth: {
                // Sending a code needs only a valid name and number; the timer state is not
                // consulted.
                return isValidLoginInput();
            }
            case R.id.txt_do_auth: {
                if (isValidLoginInput()) {
                    // Expiry is checked before authSent, so once authTimeOver is set the time-over
                    // dialog shows instead of the send-first message.
                    if (authTimeOver) {
                        AppManager.getInstance().showCommonOneButtonDialog(
                                context,
                                getString(R.string.auth_number_time_over),
                                getString(R.string.str_confirm),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                                null);
                        return false;
                    } else if (!authSent) {
                        authInfoText.setText(getString(R.string.please_auth_number_first));
                        nameInfoText.setVisibility(View.GONE);
                        telInfoText.setVisibility(View.GONE);
                        authInfoText.setVisibility(View.VISIBLE);

                        return false;
                    } else {
                        return true; //인증 및 로그인
                    }
                } else return false;
            }
        }
        return false;
    }

    //Activity 종료 애니메이션
    @Override
    public void finish() {
        // Every exit, including success in loginCallback and the close image, plays the
        // hold/slide-out-right transition.
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    //자동로그인 클릭
    public void onAutoLoginChecked (CompoundButton button, boolean isChecked) {
        // Saves each change under preference_login_checkbox, the key onCreate reads to restore the
        // box, and shows the guide text only while the box is checked.
        if (button.getId() == R.id.cb_login_auto) {
            button.setChecked(isChecked);
            new PreferenceStore().setBoolean("preference_login_checkbox",
                    button.isChecked());
            if (isChecked) {
                autoLoginClearGuideText.setVisibility(View.VISIBLE);
            } else {
                autoLoginClearGuideText.setVisibility(View.GONE);
            }
        }
    }

    //클릭
    @Override
    public void onClick(View v) {
        String autoLoginSetValue;
        // Dispatches on the view id returned by UiHelper.trackEventAndGetViewId; endEvent after
        // the switch runs for every click.
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/activity/LoginPhoneActivity", "onClick", v)) {
            case R.id.img_back:
                // Back finishes without setting a result, while close sets RESULT_CODE_LOGIN_CLOSE
                // before finishing.
                finish();
                break;
            case R.id.img_close:
                setResult(CommonConstants.RESULT_CODE_LOGIN_CLOSE);
                finish();
                break;
            case R.id.txt_send_auth: //인증번호 받기
                if (canProceedAuth(v.getId())) {
                    // The trimmed name and number are written back into the fields, so the visible
                    // text matches what is sent; step 2 trims the same fields again.
                    String sUserName = mEditLoginName.getText().toString().trim();
                    String sTel = mEditLoginTel.getText().toString().trim();

                    if (mEditLoginName != null) {
                        mEditLoginName.setText(sUserName);
                    }

                    if (mEditLoginTel != null) {
                        mEditLoginTel.setText(sTel);
                    }

                    // Y or N follows the box at the moment of the click, and step 2 reads it
                    // again, so toggling between the steps sends different values.
                    if (autoLoginCheckBox.isChecked()) {
                        autoLoginSetValue = "Y";
                    } else {
                        autoLoginSetValue = "N";
                    }

                    RequestLoginStep1Body body = new RequestLoginStep1Body(sUserName, sTel, autoLoginSetValue);
                    ActionQueue.getInstance().addAction(new LoginStep1Action(context, sendAuthCallback, body));
                    // addAction only enqueues the request; runNext starts it, and the answer
                    // reaches sendAuthCallback.
                    ActionQueue.getInstance().runNext();
                }
                break;
            case R.id.txt_do_auth: //인증번호 체크하기
                if (canProceedAuth(v.getId())) {
                    // An empty code is reported only after canProceedAuth has passed, so this
                    // message appears only once the name, number, expiry and send checks succeed.
                    if (TextUtils.isEmpty(mEditLoginAuth.getText().toString())) {
                        authInfoText.setText(getString(R.string.please_input_auth));
                        nameInfoText.setVisibility(View.GONE);
                        telInfoText.setVisibility(View.GONE);
                        authInfoText.setVisibility(View.VISIBLE);
                    } else {
                        nameInfoText.setVisibility(View.GONE);
                        telInfoText.setVisibility(View.GONE);
                        authInfoText.setVisibility(View.GONE);

                        CommonUtil.getInstance().hideKeyBoard(activity);

                        String sUserName = mEditLoginName.getText().toString().trim();
                        String sTel = mEditLoginTel.getText().toString().trim();
                        String sAuth = mEditLoginAuth.getText().toString().trim();

                        if (autoLoginCheckBox.isChecked()) {
                            autoLoginSetValue = "Y";
                        } else {
                            autoLoginSetValue = "N";
                        }

                        // A loading dialog is shown only for step 2; loginCallback dismisses it on
                        // both result and error.
                        AppManager.getInstance().showLoadingDialog(this);

                        // Step 2 carries the trimmed name, number and code plus the Y/N flag.
                        RequestLoginStep2Body body = new RequestLoginStep2Body(sUserName, sTel, sAuth, autoLoginSetValue);
                        ActionQueue.getInstance().addAction(new LoginStep2Action(context, loginCallback, body));
                        ActionQueue.getInstance().runNext();
                    }
                }
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/LoginPhoneActivity", "onClick");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        AppManager.getInstance().setCurrentActivity(this);

        //Listener
        //1. click
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.txt_send_auth).setOnClickListener(this);
        findViewById(R.id.txt_do_auth).setOnClickListener(this);
        autoLoginCheckBox = findViewById(R.id.cb_login_auto);

        mEditLoginName = findViewById(R.id.edit_login_name);
        mEditLoginTel = findViewById(R.id.edit_login_tel);
        mEditLoginAuth = findViewById(R.id.edit_login_auth);

        nameInfoText = findViewById(R.id.txt_info_name);
        telInfoText = findViewById(R.id.txt_info_tel);
        authInfoText = findViewById(R.id.txt_info_auth);
        remainTimeText = findViewById(R.id.txt_remain_time);
        autoLoginClearGuideText = findViewById(R.id.tv_auto_login_clear_guide);

        // 최대 글자수 세팅
        InputFilter[] telFilters = new InputFilter[1];
        // The number field is capped at LOGIN_TEL_NUM_LENGTH_TOTAL characters and the code field
        // at LOGIN_AUTH_LENGTH.
        telFilters[0] = new InputFilter.LengthFilter(CommonConstants.LOGIN_TEL_NUM_LENGTH_TOTAL);
        mEditLoginTel.setFilters(telFilters);

        InputFilter[] authFilters = new InputFilter[1];
        authFilters[0] = new InputFilter.LengthFilter(CommonConstants.LOGIN_AUTH_LENGTH);
        mEditLoginAuth.setFilters(authFilters);

        // Each field gets its own watcher built with this activity; all three EditText fields are
        // assigned just above, before the watchers are attached.
        mEditLoginName.addTextChangedListener(new LoginPhoneWatcher(this));
        mEditLoginTel.addTextChangedListener(new LoginPhoneClearWatcher(this));
        mEditLoginAuth.addTextChangedListener(new LoginPhoneFieldWatcher(this));

        // The listener is attached before the saved state is restored, so restoring a value that
        // differs from the layout default also runs onAutoLoginChecked and saves the value back.
        autoLoginCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        if (autoLoginCheckBox != null) {
            // Both preference reads default to true, so the box starts checked when nothing has
            // been saved.
            autoLoginCheckBox.setChecked(
                    new PreferenceStore().getBoolean(
                            "preference_login_checkbox", true));
        }
        // Visibility is set directly here because setChecked with the state the box already has
        // does not fire the listener.
        if (autoLoginClearGuideText != null) {
            if (new PreferenceStore().getBoolean(
                    "preference_login_checkbox", true)) {
                autoLoginClearGuideText.setVisibility(View.VISIBLE);
            } else {
                autoLoginClearGuideText.setVisibility(View.GONE);
            }
        }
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
        AppManager.getInstance().setCurrentActivity(this);

        try {
            // Analytics failures are caught and printed so resuming is never interrupted.
            AnalyticsTagger.getInstance().sendLoginPage("\ub85c\uadf8\uc778", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    // timer 실행 중지
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching views of a destroyed activity; setting the
        // field to null drops the timer.
        if (authTimer != null) {
            authTimer.cancel();
            authTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when onCreate registers it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = this::onAutoLoginChecked;
}
