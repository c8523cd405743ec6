/*
 * Holds one ranked keyword row: the keyword text, current and previous counts, current and
 * previous rank, a rate_score and a status string. These are plain values with no derived fields.
 */
package com.solvevio.data;

import java.io.Serializable;

public class SearchPopularKeywordRankInfoData implements Serializable {
    private String keyword;
    /**
     * The int fields default to 0, so a row whose values were never set reads as rank 0 with zero
     * counts. Movement is not computed here. For example, rank 3 with pre_rank 5 means up two
     * places, which a caller must compute as pre_rank - rank.
     */
    private int now_count;
    private int pre_count;
    private int pre_rank;
    private int rank;
    private int rate_score;
    /**
     * status is free text and is not checked against any fixed set of values.
     */
    private String status;

    public SearchPopularKeywordRankInfoData() {
    }

    public String getKeyword() {
        return keyword;
    }

    public int getNow_count() {
        return now_count;
    }

    public int getPre_count() {
        return pre_count;
    }

    public int getPre_rank() {
        return pre_rank;
    }

    public int getRank() {
        return rank;
    }

    public int getRate_score() {
        return rate_score;
    }

    public String getStatus() {
        return status;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNow_count(int now_count) {
        this.now_count = now_count;
    }

    public void setPre_count(int pre_count) {
        this.pre_count = pre_count;
    }

    public void setPre_rank(int pre_rank) {
        this.pre_rank = pre_rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRate_score(int rate_score) {
        this.rate_score = rate_score;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
