/*
 * Carries the review-tab result of a search: aggregate data, a list of review details and a total
 * count, all held by reference through plain accessors.
 */
package com.solvevio.data;

import java.util.List;

/**
 * 검색 클릭 후 리뷰 탭 데이터
 */
public class SearchReviewResultData {

    private SearchReviewAggData search_aggs;
    private List<SearchReviewDetailData> reviews;
    /**
     * A boxed Integer, so it is null rather than 0 when never set.
     */
    private Integer total_elements;

    public List<SearchReviewDetailData> getReviews() {
        return reviews;
    }

    public SearchReviewAggData getSearch_aggs() {
        return search_aggs;
    }

    public Integer getTotal_elements() {
        return total_elements;
    }

    public void setReviews(List<SearchReviewDetailData> reviews) {
        this.reviews = reviews;
    }

    public void setSearch_aggs(SearchReviewAggData search_aggs) {
        this.search_aggs = search_aggs;
    }

    public void setTotal_elements(Integer total_elements) {
        this.total_elements = total_elements;
    }
}
