/*
 * Serializable holder for three lists, of ReviewPointListData, ReviewTypeListData and
 * OptionSimpleData, each with a plain getter and setter.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class ReviewFilterData implements Serializable {
	/**
	 * These fields have no access modifier, so other classes in com.solvevio.data can read and
	 * write them directly, bypassing the setters; each is null until set.
	 */
	List<ReviewPointListData> recomList;
	List<ReviewTypeListData> typeList;
	List<OptionSimpleData> optionList;
	
	public List<OptionSimpleData> getOptionList() {
		return optionList;
	}
	
	public List<ReviewPointListData> getRecomList() {
		return recomList;
	}
	
	public List<ReviewTypeListData> getTypeList() {
		return typeList;
	}
	
	public void setOptionList(List<OptionSimpleData> optionList) {
		this.optionList = optionList;
	}
	
	public void setRecomList(List<ReviewPointListData> recomList) {
		this.recomList = recomList;
	}
	
	public void setTypeList(List<ReviewTypeListData> typeList) {
		this.typeList = typeList;
	}
}
