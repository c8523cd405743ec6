/*
 * Extends BaseResponse with seven string fields, v_recordid through v_img_path, each null until
 * set and exposed through plain getters and setters. toString lists all seven as name='value'
 * pairs, so a null field prints as the text null. Fields inherited from BaseResponse are not part
 * of that output.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

public class AlrimData extends BaseResponse
{
    /**
     * Protected rather than private, so subclasses and classes in com.solvevio.data can read and
     * write these fields directly without going through the setters.
     */
    protected String v_recordid;
    protected String v_typecd;
    protected String v_title;
    protected String v_push_dtm;
    protected String v_flag_new;
    protected String v_mobile_link;
    protected String v_img_path;

    public String getV_flag_new()
    {
        return v_flag_new;
    }

    public String getV_img_path()
    {
        return v_img_path;
    }

    public String getV_mobile_link()
    {
        return v_mobile_link;
    }

    public String getV_push_dtm()
    {
        return v_push_dtm;
    }

    public String getV_recordid()
    {
        return v_recordid;
    }

    public String getV_title()
    {
        return v_title;
    }

    public String getV_typecd()
    {
        return v_typecd;
    }

    public void setV_flag_new(String v_flag_new)
    {
        this.v_flag_new = v_flag_new;
    }

    public void setV_img_path(String v_img_path)
    {
        this.v_img_path = v_img_path;
    }

    public void setV_mobile_link(String v_mobile_link)
    {
        this.v_mobile_link = v_mobile_link;
    }

    public void setV_push_dtm(String v_push_dtm)
    {
        this.v_push_dtm = v_push_dtm;
    }

    public void setV_recordid(String v_recordid)
    {
        this.v_recordid = v_recordid;
    }

    public void setV_title(String v_title)
    {
        this.v_title = v_title;
    }

    public void setV_typecd(String v_typecd)
    {
        this.v_typecd = v_typecd;
    }

    @Override
    public String toString()
    {
        // Example output with only v_title set to Hi: AlrimData{v_recordid='null',
        // v_typecd='null', v_title='Hi', and so on through v_img_path='null'}.
        return "AlrimData{" +
                "v_recordid='" + v_recordid + '\'' +
                ", v_typecd='" + v_typecd + '\'' +
                ", v_title='" + v_title + '\'' +
                ", v_push_dtm='" + v_push_dtm + '\'' +
                ", v_flag_new='" + v_flag_new + '\'' +
                ", v_mobile_link='" + v_mobile_link + '\'' +
                ", v_img_path='" + v_img_path + '\'' +
                '}';
    }
}
