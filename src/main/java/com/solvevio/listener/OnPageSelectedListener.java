/*
 * Callback reporting the position of the page that became selected.
 */
package com.solvevio.listener;

public interface OnPageSelectedListener {
    void onPageSelected(int position);
}
