/*
 * Extends ReviewDetailData with two package-private page ints read through camel-case getters.
 */
package com.solvevio.data;

public class UserFulReviewData extends ReviewDetailData {
	int totalpagecnt;
	int nowpageno;

	public int getNowPageNo()
	{
		return nowpageno;
	}

	public int getTotalPageCnt()
	{
		return totalpagecnt;
	}
}
