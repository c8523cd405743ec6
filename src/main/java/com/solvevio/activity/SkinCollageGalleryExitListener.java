package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;

public final class SkinCollageGalleryExitListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageGalleryActivity activity;

    @Override
    public final void onClick(int i) {
        SkinCollageGalleryActivity skinCollageGalleryActivity = this.activity;
        // Only button 1 closes the gallery.
        if (i == 1) {
            skinCollageGalleryActivity.finish();
        }
    }

    public SkinCollageGalleryExitListener(SkinCollageGalleryActivity skinCollageGalleryActivity) {
        this.activity = skinCollageGalleryActivity;
    }
}
