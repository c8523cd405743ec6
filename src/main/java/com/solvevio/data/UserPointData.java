/*
 * Serializable holder for three int point values that default to 0; toString prints all three.
 */
package com.solvevio.data;

import java.io.Serializable;

public class UserPointData implements Serializable {
	private int beautyPoint;
	private int starPoint;
	private int beautyMile;

	/**
	 * The getter name differs from the field name beautyMile, so a search for one will not find
	 * the other.
	 */
	public int getBeautyMileage() {
		return beautyMile;
	}

	public int getBeautyPoint() {
		return beautyPoint;
	}

	public int getStarPoint() {
		return starPoint;
	}

	public void setBeautyPoint(int beautyPoint) {
		this.beautyPoint = beautyPoint;
	}

	public void setStarPoint(int starPoint) {
		this.starPoint = starPoint;
	}

	@Override
	public String toString() {
		return "UserPointData{" +
				"beautyPoint=" + beautyPoint +
				", starPoint=" + starPoint +
				", beautyMile=" + beautyMile +
				'}';
	}
}
