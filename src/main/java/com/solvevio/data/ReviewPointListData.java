/*
 * Serializable bean of four fields, v_productcd, n_recom_point, v_recom_text and n_recom_cnt, each
 * with a plain getter and setter; the two ints read 0 until set and the strings read null.
 */
package com.solvevio.data;

import java.io.Serializable;

public class ReviewPointListData implements Serializable {
	private String v_productcd;
	private int n_recom_point;
	private String v_recom_text;
	private int n_recom_cnt;
	
	public int getN_recom_cnt() {
		return n_recom_cnt;
	}
	
	public int getN_recom_point() {
		return n_recom_point;
	}
	
	public String getV_productcd() {
		return v_productcd;
	}
	
	public String getV_recom_text() {
		return v_recom_text;
	}
	
	public void setN_recom_cnt(int n_recom_cnt) {
		this.n_recom_cnt = n_recom_cnt;
	}
	
	public void setN_recom_point(int n_recom_point) {
		this.n_recom_point = n_recom_point;
	}
	
	public void setV_productcd(String v_productcd) {
		this.v_productcd = v_productcd;
	}
	
	public void setV_recom_text(String v_recom_text) {
		this.v_recom_text = v_recom_text;
	}
}
