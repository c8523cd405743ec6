/*
 * Wraps a single list of PagingInfo buckets for the review rating breakdown, stored and returned
 * as the same ArrayList object.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class SearchSortReviewRatingData implements Serializable {
    private ArrayList<PagingInfo> buckets;

    public ArrayList<PagingInfo> getBuckets() {
        return buckets;
    }

    public void setBuckets(ArrayList<PagingInfo> buckets) {
        this.buckets = buckets;
    }
}
