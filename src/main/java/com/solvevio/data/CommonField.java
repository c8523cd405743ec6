/*
 * Holds one flat record of 88 named values, 82 of them String and six int, with a getter and a
 * setter for each and a toString that prints them all. No value is derived from another and no
 * setter checks or converts its input, so each field reads back exactly what was last stored, and
 * no call order is required. A new instance from the implicit no-argument constructor starts with
 * every String field null and every int field 0. All fields are String or int and none is
 * transient, so Java object serialization writes an instance out whole.
 */
package com.solvevio.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization computes one from the class shape. Adding,
 * removing or retyping a field changes that value, and bytes written before such a change then
 * fail to read back with InvalidClassException. equals and hashCode come from Object, so two
 * instances holding identical values compare unequal and land in separate slots of a HashSet or
 * HashMap.
 */
public class CommonField implements Serializable {

    /**
     * Fields are declared in name order: DATE and DOCID first, then the N_ names, then the V_
     * names. toString prints them in another order, so a new field must be placed in both spots by
     * hand, along with its getter and setter.
     */
    private String DATE;
    private String DOCID;
    private String N_FLAG_BEAUTY;
    /**
     * It shares the N_ prefix with int fields such as N_PRICE, but this field is a String, as are
     * most N_ fields. A caller wanting a number must parse it: Integer.parseInt gives 3 for "3"
     * but throws NumberFormatException for null or non-digit text.
     */
    private String N_OPTION_CNT;
    private String N_PHOTO_CNT;
    /**
     * One of six int fields, along with N_RECOM_POINT, N_SALE_PRICE_LV11, N_SORT, N_VOTE_CNT and
     * V_FLAG_BEST. Being primitive, they cannot hold null, so an unset value reads as 0 and cannot
     * be told apart from a stored 0.
     */
    private int N_PRICE;
    private String N_REBUY_PER;
    private int N_RECOM_POINT;
    private int N_SALE_PRICE_LV11;
    private String N_SEQ;
    /**
     * N_SEQ and N_SEQNO are two independent fields; setting one leaves the other as it was.
     */
    private String N_SEQNO;
    private int N_SORT;
    private String N_STOCKQTY;
    private String N_TEXT_CNT;
    private String N_TEXT_RECOM_POINT;
    private String N_TEXT_USE_POINT;
    private String N_THUMBNAIL_WIDTH;
    private String N_USER_VOTE;
    private String N_USE_POINT;
    private int N_VOTE_CNT;
    private String N_WIN_USER_CNT;
    private String V_BANNER_IMAGE_PATH;
    private String V_BEAUTY_CONTENTS_NM;
    private String V_BEAUTY_CONTENTS_TYPE;
    private String V_BRANDCD;
    private String V_BRANDNM;
    private String V_BRAND_LOGO;
    private String V_CARDNM;
    private String V_CARD_MSTCD;
    private String V_COLOR_OPT_YN;
    private String V_COMMENT;
    private String V_CONTENT;
    private String V_EVENTNM;
    /**
     * The four V_EVENT_ date and time fields are separate Strings. Nothing here parses them or
     * checks one against another, so any ordering between them rests on the code that sets them.
     */
    private String V_EVENT_EN_DT;
    private String V_EVENT_EN_TIME;
    private String V_EVENT_ST_DT;
    private String V_EVENT_ST_TIME;
    private String V_EVT_CATEGORYCD;
    private String V_EVT_COMMENT;
    private String V_FLAG_APP_OPEN;
    /**
     * The only int among the V_FLAG_ fields. The other flags are Strings, so when unset this one
     * reads 0 while they read null.
     */
    private int V_FLAG_BEST;
    private String V_FLAG_DEL;
    private String V_FLAG_MOBILE_OPEN;
    private String V_FLAG_OPEN;
    private String V_FLAG_PRE_OPEN;
    private String V_FLAG_REBUY;
    private String V_FLAG_SOLOPACK;
    private String V_FLAG_SOLOPACK_ONE;
    private String V_FLAG_WINNER;
    private String V_IMG_PATH;
    private String V_MAIN_CONTENT;
    private String V_MAIN_CONTENT2;
    /**
     * V_BANNER_IMAGE_PATH, V_MOBILE_BANNER_IMAGE_PATH and V_PC_BANNER_IMAGE_PATH are filled
     * separately with no fallback. If only V_BANNER_IMAGE_PATH was set,
     * getV_MOBILE_BANNER_IMAGE_PATH still returns null.
     */
    private String V_MOBILE_BANNER_IMAGE_PATH;
    /**
     * V_MOBILE_CONTENTS and V_PC_CONTENTS, like V_MOBILE_URL and V_URL, are kept apart. A caller
     * reading one must handle it being null even when its counterpart is set.
     */
    private String V_MOBILE_CONTENTS;
    private String V_MOBILE_URL;
    private String V_MORECD;
    private String V_MOVIE_LINK;
    private String V_NEW_EVT_TYPE;
    private String V_NICKNAME;
    private String V_OPTIONCD;
    private String V_OPTIONNM;
    private String V_OPT_COLOR;
    private String V_OPT_COLOR_IMG;
    private String V_OPT_INFO;
    private String V_PC_BANNER_IMAGE_PATH;
    private String V_PC_CONTENTS;
    private String V_PHOTO_FLAG;
    private String V_PHOTO_IMG_PATH;
    private String V_PRODUCTCD;
    private String V_PRODUCTNM;
    private String V_PRODUCT_DESC;
    private String V_PROMOTION_TYPECD;
    /**
     * V_REG_DTM and V_UPDATE_DTM are plain text, not a date type. Comparing two of them with
     * String.compareTo orders them correctly only if both use one fixed-width format.
     */
    private String V_REG_DTM;
    private String V_REG_TYPE;
    /**
     * V_REG_USERID and V_USERID are stored apart; setting one does not fill the other.
     */
    private String V_REG_USERID;
    /**
     * Code and name pairs are set one by one: V_RV_TYPECD with V_RV_TYPENM, V_STATUSCD with
     * V_STATUSNM, and V_TYPECD with V_TYPENM. Nothing here keeps a name in step with its code.
     */
    private String V_RV_TYPECD;
    private String V_RV_TYPENM;
    private String V_STATUSCD;
    private String V_STATUSNM;
    private String V_SUB_CONTENT;
    private String V_THUMBNAILID;
    private String V_THUMBNAIL_TYPECD;
    private String V_TITLE;
    private String V_TYPECD;
    private String V_TYPENM;
    private String V_UPDATE_DTM;
    private String V_URL;
    private String V_USERID;

