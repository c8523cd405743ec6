/*
 * Click callback that, whatever index it receives, asks the address entry view to focus one fixed
 * edit text. The view and the field are both bound when the callback is constructed.
 */
package com.solvevio.view;

import android.widget.EditText;

import com.solvevio.listener.IndexClickListener;

public final class AddrFocusClickListener implements IndexClickListener {
    public final AddrWriteView addrWriteView;
    public final EditText editText;

    public AddrFocusClickListener(AddrWriteView addrWriteView, EditText editText) {
        this.addrWriteView = addrWriteView;
        this.editText = editText;
    }

    @Override // com.solvevio.listener.IndexClickListener
    public final void onClick(int i) {
        this.addrWriteView.focusEditText(this.editText);
    }
}
