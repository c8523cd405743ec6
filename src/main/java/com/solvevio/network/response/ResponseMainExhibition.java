/*
 * Holds an exhibition list, its total, a sort type and the sort codes on offer. It also keeps a
 * sort position that starts at 0 and is set back to 0 by resetOptions.
 */
package com.solvevio.network.response;

import java.util.List;

public class ResponseMainExhibition extends BaseResponse {
    private int mSortOrderPosition = 0;
    /**
     * Has no initial value, so getTotal returns 0 until setTotal runs.
     */
    private int total;
    private String sortType;
    private List<ExhibitionEvent> exhibitList;
    private List<ResponseMainExhibitionSortCodeList> sortCdList;


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public List<ExhibitionEvent> getExhibitList() {
        return exhibitList;
    }

    public void setExhibitList(List<ExhibitionEvent> exhibitList) {
        this.exhibitList = exhibitList;
    }

    public List<ResponseMainExhibitionSortCodeList> getSortCdList() {
        return sortCdList;
    }

    public void setSortCdList(List<ResponseMainExhibitionSortCodeList> sortCdList) {
        this.sortCdList = sortCdList;
    }


    public void setSortOrderPosition(int sortOrderPosition) {
        this.mSortOrderPosition = sortOrderPosition;
    }

    public int getSortOrderPosition() {
        return mSortOrderPosition;
    }

    /**
     * Resets only the sort position; total, sortType and both lists keep their values.
     */
    public void resetOptions() {
        mSortOrderPosition = 0;
    }
}
