/*
 * Serializable holder of six private fields exposed by getters only. The nickname and photo URL
 * pass through StringValidator and come back null when it rejects them.
 */
package com.solvevio.data;

import com.solvevio.utils.StringValidator;

import java.io.Serializable;

public class ReviewerProfileInfo implements Serializable {
	private String v_userid;
	private String v_nickname;
	private String v_usrphoto_url;
	private int n_current_rank;
	private int tot_vote_cnt;
	private int best_review_cnt;
	
	public int getBestReviewCnt() {
		return best_review_cnt;
	}
	
	public int getCurrentRank() {
		return n_current_rank;
	}
	
	public String getUserId() {
		return v_userid;
	}
	
	public String getUserNickName() {
		if (StringValidator.getInstance().isValidString(v_nickname)) {
			return v_nickname;
		}
		return null;
	}
	
	public String getUserPhotoUrl() {
		if (StringValidator.getInstance().isValidString(v_usrphoto_url)) {
			return v_usrphoto_url;
		}
		return null;
	}
	
	/**
	 * The name differs from the field: this returns tot_vote_cnt.
	 */
	public int getVoteReviewCnt() {
		return tot_vote_cnt;
	}
}
