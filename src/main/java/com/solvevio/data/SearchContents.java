/*
 * Carries one search result item as a flat set of String properties on top of SearchBaseItem, with
 * a getter for every field and a setter for all but the four category fields. Nothing is computed
 * or checked: each setter stores its argument as given and each getter returns the same value, so
 * null, empty or non-numeric text reaches whoever reads it unchanged. Price, sort and rate values
 * stay as text, and any parsing or formatting is left to callers. toString gives a one-line dump
 * for logging that covers most of the fields, but not all of them.
 */
package com.solvevio.data;

public class SearchContents extends SearchBaseItem

{
    /**
     * Sort and sale price values are held as String, so ordering or arithmetic on them needs
     * explicit parsing by the caller. Compared as strings, "100" would come before "20".
     */
    private String N_SORT;
    /**
     * The four sale price fields use the suffixes LV11, LV12, LV17 and LV18, the same set as the
     * V_OPO_NM fields below. Code that picks a field by suffix can therefore use one suffix list
     * for both groups.
     */
    private String N_SALE_PRICE_LV11;
    private String N_SALE_PRICE_LV12;
    private String N_SALE_PRICE_LV17;
    private String N_SALE_PRICE_LV18;

    private String N_PRICE;
    private String N_FLAG_BEAUTY;

    /**
     * The SAVEBMILE groups exist only for LV11 and LV18, so a lookup keyed by LV12 or LV17 has no
     * field to read here. Each of the two suffixes comes in four forms: plain or D_-prefixed, each
     * with and without RATE.
     */
    private String SAVEBMILE_LV11;
    private String SAVEBMILE_LV18;

    private String D_SAVEBMILE_LV11;
    private String D_SAVEBMILE_LV18;

    private String SAVEBMILE_RATE_LV11;
    private String SAVEBMILE_RATE_LV18;

    private String D_SAVEBMILE_RATE_LV11;
    private String D_SAVEBMILE_RATE_LV18;

    private String V_OPO_NM_LV11;
    private String V_OPO_NM_LV12;
    private String V_OPO_NM_LV17;
    private String V_OPO_NM_LV18;

    /**
     * The V_ fields below are also free text with no format enforced here, so an image path or
     * movie link is stored exactly as supplied.
     */
    private String V_CARDNM;
    private String V_OPTIONCD;
    private String V_OPTIONNM;
    private String V_IMG_PATH;
    private String V_BANNER;
    private String V_BANNER_IMAGE_PATH;
    private String V_PRODUCTCD;
    private String V_MAIN_CONTENT;
    private String V_CARD_MSTCD;
    private String V_MAIN_CONTENT2;
    private String V_BEAUTY_CONTENTS_NM;
    private String V_SUB_CONTENT2;
    private String V_SUB_CONTENT;
    private String V_BEAUTY_CONTENTS_TYPE;
    private String V_MOVIE_LINK;
    private String V_MORECD;

    /**
     * None of this class's methods assign these four fields, so they keep their default null
     * unless something outside these methods sets them.
     */
    private String V_CATEGORY_PATH;
    private String CATEGORY1;
    private String CATEGORY2;
    private String CATEGORY3;

    public String getCATEGORY1() {
        return CATEGORY1;
    }

    public String getCATEGORY2() {
        return CATEGORY2;
    }

    public String getCATEGORY3() {
        return CATEGORY3;
    }

    /**
     * Getters return the stored value without defaulting, so callers must expect null for any
     * field that was never set.
     */
    public String getD_SAVEBMILE_LV11() {
        return D_SAVEBMILE_LV11;
    }

    public String getD_SAVEBMILE_LV18() {
        return D_SAVEBMILE_LV18;
    }

    public String getD_SAVEBMILE_RATE_LV11() {
        return D_SAVEBMILE_RATE_LV11;
    }

    public String getD_SAVEBMILE_RATE_LV18() {
        return D_SAVEBMILE_RATE_LV18;
    }

    public String getN_FLAG_BEAUTY() {
        return N_FLAG_BEAUTY;
    }

    public String getN_PRICE() {
        return N_PRICE;
    }

    public String getN_SALE_PRICE_LV11() {
        return N_SALE_PRICE_LV11;
    }

    public String getN_SALE_PRICE_LV12() {
        return N_SALE_PRICE_LV12;
    }

    public String getN_SALE_PRICE_LV17() {
        return N_SALE_PRICE_LV17;
    }

    public String getN_SALE_PRICE_LV18() {
        return N_SALE_PRICE_LV18;
    }

    /**
     * Sorting by this value numerically needs Integer.parseInt or similar, which throws
     * NumberFormatException on null or non-digit text. The caller has to guard against that,
     * because nothing here does.
     */
    public String getN_SORT() {
        return N_SORT;
    }

    public String getSAVEBMILE_LV11() {
        return SAVEBMILE_LV11;
    }

    public String getSAVEBMILE_LV18() {
        return SAVEBMILE_LV18;
    }

    public String getSAVEBMILE_RATE_LV11() {
        return SAVEBMILE_RATE_LV11;
    }

