/*
 * A serializable value holder for one result entry. It has eight private fields, set and read
 * through plain getters and setters, with no validation, defaults or derived values beyond Java's
 * zero, false and null.
 */
package com.solvevio.data;

import java.io.Serializable;

public class RecobellResult implements Serializable {
	private int index;
	private String categoryId;
	private String logicType;
	/**
	 * Read through isCompensation() and written through setCompensation(). The getter shares the
	 * field's name, which Java allows because fields and methods live in separate namespaces.
	 */
	private boolean isCompensation;
	private int rank;
	private double score;
	private RecobellProduct product;
	private String itemId;
	
	public String getCategoryId() {
		return categoryId;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getItemId() {
		return itemId;
	}
	
	public String getLogicType() {
		return logicType;
	}
	
	public RecobellProduct getProduct() {
		return product;
	}
	
	public int getRank() {
		return rank;
	}
	
	public double getScore() {
		return score;
	}
	
	public boolean isCompensation() {
		return isCompensation;
	}
	
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	
	public void setCompensation(boolean compensation) {
		isCompensation = compensation;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public void setLogicType(String logicType) {
		this.logicType = logicType;
	}
	
	public void setProduct(RecobellProduct product) {
		this.product = product;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setScore(double score) {
		    this.score = score;
	}
	
	/**
	 * Builds the text by concatenation, so null strings show as null, and product contributes its
	 * own toString output.
	 */
	@Override
	public String toString() {
		return "RecobellResult{" + "index=" + index + ", logicType='" + logicType + '\'' + ", isCompensation=" + isCompensation + ", rank=" + rank + ", score=" + score + ", categoryId='" + categoryId + '\'' + ", itemId='" + itemId + '\'' + ", product=" + product + '}';
	}
}
