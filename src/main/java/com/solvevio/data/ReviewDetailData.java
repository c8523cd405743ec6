/*
 * Extends ReviewData with product, brand, option, path and channel fields plus review_img_list.
 * All of them are exposed through getters only, with no setters in this class.
 */
package com.solvevio.data;

import java.util.ArrayList;

public class ReviewDetailData extends ReviewData {
	private int n_num;
	private String v_productcd;
	private String v_productnm;
	private String v_brandnm;
	private String v_brandcd;
	private String v_optionnm;
	private String v_optioncd;
	private String v_optioninfo;
	private String v_img_path;
	private String v_tile_path;
	private String v_reg_channel;


	/**
	 * A separate list from the inherited images field; getReview_img_list reads only this one, and
	 * it is null by default.
	 */
	private ArrayList<ImagesData> review_img_list;
	
	/**
	 * n_num is an int, so when unset it reads as 0.
	 */
	public int getN_num() {
		return n_num;
	}
	
	public ArrayList<ImagesData> getReview_img_list() {
		return review_img_list;
	}
	
	public String getV_brandcd() {
		return v_brandcd;
	}
	
	public String getV_brandnm() {
		return v_brandnm;
	}
	
	public String getV_img_path() {
		return v_img_path;
	}
	
	public String getV_optioncd() {
		return v_optioncd;
	}
	
	public String getV_optioninfo() {
		return v_optioninfo;
	}
	
	public String getV_optionnm() {
		return v_optionnm;
	}
	
	public String getV_productcd() {
		return v_productcd;
	}
	
	public String getV_productnm() {
		return v_productnm;
	}
	
	public String getV_reg_channel() {
		return v_reg_channel;
	}
	
	public String getV_tile_path() {
		return v_tile_path;
	}
}
