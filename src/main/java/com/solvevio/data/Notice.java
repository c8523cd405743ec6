/*
 * Holds three notice strings, time, contents and range, each starting as an empty string; getters
 * return null only after a setter has stored null.
 */
package com.solvevio.data;

public class Notice {
	String noticeTime = "";
	String noticeContents = "";
	String noticeRange = "";

	public String getNoticeContents() {
		return noticeContents;
	}

	public String getNoticeRange() {
		return noticeRange;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeContents(String noticeContents) {
		this.noticeContents = noticeContents;
	}

	public void setNoticeRange(String noticeRange) {
		this.noticeRange = noticeRange;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}
}
