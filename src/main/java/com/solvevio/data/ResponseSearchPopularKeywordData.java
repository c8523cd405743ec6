package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

/**
 * Popular keyword response: the keyword rankings, in data.
 * Code and message start as empty strings rather than null; data stays null until set.
 */
public class ResponseSearchPopularKeywordData extends BaseResponse {
	private String code = "";
	private String message = "";
	/**
	 * Null until set; getData can return null, e.g. for a response without data.
	 */
	private SearchPopularKeywordContentData data;
	
	public String getCode() {
		return code;
	}
	
	public SearchPopularKeywordContentData getData() {
		return data;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setData(SearchPopularKeywordContentData data) {
		this.data = data;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		// data is printed through its own toString, or as null.
		return "ResponseSearchPopularKeywordData{" + "code='" + code + '\'' + ", message='" + message + '\'' + ", data=" + data + '}';
	}
}
