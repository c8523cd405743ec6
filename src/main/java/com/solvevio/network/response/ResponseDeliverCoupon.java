/*
 * Delivery coupon response wrapping one DeliverCouponData object in a field named object.
 */
package com.solvevio.network.response;

import com.solvevio.data.DeliverCouponData;

/**
 * 배송 쿠폰 응답
 */
public class ResponseDeliverCoupon extends BaseResponse {

    private DeliverCouponData object;

    public DeliverCouponData getObject() {
        return object;
    }

    public void setObject(DeliverCouponData object) {
        this.object = object;
    }
}
