/*
 * Turns an index click into a focus request: onClick ignores the index it gets and asks the given
 * NewAddressViewHolder to focus the EditText captured in the constructor.
 */
package com.solvevio.viewholder;

import android.widget.EditText;

import com.solvevio.listener.IndexClickListener;

/**
 * 클릭 시 지정된 EditText에 포커스를 주는 리스너입니다.
 */
public final class EditTextFocusListener implements IndexClickListener {
    public final NewAddressViewHolder focusController;
    public final EditText editText;

    @Override
    public final void onClick(final int it) {
        this.focusController.focusEditText(this.editText);
    }

    public EditTextFocusListener(NewAddressViewHolder focusController, EditText editText) {
        this.focusController = focusController;
        this.editText = editText;
    }
}
