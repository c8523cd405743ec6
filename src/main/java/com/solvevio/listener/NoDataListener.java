/*
 * Callbacks for a missing image or event, each passing a remaining item count.
 */
package com.solvevio.listener;

public interface NoDataListener {
    void noImage(int itemsShowRemainCount);
    void noEvent(int itemsShowRemainCount);
}
