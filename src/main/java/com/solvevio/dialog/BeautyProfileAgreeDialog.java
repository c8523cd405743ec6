/*
 * Shows the beauty profile consent request and sends the user's answer to the server. Either
 * button dismisses the popup and queues a BeautyProfileAgreeAction with "Y" or "N". agreeCallback
 * then passes the result to handleAgreeResponse, which opens a BeautyProfileAgreeCheckDialog with
 * the outcome. The preference_beauty_profile_agree_popup_expose flag is set true only after that
 * result dialog is shown, and set false on a network error or whenever showServerError runs.
 * Layout, window width and show work as in BeautyProfileAgreeCheckDialog.
 */
package com.solvevio.dialog;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevio.R;
import app.helpers.UiHelper;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.BeautyProfileAgreeAction;
import com.solvevio.network.request.RequestBeautyProfileAgreeBody;
import com.solvevio.network.response.ResponseBeautyProfileAgree;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

/**
 * 뷰티 프로필 사용 동의절차 안내 팝업 처리
 */
public class BeautyProfileAgreeDialog {

    /**
     * Cast to Activity by handleClick and show, so it must be an Activity.
     */
    private Context context = null;
    private AlertDialog alertDialog = null;
    private Window dialogWindow = null;
    private TextView subTitleText = null;
    private TextView categoryText = null;
    private TextView useGoalText = null;
    private TextView canDisagreeText = null;
    private TextView periodText = null;
    private TextView disagreeButton = null;
    private TextView agreeButton = null;
    private RelativeLayout rootLayout = null;

    private PreferenceStore preferenceStore = new PreferenceStore();

    /**
     * Color given to the spanned ranges of the category and period texts in the constructor.
     */
    private int textColor = Color.parseColor("#000000"); // 검정색

