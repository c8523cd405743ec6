/*
 * Holds one item record as plain Serializable fields: name, brand, five numbered category levels
 * plus a plain category, two prices, stock, three long date fields, images and an item URL. Each
 * field has a getter and a setter that store and return the value unchanged, with no checks or
 * conversions. No field has an initializer, so Strings start as null and numbers start at zero.
 * toString lists every field in one line of text.
 */
package com.solvevio.data;

import java.io.Serializable;

/**
 * No field is transient, so serialization writes all of them.
 */
public class RecobellProduct implements Serializable {
    private String category2;
    private String category3;
    private String category4;
    private String brandName;
    /**
     * updateDate, regDate and expireDate are plain longs with no unit conversion in this class;
     * any of them that was never set reads as 0.
     */
    private long updateDate;
    private String category5;
    /**
     * Both prices are doubles, so this class does not round amounts to whole units, and nothing
     * ties salePrice to originalPrice.
     */
    private double originalPrice;
    private String gender;
    private double salePrice;
    private String category1;
    private long regDate;
    private String description;
    /**
     * isNew is a String, not a boolean, so callers must compare its text themselves.
     */
    private String isNew;
    private String locale;
    private String itemImage;
    private String itemId;
    private String extraImage;
    private String itemName;
    private String brandId;
    private long expireDate;
    private String state;
    /**
     * category is a separate field from category1 to category5; none of them is derived from the
     * others.
     */
    private String category;
    /**
     * stock defaults to 0, so a stock that was never set cannot be told apart from an empty one.
     */
    private int stock;
    private String itemUrl;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategory() {
        return category;
    }

    public String getCategory1() {
        return category1;
    }

    public String getCategory2() {
        return category2;
    }

    public String getCategory3() {
        return category3;
    }

    public String getCategory4() {
        return category4;
    }

    public String getCategory5() {
        return category5;
    }

    public String getDescription() {
        return description;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public String getExtraImage() {
        return extraImage;
    }

    public String getGender() {
        return gender;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getLocale() {
        return locale;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public long getRegDate() {
        return regDate;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getState() {
        return state;
    }

    public int getStock() {
        return stock;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    public void setCategory4(String category4) {
        this.category4 = category4;
    }

    public void setCategory5(String category5) {
        this.category5 = category5;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the value as given; nothing compares it with regDate or updateDate.
     */
    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setExtraImage(String extraImage) {
        this.extraImage = extraImage;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Accepts any double, including negatives or NaN, because no range check is made.
     */
    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Lists the fields in declaration order rather than alphabetically. String fields are wrapped
     * in single quotes and numbers are not, and a null String prints as 'null'. Example: itemId
     * "A1", stock 3 and salePrice 9.5 appear as itemId='A1', stock=3 and salePrice=9.5.
     */
    @Override
    public String toString() {
        return "RecobellProduct{" +
                "category2='" + category2 + '\'' +
                ", category3='" + category3 + '\'' +
                ", category4='" + category4 + '\'' +
                ", brandName='" + brandName + '\'' +
                ", updateDate=" + updateDate +
                ", category5='" + category5 + '\'' +
                ", originalPrice=" + originalPrice +
                ", gender='" + gender + '\'' +
                ", salePrice=" + salePrice +
                ", category1='" + category1 + '\'' +
                ", regDate=" + regDate +
                ", description='" + description + '\'' +
                ", isNew='" + isNew + '\'' +
                ", locale='" + locale + '\'' +
                ", itemImage='" + itemImage + '\'' +
                ", itemId='" + itemId + '\'' +
                ", extraImage='" + extraImage + '\'' +
                ", itemName='" + itemName + '\'' +
                ", brandId='" + brandId + '\'' +
                ", expireDate=" + expireDate +
                ", state='" + state + '\'' +
                ", category='" + category + '\'' +
                ", stock=" + stock +
                ", itemUrl='" + itemUrl + '\'' +
                '}';
    }
}
