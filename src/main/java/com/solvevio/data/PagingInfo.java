/*
 * Carries paging state for a product list: a total count, a sort key, a keyword sort-position
 * string and a filter tag. It implements Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * int, int, string, string.
 */
package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PagingInfo implements Parcelable {
    // 상품 리스트의 페이징 처리 정보입니다.

    private int doc_count;        // 전체 목록 수
    private int key;        // 페이지 정렬 순서
    /**
     * Both string fields default to "" so that a freshly built object reports empty strings rather
     * than null.
     */
    private String keyPositionStr = "";  // COM ~ ALL Keyword의 페이지 정렬 순서
    private String filterMenuTagStr = ""; // 필터가 적용된 경우 설정 되는 태그 값.

    public PagingInfo(){
    }

    public int getDoc_count() {
        return doc_count;
    }

    public String getFilterMenuTagStr() {
        return filterMenuTagStr;
    }

    public int getKey() {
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

    public void setKey(int key) {
        this.key = key;
    }

    public void setKeyPositionStr(String keyPositionStr) {
        this.keyPositionStr = keyPositionStr;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(doc_count);
        parcel.writeInt(key);
        // writeString accepts null, so a null stored through a setter survives the parcel round
        // trip as null.
        parcel.writeString(keyPositionStr);
        parcel.writeString(filterMenuTagStr);
    }

    /**
     * Android rebuilds instances through this CREATOR, and createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<PagingInfo> CREATOR = new Creator<PagingInfo>() {
        @Override
        public PagingInfo createFromParcel(Parcel in) {
            return new PagingInfo(in);
        }

        @Override
        public PagingInfo[] newArray(int size) {
            return new PagingInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Swapping either side moves values into the
     * wrong fields; for example, doc_count and key would trade places.
     */
    protected PagingInfo(Parcel parcel){
        doc_count = parcel.readInt();
        key = parcel.readInt();
        keyPositionStr = parcel.readString();
        filterMenuTagStr = parcel.readString();
    }
}
