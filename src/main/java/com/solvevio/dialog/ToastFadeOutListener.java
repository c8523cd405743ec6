package com.solvevio.dialog;

import android.view.animation.Animation;

/**
 * Closes the toast dialog when its fade-out ends. The dialog is closed for real, not through the
 * back-press path that dismissing a toast dialog otherwise takes.
 */
final class ToastFadeOutListener implements Animation.AnimationListener {

    private final ToastDialog toastDialog;

    ToastFadeOutListener(ToastDialog toastDialog) {
        this.toastDialog = toastDialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skipped when the dialog already closed during the fade-out, so it is not closed twice.
        if (toastDialog.isShowing()) {
            toastDialog.setDialogDismissMainActivity();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
