package com.solvevio.listener;

import com.solvevio.activity.SearchPlatformResultActivity;

/**
 * 필터 아이콘 클릭 시 탭 정보를 전달하기 위한 리스너
 */
public interface FilterIconClickListener {
    /**
     * Tells the receiver which search tab's filter icon was clicked.
     */
    void onClickFilterIcon(SearchPlatformResultActivity.SearchTabType searchTabType);
}
