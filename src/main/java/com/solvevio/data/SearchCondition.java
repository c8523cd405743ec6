/*
 * Gathers the parameters of one search request as plain strings, set and read through accessors:
 * query text, collection, date bounds, paging counts, per-type sort orders, and category, brand
 * and tag filters. No setter validates, trims or converts its argument, so numeric values such as
 * the counts stay text and must be parsed by whoever reads them, and any field never set is null.
 * toString renders the whole condition on one line for logging.
 */
package com.solvevio.data;

import java.io.Serializable;

/**
 * Uses default Java serialization, so all 32 fields, including writer declared near the bottom,
 * form its serialized state.
 */
public class SearchCondition implements Serializable {

    /**
     * The end date here and startDate further down are raw strings, and nothing checks their
     * format or that the start does not come after the end.
     */
    private String endDate;
    private String dvc_cd;
    private String rt;
    private String rt2;

    /**
     * Sort orders are held per result type in four separate fields (contents, review, goods and
     * event), and setting one leaves the others untouched.
     */
    private String contents_sort; // 콘텐츠 정렬
    private String gradecd;
    private String review_sort; // 리뷰 정렬
    private String range;

    /**
     * query, realQuery and requery are independent fields, and no accessor copies a value from one
     * to another, so whoever fills this object decides how they relate.
     */
    private String query;

    private String goods_sort; // 상품정렬
    private String collection;
    private String event_sort; // 이벤트 정렬

    private String realQuery;
    private String mode;

    /**
     * The three category levels are independent; nothing here requires a lower level to be set
     * only when the level above it is set.
     */
    private String v_categorycd1;
    private String v_categorycd2;
    private String v_categorycd3;

    /**
     * The fields described as code lists are each a single String, so how several codes are joined
     * into one value is left to whoever sets and reads them.
     */
    private String v_typecd; // 상품타입 코드리스트
    private String v_statuscd; // 판매상태 코드리스트
    private String v_opt_delivery_typecd;
    private String v_brandcd; // 브랜드 코드리스트
    /**
     * The tag filters are stored the same way, one unchecked string each, with an empty string
     * kept as empty rather than turned into null.
     */
    private String v_skintype_tag;
    private String v_feature_tag;
    private String v_trouble_tag;

    private String v_service_tag;
    private String v_shop_price_tag;

    private String v_func_tag;
    private String requery;
    private String startDate;
    /**
     * listCount and startCount are numbers kept as text; nothing here rejects a non-numeric value
     * such as "abc", so any parse error happens in the code that reads them.
     */
    private String listCount;
    private String startCount;

    /**
     * Getters return the stored reference as is; because String is immutable, a caller cannot
     * change this object through the returned value.
     */
    public String getCollection() {
        return collection;
    }



    public String getContents_sort() {
        return contents_sort;
    }

