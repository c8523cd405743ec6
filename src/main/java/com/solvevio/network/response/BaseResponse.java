/*
 * Holds the result code, message, error class name and error trace that every response type in
 * this package extends. The fields are protected so subclasses can read them, and Serializable
 * carries over to each subclass.
 */
package com.solvevio.network.response;

import java.io.Serializable;

/**
 * response에 기본으로 들어오는 데이터
 */
public class BaseResponse implements Serializable {

	/** 응답 코드 */
	protected String resCd;
	/** 응답 메세지 */
	protected String resMsg;
	/** 응답에러 클래스 명 */
	protected String errClass;
	/** 응답에러 스택 */
	protected String errTrace;

	public String getErrClass() {
		return errClass;
	}

	public String getErrTrace() {
		return errTrace;
	}

	public String getResCd() {
		return resCd;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setErrClass(String errClass) {
		this.errClass = errClass;
	}

	public void setErrTrace(String errTrace) {
		this.errTrace = errTrace;
	}

	public void setResCd(String resCd) {
		this.resCd = resCd;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	@Override
	public String toString() {
		// Prints all four base fields on one line; a null field appears as the text null, which is
		// how string concatenation renders it.
		return "BaseResponse{" + "resCd='" + resCd + '\'' + ", resMsg='" + resMsg + '\'' + ", errClass='" + errClass + '\'' + ", errTrace='" + errTrace + '\'' + '}';
	}
}
