/*
 * Address search result that carries the list of ShippingAddress entries found, plus the base
 * fields.
 */
package com.solvevio.network.response;

import com.solvevio.data.ShippingAddress;

import java.util.List;

/**
 * 주소 검색 결과 목록
 */
public class ResponseAddrInfo extends BaseResponse {
	private List<ShippingAddress> jusoList;

	public List<ShippingAddress> getJusoList() {
		return jusoList;
	}

	public void setJusoList(List<ShippingAddress> jusoList) {
		this.jusoList = jusoList;
	}
}