    public String getDvc_cd() {
        return dvc_cd;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEvent_sort() {
        return event_sort;
    }

    public String getGoods_sort() {
        return goods_sort;
    }

    public String getGradecd() {
        return gradecd;
    }

    public String getListCount() {
        return listCount;
    }

    public String getMode() {
        return mode;
    }

    public String getQuery() {
        return query;
    }

    public String getRange() {
        return range;
    }

    public String getRealQuery() {
        return realQuery;
    }

    public String getRequery() {
        return requery;
    }

    public String getReview_sort() {
        return review_sort;
    }

    public String getRt() {
        return rt;
    }

    public String getRt2() {
        return rt2;
    }

    public String getStartCount() {
        return startCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getV_brandcd() {
        return v_brandcd;
    }

    public String getV_categorycd1() {
        return v_categorycd1;
    }

    public String getV_categorycd2() {
        return v_categorycd2;
    }

    public String getV_categorycd3() {
        return v_categorycd3;
    }

    public String getV_feature_tag() {
        return v_feature_tag;
    }

    public String getV_func_tag() {
        return v_func_tag;
    }

    public String getV_opt_delivery_typecd() {
        return v_opt_delivery_typecd;
    }

    public String getV_service_tag() {
        return v_service_tag;
    }

    public String getV_shop_price_tag() {
        return v_shop_price_tag;
    }

    public String getV_skintype_tag() {
        return v_skintype_tag;
    }

    public String getV_statuscd() {
        return v_statuscd;
    }

    public String getV_trouble_tag() {
        return v_trouble_tag;
    }

    public String getV_typecd() {
        return v_typecd;
    }

    /**
     * Reads writer, which is declared after all the accessors; Java allows a method to use a field
     * declared later in the class.
     */
    public String getWriter() {
        return writer;
    }


    /**
     * Setters store the argument exactly as given, including null or an empty string, and
     * overwrite any earlier value without notice.
     */
    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setContents_sort(String contents_sort) {
        this.contents_sort = contents_sort;
    }

    public void setDvc_cd(String dvc_cd) {
        this.dvc_cd = dvc_cd;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEvent_sort(String event_sort) {
        this.event_sort = event_sort;
    }

    public void setGoods_sort(String goods_sort) {
        this.goods_sort = goods_sort;
    }

    public void setGradecd(String gradecd) {
        this.gradecd = gradecd;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setRealQuery(String realQuery) {
        this.realQuery = realQuery;
    }

    public void setRequery(String requery) {
        this.requery = requery;
    }

    public void setReview_sort(String review_sort) {
        this.review_sort = review_sort;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setRt2(String rt2) {
        this.rt2 = rt2;
    }

    public void setStartCount(String startCount) {
        this.startCount = startCount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setV_brandcd(String v_brandcd) {
        this.v_brandcd = v_brandcd;
    }

    public void setV_categorycd1(String v_categorycd1) {
        this.v_categorycd1 = v_categorycd1;
    }

    public void setV_categorycd2(String v_categorycd2) {
        this.v_categorycd2 = v_categorycd2;
    }

    public void setV_categorycd3(String v_categorycd3) {
        this.v_categorycd3 = v_categorycd3;
    }

    public void setV_feature_tag(String v_feature_tag) {
        this.v_feature_tag = v_feature_tag;
    }

    public void setV_func_tag(String v_func_tag) {
        this.v_func_tag = v_func_tag;
    }

    public void setV_opt_delivery_typecd(String v_opt_delivery_typecd) {
        this.v_opt_delivery_typecd = v_opt_delivery_typecd;
    }

    public void setV_service_tag(String v_service_tag) {
        this.v_service_tag = v_service_tag;
    }

    public void setV_shop_price_tag(String v_shop_price_tag) {
        this.v_shop_price_tag = v_shop_price_tag;
    }

    public void setV_skintype_tag(String v_skintype_tag) {
        this.v_skintype_tag = v_skintype_tag;
    }

    public void setV_statuscd(String v_statuscd) {
        this.v_statuscd = v_statuscd;
    }

    public void setV_trouble_tag(String v_trouble_tag) {
        this.v_trouble_tag = v_trouble_tag;
    }

    public void setV_typecd(String v_typecd) {
        this.v_typecd = v_typecd;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    /**
     * Although it is declared last, it defaults to null like every other field, and it is
     * serialized and printed like the rest.
     */
    private String writer;

    /**
     * Prints all 32 fields, but not in declaration order; it starts with goods_sort and ends with
     * rt2. Each value is wrapped in single quotes, so a null field shows as 'null' and looks the
     * same as the stored text null.
     */
    @Override
    public String toString() {
        return "SearchCondition{" +
                "goods_sort='" + goods_sort + '\'' +
                ", v_shop_price_tag='" + v_shop_price_tag + '\'' +
                ", startDate='" + startDate + '\'' +
                ", v_func_tag='" + v_func_tag + '\'' +
                ", range='" + range + '\'' +
                ", v_brandcd='" + v_brandcd + '\'' +
                ", query='" + query + '\'' +
                ", dvc_cd='" + dvc_cd + '\'' +
                ", gradecd='" + gradecd + '\'' +
                ", endDate='" + endDate + '\'' +
                ", collection='" + collection + '\'' +
                ", v_service_tag='" + v_service_tag + '\'' +
                ", mode='" + mode + '\'' +
                ", v_statuscd='" + v_statuscd + '\'' +
                ", v_trouble_tag='" + v_trouble_tag + '\'' +
                ", v_opt_delivery_typecd='" + v_opt_delivery_typecd + '\'' +
                ", listCount='" + listCount + '\'' +
                ", review_sort='" + review_sort + '\'' +
                ", writer='" + writer + '\'' +
                ", v_typecd='" + v_typecd + '\'' +
                ", requery='" + requery + '\'' +
                ", v_skintype_tag='" + v_skintype_tag + '\'' +
                ", event_sort='" + event_sort + '\'' +
                ", v_categorycd1='" + v_categorycd1 + '\'' +
                ", v_categorycd2='" + v_categorycd2 + '\'' +
                ", v_categorycd3='" + v_categorycd3 + '\'' +
                ", v_feature_tag='" + v_feature_tag + '\'' +
                ", startCount='" + startCount + '\'' +
                ", realQuery='" + realQuery + '\'' +
                ", rt='" + rt + '\'' +
                ", contents_sort='" + contents_sort + '\'' +
                ", rt2='" + rt2 + '\'' +
                '}';
    }
}
