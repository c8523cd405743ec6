/*
 * Cart-add response holding the new cart sequence number and cart code, plus the normal and
 * store-pickup cart counts. It also carries a client-set type that selects the follow-up step
 * after adding.
 */
package com.solvevio.network.response;

/**
 * 장바구니 추가
 */
public class ResponseCartAddData extends BaseResponse {

	/** 장바구니 순번(장바구니 추가한 순번) */
	private int n_seqno;
	/** 장바구니 코드 */
	private String v_cartcd;
	/** 일반상품 장바구니 수량 */
	private int n_normal_cart_cnt;
	/** 매장픽업 장바구니 수량 */
	private int n_store_cart_cnt;
	/**
	 * ResponseCartAddData data 설정 타입
	 */
	private int mAfterDoType = 1;

	/**
	 * Returns 1 until setAfterDoType changes it; no other setter here touches this value.
	 */
	public int getAfterDoType() {
		return mAfterDoType;
	}

	/**
	 * The int counts start at 0 until a setter assigns them.
	 */
	public int getN_normal_cart_cnt() {
		return n_normal_cart_cnt;
	}

	public int getN_seqno() {
		return n_seqno;
	}

	public int getN_store_cart_cnt() {
		return n_store_cart_cnt;
	}

	public String getV_cartcd() {
		return v_cartcd;
	}

	public void setAfterDoType(int afterDoType) {
		this.mAfterDoType = afterDoType;
	}

	public void setN_normal_cart_cnt(int n_normal_cart_cnt) {
		this.n_normal_cart_cnt = n_normal_cart_cnt;
	}

	public void setN_seqno(int n_seqno) {
		this.n_seqno = n_seqno;
	}

	public void setN_store_cart_cnt(int n_store_cart_cnt) {
		this.n_store_cart_cnt = n_store_cart_cnt;
	}

	public void setV_cartcd(String v_cartcd) {
		this.v_cartcd = v_cartcd;
	}

}
