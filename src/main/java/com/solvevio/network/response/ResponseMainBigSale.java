package com.solvevio.network.response;

import com.solvevio.data.AcquireBrandFilterData;
import com.solvevio.data.AcquireFilterCategoryData;
import com.solvevio.data.AcquireFilterRemainderData;
import com.solvevio.data.AcquireSortData;
import com.solvevio.data.EventGroupData;
import com.solvevio.data.EventMngData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.ReqVoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Combines event data with state for a filtered, paged product view: brand and category filters,
 * sort lists, a selected category and its position, a page number and a cache of product lists
 * keyed by page. addAcquirePrdList stores one page's products under its number, and
 * getAcquireProductList reads them back. A second instance of this class can be kept through
 * setResponseAcquireProduct, so one object can hold another result. Setters store the caller's
 * references and getters return them without copying.
 */
public class ResponseMainBigSale extends BaseResponse {
    private EventMngData eventMng;
    private List<EventGroupData> eventGroup;

    private ArrayList<AcquireBrandFilterData> filterBrands;
    private ArrayList<AcquireFilterCategoryData> filterCategorys;
    /**
     * Start at 0 and an empty string, so their getters return those values until a setter runs.
     */
    private int mFilterCategoryPosition = 0;
    private String mSelectedFilterCategory = "";
    /**
     * Has no initial value, so getPageNo returns 0 until setPageNo runs.
     */
    private int mPageNo;
    /**
     * Only stored and returned here; nothing in this class reads its contents.
     */
    private ResponseMainBigSale mResponseAcquireProduct;
    private ArrayList<ProductWithOptionData> prdList;
    private ReqVoData reqVo;
    private ArrayList<AcquireSortData> sort_list;
    private ArrayList<AcquireSortData> sort_price_list;

    private AcquireFilterRemainderData mAcquireFilterRemainderData;
    /**
     * LinkedHashMap keeps insertion order, so iterating the map from getAcquireProductMap yields
     * pages in the order they were added, not by number; adding page 2 then page 1 iterates 2
     * before 1.
     */
    private HashMap<Integer, ArrayList<ProductWithOptionData>> mAcquireProductMap = new LinkedHashMap<Integer, ArrayList<ProductWithOptionData>>();

    /**
     * Storing the same page number again replaces the earlier list; a null list is stored as a
     * value.
     */
    public void addAcquirePrdList(int pageNo, ArrayList<ProductWithOptionData> productList) {
        mAcquireProductMap.put(pageNo, productList);
    }

    public void setAcquireFilterRemainderData(AcquireFilterRemainderData responseAcquireFilterRemainderData) {
        this.mAcquireFilterRemainderData = responseAcquireFilterRemainderData;
    }

    public AcquireFilterRemainderData getAcquireFilterRemainderData() {
        return mAcquireFilterRemainderData;
    }

    /**
     * Returns the live cache, so adding or clearing through it changes what getAcquireProductList
     * returns.
     */
    public HashMap<Integer, ArrayList<ProductWithOptionData>> getAcquireProductMap() {
        return mAcquireProductMap;
    }

    /**
     * Boxes page to Integer; returns null both for a page never stored and for a page stored with
     * a null list.
     */
    public ArrayList<ProductWithOptionData> getAcquireProductList(int page) {
        return mAcquireProductMap.get(page);
    }

    public void setEventMng(EventMngData eventMng) {
        this.eventMng = eventMng;
    }

    public void setEventGroup(List<EventGroupData> eventGroup) {
        this.eventGroup = eventGroup;
    }

    public EventMngData getEventMng() {
        return eventMng;
    }

    public List<EventGroupData> getEventGroup() {
        return eventGroup;
    }

    public ArrayList<AcquireBrandFilterData> getFilterBrands() {
        return filterBrands;
    }

    public void setFilterBrands(ArrayList<AcquireBrandFilterData> filterBrands) {
        this.filterBrands = filterBrands;
    }

    public void setFilterCategoryList(ArrayList<AcquireFilterCategoryData> filterCategorys) {
        this.filterCategorys = filterCategorys;
    }

    public ArrayList<AcquireFilterCategoryData> getFilterCategoryList() {
        return filterCategorys;
    }

    public void setFilterCategoryPosition(int filterCategoryPosition) {
        this.mFilterCategoryPosition = filterCategoryPosition;
    }

    public int getFilterCategoryPosition() {
        return mFilterCategoryPosition;
    }

    public void setSelectedFilterCategory(String filterCategory) {
        this.mSelectedFilterCategory = filterCategory;
    }

    public String getSelectedFilterCategory() {
        return mSelectedFilterCategory;
    }

    /**
     * Stores the list reference; getPrdList returns the same object.
     */
    public void setPrdList(ArrayList<ProductWithOptionData> prd_list) {
        this.prdList = prd_list;
    }

    public void setPageNo(int page_No) {
        this.mPageNo = page_No;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setResponseAcquireProduct(ResponseMainBigSale responseAcquireProduct) {
        this.mResponseAcquireProduct = responseAcquireProduct;
    }

    public ResponseMainBigSale getResponseAcquireProduct() {
        return mResponseAcquireProduct;
    }

    public ArrayList<ProductWithOptionData> getPrdList() {
        return prdList;
    }

    public ReqVoData getReqVo() {
        return reqVo;
    }

    public void setReqVo(ReqVoData reqVo) {
        this.reqVo = reqVo;
    }

    public ArrayList<AcquireSortData> getSort_list() {
        return sort_list;
    }

    public void setSort_list(ArrayList<AcquireSortData> sort_list) {
        this.sort_list = sort_list;
    }

    public ArrayList<AcquireSortData> getSort_price_list() {
        return sort_price_list;
    }

    public void setSort_price_list(ArrayList<AcquireSortData> sort_price_list) {
        this.sort_price_list = sort_price_list;
    }
}
