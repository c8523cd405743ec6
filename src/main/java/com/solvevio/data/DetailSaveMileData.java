/*
 * Holds mileage figures for one level code, and equality depends on that code alone: equals
 * compares only v_levelcd, so two objects with different amounts but the same code are equal.
 * isAddMileageProduct combines v_event_rate and n_event_bmile into a yes/no test.
 */
package com.solvevio.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class DetailSaveMileData implements Serializable {

    private String v_levelcd;
    private String v_event_rate;
    private int n_default_bmile;
    private int n_default_save_bmile;
    private int n_event_bmile;
    private int n_event_save_bmile;

    /**
     * This is the only constructor and it takes the level code, so the class has no no-argument
     * constructor.
     */
    public DetailSaveMileData(String v_levelcd) {
        this.v_levelcd = v_levelcd;
    }

    /**
     * Private, and read only by equals, to get the other object's code.
     */
    private String getLevelCd() {
        return v_levelcd;
    }

    /**
     * Two entries are equal when their level codes match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof DetailSaveMileData) {
            DetailSaveMileData save = (DetailSaveMileData) obj;
            // A null level code makes the object unequal to everything, itself included.
            if (v_levelcd == null) {
                return false;
            }
            // If the other object's code is null, String.equals returns false.
            return v_levelcd.equals(save.getLevelCd());
        } else {
            return false;
        }
    }

    public int getDefaultSaveMileage() {
        return n_default_save_bmile;
    }

    public int getEventSaveMileage() {
        return n_event_save_bmile;
    }

    public int getN_default_bmile() {
        return n_default_bmile;
    }

    public int getN_event_bmile() {
        return n_event_bmile;
    }

    public String getV_event_rate() {
        return v_event_rate;
    }

    /**
     * Matches the rate text without regard to case. For example, "per" with n_event_bmile 5 gives
     * true, "FIX" with 0 gives false, and a null rate gives false.
     */
    public boolean isAddMileageProduct() {
        if (v_event_rate == null) {
            return false;
        }
        return (v_event_rate.equalsIgnoreCase("FIX") || v_event_rate.equalsIgnoreCase("PER")) && n_event_bmile > 0;
    }


    public void setN_default_bmile(int n_default_bmile) {
        this.n_default_bmile = n_default_bmile;
    }

    public void setN_default_save_bmile(int n_default_save_bmile) {
        this.n_default_save_bmile = n_default_save_bmile;
    }

    public void setN_event_bmile(int n_event_bmile) {
        this.n_event_bmile = n_event_bmile;
    }

    public void setN_event_save_bmile(int n_event_save_bmile) {
        this.n_event_save_bmile = n_event_save_bmile;
    }

    public void setV_event_rate(String v_event_rate) {
        this.v_event_rate = v_event_rate;
    }

    public void setV_levelcd(String v_levelcd) {
        this.v_levelcd = v_levelcd;
    }


}
