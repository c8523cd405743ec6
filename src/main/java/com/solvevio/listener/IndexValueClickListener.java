/*
 * Callback reporting a click with its index and a string value.
 */
package com.solvevio.listener;

public interface IndexValueClickListener {
    void onClick(int index, String clickValue);
}
