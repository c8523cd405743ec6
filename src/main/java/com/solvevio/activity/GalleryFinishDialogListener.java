package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;

public final class GalleryFinishDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageGalleryActivity.SkinCollageGalleryHolder holder;

    @Override
    public final void onClick(int i) {
        SkinCollageGalleryActivity.SkinCollageGalleryHolder skinCollageGalleryHolder = this.holder;
        // Only button 1 closes the gallery.
        if (i == 1) {
            skinCollageGalleryHolder.activity.finish();
        }
    }

    public GalleryFinishDialogListener(SkinCollageGalleryActivity.SkinCollageGalleryHolder skinCollageGalleryHolder) {
        this.holder = skinCollageGalleryHolder;
    }
}
