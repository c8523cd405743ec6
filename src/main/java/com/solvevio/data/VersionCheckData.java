/*
 * Serializable holder for four strings: a minimum version, a recent version, a message text and a
 * type.
 */
package com.solvevio.data;

import java.io.Serializable;

public class VersionCheckData implements Serializable {
	/**
	 * Versions are held as plain strings, and nothing here parses or compares them; accessor names
	 * such as getMinVersion drop the underscores of the fields.
	 */
	private String min_Version;
	private String msg_text;
	private String recent_Version;
	private String type;

	public String getMinVersion() {
		return min_Version;
	}

	public String getMsgText() {
		return msg_text;
	}

	public String getRecentVersion() {
		return recent_Version;
	}

	public String getType() {
		return type;
	}

	public void setMinVersion(String min_Version) {
		this.min_Version = min_Version;
	}

	public void setMsgText(String msg_text) {
		this.msg_text = msg_text;
	}

	public void setRecentVersion(String recent_Version) {
		this.recent_Version = recent_Version;
	}

	public void setType(String type) {
		this.type = type;
	}
}
