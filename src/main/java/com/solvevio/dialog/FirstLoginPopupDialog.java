/*
 * Asks for location and push consent in an AlertDialog that this class wraps rather than extends.
 * The constructor inflates the view, sizes the window and hides the push row when push consent is
 * already stored. LayoutWidthOnPreDrawListener then fixes the width through the package-visible
 * window field. Agreeing with at least one box ticked, or disagreeing, builds a ResponseSetting,
 * queues a settings update when logged in, dismisses and opens PermissionConsentDialog with the
 * chosen flags. A response with result code "0" clears the stored flag for this first-login popup.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.SettingUpdateAction;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseSetting;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;

import io.ralvotro.mpm.IMQAMpmAgent;

import app.helpers.UiHelper;
public class FirstLoginPopupDialog implements View.OnClickListener {
    /**
     * Cast to Activity in show, dismiss and onClick, so it must be an Activity.
     */
    final Context context;
    /**
     * Package-visible so LayoutWidthOnPreDrawListener can resize it.
     */
    Window window;
    private AlertDialog dialog;
    /**
     * Rebuilt on every agree or disagree click and read by updateSettings, so it must be set
     * before that call.
     */
    private ResponseSetting responseSetting;
    /**
     * Loaded in the constructor. When true, the push row is hidden and the push flags are left
     * unset in the ResponseSetting.
     */
    private boolean pushAgreed = false;
    private PreferenceStore preferences;
    private CheckBox locationAgreeCheckBox;
    private CheckBox pushAgreeCheckBox;

    /**
     * Only a result code equal to "0", ignoring case, clears the first-login flag. Other codes,
     * null responses and errors leave it unchanged.
     */
    private final ResponseCallback<BaseResponse> loginCallback = new ResponseCallback<BaseResponse>() {
        @Override
        public void onResponseResult(BaseResponse response) {
            if (response != null) {
                Logger.LogD("onResponseResult resCd " + response.getResCd());
                if (response.getResCd().equalsIgnoreCase("0")) {
                    preferences.setBoolean("preference_first_login_popup_active", false);
                }
            }
        }

        @Override
        public void onResponseError(String errorMessage) {

        }
    };

    public FirstLoginPopupDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.first_login_popup_dialog, null);

        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setView(view);
        // Taken after setView; this sets its background and WRAP_CONTENT size, and the pre-draw
        // listener later sets the final width.
        window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_round_popup);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        preferences = new PreferenceStore();

        locationAgreeCheckBox = (CheckBox) view.findViewById(R.id.location_agree_state_check_box);
        pushAgreeCheckBox = (CheckBox) view.findViewById(R.id.push_agree_state_check_box);
        RelativeLayout rootLayout = view.findViewById(R.id.root_layout);
        RelativeLayout pushAgreeLayout = view.findViewById(R.id.push_agree_relative_layout);
        // Replaces the WRAP_CONTENT width with a fixed dimension just before the first draw.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new LayoutWidthOnPreDrawListener(this, rootLayout));
        // Defaults to false when nothing is stored yet.
        pushAgreed = preferences.getBoolean("preference_first_login_popup_push_agree", false);
        if (pushAgreed) {
            pushAgreeLayout.setVisibility(View.GONE); // 푸시 동의 했음 아래쪽 라인 부터 없애자
        } else {
            pushAgreeLayout.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.location_agree_detail_layout).setOnClickListener(this);
        view.findViewById(R.id.agree_text_view).setOnClickListener(this);
        view.findViewById(R.id.disagree_text_view).setOnClickListener(this);
    }

    /**
     * Sends nothing when the user is not logged in. Otherwise it queues the action and asks the
     * queue to run its next action.
     */
    private void updateSettings() {
        if (AppGlobals.gIsLoginStatus) {
            ActionQueue.getInstance().addAction(new SettingUpdateAction(context, CommonConstants.LOCATION_AND_PUSH_AGREE_POPUP, loginCallback, responseSetting));
            ActionQueue.getInstance().runNext();
        }
    }

    public void dismiss() {
        // Skips dismissal while the activity is finishing; a null dialog is ignored.
        if (context != null && !((Activity)context).isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/FirstLoginPopupDialog", "onClick", v);

        switch (id) {
            case R.id.location_agree_detail_layout:
                // Opens the location terms page; this popup is not dismissed.
                WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/common/agreeLoc.do", "");
                break;
            case R.id.agree_text_view:
                if (locationAgreeCheckBox != null && pushAgreeCheckBox != null) {
                    boolean locationCheck = locationAgreeCheckBox.isChecked();
                    boolean pushCheck = pushAgreeCheckBox.isChecked();
                    // With both boxes unticked, only an info popup appears and this dialog stays
                    // open. Example: location ticked and push unticked sends location true and
                    // push false (when push was not already agreed) and opens
                    // PermissionConsentDialog with (true, false).
                    if (!locationCheck && !pushCheck) {
                        AppManager.getInstance().showCommonOneButtonDialog(
                                context,
                                context.getResources().getString(R.string.str_location_push_no_agree_message),
                                context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    } else {
                        responseSetting = new ResponseSetting();
                        responseSetting.setI_sDeviceOsVer(CommonUtil.getInstance().getDeviceOsVersion());
                        responseSetting.setI_sFlagLocation(locationCheck);
                        if (!pushAgreed) {
                            responseSetting.setI_sFlagAdPush(pushCheck);
                            responseSetting.setI_sFlagGcm(pushCheck);
                        }
                        // Order matters: responseSetting is filled before updateSettings passes it
                        // to the action, and this popup is dismissed before the next one is shown.
                        updateSettings();
                        dismiss();
                        new PermissionConsentDialog(context).bindView(locationCheck, pushCheck).show();
                    }
                }
                break;
            case R.id.disagree_text_view:
                if (locationAgreeCheckBox != null && pushAgreeCheckBox != null) {
                    // Unticks both boxes and sends false for every flag, again leaving the push
                    // flags unset when pushAgreed is true.
                    locationAgreeCheckBox.setChecked(false);
                    pushAgreeCheckBox.setChecked(false);
                    responseSetting = new ResponseSetting();
                    responseSetting.setI_sDeviceOsVer(CommonUtil.getInstance().getDeviceOsVersion());
                    responseSetting.setI_sFlagLocation(false);
                    if (!pushAgreed) {
                        responseSetting.setI_sFlagAdPush(false);
                        responseSetting.setI_sFlagGcm(false);
                    }
                    updateSettings();
                    dismiss();
                    new PermissionConsentDialog(context).bindView(false, false).show();
                }
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/FirstLoginPopupDialog", "onClick");
    }

    /**
     * Forwards to the wrapped dialog, which the constructor creates.
     */
    public void setCancelable(boolean cancelable) {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        if (context != null && !((Activity)context).isFinishing()) {
            // Skips when already showing. The show itself is posted to run on a later pass of the
            // calling thread's loop.
            if (dialog != null && !dialog.isShowing()) {
                new Handler().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // BadTokenException arises when the window's token is no longer
                                // valid, such as when the activity is gone by the time the posted
                                // show runs. It and any other exception are only printed.
                                try {
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                } catch (WindowManager.BadTokenException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }
}
