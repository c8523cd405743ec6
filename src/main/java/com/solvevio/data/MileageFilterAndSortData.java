/*
 * Keeps the paging counters, the sort and price-sort option lists and the brand filter list for a
 * mileage listing, together with the user's chosen sort positions and codes. initData copies a
 * newer result into this object. It always replaces the counts and sort lists, but replaces the
 * brands only for the CTG call type, and then recomputes the empty flag from the record count.
 * isHasMore compares the current page with the total page count. getSelectedFilterBrandList turns
 * the selected brand entries into a list of codes, leaving out the ALL entry.
 */
package com.solvevio.data;

import com.solvevio.adapter.MainMileageAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class MileageFilterAndSortData implements Serializable
{
    private int i_iRecordCnt; // 전체 상품 갯수
    private int i_iNowPageNo; // 현재페이지 번호
    private int i_iTotalPageCnt; // 전체 페이지 갯수

    private ArrayList<MileageSortData> sort_price_list; // 가격 배열 정보
    private ArrayList<MileageSortData> sort_list; // 일반 배열 정보
    private ArrayList<MileageBrandFilterData> filterBrands; // 브랜드명 배열 정보

    /**
     * Chosen sort and price-sort positions and codes start at 0 and empty strings, and
     * resetOptions returns them there. initData never touches them, so a user's choices survive a
     * reload.
     */
    private int mPricePos = 0;
    private int mSortPos = 0;
    private String mSelectedSortPrice = "";
    private String mSelectedSort = "";
    /**
     * Derived in initData from the record count, or set directly through setEmpty.
     */
    private boolean mIsEmpty = false;

    /**
     * Private, and read by initData on the incoming instance; both objects share this class, so
     * the access is allowed.
     */
    private int getNowPageNo()
    {
        return i_iNowPageNo;
    }

    private int getTotalPageCnt()
    {
        return i_iTotalPageCnt;
    }

    /**
     * Deselects every brand entry without removing any; a null list makes this a no-op.
     */
    public void clearSelectedFilterBrand()
    {
        if(null == filterBrands)
            return;

        for(MileageBrandFilterData obj : filterBrands)
        {
            obj.setSelected(false);
        }
    }

    public ArrayList<MileageBrandFilterData> getFilterBrandList()
    {
        return filterBrands;
    }

    public int getPricePos()
    {
        return mPricePos;
    }

    /**
     * Builds a fresh list on each call and returns an empty list, not null, when no brand list
     * exists. Example: entries ALL (selected), A01 (selected) and B02 (not selected) give [A01].
     * The ALL check ignores case, so an entry coded "all" is skipped too.
     */
    public ArrayList<String> getSelectedFilterBrandList()
    {
        ArrayList<String> codes = new ArrayList<>();

        if(null == filterBrands)
            return codes;

        for(MileageBrandFilterData obj : filterBrands)
        {
            if(obj.isSelected() && !obj.getV_brandcd().equalsIgnoreCase("ALL"))
            {
                codes.add(obj.getV_brandcd());
            }
        }

        return codes;
    }

    public String getSelectedSort()
    {
        return mSelectedSort;
    }

    public String getSelectedSortPrice()
    {
        return mSelectedSortPrice;
    }

    public ArrayList<MileageSortData> getSortList()
    {
        return sort_list;
    }

    public int getSortPos()
    {
        return mSortPos;
    }

    public ArrayList<MileageSortData> getSortPriceList()
    {
        return sort_price_list;
    }

    public int getTotalCnt()
    {
        return i_iRecordCnt;
    }

    /**
     * The caller must pass a filled instance; paging counts and sort lists are replaced even when
     * the new values are zero or null.
     */
    public void initData(MileageFilterAndSortData data, MainMileageAdapter.ApiCallType apiType)
    {
        this.i_iNowPageNo = data.getNowPageNo();
        this.i_iTotalPageCnt = data.getTotalPageCnt();
        this.i_iRecordCnt = data.getTotalCnt();

        this.sort_price_list = data.getSortPriceList();
        this.sort_list = data.getSortList();

        // Other call types keep the existing brands and their selection state unchanged.
        if(apiType == MainMileageAdapter.ApiCallType.CTG)
        {
            // Refilling the existing list in place lets holders of the same list object see the
            // new brands; a null list from data leaves it empty.
            if(null != filterBrands)
            {
                filterBrands.clear();
                if(null != data.getFilterBrandList())
                    filterBrands.addAll(data.getFilterBrandList());
            }
            else
            {
                // When no list exists yet, the incoming list object is taken over directly rather
                // than copied, so it becomes the list that later CTG refills modify.
                this.filterBrands = data.getFilterBrandList();
            }
        }

        // Math.max clamps a negative count to 0, so a negative count also marks the result empty;
        // for example, -1 gives true and 12 gives false.
        mIsEmpty = Math.max(0, i_iRecordCnt) == 0;
    }

    public boolean isEmpty()
    {
        return mIsEmpty;
    }

    /**
     * True while pages remain: page 2 of 5 gives true, while page 5 of 5 or page 0 of 0 gives
     * false.
     */
    public boolean isHasMore()
    {

        if(i_iNowPageNo < i_iTotalPageCnt)
        {
            return true;
        }
        else
            return false;
    }

    public void resetOptions()
    {
        mSortPos = 0;
        mPricePos = 0;
        mSelectedSort = "";
        mSelectedSortPrice = "";
    }

    public void setEmpty(boolean empty)
    {
        this.mIsEmpty = empty;
    }

    /**
     * Replaces the list reference; a later CTG initData clears and refills this same list object.
     */
    public void setFilterBrandList(ArrayList<MileageBrandFilterData> filterBrandInfo)
    {
        this.filterBrands = filterBrandInfo;
    }

    public void setNowPageNo(int i_iNowPageNo)
    {
        this.i_iNowPageNo = i_iNowPageNo;
    }

    public void setPricePos(int mPricePos)
    {
        this.mPricePos = mPricePos;
    }

    /**
     * A position at or past the end is ignored: with three brands, position 3 does nothing.
     */
    public void setSelectedFilterBrand(int position, boolean isSelected)
    {
        if(null != filterBrands && filterBrands.size() > position)
            filterBrands.get(position).setSelected(isSelected);
    }

    public void setSelectedSort(String mSelectedSort)
    {
        this.mSelectedSort = mSelectedSort;

    }

    public void setSelectedSortPrice(String mSelectedSortPrice)
    {
        this.mSelectedSortPrice = mSelectedSortPrice;
    }

    public void setSortList(ArrayList<MileageSortData> sort_list)
    {
        this.sort_list = sort_list;
    }

    public void setSortPos(int mSortPos)
    {
        this.mSortPos = mSortPos;
    }

    public void setSortPriceList(ArrayList<MileageSortData> sort_price_list)
    {
        this.sort_price_list = sort_price_list;
    }

    public void setTotalCnt(int i_iRecordCnt)
    {
        this.i_iRecordCnt = i_iRecordCnt;
    }

    public void setTotalPageCnt(int i_iTotalPageCnt)
    {
        this.i_iTotalPageCnt = i_iTotalPageCnt;
    }
}
