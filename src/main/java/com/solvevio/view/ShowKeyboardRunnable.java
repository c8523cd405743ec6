/*
 * Task that gives one edit text focus and then shows the soft keyboard for it. It reaches the
 * input method service through the owning address view's context.
 */
package com.solvevio.view;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Objects;

public final class ShowKeyboardRunnable implements Runnable {
    public final AddrWriteView addrWriteView;
    public final EditText editText;

    public ShowKeyboardRunnable(AddrWriteView addrWriteView, EditText editText) {
        this.addrWriteView = addrWriteView;
        this.editText = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(addrWriteView);
        // Focus in touch mode is enabled first so that requestFocus can succeed while the device
        // is in touch mode.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) addrWriteView.context.getSystemService("input_method")).showSoftInput(editText, 0);
    }
}
