/*
 * My-menu response with a day total, point value and location flag, read through plain getters and
 * isLocFlag.
 */
package com.solvevio.network.response;

import com.solvevio.utils.StringValidator;

/**
 * 마이메뉴
 */
public class ResponseBeautyCon extends BaseResponse {

	private String dayTotal;

	//포인트
	private String point;

	//위치정보
	private String v_loc_flag;

	public String getDayTotal() {
		return dayTotal;
	}

	public String getPoint() {
		return point;
	}

	/**
	 * True only when StringValidator accepts v_loc_flag and it equals Y in any case; otherwise
	 * false, including when no flag was set.
	 */
	public boolean isLocFlag() {

		if (StringValidator.getInstance().isValidString(v_loc_flag) && v_loc_flag.equalsIgnoreCase("Y")){
			return true;
		}else{
			return false;
		}
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
