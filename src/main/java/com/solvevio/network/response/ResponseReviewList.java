/*
 * Holds a review list page: filters, options, keywords, reviews, a record count, top photo images
 * and whether a review may be written. Most of it is exposed through getters only.
 */
package com.solvevio.network.response;

import com.solvevio.data.ImagesData;
import com.solvevio.data.OptionSimpleData;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.data.ReviewFilterData;
import com.solvevio.data.ReviewListKeyWordData;
import com.solvevio.data.TotalReviewData;

import java.util.List;

/**
 * 리뷰 리스트 반환 값.
 */
public class ResponseReviewList extends BaseResponse {
    private List<ReviewFilterData> filterlist;
    private List<OptionSimpleData> options;
    /**
     * Exposed as getKeyWordList and setKeyWordList rather than under its own name.
     */
    private List<ReviewListKeyWordData> keyword;
    private List<ReviewDetailData> listmap;
    private TotalReviewData recordcnt;
    /**
     * Read by both getReviewTopImgCnt and getReviewtopimgcnt, which return the same value.
     */
    private int reviewtopimgcnt;
    /**
     * Also exposed twice, as getPhotoReviewImgList and getReviewtopimglist.
     */
    private List<ImagesData> reviewtopimglist;
    private String writableyn;

    public List<ReviewFilterData> getFilterlist() {
        return filterlist;
    }
    public List<ReviewListKeyWordData> getKeyWordList() {
        return keyword;
    }
    public List<ReviewDetailData> getListmap() {
        return listmap;
    }
    public List<OptionSimpleData> getOptions() {
        return options;
    }
    public List<ImagesData> getPhotoReviewImgList() {
        return reviewtopimglist;
    }
    public TotalReviewData getRecordcnt() {
        return recordcnt;
    }
    public int getReviewTopImgCnt() {
        return reviewtopimgcnt;
    }
    public int getReviewtopimgcnt() {
        return reviewtopimgcnt;
    }
    public List<ImagesData> getReviewtopimglist() {
        return reviewtopimglist;
    }
    public String getWritableyn() {
        return writableyn;
    }

    /**
     * True for Y in either case, so both "Y" and "y" allow writing. Null or any other value, such
     * as "N", gives false.
     */
    public boolean isWriteReview() {
        if(writableyn == null) return false;
        return writableyn.equalsIgnoreCase("Y");
    }
    /**
     * Only filterlist, keyword and recordcnt have setters; the other fields have getters only.
     */
    public void setFilterlist(List<ReviewFilterData> filterlist) {
        this.filterlist = filterlist;
    }
    public void setKeyWordList(List<ReviewListKeyWordData> keyword) {
        this.keyword = keyword;
    }
    public void setRecordcnt(TotalReviewData recordcnt) {
        this.recordcnt = recordcnt;
    }

}
