/*
 * Holds a string-to-string map and two string lists, each created empty by the constructor, so
 * getters return non-null collections until a setter stores null.
 */
package com.solvevio.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinProfile {

	private Map<String, String> dsForm;
	private List<String> brightList;
	private List<String> toneList;

	public SkinProfile() {
		dsForm = new HashMap<String, String>();
		brightList = new ArrayList<String>();
		toneList = new ArrayList<String>();
	}

	public List<String> getBrightList() {
		return brightList;
	}

	/**
	 * Returns the field itself, so callers that put entries change this profile directly.
	 */
	public Map<String, String> getDsForm() {
		return dsForm;
	}

	public List<String> getToneList() {
		return toneList;
	}

	public void setBrightList(List<String> brightList) {
		this.brightList = brightList;
	}

	public void setDsForm(Map<String, String> dsForm) {
		this.dsForm = dsForm;
	}

	public void setToneList(List<String> toneList) {
		this.toneList = toneList;
	}
}