    /**
     * Getters hand back the stored reference. String is immutable, so a caller cannot change this
     * object through the returned value.
     */
    public String getDATE() {
        return DATE;
    }

    /**
     * Returns null until setDOCID has run, so callers must allow for that.
     */
    public String getDOCID() {
        return DOCID;
    }

    public String getN_FLAG_BEAUTY() {
        return N_FLAG_BEAUTY;
    }

    public String getN_OPTION_CNT() {
        return N_OPTION_CNT;
    }

    public String getN_PHOTO_CNT() {
        return N_PHOTO_CNT;
    }

    public int getN_PRICE() {
        return N_PRICE;
    }

    public String getN_REBUY_PER() {
        return N_REBUY_PER;
    }

    /**
     * Any int, negative included, may come back, since setN_RECOM_POINT stores its argument
     * without a range check.
     */
    public int getN_RECOM_POINT() {
        return N_RECOM_POINT;
    }

    public int getN_SALE_PRICE_LV11() {
        return N_SALE_PRICE_LV11;
    }

    public String getN_SEQ() {
        return N_SEQ;
    }

    public String getN_SEQNO() {
        return N_SEQNO;
    }

    /**
     * Returns a primitive, so sorting a list of these records with
     * Comparator.comparingInt(CommonField::getN_SORT) needs no null handling; unset records sort
     * as 0.
     */
    public int getN_SORT() {
        return N_SORT;
    }

    public String getN_STOCKQTY() {
        return N_STOCKQTY;
    }

    public String getN_TEXT_CNT() {
        return N_TEXT_CNT;
    }

    public String getN_TEXT_RECOM_POINT() {
        return N_TEXT_RECOM_POINT;
    }

    public String getN_TEXT_USE_POINT() {
        return N_TEXT_USE_POINT;
    }

    public String getN_THUMBNAIL_WIDTH() {
        return N_THUMBNAIL_WIDTH;
    }

    public String getN_USER_VOTE() {
        return N_USER_VOTE;
    }

    public String getN_USE_POINT() {
        return N_USE_POINT;
    }

    /**
     * This count is an int while N_USER_VOTE is a String; the two are set independently.
     */
    public int getN_VOTE_CNT() {
        return N_VOTE_CNT;
    }

