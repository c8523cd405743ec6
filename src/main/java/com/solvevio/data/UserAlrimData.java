/*
 * Serializable holder for a single int, newAlrimTotal, which defaults to 0 until set.
 */
package com.solvevio.data;

import java.io.Serializable;

public class UserAlrimData implements Serializable {
	private int newAlrimTotal;

	public int getNewAlrimTotal() {
		return newAlrimTotal;
	}

	public void setNewAlrimTotal(int newAlrimTotal) {
		this.newAlrimTotal = newAlrimTotal;
	}
}
