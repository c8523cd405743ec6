package com.solvevio.network.response;

/**
 * 로그인 회원일때 response에 기본으로 들어오는 데이터
 */
public class BaseResponseLogin extends  BaseResponse {
	/** 유저 고유 키 */
	protected String resUcstmid = "";

	/**
	 * Starts as an empty string, so it is non-null until a response value replaces it.
	 */
	public String getResUcstmid() {
		return resUcstmid;
	}
}
