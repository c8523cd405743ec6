/*
 * Holds one entry of the popular-keyword content: mall_id, popular_type and rank_date as plain
 * text, plus a rank_info list of SearchPopularKeywordRankInfoData rows. rank_date is not parsed
 * here, so any date comparison or ordering by date is left to the caller.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class SearchPopularKeywordContentListData implements Serializable {
    private String mall_id;
    private String popular_type;
    private String rank_date;
    /**
     * rank_info keeps whatever order the setter was given, since nothing here sorts it by rank. It
     * stays null until set.
     */
    private List<SearchPopularKeywordRankInfoData> rank_info;

    public SearchPopularKeywordContentListData() {
    }

    public String getMall_id() {
        return mall_id;
    }

    public String getPopular_type() {
        return popular_type;
    }

    public String getRank_date() {
        return rank_date;
    }

    public List<SearchPopularKeywordRankInfoData> getRank_info() {
        return rank_info;
    }

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }

    public void setPopular_type(String popular_type) {
        this.popular_type = popular_type;
    }

    public void setRank_date(String rank_date) {
        this.rank_date = rank_date;
    }

    public void setRank_info(List<SearchPopularKeywordRankInfoData> rank_info) {
        this.rank_info = rank_info;
    }
}