    public String getN_WIN_USER_CNT() {
        return N_WIN_USER_CNT;
    }

    public String getV_BANNER_IMAGE_PATH() {
        return V_BANNER_IMAGE_PATH;
    }

    public String getV_BEAUTY_CONTENTS_NM() {
        return V_BEAUTY_CONTENTS_NM;
    }

    public String getV_BEAUTY_CONTENTS_TYPE() {
        return V_BEAUTY_CONTENTS_TYPE;
    }

    public String getV_BRANDCD() {
        return V_BRANDCD;
    }

    public String getV_BRANDNM() {
        return V_BRANDNM;
    }

    public String getV_BRAND_LOGO() {
        return V_BRAND_LOGO;
    }

    public String getV_CARDNM() {
        return V_CARDNM;
    }

    public String getV_CARD_MSTCD() {
        return V_CARD_MSTCD;
    }

    public String getV_COLOR_OPT_YN() {
        return V_COLOR_OPT_YN;
    }

    public String getV_COMMENT() {
        return V_COMMENT;
    }

    public String getV_CONTENT() {
        return V_CONTENT;
    }

    public String getV_EVENTNM() {
        return V_EVENTNM;
    }

    /**
     * Returns the text unparsed. A caller that needs a date must parse it and handle a null
     * result.
     */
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

    public String getV_FLAG_APP_OPEN() {
        return V_FLAG_APP_OPEN;
    }

