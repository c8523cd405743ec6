package com.solvevio.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Gives the search field focus and opens the soft keyboard. Posted to the field so it runs after
 * layout, when showSoftInput can act on the focused view.
 */
class SearchPlatformFocusRunnable implements Runnable {
    final SearchPlatformActivity activity;

    @Override
    public void run() {
        // This is set first because in touch mode requestFocus fails on a view that is not
        // focusable in touch mode, leaving the keyboard no target.
        activity.searchEditText.setFocusableInTouchMode(true);
        activity.searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no input service is returned, the field keeps focus without a keyboard.
        if (imm != null) {
            imm.showSoftInput(activity.searchEditText, 0);
        }
    }

    SearchPlatformFocusRunnable(SearchPlatformActivity activity) {
        this.activity = activity;
    }
}
