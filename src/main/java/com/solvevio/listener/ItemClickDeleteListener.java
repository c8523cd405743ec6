/*
 * Callbacks for clicking or deleting an item, each given an integer type and an item id.
 */
package com.solvevio.listener;

public interface ItemClickDeleteListener {
    void onClick(int clickType, String clickItemId);
    void onDelete(int deleteType, String deleteItemId);
}
