/*
 * Holds one product from a search result: a two-key name, an image, an id and codes, prices and
 * discount data, a rating, a review count, a sale status, promotion and benefit lists, and brand
 * and category objects. There is no explicit constructor, so Java's default no-arg constructor
 * leaves every reference null and every number 0. Fields are only stored and returned; nothing is
 * derived or validated.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class SearchProductContentData implements Serializable {

    private SearchNameLanguageData name;
    private String main_image;
    private String product_id;
    /**
     * sap_code is a list, so one product can carry several codes. It is null until set.
     */
    private List<String> sap_code;
    /**
     * list_price is a single int, while level_list_price and discount_rate are lists of Strings.
     * Those values must be parsed before any arithmetic, and nothing here pairs the i-th level
     * price with the i-th discount rate or checks that the two lists have the same length.
     */
    private int list_price;
    /**
     * rating is a float that defaults to 0.0f, so an unset rating reads the same as a real zero
     * rating.
     */
    private float rating;
    private int review_count;
    private String sale_status;
    private List<String> level_list_price;
    private List<String> discount_rate;
    private List<String> promotion;
    private List<String> benefit;
    /**
     * brand and category are nested objects that are written out whenever this object is
     * serialized, so their classes must also be serializable.
     */
    private SearchBrandInfo brand;
    private SearchOptionData category;

    public List<String> getBenefit() {
        return benefit;
    }

    public SearchBrandInfo getBrand() {
        return brand;
    }

    public SearchOptionData getCategory() {
        return category;
    }

    public List<String> getDiscount_rate() {
        return discount_rate;
    }

    public List<String> getLevel_list_price() {
        return level_list_price;
    }

    public int getList_price() {
        return list_price;
    }

    public String getMain_image() {
        return main_image;
    }

    public SearchNameLanguageData getName() {
        return name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public List<String> getPromotion() {
        return promotion;
    }

    public float getRating() {
        return rating;
    }

    public int getReview_count() {
        return review_count;
    }

    public String getSale_status() {
        return sale_status;
    }

    public List<String> getSap_code() {
        return sap_code;
    }

    public void setBenefit(List<String> benefit) {
        this.benefit = benefit;
    }

    public void setBrand(SearchBrandInfo brand) {
        this.brand = brand;
    }

    public void setCategory(SearchOptionData category) {
        this.category = category;
    }

    public void setDiscount_rate(List<String> discount_rate) {
        this.discount_rate = discount_rate;
    }

    public void setLevel_list_price(List<String> level_list_price) {
        this.level_list_price = level_list_price;
    }

    public void setList_price(int list_price) {
        this.list_price = list_price;
    }

    public void setMain_image(String main_image) {
        this.main_image = main_image;
    }

    public void setName(SearchNameLanguageData name) {
        this.name = name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setPromotion(List<String> promotion) {
        this.promotion = promotion;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
    }

    public void setSap_code(List<String> sap_code) {
        this.sap_code = sap_code;
    }
}
