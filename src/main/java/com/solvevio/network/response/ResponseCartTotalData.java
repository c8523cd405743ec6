/*
 * Cart count response carrying the normal and store-pickup cart counts, the coupon total and the
 * beauty point balance as ints.
 */
package com.solvevio.network.response;

/**
 * 장바구니 수량
 */

public class ResponseCartTotalData extends BaseResponse {

	private int n_normal_cart_cnt;
	private int n_store_cart_cnt;
	//쿠폰 수
	private int couponTotalCnt;
	//뷰티포인트
	private int beautyMile;

	/**
	 * All four ints default to 0, so an unset value reads as 0 rather than null.
	 */
	public int getBeautyMile() {
		return beautyMile;
	}

	public int getCouponTotalCnt() {
		return couponTotalCnt;
	}

	public int getN_normal_cart_cnt() {
		return n_normal_cart_cnt;
	}

	public int getN_store_cart_cnt() {
		return n_store_cart_cnt;
	}

	public void setBeautyMile(int beautyMile) {
		this.beautyMile = beautyMile;
	}

	public void setCouponTotalCnt(int couponTotalCnt) {
		this.couponTotalCnt = couponTotalCnt;
	}

	public void setN_normal_cart_cnt(int n_normal_cart_cnt) {
		this.n_normal_cart_cnt = n_normal_cart_cnt;
	}

	public void setN_store_cart_cnt(int n_store_cart_cnt) {
		this.n_store_cart_cnt = n_store_cart_cnt;
	}
}
