package com.solvevio.listener;

/**
 * 스피너 타입 선택을 구별하기 위한 Listener
 */
public interface SpinnerTypeListener {
    /**
     * The needRequest flag tells the receiver whether the selection should trigger a fresh
     * request.
     */
    void onSelectSpinnerType(String type, boolean needRequest);
}
