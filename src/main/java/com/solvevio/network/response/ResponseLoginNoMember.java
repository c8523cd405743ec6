/*
 * Non-member login result carrying an orderer name and a phone number, both null until populated,
 * with getters only.
 */
package com.solvevio.network.response;

public class ResponseLoginNoMember extends BaseResponse {
    private String orderUsernm;
    private String phonenum;

    public String getOrderUsernm() {
        return orderUsernm;
    }

    public String getPhonenum() {
        return phonenum;
    }
}
