/*
 * Adds v_badge, v_link_title and a list of TextData to ShortcutsData, and reads the first two text
 * entries as the title and the content.
 */
package com.solvevio.data;

import java.util.List;

public class BannerSaleData extends ShortcutsData {
    private String v_badge;
    private String v_link_title;
    private List<TextData> txt_list;

    /**
     * Returns the v_text of the second entry. A list with fewer than two entries, or any exception
     * during the lookup, yields null instead of an exception, so a one-entry list gives null.
     */
    public String getContent() {
        if (txt_list == null) return null;

        try {
            return txt_list.get(1).getV_text();
        } catch (Exception e) {
            return null;
        }
    }

    public String getTitle() {
        if (txt_list == null) return null;

        try {
            return txt_list.get(0).getV_text();
        } catch (Exception e) {
            return null;
        }
    }

    public List<TextData> getTxt_list() {
        return txt_list;
    }

    public String getV_badge() {
        return v_badge;
    }

    public String getV_link_title() {
        return v_link_title;
    }

    public void setTxt_list(List<TextData> txt_list) {
        this.txt_list = txt_list;
    }

    public void setV_badge(String v_badge) {
        this.v_badge = v_badge;
    }

    public void setV_link_title(String v_link_title) {
        this.v_link_title = v_link_title;
    }
}
