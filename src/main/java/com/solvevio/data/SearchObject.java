/*
 * Aggregates one whole search result into a single serializable bean. It holds a Condition and a
 * Common object, ten depth lists, a RecomWords list, and four groups of a raw result list plus two
 * lists of another element type, for goods, reviews, contents and events. No method here derives
 * one field from another: each getter returns the stored reference and each setter replaces it.
 * toString flattens all of it into one string for inspection.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class is Serializable and declares no serialVersionUID, so Java derives one from the class
 * shape; adding or removing a field changes it, and forms written before the change no longer read
 * back. Serializing also walks every list element, so each element class must be serializable too,
 * or writing throws NotSerializableException.
 */
public class SearchObject implements Serializable {
    /**
     * Several fields start with a capital letter while their setter parameters start lowercase.
     * Java names are case-sensitive, so the parameter does not shadow the field and the setters
     * assign without this.
     */
    private SearchCondition Condition;
    private SearchCommon Common;
    /**
     * Nine of the ten depth lists hold SearchProductMenuData, but Service_depth holds plain
     * Strings. Code that treats all depth lists alike must handle that one separately.
     */
    private ArrayList<SearchProductMenuData> ShopPrice_depth;
    private ArrayList<String> Service_depth;
    private ArrayList<SearchProductMenuData> Feature_depth;
    private ArrayList<SearchProductMenuData> Category_depth;
    private ArrayList<SearchProductMenuData> Category2_depth;
    private ArrayList<SearchProductMenuData> Category3_depth;
    private ArrayList<SearchProductMenuData> Brandcate_depth;
    private ArrayList<SearchProductMenuData> Skintypes_depth;
    private ArrayList<SearchProductMenuData> Trouble_depth;
    private ArrayList<SearchProductMenuData> Func_depth;
    private ArrayList<SearchRecomWordData> RecomWords;
    /**
     * Goods_list holds SearchGoods, while converetGoodsList and emptyGoodsList hold
     * ProductWithOptionData. Nothing in this class fills, converts or links these three lists, so
     * whoever sets one must keep the others consistent if they are meant to agree.
     */
    private ArrayList<SearchGoods> Goods_list;
    private ArrayList<ProductWithOptionData> converetGoodsList;
    private ArrayList<ProductWithOptionData> emptyGoodsList;
    /**
     * The review, contents and event lists repeat the goods pattern: a raw list plus a converet
     * list and an empty list of another element type, none of them tied together here.
     */
    private ArrayList<SearchReview> Review_list;
    private ArrayList<ReviewData> converetReviewList;
    private ArrayList<ReviewData> emptyReviewList;
    private ArrayList<SearchContents> Contents_list;
    private ArrayList<DynamicContentsData> converetContentList;
    private ArrayList<DynamicContentsData> emptyContentsList;
    private ArrayList<SearchEvent> Event_list;
    private ArrayList<EventMngData> converetEventList;
    private ArrayList<EventMngData> emptyEventList;

    /**
     * Every field starts null, and a getter returns null until its setter has been called. Callers
     * that iterate a list must check for null first.
     */
    public SearchObject() {
    }

    /**
     * Getters return the stored list itself, not a copy. Adding to or clearing the returned list
     * changes this object's state.
     */
    public ArrayList<SearchProductMenuData> getBrandcate_depth() {
        return Brandcate_depth;
    }

    public ArrayList<SearchProductMenuData> getCategory2_depth() {
        return Category2_depth;
    }

    public ArrayList<SearchProductMenuData> getCategory3_depth() {
        return Category3_depth;
    }

    public ArrayList<SearchProductMenuData> getCategory_depth() {
        return Category_depth;
    }

    public SearchCommon getCommon() {
        return Common;
    }

    public SearchCondition getCondition() {
        return Condition;
    }

    public ArrayList<SearchContents> getContents_list() {
        return Contents_list;
    }

    public ArrayList<DynamicContentsData> getConveretContentList() {
        return converetContentList;
    }

    public ArrayList<EventMngData> getConveretEventList() {
        return converetEventList;
    }

    public ArrayList<ProductWithOptionData> getConveretGoodsList() {
        return converetGoodsList;
    }

    public ArrayList<ReviewData> getConveretReviewList() {
        return converetReviewList;
    }

    public ArrayList<DynamicContentsData> getEmptyContentsList() {
        return emptyContentsList;
    }

    public ArrayList<EventMngData> getEmptyEventList() {
        return emptyEventList;
    }

    public ArrayList<ProductWithOptionData> getEmptyGoodsList() {
        return emptyGoodsList;
    }

    public ArrayList<ReviewData> getEmptyReviewList() {
        return emptyReviewList;
    }

    public ArrayList<SearchEvent> getEvent_list() {
        return Event_list;
    }

    public ArrayList<SearchProductMenuData> getFeature_depth() {
        return Feature_depth;
    }

    public ArrayList<SearchProductMenuData> getFunc_depth() {
        return Func_depth;
    }

    public ArrayList<SearchGoods> getGoods_list() {
        return Goods_list;
    }

    public ArrayList<SearchRecomWordData> getRecomWords() {
        return RecomWords;
    }

    public ArrayList<SearchReview> getReview_list() {
        return Review_list;
    }

    public ArrayList<String> getService_depth() {
        return Service_depth;
    }

