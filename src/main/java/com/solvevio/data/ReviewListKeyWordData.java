package com.solvevio.data;

import java.io.Serializable;

/**
 * Serializable pair of strings, set once by the constructor and read through two getters.
 */
public class ReviewListKeyWordData implements Serializable {
	private String v_keywordnm;
	private String v_keyword;
	
	/**
	 * Takes the name first and the keyword second; getKeyWordNm returns the first and getKeyWordCd
	 * the second.
	 */
	public ReviewListKeyWordData(String v_keywordnm, String v_keyword) {
		this.v_keywordnm = v_keywordnm;
		this.v_keyword = v_keyword;
	}
	
	public String getKeyWordCd() {
		return v_keyword;
	}
	
	public String getKeyWordNm() {
		return v_keywordnm;
	}
}
