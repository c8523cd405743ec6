/*
 * Wraps a single StoreInfo together with status and message strings, each with a getter and
 * setter.
 */
package com.solvevio.network.response;

import com.solvevio.data.StoreInfo;

public class ResponseNearbyStore extends BaseResponse {
    /**
     * Null until setObject is called, so callers check it before reading store details.
     */
    private StoreInfo object;
    private String status;
    private String message;

    public StoreInfo getObject() {
        return object;
    }

    public void setObject(StoreInfo object) {
        this.object = object;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
