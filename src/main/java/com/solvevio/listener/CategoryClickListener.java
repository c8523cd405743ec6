package com.solvevio.listener;

import com.solvevio.storage.database.models.CategoryInformation;

/**
 * 카테고리 관련 클릭 이벤트에 해당하는 리스너
 */
public interface CategoryClickListener {
    /**
     * The clickType tells the receiver which kind of category click occurred.
     */
    void onClick(int clickType, CategoryInformation categoryData);
}
