/*
 * Holds six string fields for one event entry, each behind a plain getter and setter. Nothing is
 * parsed or checked: the two _dt fields stay as raw strings, and every field is null until it is
 * set.
 */
package com.solvevio.data;

import java.io.Serializable;

public class CategoryDetailEventsData implements Serializable {
    private String v_event_en_dt;
    private String v_event_st_dt;
    private String v_eventcd;
    private String v_eventnm;
    /**
     * A second name field kept apart from v_eventnm; the class does nothing to link the two or
     * fall back from one to the other.
     */
    private String v_eventnm2;
    /**
     * Stored as given, with no check that the path is well formed.
     */
    private String v_mobile_banner_image_path;

    public String getV_event_en_dt() {
        return v_event_en_dt;
    }

    public String getV_event_st_dt() {
        return v_event_st_dt;
    }

    public String getV_eventcd() {
        return v_eventcd;
    }

    public String getV_eventnm() {
        return v_eventnm;
    }

    public String getV_eventnm2() {
        return v_eventnm2;
    }

    public String getV_mobile_banner_image_path() {
        return v_mobile_banner_image_path;
    }

    public void setV_event_en_dt(String v_event_en_dt) {
        this.v_event_en_dt = v_event_en_dt;
    }

    public void setV_event_st_dt(String v_event_st_dt) {
        this.v_event_st_dt = v_event_st_dt;
    }

    public void setV_eventcd(String v_eventcd) {
        this.v_eventcd = v_eventcd;
    }

    public void setV_eventnm(String v_eventnm) {
        this.v_eventnm = v_eventnm;
    }

    public void setV_eventnm2(String v_eventnm2) {
        this.v_eventnm2 = v_eventnm2;
    }

    public void setV_mobile_banner_image_path(String v_mobile_banner_image_path) {
        this.v_mobile_banner_image_path = v_mobile_banner_image_path;
    }
}
