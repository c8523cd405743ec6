package com.solvevio.listener;

/**
 * 3뎁스 라디오버튼 클릭 리스너
 */
public interface ThreeDepthClickListener {
    /**
     * Passes the previous and newly selected positions, plus login state.
     */
    void threeDepthClick(boolean isNoLogin, int depthAgoPosition, int selectPosition);
}
