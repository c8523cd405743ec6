/*
 * Carries a product listing response: event info, the product list, request data, sort options,
 * and brand and category filters. The same object also keeps screen state: the selected category
 * position and name, a page number, and product lists cached per category position. The cached
 * lists live in an insertion-ordered map that addAcquirePrdList fills and that
 * getAcquireProductList or getAcquireProductMap read. Nothing here links the selected position to
 * the map, so callers keep them in step.
 */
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

public class ResponseAcquireProduct extends BaseResponse {

	private EventMngData eventMng;
	private List<EventGroupData> eventGroup;

	/** 상품 리스트 */
	private ArrayList<ProductWithOptionData> prdList;
	private ReqVoData reqVo;
	/** 정렬 */
	private ArrayList<AcquireSortData> sort_list;
	/** 정렬(가격) */
	private ArrayList<AcquireSortData> sort_price_list;
	/** 브랜드 리스트 */
	private ArrayList<AcquireBrandFilterData> filterBrands;

	/** 현재 카테고리 포지션 */
	private int mFilterCategoryPosition = 0;
	/** 선택된 카테고리 */
	private String mSelectedFilterCategory = "";
	/** 카테고리 포지션별 상품 리스트 */
	private HashMap<Integer, ArrayList<ProductWithOptionData>> mAcquireProductMap = new LinkedHashMap<>();

	/** 필터에 대한 카테고리 */
	private ArrayList<AcquireFilterCategoryData> filterCategorys;

	private AcquireFilterRemainderData mAcquireFilterRemainderData;

	private int mPageNo;

	/**
	 * Holds a ResponseMainBigSale object for callers; this class only stores and returns it.
	 */
	private ResponseMainBigSale mResponseAcquireProduct;

	/**
	 * Stores the list under its position and replaces any list already there. The key keeps its
	 * first insertion slot, so adding 2, then 0, then 2 again still iterates 2 before 0.
	 */
	public void addAcquirePrdList(int categoryPosition, ArrayList<ProductWithOptionData> AcquireProductDataArrayList){
		mAcquireProductMap.put(categoryPosition, AcquireProductDataArrayList);
	}

	public AcquireFilterRemainderData getAcquireFilterRemainderData() {
		return mAcquireFilterRemainderData;
	}

	/**
	 * Returns null for a position that was never added, so callers check before use.
	 */
	public ArrayList<ProductWithOptionData> getAcquireProductList(int categoryPosition) {
		return mAcquireProductMap.get(categoryPosition);
	}

	/**
	 * Returns the map field itself, not a copy, so changes made through it alter this object's
	 * cache.
	 */
	public HashMap<Integer, ArrayList<ProductWithOptionData>> getAcquireProductMap() {
		return mAcquireProductMap;
	}

	public List<EventGroupData> getEventGroup() {
		return eventGroup;
	}

	public EventMngData getEventMng() {
		return eventMng;
	}

	public ArrayList<AcquireBrandFilterData> getFilterBrands() {
		return filterBrands;
	}

	public ArrayList<AcquireFilterCategoryData> getFilterCategoryList() {
		return filterCategorys;
	}

	public int getFilterCategoryPosition() {
		return mFilterCategoryPosition;
	}

	public int getPageNo() {
		return mPageNo;
	}

	public ArrayList<ProductWithOptionData> getPrdList() {
		return prdList;
	}

	public ReqVoData getReqVo() {
		return reqVo;
	}

	public ResponseMainBigSale getResponseAcquireProduct() {
		return mResponseAcquireProduct;
	}

	public String getSelectedFilterCategory() {
		return mSelectedFilterCategory;
	}

	public ArrayList<AcquireSortData> getSort_list() {
		return sort_list;
	}

	public ArrayList<AcquireSortData> getSort_price_list() {
		return sort_price_list;
	}

	public void setAcquireFilterRemainderData(AcquireFilterRemainderData acquireFilterRemainderData) {
		mAcquireFilterRemainderData = acquireFilterRemainderData;
	}

	public void setEventGroup(List<EventGroupData> eventGroup) {
		this.eventGroup = eventGroup;
	}

	public void setEventMng(EventMngData eventMng) {
		this.eventMng = eventMng;
	}

	public void setFilterBrands(ArrayList<AcquireBrandFilterData> filterBrands) {
		this.filterBrands = filterBrands;
	}

	public void setFilterCategoryList(ArrayList<AcquireFilterCategoryData> filterCategoryList) {
		this.filterCategorys = filterCategoryList;
	}

	/**
	 * Changes only the position, which starts at 0; the selected category name and the cached
	 * lists stay as they are.
	 */
	public void setFilterCategoryPosition(int categoryPosition) {
		mFilterCategoryPosition = categoryPosition;
	}

	public void setPageNo(int mPageNo) {
		this.mPageNo = mPageNo;
	}

	public void setPrdList(ArrayList<ProductWithOptionData> prdList) {
		this.prdList = prdList;
	}

	public void setReqVo(ReqVoData reqVo) {
		this.reqVo = reqVo;
	}

	public void setResponseAcquireProduct(ResponseMainBigSale responseAcquireProduct) {
		mResponseAcquireProduct = responseAcquireProduct;
	}

	public void setSelectedFilterCategory(String selectedFilterCategory) {
		mSelectedFilterCategory = selectedFilterCategory;
	}

	public void setSort_list(ArrayList<AcquireSortData> sort_list) {
		this.sort_list = sort_list;
	}

	public void setSort_price_list(ArrayList<AcquireSortData> sort_price_list) {
		this.sort_price_list = sort_price_list;
	}

}
