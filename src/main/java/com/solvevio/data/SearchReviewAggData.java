/*
 * Groups three aggregation results for reviews: two BucketList values and one rating breakdown.
 * Each is stored and returned by reference, with no copying or checks.
 */
package com.solvevio.data;

import java.io.Serializable;

@SuppressWarnings("unused")
public class SearchReviewAggData implements Serializable {
    /**
     * Both fields share the BucketList type and stay null until their setters are called.
     */
    private BucketList board_type, review_attribute;
    private SearchSortReviewRatingData rating;

    public BucketList getBoard_type() {
        return board_type;
    }

    public SearchSortReviewRatingData getRating() {
        return rating;
    }

    public BucketList getReview_attribute() {
        return review_attribute;
    }

    public void setBoard_type(BucketList board_type) {
        this.board_type = board_type;
    }

    public void setRating(SearchSortReviewRatingData rating) {
        this.rating = rating;
    }

    public void setReview_attribute(BucketList review_attribute) {
        this.review_attribute = review_attribute;
    }
}
