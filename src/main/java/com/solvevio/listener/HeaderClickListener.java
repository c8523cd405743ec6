package com.solvevio.listener;

/**
 * 헤더 뷰 클릭을 전달하기 위한 interface
 */
public interface HeaderClickListener {
    /**
     * The headerClickType tells the receiver which header element was tapped.
     */
    void onHeaderViewClick(int headerClickType);
}
