/*
 * Callback reporting a selected entry by its integer index.
 */
package com.solvevio.listener;

public interface OnSelectedIndexListener {
    void onSelected(int index);
}
