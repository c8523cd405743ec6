/*
 * Extends BaseResponse with the fields of one review, read mostly through getters named after the
 * fields and written through setters for a subset of them. Several getters derive a value instead
 * of returning the field. isBestReview, isMonthReview, isRebuy, isTopReviewer, isColorOpt and
 * isVote each turn a "Y" string flag into a boolean, and getUserNickName passes the nickname
 * through StringValidator first. Some getters are renamed: getRating, getAge, getProfileImageUrl
 * and getIsBeautyTester read n_single_point, v_age, v_usrphoto_url and v_flag_beautytester.
 * ReviewDetailData and ReviewDataExperience inherit all of this.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;

public class ReviewData extends BaseResponse {
	private String v_reviewcd;
	private String v_userid;
	private String convertUserId;
	private String v_ordercd;
	private String v_skin_typenm;
	private String v_skin;
	private int n_recom_point;
	private String v_flag_best;
	private int n_view_cnt;
	private int n_vote_cnt;
	private String n_vote_yn;
	private String v_content;
	private String v_flag_prebuy;
	private String v_reg_dtm;
	private String v_typecd;
	private String v_reg_day;
	/**
	 * images is explicitly null until setImages, so callers of getImages must handle null as well
	 * as an empty list.
	 */
	private ArrayList<ImagesData> images = null;
	private ProductData product;
	private String v_flag_beautytester;
	private String v_usrphoto_url;
	private String v_age;
	private String v_skin_tonenm;
	private String v_flag_top;
	private String v_flag_month;
	private String v_flag_rebuy;
	private int n_single_point;
	private String v_reviewercd;
	private String v_nickname;
	/**
	 * isReport starts false and changes only through setIsReport; unlike the flag fields it is a
	 * real boolean, not a "Y" string.
	 */
	private boolean isReport = false;
	private String v_color_opt_yn;

	public String getAge() {
		return v_age;
	}

	public String getConvertUserId() {
		return convertUserId;
	}

	public ArrayList<ImagesData> getImages() {
		return images;
	}

	/**
	 * Returns the raw v_flag_beautytester string, not a boolean, unlike the is... checks below.
	 */
	public String getIsBeautyTester() {
		return v_flag_beautytester;
	}

	public int getN_recom_point() {
		return n_recom_point;
	}

	public int getN_view_cnt() {
		return n_view_cnt;
	}

	public int getN_vote_cnt() {
		return n_vote_cnt;
	}

	public String getN_vote_yn() {
		return n_vote_yn;
	}

	public ProductData getProduct() {
		return product;
	}

	public String getProfileImageUrl() {
		return v_usrphoto_url;
	}

	/**
	 * The rating comes from n_single_point, not from n_recom_point, which has its own getter and
	 * setter.
	 */
	public int getRating() {
		return n_single_point;
	}

	public String getReviewerCd() {
		return v_reviewercd;
	}

	public String getSkinToneNm() {
		return v_skin_tonenm;
	}

	/**
	 * Returns v_nickname only when StringValidator accepts it, otherwise null, so a rejected
	 * nickname reaches callers as null rather than as the raw value.
	 */
	public String getUserNickName() {
		if (StringValidator.getInstance().isValidString(v_nickname)) {
			return v_nickname;
		}
		return null;
	}

	public String getV_content() {
		return v_content;
	}

	/**
	 * The raw flag string; isBestReview below is the boolean reading of the same field.
	 */
	public String getV_flag_best() {
		return v_flag_best;
	}

	public String getV_flag_prebuy() {
		return v_flag_prebuy;
	}

	public String getV_ordercd() {
		return v_ordercd;
	}

	public String getV_reg_day() {
		return v_reg_day;
	}

	public String getV_reg_dtm() {
		return v_reg_dtm;
	}

	public String getV_reviewcd() {
		return v_reviewcd;
	}

	public String getV_skin() {
		return v_skin;
	}

	public String getV_skin_typenm() {
		return v_skin_typenm;
	}

	public String getV_typecd() {
		return v_typecd;
	}

	public String getV_userid() {
		return v_userid;
	}

	/**
	 * A null flag gives false; otherwise the whole string must equal "Y" in either case, so "y"
	 * gives true while "N" or "YES" give false.
	 */
	public boolean isBestReview() {
		if (v_flag_best == null) {
			return false;
		}
		return v_flag_best.equalsIgnoreCase("Y");
	}

	/**
	 * Same rule as isBestReview, written as one expression; the null check runs first, so
	 * equalsIgnoreCase is never called on null.
	 */
	public boolean isColorOpt() {
		return v_color_opt_yn != null && v_color_opt_yn.equalsIgnoreCase("Y");
	}

	public boolean isMonthReview() {
		if (v_flag_month == null) {
			return false;
		}

		return v_flag_month.equalsIgnoreCase("Y");
	}

	public boolean isRebuy() {
		if (v_flag_rebuy == null) {
			return false;
		}
		return v_flag_rebuy.equalsIgnoreCase("Y");
	}

	/**
	 * Getter for the isReport field; Java keeps the method name and the field name apart.
	 */
	public boolean isReport() {
		return isReport;
	}

	public boolean isTopReviewer() {
		if (v_flag_top == null) {
			return false;
		}
		return v_flag_top.equalsIgnoreCase("Y");
	}

	/**
	 * Reads the same n_vote_yn string that getN_vote_yn returns raw, and is true only for "Y"
	 * ignoring case.
	 */
	public boolean isVote() {
		return n_vote_yn != null && n_vote_yn.equalsIgnoreCase("Y");
	}

	public void setConvertUserId(String convertUserId) {
		this.convertUserId = convertUserId;
	}

	public void setImages(ArrayList<ImagesData> images) {
		this.images = images;
	}

	public void setIsReport(boolean isReport) {
		this.isReport = isReport;
	}

	public void setN_recom_point(int n_recom_point) {
		this.n_recom_point = n_recom_point;
	}

	public void setN_view_cnt(int n_view_cnt) {
		this.n_view_cnt = n_view_cnt;
	}

	public void setN_vote_cnt(int n_vote_cnt) {
		this.n_vote_cnt = n_vote_cnt;
	}

	public void setN_vote_yn(String n_vote_yn) {
		this.n_vote_yn = n_vote_yn;
	}

	public void setProduct(ProductData product) {
		this.product = product;
	}

	public void setV_color_opt_yn(String v_color_opt_yn) {
		this.v_color_opt_yn = v_color_opt_yn;
	}

	public void setV_content(String v_content) {
		this.v_content = v_content;
	}

	public void setV_flag_best(String v_flag_best) {
		this.v_flag_best = v_flag_best;
	}

	public void setV_flag_prebuy(String v_flag_prebuy) {
		this.v_flag_prebuy = v_flag_prebuy;
	}

	public void setV_ordercd(String v_ordercd) {
		this.v_ordercd = v_ordercd;
	}

	public void setV_reg_day(String v_reg_day) {
		this.v_reg_day = v_reg_day;
	}

	public void setV_reg_dtm(String v_reg_dtm) {
		this.v_reg_dtm = v_reg_dtm;
	}

	public void setV_reviewcd(String v_reviewcd) {
		this.v_reviewcd = v_reviewcd;
	}

	public void setV_skin(String v_skin) {
		this.v_skin = v_skin;
	}

	public void setV_typecd(String v_typecd) {
		this.v_typecd = v_typecd;
	}

	public void setV_userid(String v_userid) {
		this.v_userid = v_userid;
	}

	/**
	 * Concatenates most fields, quoting some strings; null values print as null, and images and
	 * product print through their own toString.
	 */
	@Override
	public String toString() {
		return "ReviewData{" + "v_reviewcd='" + v_reviewcd + '\'' + ", v_userid='" + v_userid + '\'' + ", convertUserId='" + convertUserId + '\'' + ", v_ordercd='" + v_ordercd + '\'' + ", v_skin='" + v_skin + '\'' +
				", n_recom_point=" + n_recom_point + ", v_flag_best='" + v_flag_best + '\'' + ", n_view_cnt=" + n_view_cnt + ", n_vote_cnt=" + n_vote_cnt + ", n_vote_yn='" + n_vote_yn + '\'' + ", v_content='" +
				v_content + '\'' + ", v_flag_prebuy='" + v_flag_prebuy + '\'' + ", v_reg_dtm='" + v_reg_dtm + '\'' + ", v_typecd='" + v_typecd + '\'' + ", v_reg_day='" + v_reg_day + '\'' + ", images=" + images + ", product=" + product + ", v_flag_beautytester=" + v_flag_beautytester + ", v_usrphoto_url=" + v_usrphoto_url + ", v_age=" + v_age + ", v_skin_tonenm=" + v_skin_tonenm + ", v_flag_top=" + v_flag_top + ", v_flag_month=" + v_flag_month + ", v_flag_rebuy=" + v_flag_rebuy + ", n_single_point=" + n_single_point + ", v_reviewercd=" + v_reviewercd + '}';
	}
}
