/*
 * Serializable bundle of a UserData, a tag list, a list of ReviewDetailData and a selected
 * position. It is built in one constructor and updated through setters.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewPersonalData implements Serializable {
	
	private UserData mUserData;
	private ArrayList<BeautyProfileTagData> mTagList;
	private ArrayList<ReviewDetailData> mReviewList = null;
	/**
	 * Starts at 0 from the constructor. setSelectedPosition accepts any int, and nothing here
	 * checks it against the review list's size, so callers keep it in range.
	 */
	private int mSelectedPosition;
	
	public ReviewPersonalData(UserData mUserData, ArrayList<BeautyProfileTagData> mTagList, ArrayList<ReviewDetailData> mReviewList) {
		this.mUserData = mUserData;
		this.mTagList = mTagList;
		this.mReviewList = mReviewList;
		this.mSelectedPosition = 0;
	}
	
	public int getSelectedPosition() {
		return mSelectedPosition;
	}
	
	public ArrayList<ReviewDetailData> getReviewList() {
		return mReviewList;
	}
	
	public ArrayList<BeautyProfileTagData> getTagList() {
		return mTagList;
	}
	
	public UserData getUserData() {
		return mUserData;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.mSelectedPosition = selectedPosition;
	}
	
	public void setReviewList(ArrayList<ReviewDetailData> reviewList) {
		this.mReviewList = reviewList;
	}
	
	public void setTagList(ArrayList<BeautyProfileTagData> tagList) {
		this.mTagList = tagList;
	}
}
