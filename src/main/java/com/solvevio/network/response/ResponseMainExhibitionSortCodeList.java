/*
 * Serializable record of one sort code row: string code fields plus an int sequence number, each
 * with a getter and setter, and a toString that prints every field. No serialVersionUID is
 * declared, so the runtime computes one from the class shape; changing the fields changes that
 * value, and streams written before such a change will not read back. All fields are String or
 * int, which Java serialization handles directly.
 */
package com.solvevio.network.response;

import java.io.Serializable;

public class ResponseMainExhibitionSortCodeList implements Serializable {
    private String v_mst_code;
    /**
     * Primitive int, so it reads 0 when never set, while the String fields read null.
     */
    private int n_seqno;
    private String v_reg_type;
    private String v_sub_code1;
    private String v_update_type;
    private String v_sitecd;
    private String v_langcd;
    private String v_flag_use;
    private String v_update_dtm;
    private String v_reg_userid;
    private String v_sub_codenm;
    private String v_reg_dtm;
    private String v_update_userid;

    public String getV_mst_code() {
        return v_mst_code;
    }

    public void setV_mst_code(String v_mst_code) {
        this.v_mst_code = v_mst_code;
    }

    public int getN_seqno() {
        return n_seqno;
    }

    /**
     * Stores any int, including 0 or a negative value; nothing here checks the range.
     */
    public void setN_seqno(int n_seqno) {
        this.n_seqno = n_seqno;
    }

    public String getV_reg_type() {
        return v_reg_type;
    }

    public void setV_reg_type(String v_reg_type) {
        this.v_reg_type = v_reg_type;
    }

    public String getV_sub_code1() {
        return v_sub_code1;
    }

    public void setV_sub_code1(String v_sub_code1) {
        this.v_sub_code1 = v_sub_code1;
    }

    public String getV_update_type() {
        return v_update_type;
    }

    public void setV_update_type(String v_update_type) {
        this.v_update_type = v_update_type;
    }

    public String getV_sitecd() {
        return v_sitecd;
    }

    public void setV_sitecd(String v_sitecd) {
        this.v_sitecd = v_sitecd;
    }

    public String getV_langcd() {
        return v_langcd;
    }

    public void setV_langcd(String v_langcd) {
        this.v_langcd = v_langcd;
    }

    public String getV_flag_use() {
        return v_flag_use;
    }

    public void setV_flag_use(String v_flag_use) {
        this.v_flag_use = v_flag_use;
    }

    public String getV_update_dtm() {
        return v_update_dtm;
    }

    public void setV_update_dtm(String v_update_dtm) {
        this.v_update_dtm = v_update_dtm;
    }

    public String getV_reg_userid() {
        return v_reg_userid;
    }

    public void setV_reg_userid(String v_reg_userid) {
        this.v_reg_userid = v_reg_userid;
    }

    public String getV_sub_codenm() {
        return v_sub_codenm;
    }

    public void setV_sub_codenm(String v_sub_codenm) {
        this.v_sub_codenm = v_sub_codenm;
    }

    public String getV_reg_dtm() {
        return v_reg_dtm;
    }

    public void setV_reg_dtm(String v_reg_dtm) {
        this.v_reg_dtm = v_reg_dtm;
    }

    public String getV_update_userid() {
        return v_update_userid;
    }

    public void setV_update_userid(String v_update_userid) {
        this.v_update_userid = v_update_userid;
    }

    /**
     * Quotes each string field, so a null field prints as 'null', the same as the text "null";
     * n_seqno is printed unquoted.
     */
    @Override
    public String toString() {
        return "ResponseMainExhibitionSortCodeList{" +
                "v_mst_code='" + v_mst_code + '\'' +
                ", n_seqno=" + n_seqno +
                ", v_reg_type='" + v_reg_type + '\'' +
                ", v_sub_code1='" + v_sub_code1 + '\'' +
                ", v_update_type='" + v_update_type + '\'' +
                ", v_sitecd='" + v_sitecd + '\'' +
                ", v_langcd='" + v_langcd + '\'' +
                ", v_flag_use='" + v_flag_use + '\'' +
                ", v_update_dtm='" + v_update_dtm + '\'' +
                ", v_reg_userid='" + v_reg_userid + '\'' +
                ", v_sub_codenm='" + v_sub_codenm + '\'' +
                ", v_reg_dtm='" + v_reg_dtm + '\'' +
                ", v_update_userid='" + v_update_userid + '\'' +
                '}';
    }
}
