/*
 * Gives the back key a two-press exit: the first press shows a guide toast, and a second press
 * within 3000 ms closes the app through AppManager.
 */
package com.solvevio.utils;

import android.app.Activity;

import com.solvevio.R;

public class BackPressExitHelper {

    private Activity activity;

    private long lastBackPressTime = 0;

    public BackPressExitHelper(Activity activity){
        this.activity = activity;
    }

    public void onBackPressed(){
        // Starting from 0, a first press always shows the guide; presses at 10000 and 12500 ms
        // exit, while 10000 then 13500 ms shows the guide again and restarts the window.
        if (System.currentTimeMillis() > lastBackPressTime + 3000) {
            lastBackPressTime = System.currentTimeMillis();
            showGuide();
            return;
        } else if (System.currentTimeMillis() <= lastBackPressTime + 3000) {
            AppManager.getInstance().finishApplication(activity);
            AppManager.getInstance().cancelToastPopup();
        }
    }

    public void showGuide() {
        AppManager.getInstance().showToastPopup(activity, activity.getResources().getString(R.string.str_guide_app_finish));
    }
}
