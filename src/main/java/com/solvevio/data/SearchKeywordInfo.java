/*
 * Describes one keyword entry: the keyword, its type, a brand code, a brand image URL, a land_id
 * and two integer counts for frequency and total score. The string fields start as empty strings,
 * so an object that was never filled gives "" rather than null. The accessors store and return
 * values without change.
 */
package com.solvevio.data;

public class SearchKeywordInfo {
    private String keyword = "";
    private String keyword_type = "";
    private String brand_code = "";
    private String brand_image_url = "";
    private String land_id ="";

    /**
     * frequency and total_score have no initializer, so they read 0 until set, and nothing here
     * derives one from the other.
     */
    private int frequency;
    private int total_score;

    public String getBrand_code() {
        return brand_code;
    }

    public String getBrand_image_url() {
        return brand_image_url;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getKeyword_type() {
        return keyword_type;
    }

    public String getLand_id() {
        return land_id;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public void setBrand_image_url(String brand_image_url) {
        this.brand_image_url = brand_image_url;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setKeyword_type(String keyword_type) {
        this.keyword_type = keyword_type;
    }

    public void setLand_id(String land_id) {
        this.land_id = land_id;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }
}
