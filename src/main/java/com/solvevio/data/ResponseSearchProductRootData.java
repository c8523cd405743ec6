package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

/**
 * Product search response: the page of found products with its filters.
 * Code and message start as empty strings rather than null; data stays null until set.
 */
public class ResponseSearchProductRootData extends BaseResponse {
	private String code = "";
	private String message = "";
	/**
	 * Null until set; getData can return null, e.g. for a response without data.
	 */
	private SearchProductResultData data;
	
	public String getCode() {
		return code;
	}
	
	public SearchProductResultData getData() {
		return data;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setData(SearchProductResultData data) {
		this.data = data;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		// data is printed through its own toString, or as null.
		return "ResponseSearchProductRootData{" + "code='" + code + '\'' + ", message='" + message + '\'' + ", data=" + data + '}';
	}
}
