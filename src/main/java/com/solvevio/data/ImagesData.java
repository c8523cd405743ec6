/*
 * Holds one image entry: a path, a record id, a type code, a mobile link and an int total, plus a
 * selection flag for an indicator. It can travel as a Parcel, but only four fields are written and
 * read back, in this order: v_img_path, v_recordid, v_mobile_link and n_total. Java serialization
 * carries every field, the flag included, because none is marked transient.
 */
package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 포토 리뷰 이미지 데이터
 */
public class ImagesData implements Serializable, Parcelable
{
    private String v_img_path;
    private String v_recordid;      // 리뷰아이디
    private String v_typecd;
    private String v_mobile_link;   // mobile link
    private int n_total;            // 포토 리뷰 개수

    /**
     * Starts false and is read and written only through isIndicatorSelected and
     * setIndicatorSelected. writeToParcel does not write it, so a copy rebuilt from a Parcel
     * starts false again.
     */
    private boolean mIsIndicatorSelected = false;

    /**
     * Leaves every String null, n_total at 0 and the flag false.
     */
    public ImagesData()
    {

    }

    /**
     * {@link Parcelable} 인터페이스 구현
     */
    public static final Creator CREATOR = new Creator()
    {
        // Hands the Parcel to the Parcel constructor, which reads the four parcelled fields back
        // by position.
        @Override
        public Object createFromParcel(Parcel in)
        {
            return new ImagesData(in);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new ImagesData[size];
        }
    };

    public int getN_total()
    {
        return n_total;
    }

    public String getV_img_path()
    {
        return v_img_path;
    }

    public String getV_mobile_link()
    {
        return v_mobile_link;
    }

    public String getV_recordid()
    {
        return v_recordid;
    }

    public String getV_typecd()
    {
        return v_typecd;
    }

    public boolean isIndicatorSelected()
    {
        return mIsIndicatorSelected;
    }

    public void setIndicatorSelected(boolean indicatorSelected)
    {
        mIsIndicatorSelected = indicatorSelected;
    }

    public void setN_total(int n_total)
    {
        this.n_total = n_total;
    }

    public void setV_img_path(String v_img_path)
    {
        this.v_img_path = v_img_path;
    }

    public void setV_mobile_link(String v_mobile_link)
    {
        this.v_mobile_link = v_mobile_link;
    }

    public void setV_recordid(String v_recordid)
    {
        this.v_recordid = v_recordid;
    }

    public void setV_typecd(String v_typecd)
    {
        this.v_typecd = v_typecd;
    }

    /**
     * {@link #toString()} 오버라이드
     *
     * @return 전체 값 리턴
     */
    @Override
    public String toString()
    {
        // Prints only the path, the record id and the mobile link; v_typecd, n_total and the
        // selection flag are left out.
        final StringBuilder sb = new StringBuilder("ImagesData{");
        sb.append("v_img_path='").append(v_img_path).append('\'');
        sb.append(", v_recordid='").append(v_recordid).append('\'');
        sb.append(", v_mobile_link='").append(v_mobile_link).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.v_img_path);
        dest.writeString(this.v_recordid);
        dest.writeString(this.v_mobile_link);
        // n_total is written last as an int, after the three strings. Any field added here needs a
        // matching read at the same position in the Parcel constructor.
        dest.writeInt(this.n_total);
    }

    /**
     * Call this on the Source
     *
     * @param in The Parcel to read
     */
    public ImagesData(Parcel in)
    {
        this.v_img_path = in.readString();
        this.v_recordid = in.readString();
        this.v_mobile_link = in.readString();
        this.n_total = in.readInt();
    }
}
