/*
 * Holds a product list page: PageData, the products, category event entries and a total, plus two
 * flags and three category code strings. The flags and codes start as false and empty strings and
 * change only through their setters. The other fields start null or 0, and every method is a plain
 * getter or setter.
 */
package com.solvevio.network.response;

import com.solvevio.data.CategoryDetailEventsData;
import com.solvevio.data.PageData;
import com.solvevio.data.ProductWithOptionData;

import java.util.List;

public class ResponseProductList extends BaseResponse {
    private PageData page;
    private List<ProductWithOptionData> list;
    private List<CategoryDetailEventsData> eventlist;
    /**
     * Stored apart from list, so it need not equal list.size().
     */
    private int total;

    /**
     * Both flags default to false and are set only by setClickedMajorClassTab and setInitEvents.
     */
    private boolean isClickedMajorClassTab = false;
    private boolean isInitEvents = false;

    /**
     * The depth 1 to 3 codes start as empty strings, not null, so comparing them with equals does
     * not throw before a setter runs.
     */
    private String mCategoryDepth1Cd = "";
    private String mCategoryDepth2Cd = "";
    private String mCategoryDepth3Cd = "";

    public ResponseProductList() {
    }

    public PageData getPage() {
        return page;
    }

    public void setPage(PageData page) {
        this.page = page;
    }

    public List<ProductWithOptionData> getList() {
        return list;
    }

    public void setList(List<ProductWithOptionData> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isClickedMajorClassTab() {
        return isClickedMajorClassTab;
    }

    public void setClickedMajorClassTab(boolean clickedMajorClassTab) {
        isClickedMajorClassTab = clickedMajorClassTab;
    }

    public List<CategoryDetailEventsData> getEventlist() {
        return eventlist;
    }

    public void setEventlist(List<CategoryDetailEventsData> eventlist) {
        this.eventlist = eventlist;
    }

    public boolean isInitEvents() {
        return isInitEvents;
    }

    public void setInitEvents(boolean initEvents) {
        isInitEvents = initEvents;
    }

    public String getCategoryDepth1Cd() {
        return mCategoryDepth1Cd;
    }

    public void setCategoryDepth1Cd(String mCategoryDepth1Cd) {
        this.mCategoryDepth1Cd = mCategoryDepth1Cd;
    }

    public String getCategoryDepth2Cd() {
        return mCategoryDepth2Cd;
    }

    public void setCategoryDepth2Cd(String mCategoryDepth2Cd) {
        this.mCategoryDepth2Cd = mCategoryDepth2Cd;
    }

    public String getCategoryDepth3Cd() {
        return mCategoryDepth3Cd;
    }

    public void setCategoryDepth3Cd(String mCategoryDepth3Cd) {
        this.mCategoryDepth3Cd = mCategoryDepth3Cd;
    }
}
