/*
 * When run, makes the SearchActivity's search field focusable in touch mode and gives it focus. It
 * then asks the input method service to show the soft keyboard for that field, passing no flags.
 */
package com.solvevio.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusInputRunnable implements Runnable {
    final SearchActivity activity;

    @Override
    public void run() {
        activity.searchEditText.setFocusableInTouchMode(true);
        activity.searchEditText.requestFocus();
        ((InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchEditText, 0);
    }

    FocusInputRunnable(SearchActivity activity) {
        this.activity = activity;
    }
}
