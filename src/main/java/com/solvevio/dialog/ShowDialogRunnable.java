/*
 * Runnable that shows a BaseDialog and then registers it with ActivityStackManager under its
 * activityName and dialogId. Registration sits after show in the same try, so a dialog whose show
 * throws is never registered.
 */
package com.solvevio.dialog;

import android.view.WindowManager;

import com.solvevio.utils.ActivityStackManager;

import java.util.Objects;

public final class ShowDialogRunnable implements Runnable {
    public final BaseDialog dialog;

    @Override
    public final void run() {
        Objects.requireNonNull(dialog);
        try {
            dialog.show();
            // 표시된 dialog 등록
            ActivityStackManager.getInstance().addShowDialog(dialog.activityName, dialog.dialogId, dialog);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ShowDialogRunnable(BaseDialog baseDialog) {
        dialog = baseDialog;
    }
}
