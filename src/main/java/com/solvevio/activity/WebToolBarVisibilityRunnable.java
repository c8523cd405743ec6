/*
 * Shows or hides the web screen's toolbar from a flag sent through the bridge, wrapped as a
 * Runnable so it can run later.
 */
package com.solvevio.activity;

import android.view.View;

public final class WebToolBarVisibilityRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String visibility;

    @Override
    public final void run() {
        // A null visibility string throws here.
        // The match is case-sensitive, so only an uppercase "Y" shows the toolbar; any other value
        // hides it.
        if (visibility.equals("Y")) {
            // The toolbar view may be absent; then nothing changes in either branch and nothing
            // throws.
            if (holder.activity.toolBarView != null) {
                holder.activity.toolBarView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (holder.activity.toolBarView != null) {
            // GONE, unlike INVISIBLE, also frees the toolbar's layout space.
            holder.activity.toolBarView.setVisibility(View.GONE);
        }
    }

    public WebToolBarVisibilityRunnable(AritaumWebActivity.JsBridge jsBridge, String visibility) {
        this.holder = jsBridge;
        this.visibility = visibility;
    }
}
