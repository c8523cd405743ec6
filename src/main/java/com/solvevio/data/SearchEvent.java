/*
 * Carries one event entry of a search result as String properties on top of SearchBaseItem, each
 * with a matching getter and setter and no validation. Start and end moments are split into
 * separate date and time strings. Counts, sequence and price are text too, so any comparison or
 * arithmetic needs parsing by the caller. Flag fields are plain strings whose accepted values are
 * not checked here. toString dumps the fields in declaration order for logging.
 */
package com.solvevio.data;

public class SearchEvent extends SearchBaseItem
{
    /**
     * The fields are not grouped by topic, and toString follows this same order. A field added
     * here should be added there in the matching place.
     */
    private String V_NEW_EVT_TYPE;
    private String V_FLAG_DEL;
    private String V_MOBILE_URL;
    private String V_FLAG_APP_OPEN;
    private String V_FLAG_OPEN;
    private String V_PC_BANNER_IMAGE_PATH;
    private String V_MOBILE_CONTENTS;
    private String V_FLAG_MOBILE_OPEN;
    /**
     * The start time is declared here, but the start date is further down in V_EVENT_ST_DT. The
     * two strings are never joined, so ordering events in time means reading both halves of the
     * start or the end.
     */
    private String V_EVENT_ST_TIME;
    private String V_EVT_COMMENT;
    private String V_PC_CONTENTS;
    /**
     * Counts are kept as String, and in string order "9" sorts after "10", so numeric use needs
     * parsing first.
     */
    private String N_VOTE_CNT;
    private String V_FLAG_WINNER;
    private String V_EVT_CATEGORYCD;
    private String V_MOBILE_BANNER_IMAGE_PATH;
    private String V_PRODUCTCD;
    private String N_SEQ;
    private String V_EVENT_EN_DT;
    private String V_EVENT_EN_TIME;
    private String V_EVENTNM;
    private String V_URL;
    private String V_FLAG_PRE_OPEN;
    private String V_EVENT_ST_DT;
    private String N_WIN_USER_CNT;
    /**
     * This field is stored and exposed like the others but is not printed by toString.
     */
    private String N_BMILE_PRICE;

    /**
     * Getters return the stored value unchanged, or null if it was never set.
     */
    public String getN_BMILE_PRICE() {
        return N_BMILE_PRICE;
    }

    public String getN_SEQ() {
        return N_SEQ;
    }

    public String getN_VOTE_CNT() {
        return N_VOTE_CNT;
    }

    public String getN_WIN_USER_CNT() {
        return N_WIN_USER_CNT;
    }

    public String getV_EVENTNM() {
        return V_EVENTNM;
    }

    public String getV_EVENT_EN_DT() {
        return V_EVENT_EN_DT;
    }

    public String getV_EVENT_EN_TIME() {
        return V_EVENT_EN_TIME;
    }

    public String getV_EVENT_ST_DT() {
        return V_EVENT_ST_DT;
    }

    public String getV_EVENT_ST_TIME() {
        return V_EVENT_ST_TIME;
    }

    public String getV_EVT_CATEGORYCD() {
        return V_EVT_CATEGORYCD;
    }

    public String getV_EVT_COMMENT() {
        return V_EVT_COMMENT;
    }

    /**
     * Flags are returned as stored, and this class never compares them, so callers decide which
     * strings count as set.
     */
    public String getV_FLAG_APP_OPEN() {
        return V_FLAG_APP_OPEN;
    }

    public String getV_FLAG_DEL() {
        return V_FLAG_DEL;
    }

    public String getV_FLAG_MOBILE_OPEN() {
        return V_FLAG_MOBILE_OPEN;
    }

    public String getV_FLAG_OPEN() {
        return V_FLAG_OPEN;
    }

    public String getV_FLAG_PRE_OPEN() {
        return V_FLAG_PRE_OPEN;
    }

