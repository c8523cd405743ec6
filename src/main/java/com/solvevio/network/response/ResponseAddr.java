/*
 * Address search response that wraps a single AddressData result object on top of the base fields.
 */
package com.solvevio.network.response;

import com.solvevio.data.AddressData;

import java.io.Serializable;

/**
 * 주소 검색 응답
 */
public class ResponseAddr extends BaseResponse implements Serializable{

	private AddressData results;

	public AddressData getResults() {
		return results;
	}

	public void setResults(AddressData results) {
		this.results = results;
	}
}
