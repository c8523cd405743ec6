/*
 * Carries one review row as plain fields on top of SearchBaseItem. Setters store values and
 * getters hand them back untouched, with no validation, conversion or defaults. Most N_-prefixed
 * fields are kept as strings, so callers that compare or add them must parse them first;
 * N_SINGLE_POINT and N_VOTE_CNT are the only ints. toString lists only the fields declared here,
 * not those inherited from SearchBaseItem.
 */
package com.solvevio.data;

/**
 * The warning suppression only silences unused-member warnings and has no effect at run time.
 */
@SuppressWarnings("unused")
public class SearchReview extends SearchBaseItem {

    /**
     * All review text, flags, codes and paths are raw strings. An unset one stays null, and its
     * getter returns that null rather than an empty string.
     */
    private String V_COLOR_OPT_YN,
            V_CONTENT,
            V_FLAG_BEST,
            V_FLAG_DEL,
            V_FLAG_OPEN,
            V_FLAG_REBUY,
            V_IMG_PATH,
            V_OPTIONCD,
            V_OPTIONNM,
            V_PHOTO_FLAG,
            V_PHOTO_IMG_PATH,
            V_PRODUCTCD,
            V_REG_TYPE,
            V_REG_USERID,
            V_RV_TYPECD,
            V_RV_TYPENM,
            V_THUMBNAILID,
            V_THUMBNAIL_TYPECD,
            V_TITLE,
            V_TYPECD,
            V_TYPENM,
            V_USERID;

    /**
     * Counts and points held as strings keep whatever text was stored, so "12" and "012" are
     * different strings even though they parse to the same number.
     */
    private String N_OPTION_CNT,
            N_RECOM_POINT,
            N_SEQNO,
            N_THUMBNAIL_WIDTH;

    /**
     * As primitives these two read 0 when never set, so a missing value and a real zero look the
     * same to callers.
     */
    private int N_SINGLE_POINT,
            N_VOTE_CNT;

    public String getN_OPTION_CNT() {
        return N_OPTION_CNT;
    }

    public String getN_RECOM_POINT() {
        return N_RECOM_POINT;
    }

    /**
     * N_SEQNO comes back as the stored string with no numeric conversion, so ordering on it
     * compares text, not numbers.
     */
    public String getN_SEQNO() {
        return N_SEQNO;
    }

    public int getN_SINGLE_POINT() {
        return N_SINGLE_POINT;
    }

    public String getN_THUMBNAIL_WIDTH() {
        return N_THUMBNAIL_WIDTH;
    }

    public int getN_VOTE_CNT() {
        return N_VOTE_CNT;
    }

    /**
     * V_COLOR_OPT_YN and V_OPTIONNM have getters but no setters in this class, so nothing shown
     * here assigns them.
     */
    public String getV_COLOR_OPT_YN() {
        return V_COLOR_OPT_YN;
    }

    public String getV_CONTENT() {
        return V_CONTENT;
    }

    public String getV_FLAG_BEST() {
        return V_FLAG_BEST;
    }

    public String getV_FLAG_DEL() {
        return V_FLAG_DEL;
    }

    public String getV_FLAG_OPEN() {
        return V_FLAG_OPEN;
    }

    public String getV_FLAG_REBUY() {
        return V_FLAG_REBUY;
    }

    public String getV_IMG_PATH() {
        return V_IMG_PATH;
    }

    public String getV_OPTIONCD() {
        return V_OPTIONCD;
    }

    public String getV_OPTIONNM() {
        return V_OPTIONNM;
    }

    public String getV_PHOTO_FLAG() {
        return V_PHOTO_FLAG;
    }

    public String getV_PHOTO_IMG_PATH() {
        return V_PHOTO_IMG_PATH;
    }

    public String getV_PRODUCTCD() {
        return V_PRODUCTCD;
    }

    public String getV_REG_TYPE() {
        return V_REG_TYPE;
    }

    public String getV_REG_USERID() {
        return V_REG_USERID;
    }

    public String getV_RV_TYPECD() {
        return V_RV_TYPECD;
    }

    public String getV_RV_TYPENM() {
        return V_RV_TYPENM;
    }

    public String getV_THUMBNAILID() {
        return V_THUMBNAILID;
    }

    public String getV_THUMBNAIL_TYPECD() {
        return V_THUMBNAIL_TYPECD;
    }

    public String getV_TITLE() {
        return V_TITLE;
    }

    public String getV_TYPECD() {
        return V_TYPECD;
    }

    public String getV_TYPENM() {
        return V_TYPENM;
    }

    public String getV_USERID() {
        return V_USERID;
    }

    /**
     * Setters assign the argument as is; passing null clears the field, and no range or format
     * check is made.
     */
    public void setN_OPTION_CNT(String n_OPTION_CNT) {
        N_OPTION_CNT = n_OPTION_CNT;
    }

    public void setN_RECOM_POINT(String n_RECOM_POINT) {
        N_RECOM_POINT = n_RECOM_POINT;
    }

    public void setN_SEQNO(String n_SEQNO) {
        N_SEQNO = n_SEQNO;
    }

    /**
     * Any int is accepted, negatives included.
     */
    public void setN_SINGLE_POINT(int n_SINGLE_POINT) {
        N_SINGLE_POINT = n_SINGLE_POINT;
    }

