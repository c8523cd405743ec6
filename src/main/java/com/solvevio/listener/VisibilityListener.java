package com.solvevio.listener;

/**
 * visible / invisible 상태를 전달하기 위한 interface
 */
public interface VisibilityListener {
    /**
     * Reports whether the spinner is currently visible.
     */
    void onVisible(boolean isSpinnerVisible);
}
