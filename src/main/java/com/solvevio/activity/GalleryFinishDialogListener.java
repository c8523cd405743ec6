/*
 * Dialog button handler built from a SkinCollageGalleryHolder that closes the gallery by finishing
 * the holder's activity field, not the holder itself.
 */
package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;

public final class GalleryFinishDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageGalleryActivity.SkinCollageGalleryHolder holder;

    @Override
    public final void onClick(int buttonIndex) {
        // Only the positive button closes the gallery.
        if (buttonIndex == CommonDialog.BUTTON_POSITIVE) {
            holder.activity.finish();
        }
    }

    public GalleryFinishDialogListener(SkinCollageGalleryActivity.SkinCollageGalleryHolder skinCollageGalleryHolder) {
        this.holder = skinCollageGalleryHolder;
    }
}
