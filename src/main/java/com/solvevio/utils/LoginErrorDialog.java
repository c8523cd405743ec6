/*
 * Shows a login-failure popup chosen by error code and acts on the button the user presses.
 * showLoginErrorDialog stores the context and code in fields and asks parseLoginError for a type
 * and an optional resource message. It then either hands the code straight back to the caller's
 * callback (type 0), shows a one-button popup (type 1), or shows a two-button popup wired to
 * popupListener (type 2). popupListener later reads those same stored fields, so the most recent
 * call decides what a button press opens. The user id and retry listener should be set before
 * showing: code 119 shows nothing without the listener, and several codes read the user id.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solvevio.R;
import com.solvevio.activity.LoginActivity;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.PasswordUpdateDelayAction;
import com.solvevio.network.response.BaseResponse;

public class LoginErrorDialog {
    /**
     * Defaults to empty until setUserId is called. Codes 109, 110 and 113 append it to a page
     * address, and code 119 queues its delay request only when it passes isValidString.
     */
    private String userId = "";
    private LoginActivity.LoginRetryCallback loginAgainListener;
    private String errorCode;
    private Context context;

    /**
     * Handles both kinds of two-button popup. Button index 1 enters the switch for every code,
     * while code 119 enters for any index, so its second button can open the password page. Codes
     * outside the switch, and indexes other than 1 for codes other than 119, do nothing. Example:
     * code 109 with index 1 opens the external browser with the user id appended as a query
     * parameter.
     */
    private final IndexClickListener popupListener = new IndexClickListener() {
        @Override
        public void onClick(int index) {
            if (index == 1 || errorCode.equals("119")) {
                switch (errorCode) {
                    case "108": {
                        String url = "https://www.member-rewards.example/header/login.do";
                        WebNavigator.getInstance().moveOpenBrowser((Activity) context, url);
                    }
                    break;
                    case "109":
                    case "110": {
                        String url = "https://www.member-rewards.example/header/login.agree.html?cstmId=" + userId;
                        WebNavigator.getInstance().moveOpenBrowser((Activity) context, url);
                    }
                    break;
                    case "111":
                    case "114": {
                        String url = "https://join.group-account.example/member/step1.do?siteCd=ART&returnUrl=https://www.shop-mall.example&chCd=A&analytics=https://www.shop-mall.example/js/ga360.js";
                        WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, url, null);
                    }
                    break;
                    case "113": {
                        String url = "https://www.member-rewards.example/utility/service/cleancampaign.jsp?cstmId=" + userId;
                        WebNavigator.getInstance().moveOpenBrowser((Activity) context, url);
                    }
                    break;
                    case "119":
                        if (index == 1) {
                            if (StringValidator.getInstance().isValidString(userId)) {
                                // Builds a request from the context and user id. Only a successful
                                // response triggers loginRetry, and an error response is dropped
                                // without any action.
                                PasswordUpdateDelayAction passwordUpdateDelayAction = new PasswordUpdateDelayAction(context, userId, new ResponseCallback<BaseResponse>()  {
                                    @Override
                                    public void onResponseResult(BaseResponse result) {
                                        if (loginAgainListener != null) {
                                            loginAgainListener.loginRetry();
                                        }
                                    }

                                    @Override
                                    public void onResponseError(String errorCode) {
                                    }
                                });

                                // The action is added before runNext so the queue has it available
                                // to run.
                                ActionQueue.getInstance().addAction(passwordUpdateDelayAction);
                                ActionQueue.getInstance().runNext();
                            }
                        } else if (index == 2) { //비밀번호 변경
                            WebNavigator.getInstance().moveOpenBrowser((Activity) context, "https://www.member-rewards.example/my-rewards/password.do");
                        }

                        break;
                }
            }
        }
    };

    public LoginErrorDialog() {

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLoginAgainListener(LoginActivity.LoginRetryCallback listener) {
        this.loginAgainListener = listener;
    }

    /**
     * Synchronized, and returns this for chaining. Each call overwrites the context and errorCode
     * fields that popupListener reads later. The context is assigned before parseLoginError runs
     * because that method reads resource strings through it.
     */
    public synchronized LoginErrorDialog showLoginErrorDialog(Context context, String errorMessage, String errorCode, ResponseCallback errorCallback) {
        this.context = context;
        this.errorCode = errorCode;

        LoginErrorInfo errorInfo = parseLoginError(errorCode);
        int pType = errorInfo.type;
        String message = errorInfo.message;
        // A resource message from parseLoginError takes priority. The caller's errorMessage is
        // used only when the parsed message is null or empty, which holds for every code except
        // 108, 111, 114 and 119.
        if (TextUtils.isEmpty(message)) {
            message = errorMessage;
        }

        // Type 0 shows no popup at all and returns the code through errorCallback, as for -1, 103,
        // 116, 120 and 121 through 124.
        if (pType == 0) {
            errorCallback.onResponseError(errorCode);
            return LoginErrorDialog.this;
        }

        CommonPopupDialog alertDialog;
        if (pType == 2) {
            if (errorCode.equals("119")) {
                // Without a retry listener, code 119 returns before any popup is built, since the
                // delay button's success path would have no listener to call.
                if (loginAgainListener == null) {
                    return LoginErrorDialog.this;
                }

                // Code 119 gets delay and update-now labels with style values 2 and 7. The other
                // two-button codes get confirm and cancel labels with 2 and 2.
                alertDialog = new CommonPopupDialog(context, message,
                        context.getResources().getString(R.string.str_password_update_delay),
                        context.getResources().getString(R.string.str_password_update_now),
                        2, 7,
                        popupListener);
            } else {
                alertDialog = new CommonPopupDialog(context, message,
                        context.getResources().getString(R.string.str_confirm),
                        context.getResources().getString(R.string.str_cancel),
                        2,
                        2,
                        popupListener);
            }
        } else {
            // Type 1 shows a single confirm button with a null listener, so pressing it runs
            // nothing from this class.
            alertDialog = new CommonPopupDialog(context, message,
                    context.getResources().getString(R.string.str_confirm),
                    2,
                    null);
        }

        // Neither an outside tap nor the back key cancels the popup, so the user must answer
        // through the popup itself.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        return LoginErrorDialog.this;
    }

    /**
     * Result of parseLoginError. Type defaults to 1, and a null message means the caller's text is
     * used instead.
     */
    private class LoginErrorInfo {
        int type = 1;
        String message = null;
    }

    // Type 0: passed to the callback, 1: confirm-only popup, 2: two-button popup
    private synchronized LoginErrorInfo parseLoginError(String code) {
        // Maps a code to a popup type and, for some codes, a resource message. A null or empty
        // code returns early as type 1. Any code that no case lists also falls to the default of
        // type 1.
        LoginErrorInfo errorInfo = new LoginErrorInfo();

        if (TextUtils.isEmpty(code)) {
            errorInfo.type = 1;
            return errorInfo;
        }

        int type = 1;
        switch (code) {
            case "-1":
            case "103":
                type = 0;
                errorInfo.type = type;
                break;
            case "106":
            case "107":
                type = 1;
                errorInfo.type = type;
                break;
            case "108":
                type = 2;
                errorInfo.type = type;
                // Reads resources through the context stored by showLoginErrorDialog, so this
                // method relies on that field being set first.
                errorInfo.message = context.getResources().getString(R.string.do_you_want_to_activate_this_account);
                break;
            case "109":
            case "110":
                type = 2;
                errorInfo.type = type;
                break;
            case "112":
                type = 1;
                errorInfo.type = type;
                break;
            case "111":
            case "114": {
                type = 2;
                errorInfo.type = type;
                errorInfo.message = context.getResources().getString(R.string.this_account_is_no_integrated_member_do_you_want_to_join);
            }
            break;
            case "113":
                type = 2;
                errorInfo.type = type;
                break;
            case "116":
                type = 0;
                errorInfo.type = type;
                break;

            case "119":
                type = 2;
                errorInfo.type = type;
                errorInfo.message = context.getString(R.string.password_update_delay_info);

                break;
            case "120":
                type = 0;
                errorInfo.type = type;
                break;
            case "121":
            case "122":
            case "123":
            case "124":
                type = 0;
                errorInfo.type = type;
                break;
            default:
                type = 1;
                errorInfo.type = type;
        }

        return errorInfo;
    }
}
