/*
 * Serializable holder for a video id string and an image path string, both starting empty rather
 * than null.
 */
package com.solvevio.data;

import java.io.Serializable;

public class YoutubeData implements Serializable {
	private String v_youtubeid = "";
	private String v_img_path = "";

	public String getV_img_path() {
		return v_img_path;
	}

	public String getV_youtubeid() {
		return v_youtubeid;
	}

	public void setV_img_path(String v_img_path) {
		this.v_img_path = v_img_path;
	}

	public void setV_youtubeid(String v_youtubeid) {
		this.v_youtubeid = v_youtubeid;
	}
}