    public void setN_THUMBNAIL_WIDTH(String n_THUMBNAIL_WIDTH) {
        N_THUMBNAIL_WIDTH = n_THUMBNAIL_WIDTH;
    }

    public void setN_VOTE_CNT(int n_VOTE_CNT) {
        N_VOTE_CNT = n_VOTE_CNT;
    }

    public void setV_CONTENT(String v_CONTENT) {
        V_CONTENT = v_CONTENT;
    }

    public void setV_FLAG_BEST(String v_FLAG_BEST) {
        V_FLAG_BEST = v_FLAG_BEST;
    }

    public void setV_FLAG_DEL(String v_FLAG_DEL) {
        V_FLAG_DEL = v_FLAG_DEL;
    }

    public void setV_FLAG_OPEN(String v_FLAG_OPEN) {
        V_FLAG_OPEN = v_FLAG_OPEN;
    }

    public void setV_FLAG_REBUY(String v_FLAG_REBUY) {
        V_FLAG_REBUY = v_FLAG_REBUY;
    }

    public void setV_IMG_PATH(String v_IMG_PATH) {
        V_IMG_PATH = v_IMG_PATH;
    }

    public void setV_OPTIONCD(String v_OPTIONCD) {
        V_OPTIONCD = v_OPTIONCD;
    }

    public void setV_PHOTO_FLAG(String v_PHOTO_FLAG) {
        V_PHOTO_FLAG = v_PHOTO_FLAG;
    }

    public void setV_PHOTO_IMG_PATH(String v_PHOTO_IMG_PATH) {
        V_PHOTO_IMG_PATH = v_PHOTO_IMG_PATH;
    }

    public void setV_PRODUCTCD(String v_PRODUCTCD) {
        V_PRODUCTCD = v_PRODUCTCD;
    }

    public void setV_REG_TYPE(String v_REG_TYPE) {
        V_REG_TYPE = v_REG_TYPE;
    }

    public void setV_REG_USERID(String v_REG_USERID) {
        V_REG_USERID = v_REG_USERID;
    }

    public void setV_RV_TYPECD(String v_RV_TYPECD) {
        V_RV_TYPECD = v_RV_TYPECD;
    }

    public void setV_RV_TYPENM(String v_RV_TYPENM) {
        V_RV_TYPENM = v_RV_TYPENM;
    }

    public void setV_THUMBNAILID(String v_THUMBNAILID) {
        V_THUMBNAILID = v_THUMBNAILID;
    }

    public void setV_THUMBNAIL_TYPECD(String v_THUMBNAIL_TYPECD) {
        V_THUMBNAIL_TYPECD = v_THUMBNAIL_TYPECD;
    }

    public void setV_TITLE(String v_TITLE) {
        V_TITLE = v_TITLE;
    }

    public void setV_TYPECD(String v_TYPECD) {
        V_TYPECD = v_TYPECD;
    }

    public void setV_TYPENM(String v_TYPENM) {
        V_TYPENM = v_TYPENM;
    }

    public void setV_USERID(String v_USERID) {
        V_USERID = v_USERID;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so an unset field prints as 'null'. The two int
        // fields print bare, for example N_VOTE_CNT=0 when never set. Fields appear in a different
        // order from their declarations, so a change to the field list needs a matching edit here.
        return "SearchReview{" +
                "V_TITLE='" + V_TITLE + '\'' +
                ", V_RV_TYPENM='" + V_RV_TYPENM + '\'' +
                ", N_SEQNO='" + N_SEQNO + '\'' +
                ", V_FLAG_DEL='" + V_FLAG_DEL + '\'' +
                ", V_FLAG_BEST='" + V_FLAG_BEST + '\'' +
                ", N_OPTION_CNT='" + N_OPTION_CNT + '\'' +
                ", V_FLAG_OPEN='" + V_FLAG_OPEN + '\'' +
                ", V_CONTENT='" + V_CONTENT + '\'' +
                ", V_USERID='" + V_USERID + '\'' +
                ", V_TYPECD='" + V_TYPECD + '\'' +
                ", V_FLAG_REBUY='" + V_FLAG_REBUY + '\'' +
                ", N_RECOM_POINT='" + N_RECOM_POINT + '\'' +
                ", V_OPTIONCD='" + V_OPTIONCD + '\'' +
                ", V_TYPENM='" + V_TYPENM + '\'' +
                ", V_REG_TYPE='" + V_REG_TYPE + '\'' +
                ", V_PHOTO_FLAG='" + V_PHOTO_FLAG + '\'' +
                ", V_PHOTO_IMG_PATH='" + V_PHOTO_IMG_PATH + '\'' +
                ", V_REG_USERID='" + V_REG_USERID + '\'' +
                ", V_IMG_PATH='" + V_IMG_PATH + '\'' +
                ", N_VOTE_CNT=" + N_VOTE_CNT +
                ", N_THUMBNAIL_WIDTH='" + N_THUMBNAIL_WIDTH + '\'' +
                ", V_PRODUCTCD='" + V_PRODUCTCD + '\'' +
                ", V_THUMBNAILID='" + V_THUMBNAILID + '\'' +
                ", V_RV_TYPECD='" + V_RV_TYPECD + '\'' +
                ", V_THUMBNAIL_TYPECD='" + V_THUMBNAIL_TYPECD + '\'' +
                ", N_SINGLE_POINT=" + N_SINGLE_POINT +
                '}';
    }

}
