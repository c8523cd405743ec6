/*
 * Callback pair fired by a dialog's OK and Cancel button clicks.
 */
package com.solvevio.listener;

public interface DialogButtonListener {
    void onOkButtonClickListener();
    void onCancelButtonClickListener();
}
