/*
 * Holds the three category path segments, a sort flag, the current page and the page size for a
 * paged category request. The constructor sets all six values, and a setter can change any one of
 * them afterwards, e.g. setParamNowPage to move to another page while keeping the same categories.
 * The fields are protected, so subclasses can read them directly.
 */
package com.solvevio.network.request;

public class PagedCategoryRequest {
    protected String mPathCategory1 = "";
    protected String mPathCategory2 = "";
    protected String mPathCategory3 = "";
    protected String mParamFlagSort = "";
    /**
     * These defaults are always overwritten by the only constructor, so a caller has to supply
     * every value, including page number and size.
     */
    protected int mParamNowPage = 1;
    protected int mParamPagSize = 0;

    public PagedCategoryRequest(final String pathCategory1, final String pathCategory2, final String pathCategory3
                                , final String paramFlagSort, final int paramNowPage, final int paramPagSize){

        mPathCategory1 = pathCategory1;
        mPathCategory2 = pathCategory2;
        mPathCategory3 = pathCategory3;
        mParamFlagSort = paramFlagSort;
        mParamNowPage = paramNowPage;
        mParamPagSize = paramPagSize;
    }

    public String getParamFlagSort() {
        return mParamFlagSort;
    }

    public int getParamNowPage() {
        return mParamNowPage;
    }

    public int getParamPagSize() {
        return mParamPagSize;
    }

    public String getPathCategory1() {
        return mPathCategory1;
    }

    public String getPathCategory2() {
        return mPathCategory2;
    }

    public String getPathCategory3() {
        return mPathCategory3;
    }

    public void setParamFlagSort(String mParamFlagSort) {
        this.mParamFlagSort = mParamFlagSort;
    }

    public void setParamNowPage(int mParamNowPage) {
        this.mParamNowPage = mParamNowPage;
    }

    public void setParamPagSize(int mParamPagSize) {
        this.mParamPagSize = mParamPagSize;
    }

    public void setPathCategory1(String mPathCategory1) {
        this.mPathCategory1 = mPathCategory1;
    }

    public void setPathCategory2(String mPathCategory2) {
        this.mPathCategory2 = mPathCategory2;
    }

    public void setPathCategory3(String mPathCategory3) {
        this.mPathCategory3 = mPathCategory3;
    }
}
