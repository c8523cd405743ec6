/*
 * Serializable pair of v_beauty_contents_type and v_sub_codenm strings plus a selceted flag that
 * starts as false. The flag is plain mutable state changed through setSelceted, and toString
 * prints all three fields.
 */
package com.solvevio.data;

import java.io.Serializable;

public class BeautyContentsTypesData implements Serializable
{

    private String v_beauty_contents_type;
    private String v_sub_codenm;

    /**
     * The only field with a non-null default. toString prints it as selceted=true or
     * selceted=false.
     */
    private boolean selceted = false;

    public String getV_beauty_contents_type()
    {
        return v_beauty_contents_type;
    }

    public String getV_sub_codenm()
    {
        return v_sub_codenm;
    }

    public boolean isSelceted()
    {
        return selceted;
    }

    public void setSelceted(boolean selceted)
    {
        this.selceted = selceted;
    }

    public void setV_beauty_contents_type(String v_beauty_contents_type)
    {
        this.v_beauty_contents_type = v_beauty_contents_type;
    }

    public void setV_sub_codenm(String v_sub_codenm)
    {
        this.v_sub_codenm = v_sub_codenm;
    }

    @Override
    public String toString()
    {
        return "BeautyContentsTypesData{" +
                "v_beauty_contents_type='" + v_beauty_contents_type + '\'' +
                ", v_sub_codenm='" + v_sub_codenm + '\'' +
                ", selceted=" + selceted +
                '}';
    }
}
