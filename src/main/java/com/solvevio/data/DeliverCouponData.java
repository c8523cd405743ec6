/*
 * Wraps one string flag, deliverycoupon_yn, in a Serializable bean; it is null until set, and the
 * setter accepts any text.
 */
package com.solvevio.data;

import java.io.Serializable;

public class DeliverCouponData implements Serializable {
    private String deliverycoupon_yn;

    public String getDeliverycoupon_yn() {
        return deliverycoupon_yn;
    }

    public void setDeliverycoupon_yn(String deliverycoupon_yn) {
        this.deliverycoupon_yn = deliverycoupon_yn;
    }
}
