/*
 * Carries one exhibition event (date strings, mobile link and image path, comment, type, code,
 * name and a list of ProductDetail) and lets Android pass it between components as a Parcelable.
 * Values come in through the first constructor or the setters, and writeToParcel flattens them in
 * a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two methods must stay in step.
 */
package com.solvevio.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExhibitionEvent implements Parcelable {

    private String v_event_st_dt;

    private String v_event_en_dt;

    private String v_mobile_url;

    private String v_evt_comment;

    private List<ProductDetail> prodList;

    private String type;

    private String v_eventcd;

    private String v_mobile_img_path;

    private String v_eventnm;

    /**
     * Stores every argument as given; the list reference is kept as is, so later changes to the
     * caller's list show through getProdList.
     */
    public ExhibitionEvent(String v_event_st_dt, String v_event_en_dt, String v_mobile_url, String v_evt_comment,
                           List<ProductDetail> prodList, String type, String v_eventcd, String v_mobile_img_path,
                           String v_eventnm) {
        this.v_event_st_dt = v_event_st_dt;
        this.v_event_en_dt = v_event_en_dt;
        this.v_mobile_url = v_mobile_url;
        this.v_evt_comment = v_evt_comment;
        this.prodList = prodList;
        this.type = type;
        this.v_eventcd = v_eventcd;
        this.v_mobile_img_path = v_mobile_img_path;
        this.v_eventnm = v_eventnm;
    }

    public List<ProductDetail> getProdList() {
        return prodList;
    }

    public String getType() {
        return type;
    }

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

    public String getV_evt_comment() {
        return v_evt_comment;
    }

    public String getV_mobile_img_path() {
        return v_mobile_img_path;
    }

    public String getV_mobile_url() {
        return v_mobile_url;
    }

    public void setProdList(List<ProductDetail> prodList) {
        this.prodList = prodList;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setV_evt_comment(String v_evt_comment) {
        this.v_evt_comment = v_evt_comment;
    }

    public void setV_mobile_img_path(String v_mobile_img_path) {
        this.v_mobile_img_path = v_mobile_img_path;
    }

    public void setV_mobile_url(String v_mobile_url) {
        this.v_mobile_url = v_mobile_url;
    }

    @Override
    public String toString() {
        // The label is the literal text written here rather than the class name; prodList prints
        // through the list's own toString, or "null" when it is unset.
        return "ResponseMainExhibitionListData{" +
                "v_event_st_dt='" + v_event_st_dt + '\'' +
                ", v_event_en_dt='" + v_event_en_dt + '\'' +
                ", v_mobile_url='" + v_mobile_url + '\'' +
                ", v_evt_comment='" + v_evt_comment + '\'' +
                ", prodList=" + prodList +
                ", type='" + type + '\'' +
                ", v_eventcd='" + v_eventcd + '\'' +
                ", v_mobile_img_path='" + v_mobile_img_path + '\'' +
                ", v_eventnm='" + v_eventnm + '\'' +
                '}';
    }

    /**
     * Parcelable 영역
     */

    @Override
    public int describeContents() {
        // 0 means none of the flattened values are special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // The order of these nine writes is the wire format; swapping, say, the two date lines
        // here without swapping the matching reads would give back start and end dates reversed.
        parcel.writeString(v_event_st_dt);
        parcel.writeString(v_event_en_dt);
        parcel.writeString(v_mobile_url);
        parcel.writeString(v_evt_comment);
        // writeList writes each element with its type marker through Parcel.writeValue, so every
        // ProductDetail must be a type Parcel can write, or a RuntimeException is thrown here.
        parcel.writeList(prodList);
        parcel.writeString(type);
        parcel.writeString(v_eventcd);
        parcel.writeString(v_mobile_img_path);
        parcel.writeString(v_eventnm);
    }

    /**
     * Android finds this field by the exact name CREATOR when rebuilding the object; it is
     * raw-typed, so both methods hand back Object.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {

            return new ExhibitionEvent(source);
        }

        @Override
        public Object[] newArray(int size) {

            // The array is only sized; every slot stays null.
            return new ExhibitionEvent[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel wrote; each readString takes the next value in
     * the stream, so one mismatch shifts every later field.
     */
    public ExhibitionEvent(Parcel parcel) {

        v_event_st_dt = parcel.readString();
        v_event_en_dt = parcel.readString();
        v_mobile_url = parcel.readString();
        v_evt_comment = parcel.readString();
        // ProductDetail's class loader is passed so the list elements can be found when
        // unmarshalling the list in another process. The result is also an
        // unchecked raw ArrayList.
        prodList = parcel.readArrayList(ProductDetail.class.getClassLoader());
        // Reading resumes after the list, so the list must be read in full before these four
        // strings.
        type = parcel.readString();
        v_eventcd = parcel.readString();
        v_mobile_img_path = parcel.readString();
        v_eventnm = parcel.readString();
    }
}