    // 버튼 OnClickListener
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v != null) {
                handleClick(BeautyProfileAgreeDialog.this, v.getId());
            }
        }
    };

    /**
     * Both buttons dismiss (skipped when the activity is finishing) and then request, so the
     * answer is queued whether or not the dismiss ran; other ids are ignored.
     */
    static void handleClick(BeautyProfileAgreeDialog beautyProfileAgreeDialog, int id) {
        switch (id) {
            case R.id.tv_beauty_profile_agree:
                if (beautyProfileAgreeDialog.context != null && !((Activity) beautyProfileAgreeDialog.context).isFinishing()) {
                    if (beautyProfileAgreeDialog.alertDialog != null) {
                        beautyProfileAgreeDialog.alertDialog.dismiss();
                    }
                }
                beautyProfileAgreeDialog.requestAgree("Y");
                break;
            case R.id.tv_beauty_profile_disagree:
                if (beautyProfileAgreeDialog.context != null && !((Activity) beautyProfileAgreeDialog.context).isFinishing()) {
                    if (beautyProfileAgreeDialog.alertDialog != null) {
                        beautyProfileAgreeDialog.alertDialog.dismiss();
                    }
                }
                beautyProfileAgreeDialog.requestAgree("N");
                break;
        }
    }

    /**
     * Runs on the first pre-draw only: sets the width_size_275 width and wrap-content height,
     * removes itself, and returns false so the next draw uses that size.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            int width = context.getResources().getDimensionPixelSize(R.dimen.width_size_275);
            if(dialogWindow != null) {
                dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
            return false;
        }
    };

    /**
     * A network error only resets the exposure flag and shows nothing; a null result goes to
     * showServerError, which also resets it.
     */
    private ResponseCallback<ResponseBeautyProfileAgree> agreeCallback = new ResponseCallback<ResponseBeautyProfileAgree>() {
        @Override
        public void onResponseError(String errorMsg) {
            preferenceStore.setBoolean("preference_beauty_profile_agree_popup_expose", false);
        }

        @Override
        public void onResponseResult(ResponseBeautyProfileAgree responseObject) {
            if (responseObject != null) {
                handleAgreeResponse(BeautyProfileAgreeDialog.this, responseObject);
            } else {
                showServerError();
            }
        }
    };

    /**
     * Creates the result dialog before checking the response. An empty agree value, or "Y" without
     * an agree date, ends in showServerError and leaves the flag false. "Y" with a date, or any
     * other non-empty value such as "N", fills and shows the result dialog and sets the flag true.
     * Example: agree "y" with a date gives the agree texts with that date in the title.
     */
    static void handleAgreeResponse(BeautyProfileAgreeDialog beautyProfileAgreeDialog, ResponseBeautyProfileAgree response) {
        BeautyProfileAgreeCheckDialog beautyProfileAgreeCheckDialog = new BeautyProfileAgreeCheckDialog(beautyProfileAgreeDialog.context);
        if (StringValidator.getInstance().isValidString(response.getBprofileAgree())) {
            if (response.getBprofileAgree().equalsIgnoreCase("Y")) {
                boolean isValid = false;
                if (StringValidator.getInstance().isValidString(response.getBprofileAgree()) && StringValidator.getInstance().isValidString(response.getBprofileAgreeDt())) {
                    isValid = true;
                }

                if (isValid) {
                    // 동의 함
                    beautyProfileAgreeCheckDialog.setAgreeData(response);
                    beautyProfileAgreeCheckDialog.show();
                    // 동의여부 결과팝업을 보여줬기 때문에 노출여부 true로.
                    beautyProfileAgreeDialog.preferenceStore.setBoolean("preference_beauty_profile_agree_popup_expose", true);
                } else {
                    beautyProfileAgreeDialog.showServerError();
                }
            } else {
                // 동의 안 함
                beautyProfileAgreeCheckDialog.setAgreeData(response);
                beautyProfileAgreeCheckDialog.show();
                // 동의여부 결과팝업을 보여줬기 때문에 노출여부 true로.
                beautyProfileAgreeDialog.preferenceStore.setBoolean("preference_beauty_profile_agree_popup_expose", true);
            }
        } else {
            beautyProfileAgreeDialog.showServerError();
        }
    }

    /**
     * 생성자
     * @param ctx 컨텍스트
     */
    public BeautyProfileAgreeDialog(Context ctx) {
        this.context = ctx;

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_beauty_profile_agree_popup, null);

        // Back and outside touches are disabled, so only the two buttons close the popup.
        alertDialog = new AlertDialog.Builder(this.context).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setView(layout);

        dialogWindow = alertDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_round_beauty_profile_agree_popup);
        dialogWindow.setGravity(Gravity.CENTER);

        rootLayout = layout.findViewById(R.id.rl_beauty_profile_agree_poopup_dialog);

        subTitleText = layout.findViewById(R.id.tv_beauty_profile_agree_sub_title);
        categoryText = layout.findViewById(R.id.tv_beauty_profile_agree_contents_category);
        periodText = layout.findViewById(R.id.tv_beauty_profile_agree_contents_period);
        useGoalText = layout.findViewById(R.id.tv_beauty_profile_agree_contents_use_goal);
        canDisagreeText = layout.findViewById(R.id.tv_beauty_profile_agree_contents_can_disagree);
        disagreeButton = layout.findViewById(R.id.tv_beauty_profile_disagree);
        agreeButton = layout.findViewById(R.id.tv_beauty_profile_agree);

        disagreeButton.setOnClickListener(clickListener);
        agreeButton.setOnClickListener(clickListener);

        rootLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        // 일부 스팬 처리를 위해 SpannableStringBuilder 사용.
        SpannableStringBuilder categorySpan = new SpannableStringBuilder(context.getResources().getString(R.string.str_beauty_profile_agree_contents_category));
        // Offsets are character positions in the string resource, so the text must be at least 15
        // characters long here and at least 31 in the period string, or setSpan throws; a wording
        // change means checking them again. From 15 to the end the text gets textColor and 16dp
        // size, the true flag meaning dip units.
        categorySpan.setSpan(new ForegroundColorSpan(textColor), 15, categorySpan.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        categorySpan.setSpan(new AbsoluteSizeSpan(16, true), 15, categorySpan.length(), SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder periodSpan = new SpannableStringBuilder(context.getResources().getString(R.string.str_beauty_profile_agree_contents_period));
        // Two ranges, 12 to 19 and 23 to 31 with the end excluded, each get the same color and
        // 16dp size.
        periodSpan.setSpan(new ForegroundColorSpan(textColor), 12, 19, SPAN_EXCLUSIVE_EXCLUSIVE);
        periodSpan.setSpan(new ForegroundColorSpan(textColor), 23, 31, SPAN_EXCLUSIVE_EXCLUSIVE);
        periodSpan.setSpan(new AbsoluteSizeSpan(16, true), 12, 19, SPAN_EXCLUSIVE_EXCLUSIVE);
        periodSpan.setSpan(new AbsoluteSizeSpan(16, true), 23, 31, SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each view is filled only if the layout has it.
        if (subTitleText != null) {
            UiHelper.setTextFromRes(context, R.string.str_beauty_profile_agree_sub_title, subTitleText);
        }
        if (categoryText != null) {
            categoryText.setText(categorySpan);
        }
        if (useGoalText != null) {
            UiHelper.setTextFromRes(context, R.string.str_beauty_profile_agree_contents_use_goal, useGoalText);
        }
        if (canDisagreeText != null) {
            UiHelper.setTextFromRes(context, R.string.str_beauty_profile_agree_contents_can_disagree, canDisagreeText);
        }
        if (periodText != null) {
            periodText.setText(periodSpan);
        }
    }

    /**
     * 동의/취소 네트워크 요청
     * @param agree 요청 할 동의 여부, Y:동의, N:동의 안 함
     */
    private void requestAgree(String agree) {
        // A null or empty value sends nothing; otherwise the action is queued with agreeCallback
        // and runNext starts it.
        if (StringValidator.getInstance().isValidString(agree)) {
            RequestBeautyProfileAgreeBody agreeBody = new RequestBeautyProfileAgreeBody(agree);

            ActionQueue.getInstance().addAction(new BeautyProfileAgreeAction(context, agreeCallback, agreeBody));
            ActionQueue.getInstance().runNext();
        }
    }

    /**
     * 서버 에러시 처리 메소드
     */
    private void showServerError() {
        // One-button dialog with the server error text and the confirm label, using
        // CommonPopupDialog's close option and no listener; the flag is reset so the consent popup
        // is not counted as shown.
        AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.str_network_server_error),
                context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
        // 에러 팝업 이후 노출여부 false로.
        preferenceStore.setBoolean("preference_beauty_profile_agree_popup_expose", false);
    }

    /**
     * alertDialog Show
     */
    public void show() {

        // Returns without doing anything when the context is null or the activity is finishing.
        if (this.context == null || ((Activity) this.context).isFinishing()) {
            return;
        }

        if (alertDialog != null) {

            // dialog show
            if (!alertDialog.isShowing()) {
                // Posted to a Handler on the calling thread's Looper, so the dialog appears on a
                // later pass; window-token errors are caught and printed.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (alertDialog != null) {
                                alertDialog.show();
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
