/*
 * Callback reporting the chosen delivery type: take-out, or normal versus same-day.
 */
package com.solvevio.listener;

public interface CheckTypeListener {
    void onCheckTakeOut();
    void onCheckNormalSame(boolean isSameDay);
}
