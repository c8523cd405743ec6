/*
 * Callback reporting a selection as a string value.
 */
package com.solvevio.listener;

public interface StringSelectListener {
    void onSelect(String selected);
}
