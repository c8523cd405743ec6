/*
 * Holds version-check values as plain strings, and some getters use names that differ from their
 * fields, such as getLogoUrl for v_url. v_logo_img_path, v_url and v_flag_use_eigene have getters
 * but no setters.
 */
package com.solvevio.network.response;

public class ResponseVersionCheck extends BaseResponse {

    private String type;

    private String recent_version; // 최신 버전 번호.

    private String v_logo_img_path;

    private String msg_text;

    /**
     * Kept as text; nothing here parses or compares it with recent_version.
     */
    private String min_version;

    private String v_url;

    private String v_flag_use_eigene;

    public String getLogoImagePath() {
        return v_logo_img_path;
    }

    public String getLogoUrl() {
        return v_url;
    }

    public String getMinVersion() {
        return min_version;
    }

    public String getMsgText() {
        return msg_text;
    }

    public String getRecentVersion() {
        return recent_version;
    }

    public String getType() {
        return type;
    }

    public String getV_flag_use_eigene() {
        return v_flag_use_eigene;
    }

    public void setMinVersion(String min_version) {
        this.min_version = min_version;
    }

    public void setMsgText(String msg_text) {
        this.msg_text = msg_text;
    }

    public void setRecentVersion(String recent_version) {
        this.recent_version = recent_version;
    }

    public void setType(String type) {
        this.type = type;
    }
}
