/*
 * Dialog button handler for the skin collage gallery that sends the user to this app's detail page
 * in the system settings.
 */
package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;
import com.solvevio.utils.WebNavigator;

public final class GalleryAppSettingDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageGalleryActivity activity;

    @Override
    public final void onClick(int buttonIndex) {
        // Only the positive button opens this app's system settings page.
        if (buttonIndex == CommonDialog.BUTTON_POSITIVE) {
            // Passes the gallery's activity field to WebNavigator, not the gallery object itself.
            WebNavigator.getInstance().moveApplicationDetailSetting(activity.activity);
        }
    }

    public GalleryAppSettingDialogListener(SkinCollageGalleryActivity skinCollageGalleryActivity) {
        this.activity = skinCollageGalleryActivity;
    }
}
