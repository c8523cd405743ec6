/*
 * Dialog button handler that leaves the skin collage editor and reports
 * RESULT_SKIN_COLLAGE_SELECTED_RESET to the screen that started it.
 */
package com.solvevio.activity;

import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CommonDialog;

public final class EditExitDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageEditActivity.SkinCollageEditHolder holder;

    @Override
    public final void onClick(int buttonIndex) {
        // Only the positive button closes the editor; any other button leaves it open.
        if (buttonIndex == CommonDialog.BUTTON_POSITIVE) {
            // The result is set before finish() because it is delivered when the activity
            // finishes.
            holder.activity.setResult(CommonConstants.RESULT_SKIN_COLLAGE_SELECTED_RESET);
            holder.activity.finish();
        }
    }

    public EditExitDialogListener(SkinCollageEditActivity.SkinCollageEditHolder skinCollageEditHolder) {
        this.holder = skinCollageEditHolder;
    }
}
