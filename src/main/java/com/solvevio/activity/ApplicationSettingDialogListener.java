package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;
import com.solvevio.utils.WebNavigator;

/**
 * Used by the skin collage editor's dialog that offers to open the app settings.
 */
public final class ApplicationSettingDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageEditActivity activity;

    @Override
    public final void onClick(int buttonIndex) {
        // Only the positive button opens this app's system settings page, where the user can grant
        // permissions.
        if (buttonIndex == CommonDialog.BUTTON_POSITIVE) {
            WebNavigator.getInstance().moveApplicationDetailSetting(activity.activity);
        }
    }

    public ApplicationSettingDialogListener(SkinCollageEditActivity skinCollageEditActivity) {
        this.activity = skinCollageEditActivity;
    }
}
