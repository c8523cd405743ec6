/*
 * Popular search keyword response holding a total as a string, a mart flag and the keyword entries
 * list.
 */
package com.solvevio.network.response;

import com.solvevio.storage.database.models.HotKeywordInformation;

import java.util.List;

/**
 * 인기 검색어
 */

public class ResponseHotKeyword extends BaseResponse {

	private String total;
	private String martAppearFlag;
	private List<HotKeywordInformation> list;

	public List<HotKeywordInformation> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}

	/**
	 * Returns false for a null flag and for n or N; any other value, such as Y, makes the mart
	 * visible.
	 */
	public boolean isMartVisible() {
		if (martAppearFlag == null) {
			return false;
		} else {
			return !martAppearFlag.equalsIgnoreCase("n");
		}
	}

	public void setList(List<HotKeywordInformation> list) {
		this.list = list;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
