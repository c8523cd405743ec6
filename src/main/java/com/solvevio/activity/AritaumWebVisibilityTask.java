package com.solvevio.activity;

import android.view.View;

import com.solvevio.utils.StringValidator;

/**
 * Shows or hides the header and the toolbar of the web screen as its page asks: "Y" in any case
 * shows a bar, any other valid value hides it, and a null or invalid value leaves that bar as it is.
 */
public final class AritaumWebVisibilityTask implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String headerVisibility;
    public final String toolBarVisibility;

    @Override
    public final void run() {
        AritaumWebActivity webActivity = this.holder.activity;
        // Each bar is handled on its own. With "y" and null, the header shows and the toolbar is
        // untouched.
        if (webActivity.mAritaumHeaderView != null && StringValidator.getInstance().isValidString(headerVisibility)) {
            // GONE also frees the bar's space in the layout, so the page takes it over.
            webActivity.mAritaumHeaderView.setVisibility(headerVisibility.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
        }
        if (webActivity.toolBarView != null && StringValidator.getInstance().isValidString(toolBarVisibility)) {
            webActivity.toolBarView.setVisibility(toolBarVisibility.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
        }
    }

    public AritaumWebVisibilityTask(AritaumWebActivity.JsBridge jsBridge, String headerYn, String toolBarYn) {
        this.holder = jsBridge;
        this.headerVisibility = headerYn;
        this.toolBarVisibility = toolBarYn;
    }
}
