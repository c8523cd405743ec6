/*
 * Builds paging state from the first page of events: the page size is that first list's size, and
 * from the total count the constructor derives a floor page count and a ceiling page count. The
 * first list is cached as page 1, and getDataPage returns a cached page or null. isHasMore
 * compares the current page, which callers move, against both counts. The list and total fields
 * sit apart from this paging state.
 */
package com.solvevio.network.response;

import com.solvevio.data.EventMngData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ResponseMainEvents extends BaseResponse {
    private final int PAGE_SIZE;
    private final int MAX_PAGE_CNT;

    private List<EventMngData> list;
    private int total;

    private HashMap<Integer, List<EventMngData>> mDataMap = new LinkedHashMap<>();

    private int mTotalPage;
    private int mCurrentPage = 1;

    /**
     * dataList must be non-null and non-empty: its size is the divisor below, so an empty list
     * throws ArithmeticException. With 25 items and a 10-item list, PAGE_SIZE is 10, MAX_PAGE_CNT
     * is 2 and mTotalPage is 3.
     */
    public ResponseMainEvents(int totalDataCount, List<EventMngData> dataList) {
        PAGE_SIZE = dataList.size();
        MAX_PAGE_CNT = totalDataCount / PAGE_SIZE;
        // a partly filled last page still counts as a page
        mTotalPage = totalDataCount / PAGE_SIZE;
        if (totalDataCount % PAGE_SIZE > 0) {
            mTotalPage += 1;
        }
        mDataMap.put(1, dataList);
    }

    public List<EventMngData> getDataPage(int pageNumber) {
        if (mDataMap.containsKey(pageNumber)) {
            return mDataMap.get(pageNumber);
        }

        return null;
    }

    public List<EventMngData> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * With 25 items in pages of 10 this is true for current page 1 or 2 and false from 3; with 20
     * items both counts are 2 and it is likewise false from 3.
     */
    public boolean isHasMore() {
        if (MAX_PAGE_CNT < mCurrentPage) {
            return false;
        }
        if (mTotalPage < mCurrentPage) {
            return false;
        } else {
            return true;
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        mCurrentPage = page;
    }

    /**
     * With 20 items this sets page 2 and isHasMore stays true; with 25 items it sets page 3 and
     * isHasMore turns false.
     */
    public void endPage() {
        mCurrentPage = mTotalPage;
    }

    public int getPAGE_SIZE() {
        return PAGE_SIZE;
    }

    /**
     * Drops page 1 as well, so getDataPage returns null for every page afterwards; the page counts
     * and current page are unchanged.
     */
    public void clear() {
        mDataMap.clear();
    }

    public void setList(List<EventMngData> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
