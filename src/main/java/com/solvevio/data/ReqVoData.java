/*
 * Serializable pair of int values, i_iNowPageNo and i_iRecordCnt, exposed through getters and
 * setters; both read zero until set.
 */
package com.solvevio.data;

import java.io.Serializable;

public class ReqVoData implements Serializable {
	private int i_iNowPageNo;
	private int i_iRecordCnt;
	
	public int getI_iNowPageNo() {
		return i_iNowPageNo;
	}
	
	public int getI_iRecordCnt() {
		return i_iRecordCnt;
	}
	
	public void setI_iNowPageNo(int i_iNowPageNo) {
		this.i_iNowPageNo = i_iNowPageNo;
	}
	
	public void setI_iRecordCnt(int i_iRecordCnt) {
		this.i_iRecordCnt = i_iRecordCnt;
	}
}
