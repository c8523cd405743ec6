package com.solvevio.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

/**
 * Once the toast dialog has faded in, keeps it on screen for the short toast time and then starts
 * its fade-out.
 */
final class ToastFadeInListener implements Animation.AnimationListener {

    /** As long as a short platform toast. */
    static final long SHOW_DURATION_MS = 2000;

    private final ToastDialog toastDialog;

    ToastFadeInListener(ToastDialog toastDialog) {
        this.toastDialog = toastDialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The main looper makes the fade-out start on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The dialog may have closed in the meantime, e.g. by the user; then no fade-out
            // starts.
            if (toastDialog.isShowing()) {
                ToastDialog.fadeOut(toastDialog);
            }
        }, SHOW_DURATION_MS);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
