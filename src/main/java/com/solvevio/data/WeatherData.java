/*
 * Serializable holder for a total string, an update-time string and a list of RegionInformation
 * entries.
 */
package com.solvevio.data;

import com.solvevio.storage.database.models.RegionInformation;

import java.io.Serializable;
import java.util.List;

public class WeatherData implements Serializable {
	private String total;
	private String v_update_dtm;
	/**
	 * Serializing this object also serializes the list and its RegionInformation elements, so
	 * those must be Serializable too, or writeObject throws NotSerializableException.
	 */
	private List<RegionInformation> list;

	public List<RegionInformation> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}

	public String getUpdateDtm() {
		return v_update_dtm;
	}

	public void setList(List<RegionInformation> list) {
		this.list = list;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUpdateDtm(String v_update_dtm) {
		this.v_update_dtm = v_update_dtm;
	}
}
