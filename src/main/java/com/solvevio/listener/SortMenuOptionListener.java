/*
 * Callback reporting a chosen sort option with its menu type, option id and list position.
 */
package com.solvevio.listener;

import com.solvevio.view.BasePickerSortMenuView;

public interface SortMenuOptionListener {
    void onSelectOption(BasePickerSortMenuView.SortingMenuType sortingMenuType, String selectId,
                        int position);
}
