/*
 * Collects mileage product lists keyed by page number, along with a selected filter category
 * position and name, filter-and-sort data and a page number. Pages are stored with addPrdList and
 * read back one at a time with getPrdList, or all together through getPrdMap.
 */
package com.solvevio.network.response;

import com.solvevio.data.MileageFilterAndSortData;
import com.solvevio.data.ProductWithOptionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ResponseMileagePrd extends BaseResponse {
    private int mFilterCtgPos;
    private String mSelectedFilterCtg;
    /**
     * A LinkedHashMap behind a HashMap type, so iteration over getPrdMap follows first-insertion
     * order; re-adding an existing key replaces its list but keeps its place in that order.
     */
    private HashMap<Integer, ArrayList<ProductWithOptionData>> mPrdMap;

    private MileageFilterAndSortData mFilterAndSortData;

    private int mPageNo;

    /**
     * Starts at position 0 with an empty category name and an empty map; mFilterAndSortData stays
     * null and mPageNo stays 0.
     */
    public ResponseMileagePrd(){
        mFilterCtgPos = 0;
        mSelectedFilterCtg = "";
        mPrdMap = new LinkedHashMap<>();
    }

    public int getFilterCtgPos(){
        return mFilterCtgPos;
    }

    public HashMap<Integer, ArrayList<ProductWithOptionData>> getPrdMap(){
        return mPrdMap;
    }

    public String getSelectedFilterCtg(){
        return mSelectedFilterCtg;
    }

    /**
     * Returns null for a page never added. For example, after addPrdList(1, a), addPrdList(2, b)
     * and addPrdList(1, c), getPrdList(1) returns c and getPrdList(3) returns null.
     */
    public ArrayList<ProductWithOptionData> getPrdList(int page){
        return mPrdMap.get(page);
    }

    public MileageFilterAndSortData getFilterSort(){
        return mFilterAndSortData;
    }

    public int getPageNo(){ return mPageNo; }

    //////////////////////////////////////////////////////////////
    // Setter

    public void setFilterCtgPos(int pos){
        mFilterCtgPos = pos;
    }


    public void setSelectedFilterCtg(String filterCtg){
        mSelectedFilterCtg = filterCtg;
    }

    public void addPrdList(int key, ArrayList<ProductWithOptionData> list){
        mPrdMap.put(key, list);
    }

    public void setFilterAndSortData(MileageFilterAndSortData filterAndSortData){
        mFilterAndSortData = filterAndSortData;
    }

    public void setPageNo(int pageNo){
        mPageNo = pageNo;
    }
}
