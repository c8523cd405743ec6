/*
 * Response carrying review totals, one double and three int counters, each read and written
 * through plain accessors.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

@SuppressWarnings("unused")
public class TotalReviewData extends BaseResponse {

    /**
     * Being a double, this field can hold fractional values, unlike the int counters below.
     */
    private double n_single_point2;
    /**
     * Primitive ints default to 0, so an unset counter cannot be told apart from a real zero.
     */
    private int recom_point, tot_count, tot_point;

    public double getN_single_point2() {
        return n_single_point2;
    }

    public int getRecom_point() {
        return recom_point;
    }

    public int getTot_count() {
        return tot_count;
    }

    public int getTot_point() {
        return tot_point;
    }

    public void setN_single_point2(double n_single_point2) {
        this.n_single_point2 = n_single_point2;
    }

    public void setRecom_point(int recom_point) {
        this.recom_point = recom_point;
    }

    public void setTot_count(int tot_count) {
        this.tot_count = tot_count;
    }

    public void setTot_point(int tot_point) {
        this.tot_point = tot_point;
    }
}
