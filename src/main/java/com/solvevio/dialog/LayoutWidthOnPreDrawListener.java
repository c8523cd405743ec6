/*
 * One-shot pre-draw listener that sets FirstLoginPopupDialog's window to a fixed width with
 * wrap-content height, then removes itself.
 */
package com.solvevio.dialog;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.solvevio.R;

class LayoutWidthOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FirstLoginPopupDialog dialog;
    final RelativeLayout rootLayout;

    LayoutWidthOnPreDrawListener(FirstLoginPopupDialog dialog, RelativeLayout rootLayout)
    {
        this.dialog = dialog;
        this.rootLayout = rootLayout;
    }

    @Override
    public boolean onPreDraw() {
        int width = dialog.context.getResources().getDimensionPixelSize(R.dimen.width_size_264);
        if (dialog.window != null) {
            dialog.window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this draw, so the next pass uses the new width.
        return false;
    }
}
