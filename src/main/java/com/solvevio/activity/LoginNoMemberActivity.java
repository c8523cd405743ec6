/*
 * Lets a visitor without an account look up an order by phone number and order number, then hands
 * the result back to the calling activity. onCreate binds the views. It fills the first phone part
 * from a string-array spinner and caps both typed parts at CommonConstants.LOGIN_TEL_NUM_LENGTH
 * characters. A click on the inquiry area checks the fields in a fixed order and shows at most one
 * error line. It then queues a LoginNoMemberAction, whose callback either returns an order-view
 * path through setResult or shows a one-button dialog. mContext and activity both hold this
 * activity and are set in onCreate, so the callback and showErrorDialog depend on onCreate having
 * run.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.LoginNoMemberAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.request.RequestLoginNoMemberWithOrderNumberBody;
import com.solvevio.network.response.ResponseLoginNoMemberWithOrderNumber;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// 주문번호 입력화면
public class LoginNoMemberActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgBack;
    private Spinner phoneSpinner;
    private EditText telMiddleEdit;
    private EditText telLastEdit;
    private EditText orderNumEdit;

    // 조회하기 버튼
    private LinearLayout inquiryLayout;

    // 신규회원 혜택 버튼
    private LinearLayout newCustomerBenefitLayout;

    private TextView telInfoText; // 휴대전화번호 오류 텍스트
    private TextView orderNumInfoText; // 주문번호 오류 텍스트

    /**
     * 기본 Spinner 어댑터
     */
    private ArrayAdapter<CharSequence> phoneAdapter;

    /**
     * Set to this in onCreate and read by the callback and showErrorDialog for resources and
     * dialogs; it is null until onCreate runs.
     */
    public Context mContext;
    /**
     * Same object as mContext, used where an Activity is needed: finishing on back and hiding the
     * keyboard.
     */
    private Activity activity;

    /**
     * Receives the LoginNoMemberAction result; both paths dismiss the loading dialog that onClick
     * shows before queuing the request.
     */
    private final ResponseCallback<ResponseLoginNoMemberWithOrderNumber> responseCallback = new ResponseCallback<ResponseLoginNoMemberWithOrderNumber>() {
        @Override
        public void onResponseResult(ResponseLoginNoMemberWithOrderNumber data) {
            // Success needs a non-null response whose order code and phone number both pass
            // StringValidator; if either fails, the not-found dialog is shown instead.
            if (data != null && StringValidator.getInstance().isValidString(data.getOrdercd()) && StringValidator.getInstance().isValidString(data.getPhonenum())) {
                AnalyticsTagger.getInstance().setNoMember();
                // The returned values are appended unchanged as query parameters, e.g. order code
                // A1 and phone P give /mweb/mypage/orderView.do?i_sOrdercd=A1&i_sPhonenum=P.
                String url = "/mweb/mypage/orderView.do?i_sOrdercd=" + data.getOrdercd() + "&i_sPhonenum=" + data.getPhonenum();
                Intent setIntent = new Intent();
                setIntent.putExtra("INTENT_TYPE_URL", url);
                // The caller gets the path in the INTENT_TYPE_URL extra with
                // RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS; finish() then plays the slide-out
                // transition.
                setResult(CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS, setIntent);
                finish();
            } else {
                showErrorDialog(LoginNoMemberActivity.this, mContext.getResources().getString(R.string.str_cannot_find_user_order_list));
            }
            // Runs on both branches, after finish() on success, so the loading dialog is closed
            // whatever the response held.
            AppManager.getInstance().dismissLoadingDialog();
        }

        @Override
        public void onResponseError(String errMsg) {
            // The loading dialog is closed first; the popup then shows the server message, or the
            // default not-found text when that message is rejected by StringValidator.
            AppManager.getInstance().dismissLoadingDialog();

            showErrorDialog(LoginNoMemberActivity.this, errMsg);
        }
    };

    /**
     * Static, but it needs an activity whose mContext is already set. A message that
     * StringValidator rejects is replaced by the not-found text, so the dialog always has
     * something to show. Its single confirm button only closes the dialog.
     */
    static void showErrorDialog(LoginNoMemberActivity noMemberActivity, String errMsg) {
        if (!StringValidator.getInstance().isValidString(errMsg)) {
            errMsg = noMemberActivity.mContext.getResources().getString(R.string.str_cannot_find_user_order_list);
        }

        AppManager.getInstance().showCommonOneButtonDialog(
                noMemberActivity.mContext,
                errMsg,
                noMemberActivity.mContext.getResources().getString(R.string.str_confirm),
                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                null);
    }

    /**
     * Turns each byte into two lowercase hex digits by masking it to 0..255, prefixing 0 and
     * keeping the last two characters. For example, -1 becomes 0ff and then ff, and 10 becomes 0a,
     * so {-1, 10} gives ff0a. Null or empty input returns null, not an empty string.
     */
    public static String byteArrayToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String temp;
            temp = "0" + Integer.toHexString((int) (bytes[i] & 0xff));
            sb.append(temp.substring(temp.length() - 2));
        }
        return sb.toString();
    }

    /**
     * Encrypts the default-charset bytes of str with AES in ECB mode and PKCS5 padding, using the
     * raw bytes of codekey as the key, and returns the ciphertext as hex via byteArrayToHex. Null
     * or empty str returns an empty string before codekey is touched. Otherwise the key bytes must
     * be a length AES accepts (16, 24 or 32), or init throws.
     */
    public static String encodeAES(String str, String codekey) throws Exception {
        if (str == null || str.equals("")) {
            return "";
        }
        SecretKeySpec key = new SecretKeySpec(codekey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(str.getBytes());
        return byteArrayToHex(encrypted);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id returned by UiHelper.trackEventAndGetViewId; the endEvent call
        // after the switch runs for every click, matched or not.
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/activity/LoginNoMemberActivity", "onClick", v)) {
            case R.id.img_back:
                activity.finish();
                break;
            case R.id.lin_inquiry:
                // Checks run middle part, last part, then order number, and stop at the first
                // failure, so only one error line is ever visible. The middle part needs at least
                // LOGIN_TEL_NUM_LENGTH_MIN characters.
                if (TextUtils.isEmpty(telMiddleEdit.getText().toString()) ||
                        telMiddleEdit.getText().toString().length() < CommonConstants.LOGIN_TEL_NUM_LENGTH_MIN) {
                    telInfoText.setText(getString(R.string.please_input_tel_number_mid));
                    telInfoText.setVisibility(View.VISIBLE);
                    orderNumInfoText.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(telLastEdit.getText().toString()) ||
                        telLastEdit.getText().toString().length() < CommonConstants.LOGIN_TEL_NUM_LENGTH) {
                    // The last part must reach LOGIN_TEL_NUM_LENGTH, and onCreate's filter caps it
                    // at that same length, so only a completely filled last part passes.
                    telInfoText.setText(getString(R.string.please_input_tel_number_last));
                    telInfoText.setVisibility(View.VISIBLE);
                    orderNumInfoText.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(orderNumEdit.getText().toString())) {
                    // The order number is only checked for emptiness; no length or format check is
                    // made here.
                    orderNumInfoText.setText(getString(R.string.please_input_order_number));
                    telInfoText.setVisibility(View.GONE);
                    orderNumInfoText.setVisibility(View.VISIBLE);
                } else {
                    telInfoText.setVisibility(View.GONE);
                    orderNumInfoText.setVisibility(View.GONE);

                    // Error lines are hidden and the keyboard closed before the loading dialog
                    // appears; responseCallback dismisses that dialog.
                    CommonUtil.getInstance().hideKeyBoard(activity);

                    AppManager.getInstance().showLoadingDialog(this);

                    // Joins the spinner's selected prefix and the two typed parts with hyphens,
                    // e.g. prefix P, 1234 and 5678 give P-1234-5678; the order number goes into
                    // the body as typed.
                    String phone = phoneSpinner.getSelectedItem().toString() + "-" + telMiddleEdit.getText().toString() + "-" + telLastEdit.getText().toString();

                    RequestLoginNoMemberWithOrderNumberBody body = new RequestLoginNoMemberWithOrderNumberBody(orderNumEdit.getText().toString(), phone);

                    // addAction only enqueues the request; runNext starts it, and the answer
                    // arrives in responseCallback.
                    ActionQueue.getInstance().addAction(new LoginNoMemberAction(mContext, responseCallback, body));
                    ActionQueue.getInstance().runNext();
                }
                break;
            case R.id.lin_new_customer_benefit:
                // Opens the join-benefit web page with the localized benefit title; finish is not
                // called, so this screen stays underneath.
                WebNavigator.getInstance().moveAritaumWebActivity(
                        activity, "/mweb/login/joinBenefit.do", getResources().getString(R.string.login_new_customer_benefit_title));
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/LoginNoMemberActivity", "onClick");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The CREATED render measurement wraps all of onCreate, from before super.onCreate to
        // after the last view setup.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_no_member);

        // Must be assigned before any click can reach the callback or showErrorDialog, both of
        // which read mContext.
        mContext = this;
        activity = this;
        AppManager.getInstance().setCurrentActivity(this);

        imgBack = findViewById(R.id.img_back);
        phoneSpinner = findViewById(R.id.spinner_tel_1);
        telMiddleEdit = findViewById(R.id.edit_tel_2);
        telLastEdit = findViewById(R.id.edit_tel_3);
        telInfoText = findViewById(R.id.txt_info_tel);
        orderNumEdit = findViewById(R.id.edit_order_num);
        orderNumInfoText = findViewById(R.id.txt_info_order_num);
        inquiryLayout = findViewById(R.id.lin_inquiry);
        newCustomerBenefitLayout = findViewById(R.id.lin_new_customer_benefit);

        // Both error lines start hidden; only the validation in onClick shows them.
        telInfoText.setVisibility(View.GONE);
        orderNumInfoText.setVisibility(View.GONE);

        imgBack.setOnClickListener(this);
        inquiryLayout.setOnClickListener(this);
        newCustomerBenefitLayout.setOnClickListener(this);

        // 전화번호 앞자리 스피너 세팅
        phoneAdapter = ArrayAdapter.createFromResource(mContext, R.array.phone_number, R.layout.item_login_telnum_spinner_view);
        // Spinner items come from R.array.phone_number, the same array LoginPhoneActivity checks
        // number prefixes against.
        phoneAdapter.setDropDownViewResource(R.layout.item_login_telnum_spinner_dropdown_view);
        phoneSpinner.setAdapter(phoneAdapter);

        // One LengthFilter array is shared by both typed phone fields, capping each at
        // LOGIN_TEL_NUM_LENGTH characters.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(CommonConstants.LOGIN_TEL_NUM_LENGTH);
        telMiddleEdit.setFilters(filters);
        telLastEdit.setFilters(filters);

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
        // Set again on every resume as well as in onCreate, so coming back from another screen
        // makes this the current activity again.
        AppManager.getInstance().setCurrentActivity(this);

        try {
            // Analytics failures are caught and printed so they never interrupt resuming.
            AnalyticsTagger.getInstance().sendScreen("\ube44\ud68c\uc6d0 \uc8fc\ubb38\uc870\ud68c");
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

}
