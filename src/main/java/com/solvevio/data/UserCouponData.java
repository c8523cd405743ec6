/*
 * Serializable holder for three int counts that default to 0 and that this class exposes only
 * through getters.
 */
package com.solvevio.data;

import java.io.Serializable;

public class UserCouponData implements Serializable {
	private int aricardCnt;
	private int offlineCouponTotal;
	private int onlineCouponTotal;

	public int getAricardCnt() {
		return aricardCnt;
	}

	public int getOfflineCouponTotal() {
		return offlineCouponTotal;
	}

	public int getOnlineCouponTotal() {
		return onlineCouponTotal;
	}
}
