package com.solvevio.helper.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches a layout that holds text fields and reports when the soft keyboard opens or closes,
 * judging by how much of the window's height the visible frame has lost. closeSoftKeyboard hides
 * the keyboard from the layout's window.
 */
public class SoftKeyboardHelper {

    public interface SoftKeyboardCallback {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    /** A visible frame this much (a quarter of the window) shorter means a keyboard is up. */
    private static final float KEYBOARD_SHARE_OF_HEIGHT = 0.25f;

    private final ViewGroup layout;
    private final InputMethodManager inputMethodManager;
    /**
     * A single listener instance, so the object removed is the same one that was added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayoutChanged;

    private SoftKeyboardCallback callback;
    private boolean keyboardShown = false;
    /**
     * Prevents the listener from being added twice when the callback is replaced.
     */
    private boolean registered = false;

    public SoftKeyboardHelper(ViewGroup layout, InputMethodManager inputMethodManager) {
        this.layout = layout;
        this.inputMethodManager = inputMethodManager;
    }

    /**
     * Starts watching the layout; the callback hears every change from then on.
     */
    public void setSoftKeyboardCallback(SoftKeyboardCallback callback) {
        this.callback = callback;
        // A second call only swaps the callback; the listener stays registered once.
        if (!registered) {
            layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            registered = true;
        }
    }

    /**
     * Stops watching; call it before the screen goes away.
     */
    public void unRegisterSoftKeyboardCallback() {
        if (registered) {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            registered = false;
        }
        // Cleared even if never registered, so a late layout pass cannot reach the old callback.
        callback = null;
    }

    public void closeSoftKeyboard() {
        View focus = layout.findFocus();
        // The focused field's window token is preferred; the layout's own is used when nothing has
        // focus.
        inputMethodManager.hideSoftInputFromWindow((focus != null ? focus : layout).getWindowToken(), 0);
        if (focus != null) {
            focus.clearFocus();
        }
    }

    private void onLayoutChanged() {
        View root = layout.getRootView();
        int rootHeight = root.getHeight();
        // Before the first layout the root has no height, and every frame would look like a
        // keyboard.
        if (rootHeight <= 0) {
            return;
        }
        Rect visible = new Rect();
        layout.getWindowVisibleDisplayFrame(visible);
        // E.g. a root of 2000 px with 1300 px visible has lost 700 px, above 500, so the keyboard
        // counts as shown.
        boolean shown = rootHeight - visible.height() > rootHeight * KEYBOARD_SHARE_OF_HEIGHT;
        // Only changes are reported, not every layout pass.
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (callback != null) {
            if (shown) {
                callback.onSoftKeyboardShow();
            } else {
                callback.onSoftKeyboardHide();
            }
        }
    }
}
