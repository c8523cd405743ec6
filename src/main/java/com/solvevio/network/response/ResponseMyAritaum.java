/*
 * Bundles a user response: UserData, skin troubles, point, coupon, alrim, orders, review,
 * counseling, a basepicker open flag and an event image list. Most getters return the stored field
 * as is, but getSkinTroubles and getOrders never return null.
 */
package com.solvevio.network.response;

import com.solvevio.data.CounselingData;
import com.solvevio.data.ImagesData;
import com.solvevio.data.OrderData;
import com.solvevio.data.SkinTroublesData;
import com.solvevio.data.UserAlrimData;
import com.solvevio.data.UserCouponData;
import com.solvevio.data.UserData;
import com.solvevio.data.UserPointData;
import com.solvevio.data.UserReviewData;

import java.util.ArrayList;

public class ResponseMyAritaum extends BaseResponse {
    private UserData user = null;
    private ArrayList<SkinTroublesData> skinTroubles;
    private UserPointData point = null;
    private UserCouponData coupon = null;
    private UserAlrimData alrim;
    private ArrayList<OrderData> orders;
    private UserReviewData review;
    private CounselingData counseling;
    /**
     * Defaults to an empty string rather than null, so string methods on the getter's result do
     * not throw unless setBasepicker_open_yn is given null.
     */
    private String basepicker_open_yn ="";
    /**
     * Exposed only through getEvtList; no method here assigns it, so it is null unless filled from
     * outside these methods.
     */
    private ArrayList<ImagesData> evtList;

    /**
     * Leaves every field at its declared default: user, point and coupon null, and
     * basepicker_open_yn empty.
     */
    public ResponseMyAritaum(){

    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    /**
     * When skinTroubles is null, this returns a new empty list on each call, so items added to
     * that list are not stored; for example, with no list set, getSkinTroubles().add(x) leaves
     * skinTroubles null.
     */
    public ArrayList<SkinTroublesData> getSkinTroubles() {
        return skinTroubles == null ? new ArrayList<>() : skinTroubles;
    }

    public void setSkinTroubles(ArrayList<SkinTroublesData> skinTroubles) {
        this.skinTroubles = skinTroubles;
    }

    public UserPointData getPoint() {
        return point;
    }

    public void setPoint(UserPointData point) {
        this.point = point;
    }

    public UserCouponData getCoupon() {
        return coupon;
    }

    public void setCoupon(UserCouponData coupon) {
        this.coupon = coupon;
    }

    public UserAlrimData getAlrim() {
        return alrim;
    }

    public void setAlrim(UserAlrimData alrim) {
        this.alrim = alrim;
    }

    /**
     * Same null fallback as getSkinTroubles: a fresh empty ArrayList that is not kept in orders.
     */
    public ArrayList<OrderData> getOrders() {
        return orders == null ? new ArrayList<>() : orders;
    }

    public void setOrders(ArrayList<OrderData> orders) {
        this.orders = orders;
    }

    public UserReviewData getReview() {
        return review;
    }

    public void setReview(UserReviewData review) {
        this.review = review;
    }

    public CounselingData getCounseling() {
        return counseling;
    }

    public void setCounseling(CounselingData counseling) {
        this.counseling = counseling;
    }

    public String getBasepicker_open_yn() {
        return basepicker_open_yn;
    }

    public void setBasepicker_open_yn(String basepicker_open_yn) {
        this.basepicker_open_yn = basepicker_open_yn;
    }

    public ArrayList<ImagesData> getEvtList() {
        return evtList;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null skinTroubles or orders shows as "null" even though
        // their getters return empty lists.
        return "ResponseMyAritaum{" +
                "user=" + user +
                ", skinTroubles=" + skinTroubles +
                ", point=" + point +
                ", coupon=" + coupon +
                ", alrim=" + alrim +
                ", orders=" + orders +
                ", review=" + review +
                ", counseling=" + counseling +
                ", basepicker_open_yn='" + basepicker_open_yn + '\'' +
                ", evtList=" + evtList +
                '}';
    }
}
