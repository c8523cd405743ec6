package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A pair of a link and an image for one rolling item. Both fields are parcelled in declaration
 * order.
 */
public class EventRollingData implements Serializable, Parcelable
{
    private String v_url;
    private String v_img_url;

    public EventRollingData()
    {
    }

    /**
     * {@link Parcelable} 인터페이스 구현
     */
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public Object createFromParcel(Parcel in)
        {
            return new EventRollingData(in);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new EventRollingData[size];
        }
    };

    public String getV_img_url()
    {
        return v_img_url;
    }

    public String getV_url()
    {
        return v_url;
    }

    public void setV_img_url(String v_img_url)
    {
        this.v_img_url = v_img_url;
    }

    public void setV_url(String v_url)
    {
        this.v_url = v_url;
    }

    /**
     * {@link #toString()} 오버라이드
     *
     * @return 전체 값 리턴
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("EventRollingData{");
        sb.append("v_url='").append(v_url).append('\'');
        sb.append(", v_img_url='").append(v_img_url).append('\'');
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
        // Order is v_url then v_img_url. The constructor reads them in the same order, and
        // swapping either side would exchange the two values.
        dest.writeString(this.v_url);
        dest.writeString(this.v_img_url);
    }

    /**
     * Call this on the Source
     *
     * @param in The Parcel to read
     */
    public EventRollingData(Parcel in)
    {
        // Must mirror writeToParcel exactly.
        this.v_url = in.readString();
        this.v_img_url = in.readString();
    }
}
