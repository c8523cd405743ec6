/*
 * Callback reporting the selected category tab index, its tab type and an extra key string.
 */
package com.solvevio.listener;

import com.solvevio.activity.CategoryDetailActivity;

public interface CategoryTabSelectedListener {
    void onSelected(int selectedIndex, CategoryDetailActivity.CategoryTabType tabType, String addKey);
}
