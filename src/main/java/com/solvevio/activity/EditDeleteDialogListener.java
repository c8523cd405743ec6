/*
 * Dialog button handler for the skin collage editor that clears the editor by calling the static
 * SkinCollageEditActivity.resetEditor with the activity reached through the holder.
 */
package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;

public final class EditDeleteDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageEditActivity.SkinCollageEditHolder holder;

    @Override
    public final void onClick(int buttonIndex) {
        // The editor is reset only when the positive button is pressed.
        if (buttonIndex == CommonDialog.BUTTON_POSITIVE) {
            SkinCollageEditActivity.resetEditor(holder.activity);
        }
    }

    public EditDeleteDialogListener(SkinCollageEditActivity.SkinCollageEditHolder skinCollageEditHolder) {
        this.holder = skinCollageEditHolder;
    }
}
