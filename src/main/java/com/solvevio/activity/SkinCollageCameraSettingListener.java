/*
 * Works like the camera permission listener but has no fallback: only the positive button acts,
 * sending the activity to its settings page through WebNavigator.
 */
package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;
import com.solvevio.utils.WebNavigator;

/**
 * Listener of the dialog the skin collage camera shows when the storage permission needed to save
 * a photo is denied: the positive button opens this app's settings page; cancelling leaves the
 * camera open without taking the photo.
 */
public final class SkinCollageCameraSettingListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageCameraActivity activity;

    @Override
    public final void onClick(int buttonIndex) {
        // Other button indexes fall through with no action and leave the activity as it is.
        if (buttonIndex == CommonDialog.BUTTON_POSITIVE) {
            WebNavigator.getInstance().moveApplicationDetailSetting(activity);
        }
    }

    public SkinCollageCameraSettingListener(SkinCollageCameraActivity activity) {
        this.activity = activity;
    }
}
