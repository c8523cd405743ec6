/*
 * Mirrors the debug URL field into the owning SelectDebugUrlDialog: every text change overwrites
 * its secretUrl field, which that dialog's OK handler reads when no list row is selected.
 */
package com.solvevio.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class DebugUrlTextWatcher implements TextWatcher {
    final SelectDebugUrlDialog owner;

    DebugUrlTextWatcher(SelectDebugUrlDialog selectDebugUrlDialog) {
        owner = selectDebugUrlDialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.secretUrl = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
