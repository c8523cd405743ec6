/*
 * Holds display and pricing data for one product: a URL, a title, a name and an image URL, plus
 * four integer amounts, namely a regular price, a discount rate and two discounted prices. The
 * class only stores what it is given and computes no value from another, so keeping the discounted
 * prices consistent with the rate is left to the code that sets them. The fields are
 * package-private, so other classes in com.solvevio.data can reach them without these accessors.
 */
package com.solvevio.data;

/**
* 상품 가격 정보 객체
 */

public class ProductPriceInfo {
    //url
    String url;
    //title
    String title;
    //상품명
    String productName;
    //상품 이미지 url
    String imageUrl;
    //정가
    int regularPrice;
    //할인율
    int discountRate;
    //할인가(%)
    int discountPrice;
    //할인가(-)
    int fixedDiscountPrice;

    /**
     * The integer fields have no initializer and read 0 until set.
     */
    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public int getFixedDiscountPrice() {
        return fixedDiscountPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public int getRegularPrice() {
        return regularPrice;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * No range check is made, so any int, including a negative one, is stored as given.
     */
    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public void setFixedDiscountPrice(int fixedDiscountPrice) {
        this.fixedDiscountPrice = fixedDiscountPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRegularPrice(int regularPrice) {
        this.regularPrice = regularPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
