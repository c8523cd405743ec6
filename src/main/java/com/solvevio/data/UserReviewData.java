/*
 * Serializable holder for a single int count, notWrittenTotal, defaulting to 0, with a toString
 * that prints it.
 */
package com.solvevio.data;

import java.io.Serializable;

public class UserReviewData implements Serializable {
	private int notWrittenTotal;

	public int getNotWrittenTotal() {
		return notWrittenTotal;
	}

	public void setNotWrittenTotal(int notWrittenTotal) {
		this.notWrittenTotal = notWrittenTotal;
	}

	@Override
	public String toString() {
		return "UserReviewData{" +
				"notWrittenTotal=" + notWrittenTotal +
				'}';
	}
}
