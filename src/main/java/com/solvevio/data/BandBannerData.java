/*
 * Serializable holder of one banner record: two int fields and twenty-one string fields, each with
 * a plain getter and setter and no validation or derived values. Every string starts as null and
 * each int as 0 until it is set. n_sort is a String even though the other n_ fields are int, so
 * any numeric use of it needs parsing by the caller.
 */
package com.solvevio.data;

import java.io.Serializable;

public class BandBannerData implements Serializable {

    /**
     * Both int fields default to 0, so a record where they were never set cannot be told apart
     * from one set to 0.
     */
    private int n_useqno;
    private int n_seqno;

    private String v_bannercd;
    /**
     * v_st_dtm and v_en_dtm are plain strings, and nothing in this class parses or compares them.
     */
    private String v_st_dtm;
    private String v_en_dtm;
    /**
     * v_flag_use, like the other v_flag_ fields, is a String rather than a boolean, so callers
     * compare its text themselves.
     */
    private String v_flag_use;
    private String v_sitecd;
    private String v_langcd;
    private String v_eventnm;
    private String v_item_typecd;
    private String v_rec_typecd;
    private String v_rec_id;
    private String v_link_url;
    private String v_link_title;
    /**
     * v_img_url and v_img_ssl_url are stored separately, and this class never chooses between them
     * for the caller.
     */
    private String v_img_url;
    private String v_img_ssl_url;
    /**
     * v_beauty_st_dtm and v_beauty_en_dtm are independent of v_st_dtm and v_en_dtm, and no method
     * here relates one pair to the other.
     */
    private String v_beauty_st_dtm;
    private String v_beauty_en_dtm;
    private String v_flag_popup;
    private String v_flag_auto_play;
    private String v_url;
    private String v_flag_sub_bnr;
    /**
     * Declared String, unlike the int n_useqno and n_seqno, so sorting on it as text would put 10
     * before 9.
     */
    private String n_sort;

    public int getN_seqno() {
        return n_seqno;
    }

    /**
     * Returns the raw text. A caller that needs a number must parse it, for example with
     * Integer.parseInt, and must handle null or non-numeric text.
     */
    public String getN_sort() {
        return n_sort;
    }

    public int getN_useqno() {
        return n_useqno;
    }

    public String getV_bannercd() {
        return v_bannercd;
    }

    public String getV_beauty_en_dtm() {
        return v_beauty_en_dtm;
    }

    public String getV_beauty_st_dtm() {
        return v_beauty_st_dtm;
    }

    public String getV_en_dtm() {
        return v_en_dtm;
    }

    public String getV_eventnm() {
        return v_eventnm;
    }

    public String getV_flag_auto_play() {
        return v_flag_auto_play;
    }

    public String getV_flag_popup() {
        return v_flag_popup;
    }

    public String getV_flag_sub_bnr() {
        return v_flag_sub_bnr;
    }

    public String getV_flag_use() {
        return v_flag_use;
    }

    public String getV_img_ssl_url() {
        return v_img_ssl_url;
    }

    public String getV_img_url() {
        return v_img_url;
    }

    public String getV_item_typecd() {
        return v_item_typecd;
    }

    public String getV_langcd() {
        return v_langcd;
    }

    public String getV_link_title() {
        return v_link_title;
    }

    public String getV_link_url() {
        return v_link_url;
    }

    public String getV_rec_id() {
        return v_rec_id;
    }

    public String getV_rec_typecd() {
        return v_rec_typecd;
    }

    public String getV_sitecd() {
        return v_sitecd;
    }

    public String getV_st_dtm() {
        return v_st_dtm;
    }

    public String getV_url() {
        return v_url;
    }

    public void setN_seqno(int n_seqno) {
        this.n_seqno = n_seqno;
    }

    public void setN_sort(String n_sort) {
        this.n_sort = n_sort;
    }

    public void setN_useqno(int n_useqno) {
        this.n_useqno = n_useqno;
    }

    public void setV_bannercd(String v_bannercd) {
        this.v_bannercd = v_bannercd;
    }

    public void setV_beauty_en_dtm(String v_beauty_en_dtm) {
        this.v_beauty_en_dtm = v_beauty_en_dtm;
    }

    public void setV_beauty_st_dtm(String v_beauty_st_dtm) {
        this.v_beauty_st_dtm = v_beauty_st_dtm;
    }

    public void setV_en_dtm(String v_en_dtm) {
        this.v_en_dtm = v_en_dtm;
    }

    public void setV_eventnm(String v_eventnm) {
        this.v_eventnm = v_eventnm;
    }

    public void setV_flag_auto_play(String v_flag_auto_play) {
        this.v_flag_auto_play = v_flag_auto_play;
    }

    public void setV_flag_popup(String v_flag_popup) {
        this.v_flag_popup = v_flag_popup;
    }

    public void setV_flag_sub_bnr(String v_flag_sub_bnr) {
        this.v_flag_sub_bnr = v_flag_sub_bnr;
    }

    public void setV_flag_use(String v_flag_use) {
        this.v_flag_use = v_flag_use;
    }

    public void setV_img_ssl_url(String v_img_ssl_url) {
        this.v_img_ssl_url = v_img_ssl_url;
    }

    public void setV_img_url(String v_img_url) {
        this.v_img_url = v_img_url;
    }

    public void setV_item_typecd(String v_item_typecd) {
        this.v_item_typecd = v_item_typecd;
    }

    public void setV_langcd(String v_langcd) {
        this.v_langcd = v_langcd;
    }

    public void setV_link_title(String v_link_title) {
        this.v_link_title = v_link_title;
    }

    public void setV_link_url(String v_link_url) {
        this.v_link_url = v_link_url;
    }

    public void setV_rec_id(String v_rec_id) {
        this.v_rec_id = v_rec_id;
    }

    public void setV_rec_typecd(String v_rec_typecd) {
        this.v_rec_typecd = v_rec_typecd;
    }

    public void setV_sitecd(String v_sitecd) {
        this.v_sitecd = v_sitecd;
    }

    public void setV_st_dtm(String v_st_dtm) {
        this.v_st_dtm = v_st_dtm;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }
}
