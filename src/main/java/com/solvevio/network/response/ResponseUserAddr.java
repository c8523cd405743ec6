/*
 * Holds a list of ShippingAddress with a status and message, with plain getters and setters and no
 * checks.
 */
package com.solvevio.network.response;

import com.solvevio.data.ShippingAddress;

import java.util.List;

public class ResponseUserAddr extends BaseResponse {
    /**
     * Returned by reference and null until setObject is called.
     */
    private List<ShippingAddress> object;


    private String status;

    private String message;

    public String getMessage() {
        return message;
    }

    public List<ShippingAddress> getObject() {
        return object;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject(List<ShippingAddress> object) {
        this.object = object;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
