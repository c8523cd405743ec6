/*
 * Holds one page of product search results: spelling, page, size, total count, content items,
 * filter aggregations and sort menu labels, each reached through plain accessors. It implements
 * Parcelable, but only the spelling and the three counts are written and read back; content,
 * search_aggs and sortMenuArray keep their field defaults in a copy rebuilt from a Parcel.
 */
package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchProductResultData implements Parcelable {

    /**
     * Starts as an empty string, so it is not null unless a setter or Parcel supplies null.
     */
    private String original_spelling = "";
    private Integer page;
    private Integer size;
    private Integer total_elements;
    /**
     * Starts as an empty list; setContent replaces the reference rather than copying items.
     */
    private List<SearchProductContentData> content = new ArrayList<>();
    private FilterCategories search_aggs;
    private CharSequence[] sortMenuArray;


    public List<SearchProductContentData> getContent() {
        return content;
    }

    public String getOriginal_spelling() {
        return original_spelling;
    }

    public Integer getPage() {
        return page;
    }

    public FilterCategories getSearch_aggs() {
        return search_aggs;
    }

    public Integer getSize() {
        return size;
    }

    public CharSequence[] getSortMenuArray() { return sortMenuArray; }

    public Integer getTotal_elements() {
        return total_elements;
    }


    public void setContent(List<SearchProductContentData> content) {
        this.content = content;
    }

    public void setOriginal_spelling(String original_spelling) {
        this.original_spelling = original_spelling;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSearch_aggs(FilterCategories search_aggs) {
        this.search_aggs = search_aggs;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setSortMenuArray(CharSequence[] sortMenuArray) {
        this.sortMenuArray = sortMenuArray;
    }

    public void setTotal_elements(Integer total_elements) {
        this.total_elements = total_elements;
    }

    /**
     * Chosen for int arguments and autoboxed into the Integer field, so both overloads store the
     * same value.
     */
    public void setTotal_elements(int total_elements) {
        this.total_elements = total_elements;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; writeValue
        // lets the boxed counts pass through as null.
        dest.writeString(this.original_spelling);
        dest.writeValue(this.page);
        dest.writeValue(this.size);
        dest.writeValue(this.total_elements);

    }

    public static final Creator<SearchProductResultData> CREATOR = new Creator<SearchProductResultData>() {

        @Override
        public SearchProductResultData createFromParcel(Parcel source) {
            return new SearchProductResultData(source);
        }

        @Override
        public SearchProductResultData[] newArray(int size) {
            return new SearchProductResultData[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; content keeps its empty-list
     * initializer, and search_aggs and sortMenuArray stay null.
     */
    protected SearchProductResultData(Parcel in) {
        this.original_spelling = in.readString();
        this.page = (Integer) in.readValue(Integer.class.getClassLoader());
        this.size = (Integer) in.readValue(Integer.class.getClassLoader());
        this.total_elements = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used where fields are filled through setters.
     */
    public SearchProductResultData(){};

}
