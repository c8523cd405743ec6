/*
 * Holds one brand entry of a mileage brand filter: a code, a display name and a selected flag that
 * callers can change through setSelected after construction.
 */
package com.solvevio.data;

import java.io.Serializable;

public class MileageBrandFilterData implements Serializable
{
    private String v_brandcd;
    private String v_brandnm;
    /**
     * The only field that changes after construction; the one constructor always overwrites this
     * false default with its isSelected argument.
     */
    private boolean mIsSelected = false;

    public MileageBrandFilterData(String v_brandcd, String v_brandnm, boolean isSelected)
    {
        this.v_brandcd = v_brandcd;
        this.v_brandnm = v_brandnm;
        this.mIsSelected = isSelected;
    }

    public String getV_brandcd()
    {
        return v_brandcd;
    }

    public String getV_brandnm()
    {
        return v_brandnm;
    }

    public boolean isSelected()
    {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.mIsSelected = isSelected;
    }
}
