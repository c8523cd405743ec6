/*
 * Callback reporting a click with an integer type and the clicked item's id.
 */
package com.solvevio.listener;

public interface ItemClickListener {
    void onClick(int clickType, String clickItemId);
}
