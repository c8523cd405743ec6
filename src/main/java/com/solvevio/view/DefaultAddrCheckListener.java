/*
 * Checkbox listener bound to one AddrWriteView. Each check change overwrites that view's
 * defaultFlag field, so the flag follows the most recent toggle. The box's initial state is never
 * copied by this listener, because it only fires on a change.
 */
package com.solvevio.view;

import android.widget.CompoundButton;

/**
 * Mirrors the checkbox state into the form's default flag, "Y" when checked and "N" otherwise.
 */
public final class DefaultAddrCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AddrWriteView addrWriteView;

    public DefaultAddrCheckListener(AddrWriteView addrWriteView) {
        this.addrWriteView = addrWriteView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            addrWriteView.defaultFlag = "Y";
        } else {
            addrWriteView.defaultFlag = "N";
        }
    }
}
