/*
 * Groups three BucketList values, one mapped by Gson from the JSON key category.main, and makes
 * the group Parcelable by writing each list with writeValue and reading it with readValue.
 */
package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Writes three values and the parcel constructor reads them back in the same order.
 */
public class FilterCategories implements Parcelable {
    private BucketList brand;
    private BucketList benefit;
    /**
     * The JSON name contains a dot, so Gson needs this annotation to map it onto the underscore
     * field name.
     */
    @SerializedName("category.main")
    private BucketList category_main;

    protected FilterCategories(Parcel in) {
        // Reads category_main, brand, benefit, matching writeToParcel rather than the declaration
        // order; the class loader lets readValue find BucketList's CREATOR.
        category_main = (BucketList) in.readValue(BucketList.class.getClassLoader());
        brand = (BucketList) in.readValue(BucketList.class.getClassLoader());
        benefit = (BucketList) in.readValue(BucketList.class.getClassLoader());
    }

    public static final Creator<FilterCategories> CREATOR = new Creator<FilterCategories>() {
        @Override
        public FilterCategories createFromParcel(Parcel in) {
            return new FilterCategories(in);
        }

        @Override
        public FilterCategories[] newArray(int size) {
            return new FilterCategories[size];
        }
    };

    public BucketList getBenefit() {
        return benefit;
    }

    public BucketList getBrand() {
        return brand;
    }

    public BucketList getCategory_main() {
        return category_main;
    }

    public void setBenefit(BucketList benefit) {
        this.benefit = benefit;
    }

    public void setBrand(BucketList brand) {
        this.brand = brand;
    }

    public void setCategory_main(BucketList category_main) {
        this.category_main = category_main;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue on a Parcelable writes its type, then whatever its own writeToParcel writes.
        parcel.writeValue(this.category_main);
        // A null field is written as a null marker, so readValue returns null for it and the three
        // positions stay aligned.
        parcel.writeValue(this.brand);
        parcel.writeValue(this.benefit);
    }
}
