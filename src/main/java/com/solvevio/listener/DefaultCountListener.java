package com.solvevio.listener;

/**
 * 기본 수량 처리 시 사용되는 리스너
 */
public interface DefaultCountListener {
    /**
     * Invoked to apply the default quantity.
     */
    void defaultCount();
}
