/*
 * Holds the code and display name of one sort option; no code here assigns either field.
 */
package com.solvevio.data;

import java.io.Serializable;

public class MileageSortData implements Serializable
{
    private String v_code;
    private String v_name;

    public String getV_code()
    {
        return v_code;
    }

    public String getV_name()
    {
        return v_name;
    }
}
