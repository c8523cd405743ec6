package io.ralvotro.core.http;

import java.util.ArrayList;

/**
 *<p>
*
 * 쿼리 문자열의 리스트를 구성시켜주는 역할을 하는 class
 * </p>
 */

public class QueryFilterItem {
	private ArrayList<String> queryList;

	public QueryFilterItem() {
		this.queryList = new ArrayList<String>();
	}

	/**
	 * Keeps the given list itself, so the caller's later changes show here.
	 */
	public QueryFilterItem(ArrayList<String> queryList) {
		this.queryList = queryList;
	}

	public ArrayList<String> getQueryList() {
		return queryList;
	}

	/**
	 * Duplicates are kept.
	 */
	public void addQuery(String query) {
		queryList.add(query);
	}
}
