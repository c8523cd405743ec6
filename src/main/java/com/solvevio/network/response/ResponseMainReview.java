/*
 * Holds review main screen data: a total, a top review list, a rank list, an EventMngData banner
 * list, a Y/N profile flag, and personal and useful review objects. The flag is stored as the raw
 * string and is read as a boolean only through isBeautyProfile.
 */
package com.solvevio.network.response;

import androidx.annotation.NonNull;

import com.solvevio.data.EventMngData;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.data.ReviewPersonalData;
import com.solvevio.data.ReviewRankData;
import com.solvevio.data.ReviewUsefulData;

import java.util.ArrayList;

public class ResponseMainReview extends BaseResponse {
    private int total;

    private ArrayList<ReviewDetailData> topList;
    private ArrayList<ReviewRankData> rankList;

    private ArrayList<EventMngData> bannerList;

    /**
     * Raw flag string, written by setBeautyProfile, which takes the string rather than a boolean.
     */
    private String bProfileYn;

    private ReviewPersonalData mPersonalData;
    private ReviewUsefulData mUsefulData;

    /**
     * Returns false for null. Otherwise it compares with "Y" ignoring case, so "Y" and "y" give
     * true while "N", "" or "Yes" give false.
     */
    public boolean isBeautyProfile(){
        if(bProfileYn == null){
            return false;
        }else {
            return bProfileYn.equalsIgnoreCase("Y");
        }
    }

    public int getTotal(){
        return total;
    }

    public ArrayList<ReviewDetailData> getTopList(){
        return topList;
    }

    public ArrayList<ReviewRankData> getRankList(){
        return rankList;
    }

    public ArrayList<EventMngData> getBannerList(){
        return bannerList;
    }

    public void setTotal(int total){
        this.total = total;
    }

    public void setTopList(ArrayList<ReviewDetailData> topList){
        this.topList = topList;
    }
    public void setRankList(ArrayList<ReviewRankData> rankList){
        this.rankList = rankList;
    }

    public void setBannerList(ArrayList<EventMngData> bannerList){
        this.bannerList = bannerList;
    }

    public void setBeautyProfile(String bProfileYn){
        this.bProfileYn = bProfileYn;
    }

    public void setUsefulData(ReviewUsefulData mUsefulData){
        this.mUsefulData = mUsefulData;
    }

    public void setPersonalData(ReviewPersonalData mPersonalData){
        this.mPersonalData = mPersonalData;
    }

    public ReviewUsefulData getUsefulData(){
        return mUsefulData;
    }

    public ReviewPersonalData getPersonalData(){
        return mPersonalData;
    }

    @NonNull
    @Override
    public String toString() {
        // Debug summary covering total, the three lists and the raw flag string; mPersonalData and
        // mUsefulData are not printed.
        return "ResponseMainReview{" +
                "total=" + total +
                ", topList=" + topList +
                ", rankList=" + rankList +
                ", bannerList=" + bannerList +
                ", bProfileYn=" + bProfileYn +
                '}';
    }
}