    public String getSAVEBMILE_RATE_LV18() {
        return SAVEBMILE_RATE_LV18;
    }

    public String getV_BANNER() {
        return V_BANNER;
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

    public String getV_CARDNM() {
        return V_CARDNM;
    }

    public String getV_CARD_MSTCD() {
        return V_CARD_MSTCD;
    }

    public String getV_CATEGORY_PATH() {
        return V_CATEGORY_PATH;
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

    public String getV_MORECD() {
        return V_MORECD;
    }

    public String getV_MOVIE_LINK() {
        return V_MOVIE_LINK;
    }

    public String getV_OPO_NM_LV11() {
        return V_OPO_NM_LV11;
    }

    public String getV_OPO_NM_LV12() {
        return V_OPO_NM_LV12;
    }

    public String getV_OPO_NM_LV17() {
        return V_OPO_NM_LV17;
    }

    public String getV_OPO_NM_LV18() {
        return V_OPO_NM_LV18;
    }

    public String getV_OPTIONCD() {
        return V_OPTIONCD;
    }

    public String getV_OPTIONNM() {
        return V_OPTIONNM;
    }


    public String getV_PRODUCTCD() {
        return V_PRODUCTCD;
    }

    public String getV_SUB_CONTENT() {
        return V_SUB_CONTENT;
    }

    public String getV_SUB_CONTENT2() {
        return V_SUB_CONTENT2;
    }

    /**
     * Setters accept any value, including null or an empty string, and overwrite the previous one.
     * There is no trimming, so surrounding spaces survive into the getter result.
     */
    public void setD_SAVEBMILE_LV11(String d_SAVEBMILE_LV11) {
        D_SAVEBMILE_LV11 = d_SAVEBMILE_LV11;
    }

    public void setD_SAVEBMILE_LV18(String d_SAVEBMILE_LV18) {
        D_SAVEBMILE_LV18 = d_SAVEBMILE_LV18;
    }

    public void setD_SAVEBMILE_RATE_LV11(String d_SAVEBMILE_RATE_LV11) {
        D_SAVEBMILE_RATE_LV11 = d_SAVEBMILE_RATE_LV11;
    }

    public void setD_SAVEBMILE_RATE_LV18(String d_SAVEBMILE_RATE_LV18) {
        D_SAVEBMILE_RATE_LV18 = d_SAVEBMILE_RATE_LV18;
    }

    public void setN_FLAG_BEAUTY(String n_FLAG_BEAUTY) {
        N_FLAG_BEAUTY = n_FLAG_BEAUTY;
    }

    public void setN_PRICE(String n_PRICE) {
        N_PRICE = n_PRICE;
    }

    public void setN_SALE_PRICE_LV11(String n_SALE_PRICE_LV11) {
        N_SALE_PRICE_LV11 = n_SALE_PRICE_LV11;
    }

    public void setN_SALE_PRICE_LV12(String n_SALE_PRICE_LV12) {
        N_SALE_PRICE_LV12 = n_SALE_PRICE_LV12;
    }

    public void setN_SALE_PRICE_LV17(String n_SALE_PRICE_LV17) {
        N_SALE_PRICE_LV17 = n_SALE_PRICE_LV17;
    }

    public void setN_SALE_PRICE_LV18(String n_SALE_PRICE_LV18) {
        N_SALE_PRICE_LV18 = n_SALE_PRICE_LV18;
    }

    public void setN_SORT(String n_SORT) {
        N_SORT = n_SORT;
    }

    /**
     * The parameter has exactly the field's name here, so this. is required. Without it the
     * assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setSAVEBMILE_LV11(String SAVEBMILE_LV11) {
        this.SAVEBMILE_LV11 = SAVEBMILE_LV11;
    }

    public void setSAVEBMILE_LV18(String SAVEBMILE_LV18) {
        this.SAVEBMILE_LV18 = SAVEBMILE_LV18;
    }

    public void setSAVEBMILE_RATE_LV11(String SAVEBMILE_RATE_LV11) {
        this.SAVEBMILE_RATE_LV11 = SAVEBMILE_RATE_LV11;
    }

    public void setSAVEBMILE_RATE_LV18(String SAVEBMILE_RATE_LV18) {
        this.SAVEBMILE_RATE_LV18 = SAVEBMILE_RATE_LV18;
    }

    public void setV_BANNER(String v_BANNER) {
        V_BANNER = v_BANNER;
    }

    public void setV_BANNER_IMAGE_PATH(String v_BANNER_IMAGE_PATH) {
        V_BANNER_IMAGE_PATH = v_BANNER_IMAGE_PATH;
    }

    public void setV_BEAUTY_CONTENTS_NM(String v_BEAUTY_CONTENTS_NM) {
        V_BEAUTY_CONTENTS_NM = v_BEAUTY_CONTENTS_NM;
    }

    public void setV_BEAUTY_CONTENTS_TYPE(String v_BEAUTY_CONTENTS_TYPE) {
        V_BEAUTY_CONTENTS_TYPE = v_BEAUTY_CONTENTS_TYPE;
    }

    public void setV_CARDNM(String v_CARDNM) {
        V_CARDNM = v_CARDNM;
    }

    public void setV_CARD_MSTCD(String v_CARD_MSTCD) {
        V_CARD_MSTCD = v_CARD_MSTCD;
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

    public void setV_MORECD(String v_MORECD) {
        V_MORECD = v_MORECD;
    }

    public void setV_MOVIE_LINK(String v_MOVIE_LINK) {
        V_MOVIE_LINK = v_MOVIE_LINK;
    }

    public void setV_OPO_NM_LV11(String v_OPO_NM_LV11) {
        V_OPO_NM_LV11 = v_OPO_NM_LV11;
    }

    public void setV_OPO_NM_LV12(String v_OPO_NM_LV12) {
        V_OPO_NM_LV12 = v_OPO_NM_LV12;
    }

    public void setV_OPO_NM_LV17(String v_OPO_NM_LV17) {
        V_OPO_NM_LV17 = v_OPO_NM_LV17;
    }

    public void setV_OPO_NM_LV18(String v_OPO_NM_LV18) {
        V_OPO_NM_LV18 = v_OPO_NM_LV18;
    }

    public void setV_OPTIONCD(String v_OPTIONCD) {
        V_OPTIONCD = v_OPTIONCD;
    }

    public void setV_OPTIONNM(String v_OPTIONNM) {
        V_OPTIONNM = v_OPTIONNM;
    }

    public void setV_PRODUCTCD(String v_PRODUCTCD) {
        V_PRODUCTCD = v_PRODUCTCD;
    }

    public void setV_SUB_CONTENT(String v_SUB_CONTENT) {
        V_SUB_CONTENT = v_SUB_CONTENT;
    }

    public void setV_SUB_CONTENT2(String v_SUB_CONTENT2) {
        V_SUB_CONTENT2 = v_SUB_CONTENT2;
    }

    /**
     * Builds the dump by plain concatenation, so a null field prints as 'null' inside the quotes,
     * the same as a stored literal "null". The eight SAVEBMILE and D_SAVEBMILE fields are left
     * out, and so is SearchBaseItem's state, so two objects that differ only there print
     * identically.
     */
    @Override
    public String toString() {
        // The order follows neither the declarations nor the alphabet; it starts at V_MOVIE_LINK
        // and ends with the three category fields. Nothing ties this list to the fields, so a
        // newly declared field appears here only if it is added by hand.
        return "SearchContents{" +
                "V_MOVIE_LINK='" + V_MOVIE_LINK + '\'' +
                ", V_BEAUTY_CONTENTS_TYPE='" + V_BEAUTY_CONTENTS_TYPE + '\'' +
                ", V_SUB_CONTENT='" + V_SUB_CONTENT + '\'' +
                ", V_SUB_CONTENT2='" + V_SUB_CONTENT2 + '\'' +
                ", V_MAIN_CONTENT2='" + V_MAIN_CONTENT2 + '\'' +
                ", V_BEAUTY_CONTENTS_NM='" + V_BEAUTY_CONTENTS_NM + '\'' +
                ", V_CARD_MSTCD='" + V_CARD_MSTCD + '\'' +
                ", V_MAIN_CONTENT='" + V_MAIN_CONTENT + '\'' +
                ", V_PRODUCTCD='" + V_PRODUCTCD + '\'' +
                ", V_OPTIONCD='" + V_OPTIONCD + '\'' +
                ", V_OPTIONNM='" + V_OPTIONNM + '\'' +
                ", V_IMG_PATH='" + V_IMG_PATH + '\'' +
                ", V_CARDNM='" + V_CARDNM + '\'' +
                ", V_MORECD='" + V_MORECD + '\'' +
                ", V_BANNER_IMAGE_PATH='" + V_BANNER_IMAGE_PATH + '\'' +
                ", N_SORT='" + N_SORT + '\'' +
                ", N_SALE_PRICE_LV11='" + N_SALE_PRICE_LV11 + '\'' +
                ", N_SALE_PRICE_LV12='" + N_SALE_PRICE_LV12 + '\'' +
                ", N_SALE_PRICE_LV17='" + N_SALE_PRICE_LV17 + '\'' +
                ", N_SALE_PRICE_LV18='" + N_SALE_PRICE_LV18 + '\'' +
                ", N_FLAG_BEAUTY='" + N_FLAG_BEAUTY + '\'' +
                ", N_PRICE='" + N_PRICE + '\'' +
                ", V_OPO_NM_LV11='" + V_OPO_NM_LV11 + '\'' +
                ", V_OPO_NM_LV12='" + V_OPO_NM_LV12 + '\'' +
                ", V_OPO_NM_LV17='" + V_OPO_NM_LV17 + '\'' +
                ", V_OPO_NM_LV18='" + V_OPO_NM_LV18 + '\'' +
                ", V_BANNER='" + V_BANNER + '\'' +
                ", V_CATEGORY_PATH='" + V_CATEGORY_PATH + '\'' +
                ", CATEGORY1='" + CATEGORY1 + '\'' +
                ", CATEGORY2='" + CATEGORY2 + '\'' +
                ", CATEGORY3='" + CATEGORY3 + '\'' +
                '}';
    }
}
