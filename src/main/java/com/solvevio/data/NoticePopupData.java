/*
 * Describes one popup: its popup and event codes, link, image path, title, event comment, a cookie
 * value, image size, close-button position and auto-close time. All of these, including the sizes
 * and times, are held as strings, so callers must parse them before doing arithmetic. The event
 * code and event comment have getters but no setters here.
 */
package com.solvevio.data;

import java.io.Serializable;

public class NoticePopupData implements Serializable {
    private String v_popupcd; // 팝업코드
    private String v_eventcd; // 이벤트코드
    private String v_urlinfo; // 팝업 URL 정보
    private String v_img_path; // 팝업 이미지 URL
    private String v_title; // 팝업 타이틀
    private String v_evt_comment; // 이벤트 코멘트
    /**
     * Stored and returned unchanged by setCookie and getCookie; nothing here reads its content.
     */
    private String v_cookie;
    private String n_width;//이미지 가로 사이즈
    private String n_height;//이미지 세로 사이즈
    /**
     * The close-button offsets are text like n_width and n_height, and this class fixes no unit
     * for any of them.
     */
    private String n_loc_width;//이미지 닫기 버튼 위치(가로)
    private String n_loc_height;//이미지 닫기 버튼 위치(세로)
    private String n_sec;//팝업 자동 닫힘 시간

    /**
     * Returns the auto-close time as stored text; an empty or non-numeric value is passed through
     * unchanged.
     */
    public String getSec()
    {
        return n_sec;
    }

    public String getCookie()
    {
        return v_cookie;
    }

    public String getEventCd()
    {
        return v_eventcd;
    }

    public String getEventComment()
    {
        return v_evt_comment;
    }

    public String getHeight()
    {
        return n_height;
    }

    public String getImgPath()
    {
        return v_img_path;
    }

    public String getLocHeight()
    {
        return n_loc_height;
    }

    public String getLocWidth()
    {
        return n_loc_width;
    }

    public String getPopupCode()
    {
        return v_popupcd;
    }

    public String getTitle()
    {
        return v_title;
    }

    public String getUrlinfo()
    {
        return v_urlinfo;
    }

    public String getWidth()
    {
        return n_width;
    }

    public void setCookie(String v_cookie)
    {
        this.v_cookie = v_cookie;
    }

    public void setHeight(String n_height)
    {
        this.n_height = n_height;
    }

    public void setLocHeight(String n_loc_height)
    {
        this.n_loc_height = n_loc_height;
    }

    public void setLocWidth(String n_loc_width)
    {
        this.n_loc_width = n_loc_width;
    }

    /**
     * setPmgPath writes v_img_path, the same field that getImgPath reads back.
     */
    public void setPmgPath(String v_imgpath)
    {
        this.v_img_path = v_imgpath;
    }

    public void setPopupCode(String v_popupcode)
    {
        this.v_popupcd = v_popupcode;
    }

    public void setSec(String n_sec)
    {
        this.n_sec = n_sec;
    }

    public void setTitle(String v_title)
    {
        this.v_title = v_title;
    }

    public void setUrlinfo(String v_urlinfo)
    {
        this.v_urlinfo = v_urlinfo;
    }

    public void setWidth(String n_width)
    {
        this.n_width = n_width;
    }
}
