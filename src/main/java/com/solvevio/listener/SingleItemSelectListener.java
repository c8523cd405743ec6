package com.solvevio.listener;

/**
 * 단일 아이템 선택을 위한 interface
 */
public interface SingleItemSelectListener {
    /**
     * Reports the position of the single chosen item.
     */
    void selectOneItem(int clickItemPosition);
}
