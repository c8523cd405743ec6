/*
 * Extends BaseResponse with rank, count and user fields. Only the two rank values have setters,
 * and the nickname and photo URL getters filter their values through StringValidator.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.StringValidator;

public class ReviewRankData extends BaseResponse {
	private int n_current_rank;
	private int n_prev_rank;
	private int tot_best_cnt;
	private int tot_vote_cnt;
	private String v_nickname;
	private String v_usrphoto_url;
	private String v_userid;
	private String v_reviewercd;
	
	public int getCurrentRank() {
		return n_current_rank;
	}
	
	/**
	 * Gives v_nickname only when StringValidator accepts it, otherwise null; getProfileImgUrl
	 * below applies the same rule to v_usrphoto_url.
	 */
	public String getNickName() {
		if (StringValidator.getInstance().isValidString(v_nickname)) {
			return v_nickname;
		}
		return null;
	}
	
	public int getPrevRank() {
		return n_prev_rank;
	}
	
	public String getProfileImgUrl() {
		if (StringValidator.getInstance().isValidString(v_usrphoto_url)) {
			return v_usrphoto_url;
		}
		return null;
	}
	
	public String getReviewerCd() {
		return v_reviewercd;
	}
	
	public int getTotBestCnt() {
		return tot_best_cnt;
	}
	
	public int getTotVoteCnt() {
		return tot_vote_cnt;
	}
	
	public String getUserId() {
		return v_userid;
	}
	
	/**
	 * These setters write the n_ fields that getCurrentRank and getPrevRank read back.
	 */
	public void setCurrentRank(int current_rank) {
		this.n_current_rank = current_rank;
	}
	
	public void setPrevRank(int prev_rank) {
		this.n_prev_rank = prev_rank;
	}
}
