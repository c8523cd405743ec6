/*
 * Keeps the paging counters, sort option lists, a brand filter list and the current sort and brand
 * choices for one filtered listing. initData refreshes the counters and sort lists from a newly
 * received instance but replaces the brands only for the CTG call type, so other call types keep
 * the existing brand selection. isHasMore and isEmptyData are derived from the counters, while
 * resetOptions and clearSelectedFilterBrand return the choices to their defaults.
 */
package com.solvevio.data;

import com.solvevio.adapter.MainBigSaleAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class AcquireFilterRemainderData implements Serializable {
    private int i_iTotalPageCnt;
    private int i_iRecordCnt;
    private int i_iNowPageNo;

    private ArrayList<AcquireSortData> sort_price_list;
    private ArrayList<AcquireSortData> sort_list;
    private ArrayList<AcquireBrandFilterData> filterBrands;

    /**
     * Positions and codes of the chosen sort entries. Position 0 and the empty string mean no
     * choice has been made, and these are the values resetOptions restores.
     */
    private int mPricePosition = 0;
    private int mSortOrderPosition = 0;

    private String mSelectedSortPrice = "";
    private String mSelectedSortOrder = "";

    /**
     * Set by initData from the record count, or directly by setEmpty, and whichever call runs last
     * wins.
     */
    private boolean mIsEmpty = false;

    public void clearSelectedFilterBrand() {
        if (filterBrands == null) return;

        for (AcquireBrandFilterData aData : filterBrands) {
            aData.setSelected(false);
        }
    }

    public ArrayList<AcquireBrandFilterData> getFilterBrandList() {
        return filterBrands;
    }

    public int getNowPageNo() {
        return i_iNowPageNo;
    }

    public int getPricePos() {
        return mPricePosition;
    }

    /**
     * Builds a new list on each call, so adding to or removing from the result leaves filterBrands
     * unchanged. Entries whose v_brandcd equals ALL in any letter case are skipped even when
     * selected. For example, selected codes ALL, A1 and B2 give [A1, B2]. A null brand list yields
     * an empty list, not null.
     */
    public ArrayList<String> getSelectedFilterBrandList() {
        ArrayList<String> selectedList = new ArrayList<>();

        if (filterBrands == null) return selectedList;

        for (AcquireBrandFilterData aData : filterBrands) {
            if (aData.isSelected() && !aData.getV_brandcd().equalsIgnoreCase("ALL")) {
                selectedList.add(aData.getV_brandcd());
            }
        }

        return selectedList;
    }

    public String getSelectedSortOrder() {
        return mSelectedSortOrder;
    }

    public String getSelectedSortPrice() {
        return mSelectedSortPrice;
    }

    public ArrayList<AcquireSortData> getSortOrderList() {
        return sort_list;
    }

    public int getSortOrderPos() {
        return mSortOrderPosition;
    }

    public ArrayList<AcquireSortData> getSortPriceList() {
        return sort_price_list;
    }

    public int getTotalCnt() {
        return i_iRecordCnt;
    }

    /**
     * Private, yet initData can still call it on baseFilterData because Java access checks are per
     * class, not per instance.
     */
    private int getTotalPageCnt() {
        return i_iTotalPageCnt;
    }

    public void initData(AcquireFilterRemainderData baseFilterData, MainBigSaleAdapter.AcquireApiCallType currentFunction){
        // Counters and sort list references are taken from baseFilterData whatever the call type
        // is.
        this.i_iNowPageNo = baseFilterData.getNowPageNo();
        this.i_iTotalPageCnt = baseFilterData.getTotalPageCnt();
        this.i_iRecordCnt = baseFilterData.getTotalCnt();

        this.sort_price_list = baseFilterData.getSortPriceList();
        this.sort_list = baseFilterData.getSortOrderList();

        if (currentFunction == MainBigSaleAdapter.AcquireApiCallType.CTG) {
            // Brand 정보도 갱신할 경우
            if (this.filterBrands != null) {
                // An existing list is emptied and refilled in place, so any other holder of that
                // same list object sees the new brands. The incoming list object is adopted
                // directly only when no list exists yet.
                this.filterBrands.clear();
                if (baseFilterData.getFilterBrandList() != null) {
                    this.filterBrands.addAll(baseFilterData.getFilterBrandList());
                }
            } else {
                this.filterBrands = baseFilterData.getFilterBrandList();
            }
        }

        // A negative record count is clamped to 0 and so also counts as empty. For example, -1
        // gives true, 0 gives true and 5 gives false.
        mIsEmpty = Math.max(0, this.i_iRecordCnt) == 0;
    }

    public boolean isEmptyData() {
        return mIsEmpty;
    }

    public boolean isHasMore() {
        // True while the current page is below the total page count. For example, page 2 of 3
        // gives true and page 3 of 3 gives false.
        if (this.i_iNowPageNo < this.i_iTotalPageCnt) {
            return true;
        }

        return false;
    }

    public void resetOptions() {
        mSortOrderPosition = 0;
        mPricePosition = 0;
        mSelectedSortOrder = "";
        mSelectedSortPrice = "";
    }

    public void setEmpty(boolean isEmpty) {
        this.mIsEmpty = isEmpty;
    }

    public void setFilterBrandList(ArrayList<AcquireBrandFilterData> filterBrands) {
        this.filterBrands = filterBrands;
    }

    public void setNowPageNo(int nowPageNo) {
        this.i_iNowPageNo = nowPageNo;
    }

    public void setPricePos(int pricePos) {
        this.mPricePosition = pricePos;
    }

    public void setSelectedFilterBrand(int position, boolean isSelected) {
        if (filterBrands == null) return;

        // Positions at or beyond the list size are ignored instead of throwing.
        if (filterBrands.size() > position) {
            filterBrands.get(position).setSelected(isSelected);
        }
    }

    public void setSelectedSortOrder(String sortOrderCode) {
        this.mSelectedSortOrder = sortOrderCode;
    }

    public void setSelectedSortPrice(String sortPriceCode) {
        this.mSelectedSortPrice = sortPriceCode;
    }

    public void setSortOrderList(ArrayList<AcquireSortData> sort_list) {
        this.sort_list = sort_list;
    }

    public void setSortOrderPos(int sortOrderPos) {
        this.mSortOrderPosition = sortOrderPos;
    }

    public void setSortPriceList(ArrayList<AcquireSortData> sort_price_list) {
        this.sort_price_list = sort_price_list;
    }

    public void setTotalCnt(int totalCnt) {
        this.i_iRecordCnt = totalCnt;
    }

    public void setTotalPageCnt(int totalPageCnt) {
        this.i_iTotalPageCnt = totalPageCnt;
    }
}
