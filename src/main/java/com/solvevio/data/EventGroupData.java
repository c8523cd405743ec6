/*
 * Holds one group of a sale popup: a sequence number and name, a product list, a list of
 * BigSalePopupData entries, a row position and paging data. Plain accessors store and return each
 * reference without copying.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 세일 팝업 이벤트 그룹데이터.
 */
public class EventGroupData implements Serializable{
	
	private List<ProductWithOptionData> products;
	private int n_grp_seqno;
	private String v_groupnm;
	/**
	 * Starts as an empty ArrayList, so getGroupnmList is non-null until setGroupnmList stores
	 * null; products and page start as null.
	 */
	private List<BigSalePopupData> groupnmList = new ArrayList<BigSalePopupData>();
	private int rowPosition;
	private PageData page;


	public List<BigSalePopupData> getGroupnmList() {
		return groupnmList;
	}

	public int getN_grp_seqno() {
		return n_grp_seqno;
	}


	public PageData getPage() {
		return page;
	}


	public List<ProductWithOptionData> getProducts() {
		return products;
	}


	public int getRowPosition() {
		return rowPosition;
	}

	public String getV_groupnm() {
		return v_groupnm;
	}

	public void setGroupnmList(List<BigSalePopupData> groupnmList) {
		this.groupnmList = groupnmList;
	}

	public void setN_grp_seqno(int n_grp_seqno) {
		this.n_grp_seqno = n_grp_seqno;
	}


	public void setPage(PageData page) {
		this.page = page;
	}

	public void setProducts(List<ProductWithOptionData> products) {
		this.products = products;
	}
	public void setRowPosition(int rowPosition) {
		this.rowPosition = rowPosition;
	}
	public void setV_groupnm(String v_groupnm) {
		this.v_groupnm = v_groupnm;
	}
}
