/*
 * Notification list response holding paging info, a total count and the list of notification
 * entries.
 */
package com.solvevio.network.response;

import com.solvevio.data.AlrimData;
import com.solvevio.data.PageData;

import java.util.ArrayList;

/**
 * 알림 목록
 */
public class ResponseAlrim extends BaseResponse {
	private PageData page;

	private int total;


	private ArrayList<AlrimData> list;

	public ArrayList<AlrimData> getList() {
		return list;
	}

	public PageData getPage() {
		return page;
	}

	public int getTotal() {
		return total;
	}

	public void setList(ArrayList<AlrimData> list) {
		this.list = list;
	}

	public void setPage(PageData page) {
		this.page = page;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Prints only the page, total and list; the inherited code, message and error fields are
		// left out.
		return "ResponseAlrim{" + "page=" + page + ", total=" + total + ", list=" + list + '}';
	}
}
