/*
 * Holds one entry with two keyword strings, an int count, an int type and a link name and URL, all
 * set through setters and read back through getters.
 */
package com.solvevio.data;

public class AutoKeywordItem {
	private String hkeyword;
	private String keyword;
	private int count;
	private int type;
	private String linkname;
	private String linkurl;


	/* ----------------------------------------
	 *  GETTER / SETTER
	 * ---------------------------------------- */
	public int getCount() {
		return count;
	}

	public String getHkeyword() {
		return hkeyword;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLinkname() {
		return linkname;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public int getType() {
		return type;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setHkeyword(String hkeyword) {
		this.hkeyword = hkeyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setType(int type) {
		this.type = type;
	}


	/**
	 * Plain concatenation, so a null string field prints as the text null inside its quotes, for
	 * example keyword='null', while the two ints print bare.
	 */
	@Override
	public String toString() {
		return "AutoKeywordItem{" +
				"hkeyword='" + hkeyword + '\'' +
				", keyword='" + keyword + '\'' +
				", count=" + count +
				", type=" + type +
				", linkname='" + linkname + '\'' +
				", linkurl='" + linkurl + '\'' +
				'}';
	}
}
