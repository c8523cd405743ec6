/*
 * Extends BaseResponse with a code, a message and a SearchReviewResultData payload, plus a
 * toString that prints all three.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

public class ResponseSearchReviewRootData extends BaseResponse {
	/**
	 * code and message start as empty strings, so their getters give "" rather than null unless a
	 * setter passes null; data stays null until setData.
	 */
	private String code = "";
	private String message = "";
	private SearchReviewResultData data;
	
	public String getCode() {
		return code;
	}
	
	public SearchReviewResultData getData() {
		return data;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setData(SearchReviewResultData data) {
		this.data = data;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		return "ResponseSearchReviewRootData{" + "code='" + code + '\'' + ", message='" + message + '\'' + ", data=" + data + '}';
	}
}
