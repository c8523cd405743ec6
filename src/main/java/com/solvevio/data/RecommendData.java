/*
 * Serializable holder for a list of RecommendInformation records plus a total and an update stamp,
 * each passed through plain getters and setters.
 */
package com.solvevio.data;

import com.solvevio.storage.database.models.RecommendInformation;

import java.io.Serializable;
import java.util.List;

public class RecommendData implements Serializable {
	private String v_update_dtm;
	private String total;
	private List<RecommendInformation> list;
	
	public List<RecommendInformation> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}
	
	/**
	 * The accessor pair is named UpdateDtm, while the backing field is v_update_dtm.
	 */
	public String getUpdateDtm() {
		return v_update_dtm;
	}
	
	public void setList(List<RecommendInformation> list) {
		this.list = list;
	}
	
	public void setTotal(String total) {
		this.total = total;
	}
	
	public void setUpdateDtm(String update_dtm) {
		this.v_update_dtm = update_dtm;
	}
}
