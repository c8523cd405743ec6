/*
 * Acts on the button index returned by the common popup that asks about logout. Only the
 * left-button constant leads to AppManager's logout, for the activity the page keeps in a static
 * field. No other state is read, so any index the dialog reports is safe to pass in.
 */
package com.solvevio.activity;

import android.view.View;

import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.utils.AppManager;

/**
 * Logout confirmation of my page: the left button (index 1, "confirm") logs out, which then opens
 * the main screen; any other index only closes the dialog.
 */
public final class MyAritaumLogoutListener implements IndexClickListener {
    public final View.OnClickListener owner;

    @Override
    public final void onClick(int index) {
        // Any other index, such as the right button, returns without acting, and closing the
        // dialog is left to the dialog itself.
        if (index == CommonPopupDialog.COMMON_DIALOG_LEFT_BUTTON) {
            // The owner is the page's click listener, so the page is reached through its static
            // activity.
            AppManager.getInstance().setLogout(MyAritaumActivity.mActivity);
        }
    }

    public MyAritaumLogoutListener(View.OnClickListener clickListener) {
        this.owner = clickListener;
    }
}
