package com.solvevio.listener;

/**
 * 탭 위치 정보를 전달해주기 위한 interface
 */
public interface TabPositionListener {
    /**
     * Passes the tab's x and y offsets.
     */
    void onTabXYFind(float moveX, float moveY);
}
