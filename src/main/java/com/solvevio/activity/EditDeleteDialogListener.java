package com.solvevio.activity;

import com.solvevio.dialog.CommonDialog;

/**
 * Handles the delete confirmation dialog shown from the skin collage editor.
 */
public final class EditDeleteDialogListener implements CommonDialog.ButtonClickListener {
    public final SkinCollageEditActivity.SkinCollageEditHolder holder;

    @Override
    public final void onClick(int i) {
        SkinCollageEditActivity.SkinCollageEditHolder skinCollageEditHolder = this.holder;
        // The editor is reset only when button 1 is pressed.
        if (i == 1) {
            SkinCollageEditActivity.resetEditor(skinCollageEditHolder.activity);
        }
    }

    public EditDeleteDialogListener(SkinCollageEditActivity.SkinCollageEditHolder skinCollageEditHolder) {
        this.holder = skinCollageEditHolder;
    }
}
