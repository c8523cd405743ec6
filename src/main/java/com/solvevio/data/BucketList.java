package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The parcel constructor reads nothing and writeToParcel writes nothing, so buckets come back null
 * after a parcel round trip.
 */
public class BucketList implements Parcelable {
    private ArrayList<Bucket> buckets;

    protected BucketList(Parcel in) {
    }

    public static final Creator<BucketList> CREATOR = new Creator<BucketList>() {
        @Override
        public BucketList createFromParcel(Parcel in) {
            return new BucketList(in);
        }

        @Override
        public BucketList[] newArray(int size) {
            return new BucketList[size];
        }
    };

    public ArrayList<Bucket> getBuckets() {
        return buckets;
    }

    public void setBuckets(ArrayList<Bucket> buckets) {
        this.buckets = buckets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
