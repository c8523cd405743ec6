/*
 * Holds one entry of a selectable brand filter list: two strings fixed at construction plus a
 * mutable selected flag, which AcquireFilterRemainderData toggles and reads when it builds its
 * list of selected v_brandcd values.
 */
package com.solvevio.data;

import java.io.Serializable;

public class AcquireBrandFilterData implements Serializable {
    private String v_brandcd;
    private String v_brandnm;
    private boolean mIsSelected = false;

    public AcquireBrandFilterData(String code, String name, boolean isSelected) {
        this.v_brandcd = code;
        this.v_brandnm = name;
        this.mIsSelected = isSelected;
    }

    public String getV_brandcd() {
        return v_brandcd;
    }

    public String getV_brandnm() {
        return v_brandnm;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }
}
