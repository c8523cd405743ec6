/*
 * Base for the app's dialogs: it needs an Activity context, records in onCreate which activity and
 * dialog id it belongs to, and reports each dismissal to ActivityStackManager. Dialogs whose id
 * marks them as toast dialogs are not closed by dismiss; on MainActivity they go to the back-press
 * helper instead.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.BackPressExitHelper;
import com.solvevio.utils.StringValidator;

public class BaseDialog extends Dialog {
    protected final Context context;
    protected String dialogId           = "";
    protected String activityName       = "";

    private boolean isToastDialog       = false;

    private BackPressExitHelper backPressHandler = null;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Any context that is not an Activity throws ClassCastException here.
        backPressHandler = new BackPressExitHelper((Activity) context);
    }

    @Override
    public void dismiss() {
        try {
            // Toast dialogs skip super.dismiss, so the window stays up unless
            // setDialogDismissMainActivity clears the flag first; exceptions from any step are
            // swallowed.
            if(isToastDialog) {
                if (StringValidator.getInstance().isValidString(activityName) && activityName.contains("MainActivity")) {
                    backPressHandler.onBackPressed();
                }
            } else {
                super.dismiss();
            }
            // Runs on both paths; before onCreate both ids are still empty strings.
            ActivityStackManager.getInstance().deleteShowDialog(activityName, dialogId);
        } catch (Exception ignored) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityName = AppManager.getInstance().getCurrentActivity().getClass().getSimpleName();
        dialogId = ActivityStackManager.getInstance().getDialogId(activityName, this.getClass().getSimpleName());
        isToastDialog = dialogId.contains("ToastCustomViewBasedDialog");
    }

    public BaseDialog runShow(){
        // The show is posted rather than run inline, and is skipped when the activity is finishing
        // or the dialog is already showing; this is returned either way for chaining.
        if(context != null && !((Activity)context).isFinishing()) {
            if (!BaseDialog.this.isShowing()) {
                try{
                    new Handler().post(new ShowDialogRunnable(this));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    public void setDialogDismissMainActivity() {
        isToastDialog = false;
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
