/*
 * Serializable bean of three strings, v_eventnm, v_link_url and v_img_url, each with a plain
 * getter and setter and null until set.
 */
package com.solvevio.data;

import java.io.Serializable;

public class RollBannerData implements Serializable {
	private String v_eventnm;
	private String v_link_url;
	private String v_img_url;
	
	public String getV_eventnm() {
		return v_eventnm;
	}
	
	public String getV_img_url() {
		return v_img_url;
	}
	
	public String getV_link_url() {
		return v_link_url;
	}
	
	public void setV_eventnm(String v_eventnm) {
		this.v_eventnm = v_eventnm;
	}
	
	public void setV_img_url(String v_img_url) {
		this.v_img_url = v_img_url;
	}
	
	public void setV_link_url(String v_link_url) {
		this.v_link_url = v_link_url;
	}
}
