/*
 * Holds a reviewer profile page: profile info, a banner list, the reviewer's reviews and a review
 * count, each with a getter and a setter.
 */
package com.solvevio.network.response;

import com.solvevio.data.EventMngData;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.data.ReviewerProfileInfo;

import java.util.ArrayList;

public class ResponseReviewerProfile extends BaseResponse {
    private ReviewerProfileInfo reviewerinfo;
    private ArrayList<EventMngData> bannerlist;
    private ArrayList<ReviewDetailData> reviewlist;
    /**
     * Set independently of reviewlist, so nothing keeps it equal to that list's size.
     */
    private int reviewcnt;

    /**
     * Accessor names use camel case, while the fields keep lowercase names such as bannerlist.
     */
    public ArrayList<EventMngData> getBannerList() {
        return bannerlist;
    }

    public int getReviewCnt() {
        return reviewcnt;
    }

    public ArrayList<ReviewDetailData> getReviewList() {
        return reviewlist;
    }

    public ReviewerProfileInfo getReviewerInfo() {
        return reviewerinfo;
    }

    public void setBannerList(ArrayList<EventMngData> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public void setReviewCnt(int reviewcnt) {
        this.reviewcnt = reviewcnt;
    }

    public void setReviewList(ArrayList<ReviewDetailData> reviewlist) {
        this.reviewlist = reviewlist;
    }

    public void setReviewerInfo(ReviewerProfileInfo reviewerinfo) {
        this.reviewerinfo = reviewerinfo;
    }
}
