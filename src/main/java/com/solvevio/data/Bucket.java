/*
 * Holds a string key, a document count and two extra strings, and implements Parcelable so a
 * Bucket can pass through an Android Parcel; writeToParcel and the Parcel constructor must keep
 * the same field order, and BucketList relies on CREATOR to rebuild its list.
 */
package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Bucket implements Parcelable {
    /**
     * The three strings start empty, but a setter can store null, and the Parcel constructor then
     * reads that null back as null.
     */
    private String key = "";
    private String keyPositionStr = "";
    private String filterMenuTagStr = "";
    private int doc_count;

    public Bucket() {}

    public int getDoc_count() {
        return doc_count;
    }

    public String getFilterMenuTagStr() {
        return filterMenuTagStr;
    }

    public String getKey() {
        return key;
    }

    public String getKeyPositionStr() {
        return keyPositionStr;
    }

    public void setDoc_count(int doc_count) {
        this.doc_count = doc_count;
    }

    public void setFilterMenuTagStr(String filterMenuTagStr) {
        this.filterMenuTagStr = filterMenuTagStr;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyPositionStr(String keyPositionStr) {
        this.keyPositionStr = keyPositionStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is key, doc_count, keyPositionStr, filterMenuTagStr; changing it here without the
        // constructor below shifts every value into the wrong field.
        parcel.writeString(this.key);
        parcel.writeInt(this.doc_count);
        parcel.writeString(this.keyPositionStr);
        parcel.writeString(this.filterMenuTagStr);
    }

    protected Bucket(Parcel in) {
        this.key = in.readString();
        this.doc_count = in.readInt();
        this.keyPositionStr = in.readString();
        this.filterMenuTagStr = in.readString();
    }

    public static final Creator<Bucket> CREATOR = new Creator<Bucket>() {
        @Override
        public Bucket createFromParcel(Parcel in) {
            return new Bucket(in);
        }

        @Override
        public Bucket[] newArray(int size) {
            return new Bucket[size];
        }
    };
}
