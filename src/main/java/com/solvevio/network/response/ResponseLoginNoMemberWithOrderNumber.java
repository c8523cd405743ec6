/*
 * Non-member login result holding an order code and a phone number; both start as empty strings,
 * so the getters return "" unless a setter stores null.
 */
package com.solvevio.network.response;

public class ResponseLoginNoMemberWithOrderNumber extends BaseResponse {
    private String ordercd = "";
    private String phonenum = "";

    public void setOrdercd(String ordercd) {
        this.ordercd = ordercd;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getOrdercd() {
        return ordercd;
    }

    public String getPhonenum() {
        return phonenum;
    }
}
