package com.solvevio.listener;

/**
 * 로딩을 알리는 interface
 */
public interface LoadingListener {
    /**
     * Signals that loading has started.
     */
    void onLoading();
}
