/*
 * Holds one coupon count, 0 by default, behind a getter and setter.
 */
package com.solvevio.network.response;

public class ResponseProductCoupon extends BaseResponse {
    private int couponCount;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
