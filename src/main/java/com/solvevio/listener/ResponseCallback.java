/*
 * Generic callback that returns a typed result on success, or the response string on error.
 */
package com.solvevio.listener;

public interface ResponseCallback<T> {
    void onResponseResult(T responseResult);

    void onResponseError(String response);
}