    public ArrayList<SearchProductMenuData> getShopPrice_depth() {
        return ShopPrice_depth;
    }

    public ArrayList<SearchProductMenuData> getSkintypes_depth() {
        return Skintypes_depth;
    }

    public ArrayList<SearchProductMenuData> getTrouble_depth() {
        return Trouble_depth;
    }

    /**
     * Setters keep the caller's list reference. Later changes the caller makes to that list show
     * up through this object, and passing null clears the field.
     */
    public void setBrandcate_depth(ArrayList<SearchProductMenuData> brandcate_depth) {
        Brandcate_depth = brandcate_depth;
    }

    public void setCategory2_depth(ArrayList<SearchProductMenuData> category2_depth) {
        Category2_depth = category2_depth;
    }

    public void setCategory3_depth(ArrayList<SearchProductMenuData> category3_depth) {
        Category3_depth = category3_depth;
    }

    public void setCategory_depth(ArrayList<SearchProductMenuData> category_depth) {
        Category_depth = category_depth;
    }

    public void setCommon(SearchCommon common) {
        Common = common;
    }

    public void setCondition(SearchCondition condition) {
        Condition = condition;
    }

    public void setContents_list(ArrayList<SearchContents> contents_list) {
        Contents_list = contents_list;
    }

    public void setConveretContentList(ArrayList<DynamicContentsData> converetContentList) {
        this.converetContentList = converetContentList;
    }

    public void setConveretEventList(ArrayList<EventMngData> converetEventList) {
        this.converetEventList = converetEventList;
    }

    public void setConveretGoodsList(ArrayList<ProductWithOptionData> converetGoodsList) {
        this.converetGoodsList = converetGoodsList;
    }

    public void setConveretReviewList(ArrayList<ReviewData> converetReviewList) {
        this.converetReviewList = converetReviewList;
    }

    public void setEmptyContentsList(ArrayList<DynamicContentsData> emptyContentsList) {
        this.emptyContentsList = emptyContentsList;
    }

    public void setEmptyEventList(ArrayList<EventMngData> emptyEventList) {
        this.emptyEventList = emptyEventList;
    }

    public void setEmptyGoodsList(ArrayList<ProductWithOptionData> emptyGoodsList) {
        this.emptyGoodsList = emptyGoodsList;
    }

    public void setEmptyReviewList(ArrayList<ReviewData> emptyReviewList) {
        this.emptyReviewList = emptyReviewList;
    }

    public void setEvent_list(ArrayList<SearchEvent> event_list) {
        Event_list = event_list;
    }

    public void setFeature_depth(ArrayList<SearchProductMenuData> feature_depth) {
        Feature_depth = feature_depth;
    }

    public void setFunc_depth(ArrayList<SearchProductMenuData> func_depth) {
        Func_depth = func_depth;
    }

    public void setGoods_list(ArrayList<SearchGoods> goods_list) {
        Goods_list = goods_list;
    }

    public void setRecomWords(ArrayList<SearchRecomWordData> recomWords) {
        RecomWords = recomWords;
    }

    public void setReview_list(ArrayList<SearchReview> review_list) {
        Review_list = review_list;
    }

    public void setService_depth(ArrayList<String> service_depth) {
        Service_depth = service_depth;
    }

    public void setShopPrice_depth(ArrayList<SearchProductMenuData> shopPrice_depth) {
        ShopPrice_depth = shopPrice_depth;
    }

    public void setSkintypes_depth(ArrayList<SearchProductMenuData> skintypes_depth) {
        Skintypes_depth = skintypes_depth;
    }

    public void setTrouble_depth(ArrayList<SearchProductMenuData> trouble_depth) {
        Trouble_depth = trouble_depth;
    }

    @Override
    public String toString() {
        // Concatenates all 25 fields in declaration order, and a null field prints as "null". Each
        // list prints through ArrayList.toString, which calls toString on every element. For
        // example, a one-item Category_depth shows as
        // Category_depth=[SearchProductMenuData{Name='...', ...}], so the output grows with every
        // element of every list.
        return "SearchObject{" +
                "Condition=" + Condition +
                ", Common=" + Common +
                ", ShopPrice_depth=" + ShopPrice_depth +
                ", Service_depth=" + Service_depth +
                ", Feature_depth=" + Feature_depth +
                ", Category_depth=" + Category_depth +
                ", Category2_depth=" + Category2_depth +
                ", Category3_depth=" + Category3_depth +
                ", Brandcate_depth=" + Brandcate_depth +
                ", Skintypes_depth=" + Skintypes_depth +
                ", Trouble_depth=" + Trouble_depth +
                ", Func_depth=" + Func_depth +
                ", RecomWords=" + RecomWords +
                ", Goods_list=" + Goods_list +
                ", converetGoodsList=" + converetGoodsList +
                ", emptyGoodsList=" + emptyGoodsList +
                ", Review_list=" + Review_list +
                ", converetReviewList=" + converetReviewList +
                ", emptyReviewList=" + emptyReviewList +
                ", Contents_list=" + Contents_list +
                ", converetContentList=" + converetContentList +
                ", emptyContentsList=" + emptyContentsList +
                ", Event_list=" + Event_list +
                ", converetEventList=" + converetEventList +
                ", emptyEventList=" + emptyEventList +
                '}';
    }
}
