/*
 * Serializable pair of strings, v_typecd and v_typenm, each with a plain getter and setter and
 * null until set.
 */
package com.solvevio.data;

import java.io.Serializable;

public class ReviewTypeListData implements Serializable {
	private String v_typecd;
	private String v_typenm;
	
	public String getV_typecd() {
		return v_typecd;
	}
	
	public String getV_typenm() {
		return v_typenm;
	}
	
	public void setV_typecd(String v_typecd) {
		this.v_typecd = v_typecd;
	}
	
	public void setV_typenm(String v_typenm) {
		this.v_typenm = v_typenm;
	}
}
