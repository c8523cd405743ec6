package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;
import com.solvevio.utils.WebNavigator;

public final class GalleryAppSettingDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageGalleryActivity activity;

    @Override
    public final void onClick(int i) {
        BaseActivity baseActivity = this.activity;
        // Only button 1 opens this app's system settings page.
        if (i == 1) {
            WebNavigator.getInstance().moveApplicationDetailSetting(baseActivity.activity);
        }
    }

    public GalleryAppSettingDialogListener(SkinCollageGalleryActivity skinCollageGalleryActivity) {
        this.activity = skinCollageGalleryActivity;
    }
}
