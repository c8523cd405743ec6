/*
 * Lets a dialog accept a dismiss-complete handler and report that it closed, with an integer
 * choice type.
 */
package com.solvevio.listener;

import com.solvevio.dialog.CartNotiDialog.DismissCompleteListener;

public interface DialogCloseListener {
    void setCompleteDismiss(DismissCompleteListener dismissCompleteListener);
    void onCloseDialog(int choiceType);
}
