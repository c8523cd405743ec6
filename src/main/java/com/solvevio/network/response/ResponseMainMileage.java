/*
 * Holds one mileage main screen response: user data, a banner list, best and recommended product
 * lists and filter categories, plus a separately attached ResponseMileagePrd. Every member is a
 * plain accessor over its field. Accessor names differ from field names: for example,
 * getBannerList reads mileBnrList and getRecomList reads recommendList. All four list fields start
 * null, so callers must check them before iterating.
 */
package com.solvevio.network.response;

import androidx.annotation.NonNull;

import com.solvevio.data.MileageFilterCategoryData;
import com.solvevio.data.MileageUserData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.ShortcutsData;

import java.util.ArrayList;

public class ResponseMainMileage extends BaseResponse{
    private MileageUserData userVo;
    private ArrayList<ShortcutsData> mileBnrList;
    private ArrayList<ProductWithOptionData> bestList;
    private ArrayList<ProductWithOptionData> recommendList;
    private ArrayList<MileageFilterCategoryData> filterCategorys;

    /**
     * Kept apart from the payload fields: it is set only through setResponseMileagePrd and
     * returned by getMileagePrd, and toString leaves it out.
     */
    private ResponseMileagePrd mResponseMileagePrd;

    public ArrayList<ShortcutsData> getBannerList(){
        return mileBnrList;
    }

    public ArrayList<ProductWithOptionData> getBestList(){
        return bestList;
    }

    public ArrayList<ProductWithOptionData> getRecomList(){
        return recommendList;
    }

    public ArrayList<MileageFilterCategoryData> getFilterCtgList(){
        return filterCategorys;
    }

    /**
     * Returns userVo, which is null until setUserData is called or the field is otherwise filled.
     */
    public MileageUserData getUserData(){
        return userVo;
    }

    public void setBannerList(ArrayList<ShortcutsData> mileBnrList){
        this.mileBnrList = mileBnrList;
    }

    public void setBestList(ArrayList<ProductWithOptionData> bestList){
        this.bestList = bestList;
    }

    public void setRecomList(ArrayList<ProductWithOptionData> recommendList){
        this.recommendList = recommendList;
    }

    public void setFilterCtgList(ArrayList<MileageFilterCategoryData> filterCategorys){
        this.filterCategorys = filterCategorys;
    }

    public void setUserData(MileageUserData userVo){
        this.userVo = userVo;
    }

    public ResponseMileagePrd getMileagePrd(){
        return mResponseMileagePrd;
    }

    public void setResponseMileagePrd(ResponseMileagePrd mResponseMileagePrd){
        this.mResponseMileagePrd = mResponseMileagePrd;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a debug summary by string concatenation; each null field prints as "null" and
        // each list prints through its own toString.
        return "ResponseMainMileage{" +
                "userVo=" + userVo +
                ", mileBnrList=" + mileBnrList +
                ", bestList=" + bestList +
                ", recommendList=" + recommendList +
                ", filterCategorys=" + filterCategorys +
                '}';
    }
}
