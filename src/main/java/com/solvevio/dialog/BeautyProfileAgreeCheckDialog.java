/*
 * Builds an AlertDialog that cannot be cancelled and reports the user's beauty profile consent
 * result, with wording chosen from the response by setAgreeData. The constructor inflates the
 * layout and wires the confirm button, and a pre-draw listener that runs once sets the window
 * width before the first frame. show posts the display to a Handler. Confirming dismisses the
 * dialog and, while a stored flag is still false, asks AppManager for the notice popup. The
 * context is cast to Activity in several places, so it must be an Activity.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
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
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.response.ResponseBeautyProfileAgree;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

public class BeautyProfileAgreeCheckDialog {

    private Context context = null;
    private AlertDialog alertDialog = null;
    private Window dialogWindow = null;
    private TextView titleText = null;
    private TextView checkAnnounceText = null;
    private TextView userAnnounceText = null;
    private TextView confirmButton = null;
    private RelativeLayout rootLayout = null;

    private PreferenceStore preferenceStore = new PreferenceStore();

    /**
     * Static handler that takes the dialog as a parameter. The dismiss is skipped when the
     * activity is finishing, but the notice check below still runs. The preference flag is read as
     * false, the notice request is made and the flag is set to true, so later confirms skip the
     * request.
     */
    static void handleClick(BeautyProfileAgreeCheckDialog beautyProfileAgreeCheckDialog, int id) {
        if (id == R.id.tv_check_confirm) {

            if (beautyProfileAgreeCheckDialog.context != null && !((Activity) beautyProfileAgreeCheckDialog.context).isFinishing()) {
                if (beautyProfileAgreeCheckDialog.alertDialog != null) {
                    beautyProfileAgreeCheckDialog.alertDialog.dismiss();
                }
            }

            // 여기서 공지팝업 노출
            if (!beautyProfileAgreeCheckDialog.preferenceStore.getBoolean("preference_intro_popup_expose", false)) {
                AppManager.getInstance().requestNoticePopupCheck(beautyProfileAgreeCheckDialog.context);
                beautyProfileAgreeCheckDialog.preferenceStore.setBoolean("preference_intro_popup_expose", true);
            }
        }
    }

    // 버튼 OnClickListener
    private View.OnClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v != null) {
                handleClick(BeautyProfileAgreeCheckDialog.this, v.getId());
            }
        }
    };

    /**
     * Runs on the first pre-draw only: sets the window to the width_size_275 width with
     * wrap-content height, removes itself, and returns false to cancel this draw so the next one
     * uses the new size.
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
     * 뷰티 프로필 체크팝업 데이터 셋팅
     * @param response 응답 데이터 모델
     */
    public void setAgreeData(ResponseBeautyProfileAgree response) {

        // Does nothing when the response or its agree value is missing. "Y" in any case picks the
        // agree texts, and any other value picks the disagree texts. In the agree case the title
        // is formatted with the agree date only when that date is valid; otherwise title1stSt
        // stays empty and the title view gets empty text.
        if (response != null && StringValidator.getInstance().isValidString(response.getBprofileAgree())) {
            String title1stSt = "";
            String checkAnnounceSt = null;
            String userAnnounceSt = null;

            if (response.getBprofileAgree().equalsIgnoreCase("Y")) {
                if (StringValidator.getInstance().isValidString(response.getBprofileAgreeDt())) {
                    String date = response.getBprofileAgreeDt();
                    title1stSt = String.format(context.getResources().getString(R.string.fmt_beauty_profile_agree_check_agree_title), date);
                }
                checkAnnounceSt = context.getResources().getString(R.string.str_beauty_profile_agree_check_announce_agree);
                userAnnounceSt = context.getResources().getString(R.string.str_beauty_profile_agree_user_announce_agree);
            } else {
                title1stSt = context.getResources().getString(R.string.str_beauty_profile_agree_check_disagree_title);
                checkAnnounceSt = context.getResources().getString(R.string.str_beauty_profile_agree_check_announce_disagree);
                userAnnounceSt = context.getResources().getString(R.string.str_beauty_profile_agree_user_announce_disagree);
            }

            if (title1stSt != null) {
                titleText.setText(title1stSt);
            }
            if (StringValidator.getInstance().isValidString(checkAnnounceSt)) {
                checkAnnounceText.setText(checkAnnounceSt);
            }
            if (StringValidator.getInstance().isValidString(userAnnounceSt)) {
                userAnnounceText.setText(userAnnounceSt);
            }
        }
    }


    /**
     * 생성자
     * @param ctx 컨텍스트
     */
    public BeautyProfileAgreeCheckDialog(Context ctx) {
        // All views are built here, so setAgreeData can fill them before show is called.
        this.context = ctx;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with no parent; setView below places it in the dialog.
        View layout = inflater.inflate(R.layout.dialog_beauty_profile_agree_popup_check, null);

        alertDialog = new AlertDialog.Builder(this.context).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches are both disabled, so the confirm button is the only way to
        // close the dialog from the UI.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(layout);

        // dialogWindow stays null if the dialog has no window, and the pre-draw listener checks
        // for that.
        if (alertDialog.getWindow() != null) {
            dialogWindow = alertDialog.getWindow();
            dialogWindow.setBackgroundDrawableResource(R.drawable.bg_round_beauty_profile_agree_popup);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        rootLayout = layout.findViewById(R.id.rl_beauty_profile_agree_poopup_check_dialog);

        titleText = layout.findViewById(R.id.tv_agree_check_dialog_title);
        checkAnnounceText = layout.findViewById(R.id.tv_check_announce);
        userAnnounceText = layout.findViewById(R.id.tv_user_announce);
        confirmButton = layout.findViewById(R.id.tv_check_confirm);

        rootLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        confirmButton.setOnClickListener(clickListener);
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
                // The display is posted to a Handler on the calling thread's Looper, so show must
                // be called from a thread that has one, and the dialog appears on a later loop
                // pass; a bad window token at that point is caught and printed instead of
                // crashing.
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
