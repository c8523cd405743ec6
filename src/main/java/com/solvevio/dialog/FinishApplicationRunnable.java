/*
 * Runnable that, when run, passes the given popup dialog's context, cast to Activity, to
 * AppManager to finish the application.
 */
package com.solvevio.dialog;

import android.app.Activity;

import com.solvevio.utils.AppManager;

class FinishApplicationRunnable implements Runnable {

    final CommonPopupDialog dialog;

    FinishApplicationRunnable(CommonPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AppManager.getInstance().finishApplication((Activity) dialog.context);
    }
}
