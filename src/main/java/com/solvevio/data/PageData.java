/*
 * Holds paging values for one list query as strings, with n_grp_seqno as the only int. Each setter
 * stores its value on its own; the class does not derive start or end rows, page counts or totals
 * from one another, so callers must set each of them consistently. toString renders the string
 * fields as a JSON-like object.
 */
package com.solvevio.data;

import java.io.Serializable;

public class PageData implements Serializable {

    /**
     * Stored as a String like the other paging fields; no numeric check or parsing happens in this
     * class.
     */
    protected String i_iPageSize;    //한페이지당 보여줄  Row수입니다.

    public String getI_iEndRownum() {
        return i_iEndRownum;
    }

    public String getI_iNowPageNo() {
        return i_iNowPageNo;
    }

    public String getI_iPageSize() {
        return i_iPageSize;
    }

    public String getI_iRecordCnt() {
        return i_iRecordCnt;
    }

    public String getI_iStartRownum() {
        return i_iStartRownum;
    }

    public String getI_iTotalPageCnt() {
        return i_iTotalPageCnt;
    }

    public int getN_grp_seqno() {
        return n_grp_seqno;
    }

    public void setI_iEndRownum(String i_iEndRownum) {
        this.i_iEndRownum = i_iEndRownum;
    }

    public void setI_iNowPageNo(String i_iNowPageNo) {
        this.i_iNowPageNo = i_iNowPageNo;
    }

    public void setI_iPageSize(String i_iPageSize) {
        this.i_iPageSize = i_iPageSize;
    }

    public void setI_iRecordCnt(String i_iRecordCnt) {
        this.i_iRecordCnt = i_iRecordCnt;
    }

    public void setI_iStartRownum(String i_iStartRownum) {
        this.i_iStartRownum = i_iStartRownum;
    }

    public void setI_iTotalPageCnt(String i_iTotalPageCnt) {
        this.i_iTotalPageCnt = i_iTotalPageCnt;
    }

    public void setN_grp_seqno(int n_grp_seqno) {
        this.n_grp_seqno = n_grp_seqno;
    }

    protected String i_iRecordCnt;    //총Row수입니다.
    protected String i_iStartRownum;    //쿼리 수행시 시작 Row
    protected String i_iEndRownum;    //쿼리 수행시 끝  Row

    protected String i_iNowPageNo;    //현재Page번호입니다.
    protected String i_iTotalPageCnt;
    /**
     * An int, unlike the paging fields, and not included in toString.
     */
    protected int n_grp_seqno;

    @Override
    public String toString() {
        // Each value is wrapped in double quotes, so a null field appears as "null" inside quotes;
        // for example, a page size of "10" renders as "i_iPageSize" : "10".
        return "{" +
                "\"i_iPageSize\" : \"" + i_iPageSize + '\"' +
                ", \"i_iRecordCnt\" : \"" + i_iRecordCnt + '\"' +
                ", \"i_iStartRownum\" : \"" + i_iStartRownum + '\"' +
                ", \"i_iNowPageNo\" : \"" + i_iNowPageNo + '\"' +
                ", \"i_iTotalPageCnt\" : \"" + i_iTotalPageCnt + '\"' +
                ", \"i_iEndRownum\" : \"" + i_iEndRownum + '\"' +
                '}';
    }
}
