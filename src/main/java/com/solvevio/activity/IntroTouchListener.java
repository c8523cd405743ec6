package com.solvevio.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the splash scroll view. The splash image pans on its own animation, so every
 * touch is consumed and the user cannot drag the image away from the animated position.
 */
public final class IntroTouchListener implements View.OnTouchListener {
    /**
     * The listener keeps no state, so one instance serves every splash screen.
     */
    public static final IntroTouchListener INSTANCE = new IntroTouchListener();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every event, so the scroll view never gets a drag. No click is
        // performed either, hence the lint suppression.
        return true;
    }

    private IntroTouchListener() {
    }
}
