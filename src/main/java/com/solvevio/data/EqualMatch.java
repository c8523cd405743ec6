/*
 * Pairs a string with an int position through plain accessors; the position defaults to 0 and the
 * string to null.
 */
package com.solvevio.data;

public class EqualMatch {
	private String equalStr;
	private int equalPosition;

	public int getEqualPosition() {
		return equalPosition;
	}

	public String getEqualStr() {
		return equalStr;
	}

	public void setEqualPosition(int equalPosition) {
		this.equalPosition = equalPosition;
	}

	public void setEqualStr(String equalStr) {
		this.equalStr = equalStr;
	}
}
