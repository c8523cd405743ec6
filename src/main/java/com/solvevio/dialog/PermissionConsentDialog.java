/*
 * Wraps a non-cancelable AlertDialog that reports the results of the location and push consent
 * choices. The text is filled by bindView and the dialog is shown by show; both return this, so
 * the calls can be chained. The constructor keeps the window in the package-visible window field
 * and registers a DialogWidthApplier. That listener reads this object's context and window to set
 * a fixed width before the first draw. Closing or confirming dismisses the dialog and may then
 * open follow-up popups chosen by app-wide flags. dismiss and show cast the context to Activity,
 * so it must be an Activity.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.text.SimpleDateFormat;

public class PermissionConsentDialog implements View.OnClickListener {

    private AlertDialog alertDialog;
    final Context       context;
    /**
     * Stays null when the AlertDialog has no window. DialogWidthApplier checks for null before it
     * sets the layout.
     */
    Window window;

    private TextView locationTitleView;
    private TextView locationContentsView;
    private TextView pushTitleView;
    private TextView pushContentsView;

    public PermissionConsentDialog(Context context) {
        this.context = context;

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_permission_consent, null);

        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside touch closes the dialog, so the two buttons are the
        // only way out.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(layout);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            window = alertDialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.bg_round_popup);
        }

        layout.findViewById(R.id.img_close).setOnClickListener(this);
        layout.findViewById(R.id.tv_confirm).setOnClickListener(this);

        ConstraintLayout rootLayout = layout.findViewById(R.id.cl_root);
        // Registered before the dialog is shown, so the width is applied on the first pre-draw
        // pass. The listener removes itself after that single run.
        rootLayout.getViewTreeObserver()
                .addOnPreDrawListener(new DialogWidthApplier(this, rootLayout));

        locationTitleView    = layout.findViewById(R.id.tv_location_title);
        locationContentsView = layout.findViewById(R.id.tv_location_contents);
        pushTitleView        = layout.findViewById(R.id.tv_push_title);
        pushContentsView     = layout.findViewById(R.id.tv_push_contents);
    }

    public PermissionConsentDialog bindView(boolean isLocationAgreed, boolean isPushAgreed) {
        // Each section is filled only if both of its views exist in the inflated layout.
        if (locationTitleView != null && locationContentsView != null) {
            String title;
            String contents;
            if (isLocationAgreed) {
                title   = context.getString(R.string.str_location_agreement_title);
                contents = context.getString(R.string.str_location_agreement_contents);
            } else {
                title   = context.getString(R.string.str_location_rejection_title);
                contents = context.getString(R.string.str_location_rejection_contents);
            }
            locationTitleView.setText(title);
            locationContentsView.setText(contents);
        }

        if (pushTitleView != null && pushContentsView != null) {
            // Today's date, formatted as year.month.day, goes first into fmt_push_contents, with
            // the agreement or rejection text second. The result is rendered as HTML.
            String today    = new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis());
            String title;
            String contents;
            if (isPushAgreed) {
                title    = context.getString(R.string.str_push_agreement_title);
                contents = context.getString(R.string.str_push_agreement);
            } else {
                title    = context.getString(R.string.str_push_rejection_title);
                contents = context.getString(R.string.str_push_rejection);
            }
            String content = String.format(context.getString(R.string.fmt_push_contents), today, contents);
            pushTitleView.setText(title);
            pushContentsView.setText(Html.fromHtml(content));
        }
        return this;
    }

    public void dismiss() {
        if (context != null && !((Activity) context).isFinishing()) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/PermissionConsentDialog", "onClick", v);
        if (id == R.id.img_close || id == R.id.tv_confirm) {
            // The two follow-ups are checked independently. With gIsBeautyProfileRegister set to
            // "y" or "Y" and gIsBenefitPopupFlag true, both popups are requested. The benefit
            // popup is given the app's current activity, not this context.
            dismiss();
            // Show beauty profile dialog after permission dialog if registration is needed
            if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) &&
                    AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")) {
                AppManager.getInstance().showBeautyProfileAgreePopup(context);
            }
            // Show benefit dialog after permission dialog if flagged
            if (AppGlobals.gIsBenefitPopupFlag) {
                Activity activity = AppManager.getInstance().getCurrentActivity();
                AppManager.getInstance().showBenefitPopup(activity);
            }
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/PermissionConsentDialog", "onClick");
    }

    public PermissionConsentDialog show() {
        // Skip if context is invalid or already showing
        if (context == null || ((Activity) context).isFinishing()) {
            return this;
        } else if (alertDialog == null || alertDialog.isShowing()) {
            return this;
        }

        // Posting moves show() to a later pass of the calling thread's Looper. A
        // BadTokenException, thrown when the window token is no longer valid, is caught so that a
        // late show does not crash.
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
        return this;
    }
}
