/*
 * Runs the member sign-in screen. It reads from the launching intent where to go after sign-in,
 * checks the id and password fields, hashes the password and queues a LoginAction on the shared
 * ActionQueue; that action's callback ends the screen with a result intent carrying the
 * destination. Other taps open web pages or sibling sign-in screens through WebNavigator. Their
 * results come back through onActivityResult, which passes them on to this screen's caller. The
 * auto-login checkbox is mirrored into PreferenceStore under a single key that is read in onCreate
 * and written on every change.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.KakaoSyncAction;
import com.solvevio.network.action.LoginAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.request.RequestLoginMemberBody;
import com.solvevio.network.response.ResponseLoginMember;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import app.helpers.UiHelper;
/**
 * Acts as the click listener for every tappable view, each registered individually in onCreate, so
 * a new clickable view needs both a registration and a case in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private EditText editLoginId;
    private TextView infoIdText;
    private EditText editLoginPw;
    private TextView infoPwText;
    private CheckBox autoLoginCheckBox;
    private TextView autoLoginClearGuide;
    ConstraintLayout kakaoSyncLayout;

    private TextView phoneLoginText;

    ImageView newJoinUserImage;
    private String gripStoreCode;

    String currentUrl;

    /**
     * These three values are copied into every success result so the caller can route after
     * sign-in. Without launch extras they stay at the normal move type, the page "DEFAULT" and no
     * title.
     */
    private int moveTypeAfterLogin = CommonConstants.MOVE_TYPE_NORMAL;
    private String movePageAfterLogin = "DEFAULT";
    private String movePageTitleAfterLogin = null;

    String kakaoSyncUrl = null;


    public interface LoginRetryCallback{
        void loginRetry();
    }

    /**
     * Receives the outcome of the queued LoginAction. Both paths dismiss the loading dialog opened
     * in onClick.
     */
    private final ResponseCallback responseCallback = new ResponseCallback<ResponseLoginMember>() {

        @Override
        public void onResponseError(String errorCode) {
            // Only error code "103" shows a message, placed under the password field while the id
            // message is hidden. Any other code just closes the dialog and leaves the form as it
            // is.
            if ("103".equals(errorCode)) {
                infoPwText.setText(getString(R.string.no_match_id_pw_please_retry));
                infoIdText.setVisibility(View.GONE);
                infoPwText.setVisibility(View.VISIBLE);
            }
            AppManager.getInstance().dismissLoadingDialog();
        }

        @Override
        public void onResponseResult(ResponseLoginMember response) {
            // A response lacking either the login key or the user info is treated like no
            // response: the screen stays open and only the dialog is dismissed.
            if(response != null && response.getLoginKey() != null && response.getUserInfo() != null) {
                AppManager.getInstance().completeLogin(context, response);
                AmoreTagger.getInstance().setUserData("NORMAL", response);

                Intent intent = new Intent((Activity) context, MainActivity.class);

                // The grip store code is forwarded only when launch extras supplied a valid one.
                // The page title is likewise added only when it is not null.
                if (StringValidator.getInstance().isValidString(gripStoreCode))
                    intent.putExtra("INTENT_TYPE_GRIP_STORE_CD", gripStoreCode);

                intent.putExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", moveTypeAfterLogin);
                intent.putExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN", movePageAfterLogin);
                if (movePageTitleAfterLogin != null)
                    intent.putExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN", movePageTitleAfterLogin);
                intent.putExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN_TEXT", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The result code tells the caller that sign-in succeeded. finish then applies
                // this class's exit animation.
                setResult(CommonConstants.RESULT_CODE_LOGIN_SUCCESS, intent);

                finish();
            }
            Logger.LogD("LoginActivity devuser onResponseResult");
            // Runs whether or not the response was accepted, so the dialog never stays up after a
            // reply.
            AppManager.getInstance().dismissLoadingDialog();
        }
    };

    private CompoundButton.OnCheckedChangeListener autoLoginListener = this::onAutoLoginChanged;

    /**
     * Any edit to either field hides both validation messages, so an old error disappears as soon
     * as the user starts typing again.
     */
    private TextWatcher idPwTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (infoIdText != null)
                infoIdText.setVisibility(View.GONE);
            if (infoPwText != null)
                infoPwText.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * When a touch lands outside the visible bounds of the focused view, the keyboard is hidden
     * and focus is cleared. The event still goes to super, so the tapped view handles it normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View view = getCurrentFocus();

        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (!rect.contains((int)ev.getX(), (int)ev.getY())) {
                hideKeyboard(activity);
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
 
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // startRender is called before super and endRender as the last step, so the measured span
        // covers the whole creation, including the layout inflation and the queued sync action.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        Logger.LogD("LoginActivity onCreate");
        AppManager.getInstance().setCurrentActivity(this);

        Intent intent = getIntent();
        Logger.LogD("LoginActivity settingIntent");
        // Each extra overrides its field default only when present, so a partial intent keeps the
        // defaults for the missing keys.
        if(intent != null) {
            if (intent.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN"))
                moveTypeAfterLogin = intent.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

            if (intent.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"))
                movePageAfterLogin = intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");

            if (intent.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"))
                movePageTitleAfterLogin = intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");

            if (intent.hasExtra("INTENT_TYPE_GRIP_STORE_CD"))
                gripStoreCode = intent.getStringExtra("INTENT_TYPE_GRIP_STORE_CD");
        }

        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.img_logo).setOnClickListener(this);
        findViewById(R.id.txt_search_id).setOnClickListener(this);
        findViewById(R.id.txt_search_pw).setOnClickListener(this);
        findViewById(R.id.txt_login).setOnClickListener(this);
        findViewById(R.id.txt_no_member_order).setOnClickListener(this);
        findViewById(R.id.lin_join).setOnClickListener(this);

        editLoginId = findViewById(R.id.edit_login_id);
        infoIdText = findViewById(R.id.txt_info_id);
        editLoginPw = findViewById(R.id.edit_login_pw);
        infoPwText = findViewById(R.id.txt_info_pw);
        autoLoginCheckBox = findViewById(R.id.cb_login_auto);
        autoLoginClearGuide = findViewById(R.id.tv_auto_login_clear_guide);
        kakaoSyncLayout = findViewById(R.id.cl_kakao_sync);
        phoneLoginText = findViewById(R.id.txt_phone_login);


        // One watcher is shared by both fields because its only job is clearing both messages.
        editLoginId.addTextChangedListener(idPwTextWatcher);
        editLoginPw.addTextChangedListener(idPwTextWatcher);
        autoLoginCheckBox.setOnCheckedChangeListener(autoLoginListener);
        kakaoSyncLayout.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);

        newJoinUserImage = findViewById(R.id.new_join_user_imageview);
        newJoinUserImage.setOnClickListener(this);

        // Queuing alone does not start the sync action; runNext is what starts the queue.
        ActionQueue.getInstance().addAction(new KakaoSyncAction(context, new KakaoSyncResponseCallback(this)));
        ActionQueue.getInstance().runNext();

        // The listener is attached before this setChecked call. If the stored value differs from
        // the current state, onAutoLoginChanged fires and writes the same value back. The
        // preference defaults to true when it was never saved.
        if (autoLoginCheckBox != null) {
            autoLoginCheckBox.setChecked(new PreferenceStore().getBoolean("preference_login_checkbox", true));
        }

        // Sets the guide's visibility directly from the preference, so it is correct even when
        // setChecked changed nothing and the listener did not run.
        if(autoLoginClearGuide != null)
            if (new PreferenceStore().getBoolean("preference_login_checkbox", true))
                autoLoginClearGuide.setVisibility(View.VISIBLE);
            else
                autoLoginClearGuide.setVisibility(View.GONE);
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
        Logger.LogD("LoginActivity onResume");
        // Tagging the page view is wrapped in try/catch so that a tagging failure only prints a
        // stack trace and does not interrupt resuming the screen.
        try {
            AmoreTagger.getInstance().sendLoginPage("로그인", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void finish() {
        // overridePendingTransition has to follow super.finish to replace the default exit
        // animation. Every close path, including a successful sign-in, ends here.
        super.finish();
        Logger.LogD("LoginActivity finish");
        overridePendingTransition(R.anim.anim_store_mode_in_hold, R.anim.anim_store_mode_in_down);
    }

    @Override
    public void onClick(View v) {
        // The helper records the tap and returns the view id used by the switch. The matching
        // endEvent at the end of the method runs after every case, including the early break for
        // empty fields.
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/activity/LoginActivity", "onClick", v)) {
            case R.id.lin_join:
                WebNavigator.getInstance().moveAritaumWebActivity(activity,"https://member.example/member/step1.do?siteCd=ART&returnUrl=https://www.shop.example&chCd=A&analytics=https://www.shop.example/js/ga360.js",null);
                break;
            case R.id.cl_kakao_sync:
                // The tap does nothing until kakaoSyncUrl holds a value.
                if(kakaoSyncUrl != null){
                    WebNavigator.getInstance().moveKakaoSyncActivity(activity,kakaoSyncUrl);
                }
                break;
            case R.id.img_close:
                finish();
                break;

            case R.id.img_logo:
                WebNavigator.getInstance().moveMainActivity(this, "");
                break;

            case R.id.txt_no_member_order:
                WebNavigator.getInstance().moveNoMemberLoginActivity(activity);
                break;
            case R.id.txt_phone_login:
                WebNavigator.getInstance().movePhoneLoginActivity(activity);
                break;

            case R.id.txt_search_id:
                WebNavigator.getInstance().moveAritaumWebActivity(activity,"https://member.example/member/findId.do?returnUrl=https://www.shop.example/mweb/login/loginId.do",null);
                break;
            case R.id.txt_search_pw:
                WebNavigator.getInstance().moveAritaumWebActivity(activity,"https://member.example/member/findPw.do?returnUrl=https://www.shop.example/mweb/login/loginId.do",null);
                break;
            case R.id.new_join_user_imageview:
                // Opens the benefit page only when currentUrl is a valid string containing that
                // path. In every other case the tap is ignored.
                if(StringValidator.getInstance().isValidString(currentUrl)){
                    if(currentUrl.contains("/mweb/login/joinBenefit.do"))
                        WebNavigator.getInstance().moveAritaumWebActivity(activity,"/mweb/login/joinBenefit.do",getResources().getString(R.string.login_new_customer_benefit_title));
                }
                break;

            case R.id.txt_login: {
                Logger.LogD("devuser doLogin");
                String id = editLoginId.getText().toString();
                String pw = editLoginPw.getText().toString();

                // If either value fails validation, the attempt stops here. A message appears only
                // under a field that is actually empty, and the break skips runNext, so nothing is
                // sent.
                if (!StringValidator.getInstance().isValidString(id)
                        || !StringValidator.getInstance().isValidString(pw)) {
                    if (TextUtils.isEmpty(id)) {
                        infoIdText.setText(getString(R.string.please_input_id));
                        infoIdText.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(pw)) {
                        infoPwText.setText(getString(R.string.please_input_pw));
                        infoPwText.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                Logger.LogD("devuser doLogin id, password success");
                infoIdText.setVisibility(View.GONE);
                infoPwText.setVisibility(View.GONE);

                // Hides the keyboard before the loading dialog appears.
                CommonUtil.getInstance().hideKeyBoard(activity);

                // The id is trimmed and written back so the field shows exactly what is sent. For
                // example, " user1 " becomes "user1".
                id = editLoginId.getText().toString().trim();
                if(editLoginId!=null) editLoginId.setText(id);

                // PW 암호화 처리
                pw = CommonUtil.getInstance().encodeSha512(editLoginPw.getText().toString());
                // The password is hashed from the untrimmed field text and the field is then
                // emptied, so a retry requires typing it again.
                editLoginPw.setText("");

                // The checkbox state travels with the request as "Y" or "N".
                String autoLoginYn = autoLoginCheckBox.isChecked() ? "Y" : "N";

                AppManager.getInstance().showLoadingDialog(this);
                RequestLoginMemberBody requestLoginMemberBody = new RequestLoginMemberBody(id,pw,autoLoginYn);
                // The lambda passed as the last argument queues a second LoginAction with the same
                // body but without a retry lambda, then starts it. This lambda therefore adds at
                // most one extra attempt.
                ActionQueue.getInstance().addAction(new LoginAction(context, responseCallback,requestLoginMemberBody, () -> {
                        ActionQueue.getInstance().addAction(new LoginAction(context, responseCallback,requestLoginMemberBody));
                        ActionQueue.getInstance().runNext();
                }));
            }
            // Sits inside the txt_login case after the inner block, so it runs only when
            // validation passed and a LoginAction was just queued.
            ActionQueue.getInstance().runNext();
            break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/LoginActivity", "onClick");
    }


    /**
     * Saves the new checkbox state and shows the clear-guide only while auto-login is checked.
     */
    public void onAutoLoginChanged(CompoundButton buttonView, final boolean isChecked) {

        // Reacts only to the auto-login checkbox, even though the method takes any CompoundButton.
        if (R.id.cb_login_auto == buttonView.getId()) {
            buttonView.setChecked(isChecked);
            PreferenceStore preferenceStore = new PreferenceStore();

            preferenceStore.setBoolean("preference_login_checkbox", buttonView.isChecked());

            if(isChecked)
                autoLoginClearGuide.setVisibility(View.VISIBLE);
            else
                autoLoginClearGuide.setVisibility(View.GONE);

        }
    }
    /**
     * Closes the soft keyboard for whatever view of the given activity currently has focus.
     */
    public void hideKeyboard(Activity activity1) {
        if(activity1 != null && activity1.getWindow()!= null && activity1.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity1.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity1.getCurrentFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;

        // Only results for REQUEST_CODE_LOGIN are handled; any other request code is left to
        // super.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            intent = new Intent();

            Logger.LogD("requestCode: 2000");
            switch (resultCode) {
                // Normal and social sign-in success both pass on this screen's own routing values.
                // The loop below then reuses the child's result code as this screen's result.
                case CommonConstants.RESULT_CODE_LOGIN_SUCCESS: {
                    //이전 페이지로 로그인 관련 데이터전달 후 finish 처리
                    intent.putExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", moveTypeAfterLogin);
                    intent.putExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN", movePageAfterLogin);
                    if (movePageTitleAfterLogin != null)
                        intent.putExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN", movePageTitleAfterLogin);
                    Logger.LogD("requestCode: 2011");
                    break;
                }
                case CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS: {
                    //이전 페이지로 로그인 관련 데이터전달 후 finish 처리
                    intent.putExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", moveTypeAfterLogin);
                    intent.putExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN", movePageAfterLogin);
                    if (movePageTitleAfterLogin != null)
                        intent.putExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN", movePageTitleAfterLogin);
                    Logger.LogD("requestCode: 2011");
                    break;
                }
                // A close result returns without setting a result, so this screen stays open.
                case CommonConstants.RESULT_CODE_LOGIN_CLOSE: {
                    Logger.LogD("requestCode: 2012");
                    return;
                }
                // A failure shows the child's message from extra "b" in a one-button dialog, if
                // one was sent, and keeps this screen open.
                case CommonConstants.RESULT_CODE_LOGIN_FAIL: {
                    if (data != null && data.hasExtra("b")) {
                        AppManager.getInstance().showCommonOneButtonDialog(context, data.getStringExtra("b"), context.getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                        Logger.LogD("requestCode: 2013");
                    }
                    return;
                }
                // Guest-order success always switches to web routing. The page is the child's
                // "INTENT_TYPE_URL"; when that extra is missing, the intent carries only the move
                // type.
                case CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS: {
                    intent.putExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_WEB);
                    if (data != null && data.hasExtra("INTENT_TYPE_URL")) {
                        intent.putExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN", data.getStringExtra("INTENT_TYPE_URL"));
                        Logger.LogD("requestCode: 2002");
                    }
                    break;
                }
                // Unknown result codes are ignored and the screen stays open.
                default:
                    Logger.LogD("requestCode: DEFAULT");
                    return;
            }

            // Reached only from the cases that break. For example, an SNS success sets the SNS
            // success code together with the routing extras and closes this screen.
            setResult(resultCode, intent);
            Logger.LogD("requestCode: 이전 페이지로 데이터값 전달후 finish 처리");
            finish();
        }
    }
}
