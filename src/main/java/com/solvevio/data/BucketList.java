/*
 * Wraps an ArrayList of Bucket so that FilterCategories can hold and parcel it as one value.
 */
package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * writeToParcel writes the buckets and the parcel constructor reads them back.
 */
public class BucketList implements Parcelable {
    private ArrayList<Bucket> buckets;

    protected BucketList(Parcel in) {
        // createTypedArrayList calls Bucket.CREATOR for each element; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        buckets = in.createTypedArrayList(Bucket.CREATOR);
    }

    /**
     * The constructor is protected, so code outside the package and subclasses gets instances
     * through this CREATOR.
     */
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
        parcel.writeTypedList(buckets);
    }
}