    public String getV_FLAG_WINNER() {
        return V_FLAG_WINNER;
    }

    public String getV_MOBILE_BANNER_IMAGE_PATH() {
        return V_MOBILE_BANNER_IMAGE_PATH;
    }

    public String getV_MOBILE_CONTENTS() {
        return V_MOBILE_CONTENTS;
    }

    public String getV_MOBILE_URL() {
        return V_MOBILE_URL;
    }

    public String getV_NEW_EVT_TYPE() {
        return V_NEW_EVT_TYPE;
    }

    public String getV_PC_BANNER_IMAGE_PATH() {
        return V_PC_BANNER_IMAGE_PATH;
    }

    public String getV_PC_CONTENTS() {
        return V_PC_CONTENTS;
    }

    public String getV_PRODUCTCD() {
        return V_PRODUCTCD;
    }

    public String getV_URL() {
        return V_URL;
    }

    /**
     * Setters take any string or null and replace the old value. No date, time or number format is
     * checked, so a malformed V_EVENT_EN_DT only surfaces when something parses it.
     */
    public void setN_BMILE_PRICE(String n_BMILE_PRICE) {
        N_BMILE_PRICE = n_BMILE_PRICE;
    }

    public void setN_SEQ(String n_SEQ) {
        N_SEQ = n_SEQ;
    }

    public void setN_VOTE_CNT(String n_VOTE_CNT) {
        N_VOTE_CNT = n_VOTE_CNT;
    }

    public void setN_WIN_USER_CNT(String n_WIN_USER_CNT) {
        N_WIN_USER_CNT = n_WIN_USER_CNT;
    }

    public void setV_EVENTNM(String v_EVENTNM) {
        V_EVENTNM = v_EVENTNM;
    }

    public void setV_EVENT_EN_DT(String v_EVENT_EN_DT) {
        V_EVENT_EN_DT = v_EVENT_EN_DT;
    }

    public void setV_EVENT_EN_TIME(String v_EVENT_EN_TIME) {
        V_EVENT_EN_TIME = v_EVENT_EN_TIME;
    }

    /**
     * Nothing ties the start fields to the end fields, so an end that comes before the start is
     * stored without complaint.
     */
    public void setV_EVENT_ST_DT(String v_EVENT_ST_DT) {
        V_EVENT_ST_DT = v_EVENT_ST_DT;
    }

    public void setV_EVENT_ST_TIME(String v_EVENT_ST_TIME) {
        V_EVENT_ST_TIME = v_EVENT_ST_TIME;
    }

    public void setV_EVT_CATEGORYCD(String v_EVT_CATEGORYCD) {
        V_EVT_CATEGORYCD = v_EVT_CATEGORYCD;
    }

    public void setV_EVT_COMMENT(String v_EVT_COMMENT) {
        V_EVT_COMMENT = v_EVT_COMMENT;
    }

    public void setV_FLAG_APP_OPEN(String v_FLAG_APP_OPEN) {
        V_FLAG_APP_OPEN = v_FLAG_APP_OPEN;
    }

    public void setV_FLAG_DEL(String v_FLAG_DEL) {
        V_FLAG_DEL = v_FLAG_DEL;
    }

    public void setV_FLAG_MOBILE_OPEN(String v_FLAG_MOBILE_OPEN) {
        V_FLAG_MOBILE_OPEN = v_FLAG_MOBILE_OPEN;
    }

    public void setV_FLAG_OPEN(String v_FLAG_OPEN) {
        V_FLAG_OPEN = v_FLAG_OPEN;
    }

    public void setV_FLAG_PRE_OPEN(String v_FLAG_PRE_OPEN) {
        V_FLAG_PRE_OPEN = v_FLAG_PRE_OPEN;
    }

    public void setV_FLAG_WINNER(String v_FLAG_WINNER) {
        V_FLAG_WINNER = v_FLAG_WINNER;
    }

