/*
 * Holds a list of ReviewDetailData read through getPersonalList; no method here assigns it.
 */
package com.solvevio.network.response;

import com.solvevio.data.ReviewDetailData;

import java.util.ArrayList;

public class ResponsePersonalReview extends BaseResponse {
    private ArrayList<ReviewDetailData> personalList;

    public ArrayList<ReviewDetailData> getPersonalList(){
        return personalList;
    }
}
