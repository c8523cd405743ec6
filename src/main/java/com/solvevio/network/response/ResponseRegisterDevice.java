/*
 * Returns the v_device_num value through getDeviceNumber; there is no setter.
 */
package com.solvevio.network.response;

public class ResponseRegisterDevice extends BaseResponse {
    private String v_device_num;

    public String getDeviceNumber() {
        return v_device_num;
    }
}
