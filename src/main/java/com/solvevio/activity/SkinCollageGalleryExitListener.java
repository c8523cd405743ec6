/*
 * Dialog button handler that closes the skin collage gallery by finishing the gallery activity it
 * holds directly, with no holder in between.
 */
package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;

public final class SkinCollageGalleryExitListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageGalleryActivity activity;

    @Override
    public final void onClick(int buttonIndex) {
        // Only the positive button closes the gallery.
        if (buttonIndex == CommonDialog.BUTTON_POSITIVE) {
            activity.finish();
        }
    }

    public SkinCollageGalleryExitListener(SkinCollageGalleryActivity skinCollageGalleryActivity) {
        this.activity = skinCollageGalleryActivity;
    }
}
