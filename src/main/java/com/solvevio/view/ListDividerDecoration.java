package com.solvevio.view;

import android.widget.CompoundButton;

/**
 * Mirrors the checkbox state into the form's default flag, "Y" when checked and "N" otherwise.
 */
public final class ListDividerDecoration implements CompoundButton.OnCheckedChangeListener {
    public final AddrWriteView addrWriteView;

    public ListDividerDecoration(AddrWriteView addrWriteView) {
        this.addrWriteView = addrWriteView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AddrWriteView addrWriteView = this.addrWriteView;
        if (z) {
            addrWriteView.defaultFlag = "Y";
        } else {
            addrWriteView.defaultFlag = "N";
        }
    }
}
