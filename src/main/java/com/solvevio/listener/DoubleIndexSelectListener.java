package com.solvevio.listener;

/**
 * 2뎁스 선택에 대한 처리를 위한 리스너
 */
public interface DoubleIndexSelectListener {
    /**
     * Identifies which depth was selected and the position within it.
     */
    void onSelectedListener(int selectDepth, int selectPosition);
}