    public void setV_MOBILE_BANNER_IMAGE_PATH(String v_MOBILE_BANNER_IMAGE_PATH) {
        V_MOBILE_BANNER_IMAGE_PATH = v_MOBILE_BANNER_IMAGE_PATH;
    }

    public void setV_MOBILE_CONTENTS(String v_MOBILE_CONTENTS) {
        V_MOBILE_CONTENTS = v_MOBILE_CONTENTS;
    }

    public void setV_MOBILE_URL(String v_MOBILE_URL) {
        V_MOBILE_URL = v_MOBILE_URL;
    }

    public void setV_NEW_EVT_TYPE(String v_NEW_EVT_TYPE) {
        V_NEW_EVT_TYPE = v_NEW_EVT_TYPE;
    }

    public void setV_PC_BANNER_IMAGE_PATH(String v_PC_BANNER_IMAGE_PATH) {
        V_PC_BANNER_IMAGE_PATH = v_PC_BANNER_IMAGE_PATH;
    }

    public void setV_PC_CONTENTS(String v_PC_CONTENTS) {
        V_PC_CONTENTS = v_PC_CONTENTS;
    }

    public void setV_PRODUCTCD(String v_PRODUCTCD) {
        V_PRODUCTCD = v_PRODUCTCD;
    }

    public void setV_URL(String v_URL) {
        V_URL = v_URL;
    }

    /**
     * Plain concatenation shows a null field as 'null' in quotes. Of the 25 fields, 24 appear and
     * N_BMILE_PRICE is left out. SearchBaseItem's state is not shown because super.toString is not
     * called.
     */
    @Override
    public String toString() {
        return "SearchEvent{" +
                "V_NEW_EVT_TYPE='" + V_NEW_EVT_TYPE + '\'' +
                ", V_FLAG_DEL='" + V_FLAG_DEL + '\'' +
                ", V_MOBILE_URL='" + V_MOBILE_URL + '\'' +
                ", V_FLAG_APP_OPEN='" + V_FLAG_APP_OPEN + '\'' +
                ", V_FLAG_OPEN='" + V_FLAG_OPEN + '\'' +
                ", V_PC_BANNER_IMAGE_PATH='" + V_PC_BANNER_IMAGE_PATH + '\'' +
                ", V_MOBILE_CONTENTS='" + V_MOBILE_CONTENTS + '\'' +
                ", V_FLAG_MOBILE_OPEN='" + V_FLAG_MOBILE_OPEN + '\'' +
                ", V_EVENT_ST_TIME='" + V_EVENT_ST_TIME + '\'' +
                ", V_EVT_COMMENT='" + V_EVT_COMMENT + '\'' +
                ", V_PC_CONTENTS='" + V_PC_CONTENTS + '\'' +
                ", N_VOTE_CNT='" + N_VOTE_CNT + '\'' +
                ", V_FLAG_WINNER='" + V_FLAG_WINNER + '\'' +
                ", V_EVT_CATEGORYCD='" + V_EVT_CATEGORYCD + '\'' +
                ", V_MOBILE_BANNER_IMAGE_PATH='" + V_MOBILE_BANNER_IMAGE_PATH + '\'' +
                ", V_PRODUCTCD='" + V_PRODUCTCD + '\'' +
                ", N_SEQ='" + N_SEQ + '\'' +
                ", V_EVENT_EN_DT='" + V_EVENT_EN_DT + '\'' +
                ", V_EVENT_EN_TIME='" + V_EVENT_EN_TIME + '\'' +
                ", V_EVENTNM='" + V_EVENTNM + '\'' +
                ", V_URL='" + V_URL + '\'' +
                ", V_FLAG_PRE_OPEN='" + V_FLAG_PRE_OPEN + '\'' +
                ", V_EVENT_ST_DT='" + V_EVENT_ST_DT + '\'' +
                ", N_WIN_USER_CNT='" + N_WIN_USER_CNT + '\'' +
                '}';
    }
}
