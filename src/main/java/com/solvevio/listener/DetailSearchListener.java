/*
 * Callback with no arguments, fired to signal a detail search request.
 */
package com.solvevio.listener;

public interface DetailSearchListener {
    void onDetailSearchListener();
}
