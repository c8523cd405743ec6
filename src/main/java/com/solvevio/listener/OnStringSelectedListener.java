/*
 * Callback reporting a selection as a plain string value.
 */
package com.solvevio.listener;

public interface OnStringSelectedListener {
    void onSelected(String selected);
}