    /**
     * May return any int, not only 0 or 1, since setV_FLAG_BEST stores its argument without a
     * check.
     */
    public int getV_FLAG_BEST() {
        return V_FLAG_BEST;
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

    public String getV_FLAG_REBUY() {
        return V_FLAG_REBUY;
    }

    public String getV_FLAG_SOLOPACK() {
        return V_FLAG_SOLOPACK;
    }

    public String getV_FLAG_SOLOPACK_ONE() {
        return V_FLAG_SOLOPACK_ONE;
    }

    public String getV_FLAG_WINNER() {
        return V_FLAG_WINNER;
    }

    public String getV_IMG_PATH() {
        return V_IMG_PATH;
    }

    public String getV_MAIN_CONTENT() {
        return V_MAIN_CONTENT;
    }

    public String getV_MAIN_CONTENT2() {
        return V_MAIN_CONTENT2;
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

    public String getV_MORECD() {
        return V_MORECD;
    }

    public String getV_MOVIE_LINK() {
        return V_MOVIE_LINK;
    }

    public String getV_NEW_EVT_TYPE() {
        return V_NEW_EVT_TYPE;
    }

    public String getV_NICKNAME() {
        return V_NICKNAME;
    }

    public String getV_OPTIONCD() {
        return V_OPTIONCD;
    }

    public String getV_OPTIONNM() {
        return V_OPTIONNM;
    }

    public String getV_OPT_COLOR() {
        return V_OPT_COLOR;
    }

    public String getV_OPT_COLOR_IMG() {
        return V_OPT_COLOR_IMG;
    }

    public String getV_OPT_INFO() {
        return V_OPT_INFO;
    }

    public String getV_PC_BANNER_IMAGE_PATH() {
        return V_PC_BANNER_IMAGE_PATH;
    }

    public String getV_PC_CONTENTS() {
        return V_PC_CONTENTS;
    }

    /**
     * Returns the text as stored. Compare it to a flag value with equals: == tests reference
     * identity, and two equal Strings need not be the same object.
     */
    public String getV_PHOTO_FLAG() {
        return V_PHOTO_FLAG;
    }

    public String getV_PHOTO_IMG_PATH() {
        return V_PHOTO_IMG_PATH;
    }

    public String getV_PRODUCTCD() {
        return V_PRODUCTCD;
    }

    public String getV_PRODUCTNM() {
        return V_PRODUCTNM;
    }

    public String getV_PRODUCT_DESC() {
        return V_PRODUCT_DESC;
    }

    public String getV_PROMOTION_TYPECD() {
        return V_PROMOTION_TYPECD;
    }

    public String getV_REG_DTM() {
        return V_REG_DTM;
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

    public String getV_STATUSCD() {
        return V_STATUSCD;
    }

    public String getV_STATUSNM() {
        return V_STATUSNM;
    }

    public String getV_SUB_CONTENT() {
        return V_SUB_CONTENT;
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

    public String getV_UPDATE_DTM() {
        return V_UPDATE_DTM;
    }

    public String getV_URL() {
        return V_URL;
    }

    public String getV_USERID() {
        return V_USERID;
    }

    /**
     * The parameter has exactly the field's name and hides it, so this.DATE is needed. A bare DATE
     * = DATE would assign the parameter to itself and leave the field null.
     */
    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    /**
     * Same hiding as in setDATE, resolved the same way with this.
     */
    public void setDOCID(String DOCID) {
        this.DOCID = DOCID;
    }

    /**
     * Here the parameter differs from the field only in the case of its first letter. Java names
     * are case sensitive, so the bare N_FLAG_BEAUTY on the left is the field and no this is
     * needed. Every later setter follows this pattern.
     */
    public void setN_FLAG_BEAUTY(String n_FLAG_BEAUTY) {
        N_FLAG_BEAUTY = n_FLAG_BEAUTY;
    }

    public void setN_OPTION_CNT(String n_OPTION_CNT) {
        N_OPTION_CNT = n_OPTION_CNT;
    }

    public void setN_PHOTO_CNT(String n_PHOTO_CNT) {
        N_PHOTO_CNT = n_PHOTO_CNT;
    }

    /**
     * Takes a primitive, so passing a null Integer fails with NullPointerException during
     * unboxing, before the field changes. Any int, negative included, is stored as given.
     */
    public void setN_PRICE(int n_PRICE) {
        N_PRICE = n_PRICE;
    }

    public void setN_REBUY_PER(String n_REBUY_PER) {
        N_REBUY_PER = n_REBUY_PER;
    }

    public void setN_RECOM_POINT(int n_RECOM_POINT) {
        N_RECOM_POINT = n_RECOM_POINT;
    }

    /**
     * No link to N_PRICE is enforced. The two are set on their own, so either may exceed the
     * other.
     */
    public void setN_SALE_PRICE_LV11(int n_SALE_PRICE_LV11) {
        N_SALE_PRICE_LV11 = n_SALE_PRICE_LV11;
    }

    public void setN_SEQ(String n_SEQ) {
        N_SEQ = n_SEQ;
    }

    public void setN_SEQNO(String n_SEQNO) {
        N_SEQNO = n_SEQNO;
    }

    public void setN_SORT(int n_SORT) {
        N_SORT = n_SORT;
    }

    public void setN_STOCKQTY(String n_STOCKQTY) {
        N_STOCKQTY = n_STOCKQTY;
    }

    public void setN_TEXT_CNT(String n_TEXT_CNT) {
        N_TEXT_CNT = n_TEXT_CNT;
    }

    public void setN_TEXT_RECOM_POINT(String n_TEXT_RECOM_POINT) {
        N_TEXT_RECOM_POINT = n_TEXT_RECOM_POINT;
    }

    public void setN_TEXT_USE_POINT(String n_TEXT_USE_POINT) {
        N_TEXT_USE_POINT = n_TEXT_USE_POINT;
    }

    public void setN_THUMBNAIL_WIDTH(String n_THUMBNAIL_WIDTH) {
        N_THUMBNAIL_WIDTH = n_THUMBNAIL_WIDTH;
    }

    public void setN_USER_VOTE(String n_USER_VOTE) {
        N_USER_VOTE = n_USER_VOTE;
    }

    public void setN_USE_POINT(String n_USE_POINT) {
        N_USE_POINT = n_USE_POINT;
    }

    public void setN_VOTE_CNT(int n_VOTE_CNT) {
        N_VOTE_CNT = n_VOTE_CNT;
    }

    public void setN_WIN_USER_CNT(String n_WIN_USER_CNT) {
        N_WIN_USER_CNT = n_WIN_USER_CNT;
    }

    /**
     * Stores the text as given, null included, with no trimming or path check.
     */
    public void setV_BANNER_IMAGE_PATH(String v_BANNER_IMAGE_PATH) {
        V_BANNER_IMAGE_PATH = v_BANNER_IMAGE_PATH;
    }

    public void setV_BEAUTY_CONTENTS_NM(String v_BEAUTY_CONTENTS_NM) {
        V_BEAUTY_CONTENTS_NM = v_BEAUTY_CONTENTS_NM;
    }

    public void setV_BEAUTY_CONTENTS_TYPE(String v_BEAUTY_CONTENTS_TYPE) {
        V_BEAUTY_CONTENTS_TYPE = v_BEAUTY_CONTENTS_TYPE;
    }

    public void setV_BRANDCD(String v_BRANDCD) {
        V_BRANDCD = v_BRANDCD;
    }

    public void setV_BRANDNM(String v_BRANDNM) {
        V_BRANDNM = v_BRANDNM;
    }

    public void setV_BRAND_LOGO(String v_BRAND_LOGO) {
        V_BRAND_LOGO = v_BRAND_LOGO;
    }

    public void setV_CARDNM(String v_CARDNM) {
        V_CARDNM = v_CARDNM;
    }

    public void setV_CARD_MSTCD(String v_CARD_MSTCD) {
        V_CARD_MSTCD = v_CARD_MSTCD;
    }

    /**
     * Any String is accepted; nothing limits it to a fixed set of values.
     */
    public void setV_COLOR_OPT_YN(String v_COLOR_OPT_YN) {
        V_COLOR_OPT_YN = v_COLOR_OPT_YN;
    }

    public void setV_COMMENT(String v_COMMENT) {
        V_COMMENT = v_COMMENT;
    }

    public void setV_CONTENT(String v_CONTENT) {
        V_CONTENT = v_CONTENT;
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
     * Not checked against V_EVENT_EN_DT; any pair of values is stored without complaint.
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

    /**
     * Takes an int while the neighbouring flag setters take Strings. A value held as text must be
     * parsed before it can be passed here.
     */
    public void setV_FLAG_BEST(int v_FLAG_BEST) {
        V_FLAG_BEST = v_FLAG_BEST;
    }

    /**
     * Stored as given; no method in this class reads this value to hide or clear any other field.
     */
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

    public void setV_FLAG_REBUY(String v_FLAG_REBUY) {
        V_FLAG_REBUY = v_FLAG_REBUY;
    }

    public void setV_FLAG_SOLOPACK(String v_FLAG_SOLOPACK) {
        V_FLAG_SOLOPACK = v_FLAG_SOLOPACK;
    }

    public void setV_FLAG_SOLOPACK_ONE(String v_FLAG_SOLOPACK_ONE) {
        V_FLAG_SOLOPACK_ONE = v_FLAG_SOLOPACK_ONE;
    }

    public void setV_FLAG_WINNER(String v_FLAG_WINNER) {
        V_FLAG_WINNER = v_FLAG_WINNER;
    }

    public void setV_IMG_PATH(String v_IMG_PATH) {
        V_IMG_PATH = v_IMG_PATH;
    }

    public void setV_MAIN_CONTENT(String v_MAIN_CONTENT) {
        V_MAIN_CONTENT = v_MAIN_CONTENT;
    }

    public void setV_MAIN_CONTENT2(String v_MAIN_CONTENT2) {
        V_MAIN_CONTENT2 = v_MAIN_CONTENT2;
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

    public void setV_MORECD(String v_MORECD) {
        V_MORECD = v_MORECD;
    }

    public void setV_MOVIE_LINK(String v_MOVIE_LINK) {
        V_MOVIE_LINK = v_MOVIE_LINK;
    }

    public void setV_NEW_EVT_TYPE(String v_NEW_EVT_TYPE) {
        V_NEW_EVT_TYPE = v_NEW_EVT_TYPE;
    }

    public void setV_NICKNAME(String v_NICKNAME) {
        V_NICKNAME = v_NICKNAME;
    }

    public void setV_OPTIONCD(String v_OPTIONCD) {
        V_OPTIONCD = v_OPTIONCD;
    }

    public void setV_OPTIONNM(String v_OPTIONNM) {
        V_OPTIONNM = v_OPTIONNM;
    }

    public void setV_OPT_COLOR(String v_OPT_COLOR) {
        V_OPT_COLOR = v_OPT_COLOR;
    }

    public void setV_OPT_COLOR_IMG(String v_OPT_COLOR_IMG) {
        V_OPT_COLOR_IMG = v_OPT_COLOR_IMG;
    }

    public void setV_OPT_INFO(String v_OPT_INFO) {
        V_OPT_INFO = v_OPT_INFO;
    }

    public void setV_PC_BANNER_IMAGE_PATH(String v_PC_BANNER_IMAGE_PATH) {
        V_PC_BANNER_IMAGE_PATH = v_PC_BANNER_IMAGE_PATH;
    }

    public void setV_PC_CONTENTS(String v_PC_CONTENTS) {
        V_PC_CONTENTS = v_PC_CONTENTS;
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

    public void setV_PRODUCTNM(String v_PRODUCTNM) {
        V_PRODUCTNM = v_PRODUCTNM;
    }

    public void setV_PRODUCT_DESC(String v_PRODUCT_DESC) {
        V_PRODUCT_DESC = v_PRODUCT_DESC;
    }

    public void setV_PROMOTION_TYPECD(String v_PROMOTION_TYPECD) {
        V_PROMOTION_TYPECD = v_PROMOTION_TYPECD;
    }

    /**
     * The text is kept as is and no date parsing happens, so malformed values surface only where
     * they are read back and parsed.
     */
    public void setV_REG_DTM(String v_REG_DTM) {
        V_REG_DTM = v_REG_DTM;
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

    public void setV_STATUSCD(String v_STATUSCD) {
        V_STATUSCD = v_STATUSCD;
    }

    public void setV_STATUSNM(String v_STATUSNM) {
        V_STATUSNM = v_STATUSNM;
    }

    public void setV_SUB_CONTENT(String v_SUB_CONTENT) {
        V_SUB_CONTENT = v_SUB_CONTENT;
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

    public void setV_UPDATE_DTM(String v_UPDATE_DTM) {
        V_UPDATE_DTM = v_UPDATE_DTM;
    }

    public void setV_URL(String v_URL) {
        V_URL = v_URL;
    }

    public void setV_USERID(String v_USERID) {
        V_USERID = v_USERID;
    }

    /**
     * Builds one line naming every field as NAME=value, in an order unrelated to the declaration
     * order. A field left out here would vanish from the printed form, so each new field needs its
     * own line.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not. A null String prints
        // as 'null', the same as the text null. For example, N_PRICE 1500 with V_TITLE unset
        // yields N_PRICE=1500 and V_TITLE='null' inside CommonField{...}.
        return "CommonField{" +
                "N_TEXT_CNT='" + N_TEXT_CNT + '\'' +
                ", V_STATUSNM='" + V_STATUSNM + '\'' +
                ", V_FLAG_SOLOPACK_ONE='" + V_FLAG_SOLOPACK_ONE + '\'' +
                ", V_UPDATE_DTM='" + V_UPDATE_DTM + '\'' +
                ", N_OPTION_CNT='" + N_OPTION_CNT + '\'' +
                ", V_TYPECD='" + V_TYPECD + '\'' +
                ", V_BRAND_LOGO='" + V_BRAND_LOGO + '\'' +
                ", N_RECOM_POINT=" + N_RECOM_POINT +
                ", N_SALE_PRICE_LV11=" + N_SALE_PRICE_LV11 +
                ", V_OPTIONCD='" + V_OPTIONCD + '\'' +
                ", V_TYPENM='" + V_TYPENM + '\'' +
                ", V_BRANDNM='" + V_BRANDNM + '\'' +
                ", N_REBUY_PER='" + N_REBUY_PER + '\'' +
                ", V_OPTIONNM='" + V_OPTIONNM + '\'' +
                ", N_TEXT_RECOM_POINT='" + N_TEXT_RECOM_POINT + '\'' +
                ", V_STATUSCD='" + V_STATUSCD + '\'' +
                ", N_USE_POINT='" + N_USE_POINT + '\'' +
                ", V_FLAG_SOLOPACK='" + V_FLAG_SOLOPACK + '\'' +
                ", V_COLOR_OPT_YN='" + V_COLOR_OPT_YN + '\'' +
                ", V_OPT_INFO='" + V_OPT_INFO + '\'' +
                ", V_PRODUCT_DESC='" + V_PRODUCT_DESC + '\'' +
                ", V_PROMOTION_TYPECD='" + V_PROMOTION_TYPECD + '\'' +
                ", V_OPT_COLOR='" + V_OPT_COLOR + '\'' +
                ", V_NICKNAME='" + V_NICKNAME + '\'' +
                ", V_IMG_PATH='" + V_IMG_PATH + '\'' +
                ", V_PRODUCTNM='" + V_PRODUCTNM + '\'' +
                ", N_PRICE=" + N_PRICE +
                ", V_COMMENT='" + V_COMMENT + '\'' +
                ", N_STOCKQTY='" + N_STOCKQTY + '\'' +
                ", N_FLAG_BEAUTY='" + N_FLAG_BEAUTY + '\'' +
                ", N_PHOTO_CNT='" + N_PHOTO_CNT + '\'' +
                ", V_BRANDCD='" + V_BRANDCD + '\'' +
                ", DATE='" + DATE + '\'' +
                ", DOCID='" + DOCID + '\'' +
                ", V_OPT_COLOR_IMG='" + V_OPT_COLOR_IMG + '\'' +
                ", V_REG_DTM='" + V_REG_DTM + '\'' +
                ", N_USER_VOTE='" + N_USER_VOTE + '\'' +
                ", N_TEXT_USE_POINT='" + N_TEXT_USE_POINT + '\'' +
                ", V_MOVIE_LINK='" + V_MOVIE_LINK + '\'' +
                ", V_BEAUTY_CONTENTS_TYPE='" + V_BEAUTY_CONTENTS_TYPE + '\'' +
                ", V_SUB_CONTENT='" + V_SUB_CONTENT + '\'' +
                ", V_MAIN_CONTENT2='" + V_MAIN_CONTENT2 + '\'' +
                ", V_BEAUTY_CONTENTS_NM='" + V_BEAUTY_CONTENTS_NM + '\'' +
                ", V_CARD_MSTCD='" + V_CARD_MSTCD + '\'' +
                ", V_MAIN_CONTENT='" + V_MAIN_CONTENT + '\'' +
                ", V_PRODUCTCD='" + V_PRODUCTCD + '\'' +
                ", V_CARDNM='" + V_CARDNM + '\'' +
                ", V_MORECD='" + V_MORECD + '\'' +
                ", V_BANNER_IMAGE_PATH='" + V_BANNER_IMAGE_PATH + '\'' +
                ", N_SORT=" + N_SORT +
                ", V_TITLE='" + V_TITLE + '\'' +
                ", V_RV_TYPENM='" + V_RV_TYPENM + '\'' +
                ", N_SEQNO='" + N_SEQNO + '\'' +
                ", V_FLAG_DEL='" + V_FLAG_DEL + '\'' +
                ", V_FLAG_BEST=" + V_FLAG_BEST +
                ", V_FLAG_OPEN='" + V_FLAG_OPEN + '\'' +
                ", V_CONTENT='" + V_CONTENT + '\'' +
                ", V_USERID='" + V_USERID + '\'' +
                ", V_FLAG_REBUY='" + V_FLAG_REBUY + '\'' +
                ", V_REG_TYPE='" + V_REG_TYPE + '\'' +
                ", V_PHOTO_FLAG='" + V_PHOTO_FLAG + '\'' +
                ", V_PHOTO_IMG_PATH='" + V_PHOTO_IMG_PATH + '\'' +
                ", V_REG_USERID='" + V_REG_USERID + '\'' +
                ", N_VOTE_CNT=" + N_VOTE_CNT +
                ", N_THUMBNAIL_WIDTH='" + N_THUMBNAIL_WIDTH + '\'' +
                ", V_THUMBNAILID='" + V_THUMBNAILID + '\'' +
                ", V_RV_TYPECD='" + V_RV_TYPECD + '\'' +
                ", V_THUMBNAIL_TYPECD='" + V_THUMBNAIL_TYPECD + '\'' +
                ", V_NEW_EVT_TYPE='" + V_NEW_EVT_TYPE + '\'' +
                ", V_MOBILE_URL='" + V_MOBILE_URL + '\'' +
                ", V_FLAG_APP_OPEN='" + V_FLAG_APP_OPEN + '\'' +
                ", V_PC_BANNER_IMAGE_PATH='" + V_PC_BANNER_IMAGE_PATH + '\'' +
                ", V_MOBILE_CONTENTS='" + V_MOBILE_CONTENTS + '\'' +
                ", V_FLAG_MOBILE_OPEN='" + V_FLAG_MOBILE_OPEN + '\'' +
                ", V_EVENT_ST_TIME='" + V_EVENT_ST_TIME + '\'' +
                ", V_EVT_COMMENT='" + V_EVT_COMMENT + '\'' +
                ", V_PC_CONTENTS='" + V_PC_CONTENTS + '\'' +
                ", V_FLAG_WINNER='" + V_FLAG_WINNER + '\'' +
                ", V_EVT_CATEGORYCD='" + V_EVT_CATEGORYCD + '\'' +
                ", V_MOBILE_BANNER_IMAGE_PATH='" + V_MOBILE_BANNER_IMAGE_PATH + '\'' +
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
