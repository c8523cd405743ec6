package com.solvevio.listener;

/**
 * 처리 완료 결과를 전달하기 위한 인터페이스
 */
public interface ResponseDoneListener {
    /**
     * Signals that processing has finished, with no payload.
     */
    void onResponseResult();
}
