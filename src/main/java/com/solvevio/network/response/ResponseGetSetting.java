/*
 * Settings response holding push, ad push, mdm, email, SMS and location flags as strings. Each
 * flag starts as an empty string. The location flag has no getter and is read only through
 * isFlagLoc, which turns it into a boolean.
 */
package com.solvevio.network.response;

import com.solvevio.utils.StringValidator;

public class ResponseGetSetting extends BaseResponse {

	/** 푸시 수신 여부 */
	private String v_flag_push = "";
	/** 광고성 푸시 수신 여부 */
	private String v_flag_ad_push = "";
	/**
	 * Stored and returned unchanged like the other flags; nothing here interprets its value.
	 */
	private String v_flag_mdm = "";
	/** 이메일 수신 사용 */
	private String v_flag_email = "";
	/** SMS 수신 사용 */
	private String v_flag_sms = "";
	/** 위치정보 */
	private String v_loc_flag = "";

	public String getV_flag_ad_push() {
		return v_flag_ad_push;
	}

	public String getV_flag_email() {
		return v_flag_email;
	}

	public String getV_flag_mdm() {
		return v_flag_mdm;
	}

	public String getV_flag_push() {
		return v_flag_push;
	}

	public String getV_flag_sms() {
		return v_flag_sms;
	}

	/**
	 * True only when StringValidator accepts v_loc_flag and it equals Y in any case. Because &&
	 * short-circuits, equalsIgnoreCase runs only after the validator passes.
	 */
	public boolean isFlagLoc() {
		return StringValidator.getInstance().isValidString(v_loc_flag) && v_loc_flag.equalsIgnoreCase("Y");
	}

	public void setV_flag_ad_push(String v_flag_ad_push) {
		this.v_flag_ad_push = v_flag_ad_push;
	}

	public void setV_flag_email(String v_flag_email) {
		this.v_flag_email = v_flag_email;
	}

	public void setV_flag_mdm(String v_flag_mdm) {
		this.v_flag_mdm = v_flag_mdm;
	}

	public void setV_flag_push(String v_flag_push) {
		this.v_flag_push = v_flag_push;
	}

	public void setV_flag_sms(String v_flag_sms) {
		this.v_flag_sms = v_flag_sms;
	}

	public void setV_loc_flag(String v_loc_flag) {
		this.v_loc_flag = v_loc_flag;
	}

	/**
	 * Prints the push, ad push, mdm, email and SMS flags but not the base response fields.
	 */
	@Override
	public String toString() {
		return "ResponseGetSetting{" + "v_flag_push='" + v_flag_push + '\'' + ", v_flag_ad_push='" + v_flag_ad_push + '\'' + ", v_flag_mdm='" + v_flag_mdm + '\'' + ", v_flag_email='"
				+ v_flag_email + '\'' + ", v_flag_sms='" + v_flag_sms + '\'' + '}';
	}
}
