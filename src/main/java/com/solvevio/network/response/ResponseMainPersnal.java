/*
 * Carries a login flag as a string, a coupon count, a BeautyTakeOutData object and a coupon list,
 * each exposed through a getter and setter pair.
 */
package com.solvevio.network.response;

import com.solvevio.data.BeautyTakeOutData;
import com.solvevio.data.CouponsData;

import java.util.List;

public class ResponseMainPersnal extends BaseResponse {

    /**
     * Kept as the raw string from the response; no method here turns it into a boolean.
     */
    private String isLogin;
    /**
     * Stored separately from coupons, so it need not equal coupons.size().
     */
    private int couponsCnt;
    private BeautyTakeOutData beautyTakeOut;
    /**
     * Starts null, not as an empty list, so check it before iterating.
     */
    private List<CouponsData> coupons = null;

    public ResponseMainPersnal(){}

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public int getCouponsCnt() {
        return couponsCnt;
    }

    public void setCouponsCnt(int couponsCnt) {
        this.couponsCnt = couponsCnt;
    }

    public BeautyTakeOutData getBeautyTakeOutData() {
        return beautyTakeOut;
    }

    public void setBeautyTakeOutData(BeautyTakeOutData beautyTakeOut) {
        this.beautyTakeOut = beautyTakeOut;
    }

    public List<CouponsData> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsData> coupons) {
        this.coupons = coupons;
    }
}
