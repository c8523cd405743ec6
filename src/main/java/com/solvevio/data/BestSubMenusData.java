/*
 * Carries one menu entry's identifiers, names, category and brand codes alongside two product
 * lists, exposed through plain getters and setters that store and return values as given, with no
 * checks. toString joins the seven string fields into one labelled line through UiHelper helpers.
 */
package com.solvevio.data;

import app.helpers.UiHelper;
import java.io.Serializable;
import java.util.ArrayList;

public class BestSubMenusData implements Serializable {

    private String v_menuid;
    private String v_umenuid;
    private String v_menunm;
    private String v_categorycd;
    private String v_categorynm;
    private String v_brandcd;
    private String v_brandnm;

    /**
     * Starts as null until setRecobellData is called, so readers must check for null before
     * iterating; the improved list below has no initializer and is likewise null by default.
     */
    private ArrayList<ProductWithOptionData> recobellData = null;
    private ArrayList<ProductWithOptionData> recobellDataImproved;

    public ArrayList<ProductWithOptionData> getRecobellData() {
        return recobellData;
    }

    public ArrayList<ProductWithOptionData> getRecobellDataImproved() {
        return recobellDataImproved;
    }

    public String getV_brandcd() {
        return v_brandcd;
    }

    public String getV_brandnm() {
        return v_brandnm;
    }

    public String getV_categorycd() {
        return v_categorycd;
    }

    public String getV_categorynm() {
        return v_categorynm;
    }

    public String getV_menuid() {
        return v_menuid;
    }

    public String getV_menunm() {
        return v_menunm;
    }

    public String getV_umenuid() {
        return v_umenuid;
    }

    public void setRecobellData(ArrayList<ProductWithOptionData> recobellData) {
        this.recobellData = recobellData;
    }

    public void setRecobellDataImproved(ArrayList<ProductWithOptionData> recobellDataImproved) {
        this.recobellDataImproved = recobellDataImproved;
    }

    public void setV_brandcd(String v_brandcd) {
        this.v_brandcd = v_brandcd;
    }

    public void setV_brandnm(String v_brandnm) {
        this.v_brandnm = v_brandnm;
    }

    public void setV_categorycd(String v_categorycd) {
        this.v_categorycd = v_categorycd;
    }

    public void setV_categorynm(String v_categorynm) {
        this.v_categorynm = v_categorynm;
    }

    public void setV_menuid(String v_menuid) {
        this.v_menuid = v_menuid;
    }

    public void setV_menunm(String v_menunm) {
        this.v_menunm = v_menunm;
    }

    public void setV_umenuid(String v_umenuid) {
        this.v_umenuid = v_umenuid;
    }

    /**
     * Each appendWithChar call writes the value, then the closing quote and the next field's opening
     * label, so labels and fields must stay paired in this order. The recommendation lists are
     * left out of the output.
     */
    @Override
    public String toString() {
        // Seeds the builder with the class name and the first field's opening label and quote, so
        // with v_menuid "A" and v_umenuid "B" the text begins BestSubMenusData{v_menuid='A',
        // v_umenuid='B'.
        StringBuilder builder = UiHelper.newBuilderWith("BestSubMenusData{v_menuid='");
        UiHelper.appendWithChar(builder, v_menuid, '\'', ", v_umenuid='");
        UiHelper.appendWithChar(builder, v_umenuid, '\'', ", v_menunm='");
        UiHelper.appendWithChar(builder, v_menunm, '\'', ", v_categorycd='");
        UiHelper.appendWithChar(builder, v_categorycd, '\'', ", v_categorynm='");
        UiHelper.appendWithChar(builder, v_categorynm, '\'', ", v_brandcd='");
        UiHelper.appendWithChar(builder, v_brandcd, '\'', ", v_brandnm='");
        // The last field has no label after it, so a different helper closes it with the quote and
        // then the brace, ending the text as v_brandnm='X'} for a brand name X.
        return UiHelper.appendStringAndChars(builder, v_brandnm, '\'', '}');
    }
}
