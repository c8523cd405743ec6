/*
 * Holds a boxed total count and a list of AutoKeywordItem entries, both null until their setters
 * run.
 */
package com.solvevio.data;

import java.util.ArrayList;

public class AutoKeywordResult {
	/**
	 * Integer rather than int, so getTotalcount can return null, and unboxing that into an int
	 * throws NullPointerException.
	 */
	private Integer totalcount;
	private ArrayList<AutoKeywordItem> items = null;


	/* ----------------------------------------
	 *  GETTER / SETTER
	 * ---------------------------------------- */
	public ArrayList<AutoKeywordItem> getItems() {
		return items;
	}

	public Integer getTotalcount() {
		return totalcount;
	}

	public void setItems(ArrayList<AutoKeywordItem> items) {
		this.items = items;
	}

	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}


	@Override
	public String toString() {
		return "AutoKeywordResult{" +
				"totalcount=" + totalcount +
				", items=" + items +
				'}';
	}
}
