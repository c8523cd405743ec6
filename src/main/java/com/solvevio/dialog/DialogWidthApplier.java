package com.solvevio.dialog;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;

/**
 * Sets the dialog window to a fixed width just before the first draw,
 * then unregisters itself from the root layout.
 */
class DialogWidthApplier implements ViewTreeObserver.OnPreDrawListener {

    final PermissionConsentDialog owner;
    final ConstraintLayout       rootLayout;

    DialogWidthApplier(PermissionConsentDialog owner, ConstraintLayout rootLayout) {
        this.owner      = owner;
        this.rootLayout = rootLayout;
    }

    @Override
    public boolean onPreDraw() {
        // Fixed width from width_size_264, applied here because the window's layout params can
        // only take effect once the dialog is attached.
        int width = owner.context.getResources().getDimensionPixelOffset(R.dimen.width_size_264);
        if (owner.window != null) {
            owner.window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this one draw pass; the next pass runs with the new window size
        // and without this listener.
        return false;
    }
}
