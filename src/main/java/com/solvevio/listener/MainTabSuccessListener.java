package com.solvevio.listener;

import com.solvevio.data.MainTabMenuData;

import java.util.List;

/**
 * 정상적으로 MainTab 정보를 불러왔을 때의 리스너
 */
public interface MainTabSuccessListener {
    /**
     * Receives the tab id along with the loaded menu data.
     */
    void onSuccess(String tabId, List<MainTabMenuData> contentsDataList);
}
