/*
 * Callback fired when a response arrives, carrying no result data.
 */
package com.solvevio.listener;

public interface EmptyResponseListener {
    void onResponseResult();
}
