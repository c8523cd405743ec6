/*
 * Shows a notice popup made of an image and two text buttons. The view is built in onCreate from a
 * NoticePopupData and shown through runShow, which posts the show to a Handler. Tapping the image
 * sends a tagging event and then opens the data's URL in a web screen, but only when both the URL
 * and the title are valid strings. The left button saves a hide-until day and the popup code to
 * preferences before it dismisses. Its label is chosen from the same cookie value that it later
 * stores. Every click path ends by closing the MPM click event.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.data.NoticePopupData;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.Calendar;

public class NoticePopupDialog extends Dialog implements View.OnClickListener {
    private Activity activity = null;
    public static final int COMMON_DIALOG_OPTION_CLOSE_DIALOG = 1;

    private FrescoImageView imageView;
    private TextView leftButton, rightButton;

    private NoticePopupData popupData;

    public static final int COMMON_DIALOG_LEFT_BUTTON = 1;
    public static final int COMMON_DIALOG_RIGHT_BUTTON = 2;
    /**
     * This starts at COMMON_DIALOG_LEFT_BUTTON, which equals COMMON_DIALOG_OPTION_CLOSE_DIALOG
     * (both are 1). So by default the left button takes the preference-saving branch in onClick.
     */
    private int leftButtonMode = COMMON_DIALOG_LEFT_BUTTON;
    private int rightButtonMode = COMMON_DIALOG_OPTION_CLOSE_DIALOG;

    public NoticePopupDialog(Activity activity, NoticePopupData data) {
        super(activity);
        this.activity = activity;
        this.popupData = data;
    }

    @Override
    public void onClick(View v) {
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/NoticePopupDialog", "onClick", v)) {
            case R.id.notice_popup_image_view:
                if (activity != null && StringValidator.getInstance().isValidString(popupData.getUrlinfo())
                        && StringValidator.getInstance().isValidString(popupData.getTitle())) {
                    String sendData = popupData.getTitle();
                    // The outer catch only receives throwables that are not Exceptions, such as an
                    // Error. It closes the MPM click event before rethrowing, so the event is not
                    // left open.
                    try {
                        try {
                            AmoreTagger.getInstance().sendEvt("MAIN", "MAIN_POPUP", sendData);
                        } catch (Exception e) {
                            Logger.LogE("Amore Tagging sendEvt Error\t" + e.getMessage());
                        }
                    } catch (Throwable t) {
                        Logger.LogE("Amore Tagging mPopupImageView Error");
                        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/NoticePopupDialog", "onClick");
                        throw t;
                    }
                    Logger.LogE("Amore Tagging mPopupImageView Error");
                    String openurl = popupData.getUrlinfo();
                    String webViewTitle = popupData.getTitle();
                    WebNavigator.getInstance().moveAritaumWebActivity(activity, openurl, webViewTitle);
                }
                break;
            case R.id.left_button_text_view:
                if (leftButtonMode != COMMON_DIALOG_OPTION_CLOSE_DIALOG) {
                    dismiss();
                } else {
                    // Cookie values map to the stored day. With DAY_OF_YEAR at 100, "1" stores 101
                    // and "7" stores 107. "365" stores -1, and any other value stores 0. The popup
                    // code is saved alongside the day.
                    String popupCode = popupData.getPopupCode();
                    String date = popupData.getCookie();

                    PreferenceStore preferenceStore = new PreferenceStore();
                    Calendar calendar = Calendar.getInstance();
                    if (date.equals("1")) {
                        preferenceStore.setInt("preference_notice_popup_option_date", calendar.get(Calendar.DAY_OF_YEAR) + 1);
                    } else if (date.equals("7")) {
                        preferenceStore.setInt("preference_notice_popup_option_date", calendar.get(Calendar.DAY_OF_YEAR) + 7);
                    } else if (date.equals("365")) {
                        preferenceStore.setInt("preference_notice_popup_option_date", -1);
                    } else {
                        preferenceStore.setInt("preference_notice_popup_option_date", 0);
                    }
                    preferenceStore.setString("preference_notice_popup_code", popupCode);
                    dismiss();
                }
                break;
            case R.id.right_button_text_view:
                if (rightButtonMode == COMMON_DIALOG_OPTION_CLOSE_DIALOG) {
                    dismiss();
                } else {
                    dismiss();
                }
                break;
            case R.id.close_image_view:
                dismiss();
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/NoticePopupDialog", "onClick");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notice_popup_dialog);
        imageView = (FrescoImageView) findViewById(R.id.notice_popup_image_view);
        leftButton = (TextView)findViewById(R.id.left_button_text_view);
        rightButton = (TextView)findViewById(R.id.right_button_text_view);
        // onCreate reads popupData directly, so it needs non-null data whose cookie is not null.
        ImageLoader.with().load(popupData.getImgPath()).setFailureImage(R.drawable.fail_image_1_1).showImage(imageView);
        // Touching outside the window does not dismiss the dialog. It closes through its buttons,
        // the back key or code.
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);
        imageView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The label follows the same cookie values as onClick: "1" and "7" each get their own
        // string, and every other value, including "365", shares option 3.
        if(popupData.getCookie().equals("1")){
            leftButton.setText(activity.getResources().getString(R.string.notice_popup_option_1));
        }else if(popupData.getCookie().equals("7")){
            leftButton.setText(activity.getResources().getString(R.string.notice_popup_option_2));
        }else{
            leftButton.setText(activity.getResources().getString(R.string.notice_popup_option_3));
        }
        rightButton.setText(activity.getResources().getString(R.string.notice_popup_close));

    }

    public void runShow() {
        // Skips a finishing activity or a dialog that is already showing. The Handler binds to the
        // calling thread's Looper, so runShow must be called on a thread that has one. The show
        // then runs on a later pass of that loop.
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            try {
                Handler handler = new Handler();
                handler.post(new DialogShowRunnable(this));
            } catch (Exception e) {

            }
        }
    }
}
