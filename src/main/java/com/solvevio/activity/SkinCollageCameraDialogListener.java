/*
 * Picks what follows the denied-permission dialog from the pressed button index alone, either
 * handing the activity to WebNavigator for the settings screen or finishing it.
 */
package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;
import com.solvevio.utils.WebNavigator;

/**
 * Listener of the dialog the skin collage camera shows when the camera permission is denied: the
 * positive button opens this app's settings page (its result, 3001, sets up the camera once the
 * permission is granted or closes the screen); any other button closes the camera screen, which
 * cannot work without the permission.
 */
public final class SkinCollageCameraDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageCameraActivity activity;

    @Override
    public final void onClick(int buttonIndex) {
        // Every index other than BUTTON_POSITIVE, such as a negative or neutral button, ends the
        // screen.
        if (buttonIndex == CommonDialog.BUTTON_POSITIVE) {
            WebNavigator.getInstance().moveApplicationDetailSetting(activity);
        } else {
            activity.finish();
        }
    }

    public SkinCollageCameraDialogListener(SkinCollageCameraActivity activity) {
        this.activity = activity;
    }
}
