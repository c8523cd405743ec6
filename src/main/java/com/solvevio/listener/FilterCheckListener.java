package com.solvevio.listener;

/**
 * Every call passes all three filter levels with their indexes, plus the item position.
 */
public interface FilterCheckListener {
    /**
     * @param majorFilterName: 대분류
     * @param middleFilterName: 중분류
     * @param beautyTrendName: 뷰티트랜드
     * @param majorFilterIndex: 대분류 position
     * @param middleFilterIndex: 중분류 position
     * @param beautyTrendIndex: 뷰티트랜드 position
     * @param itemPosition: 아이템 position
     */
    void onFilterCheck(String majorFilterName,
                       String middleFilterName,
                       String beautyTrendName,
                       int majorFilterIndex,
                       int middleFilterIndex,
                       int beautyTrendIndex,
                       int itemPosition);
}
