/*
 * Builds a search-results tracking event. Chained setters store the search term, result text, type
 * and count as numbered custom dimensions, and addProduct appends one impression per listed
 * product. build then copies the inherited fields into a GADataModel. The currency code is read
 * when build runs, so it must be set before build is called.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.Ecommerce;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceSearchResult;
import com.elvelia.and.base.tracker.model.ecommerce.Impression;

import java.util.ArrayList;

public class SearchResultBuilder extends BasicECommerceBuilder<SearchResultBuilder> {

    private EcommerceSearchResult mEcommerceSearchResult;

    public enum SearchType {
        /**
         * 최근검색어
         */
        RecentSearch(0, "최근검색어"),

        /**
         * 인기검색어
         */
        PopularSearch(1, "인기검색어"),

        /**
         * 추천검색어
         */
        SuggestSearch(2, "추천검색어"),

        /**
         * 급상승 상품
         */
        RiseSearch(3, "급상승상품"),

        /**
         * 직접입력
         */
        SelfSearch(4, "직접입력");

        private int index;
        private String name;

        SearchType(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }


        /**
         * Maps a stored index back to its constant. Anything outside 0..4, such as 7 or -1, falls
         * back to SelfSearch, while 2 returns SuggestSearch. The loop bound of 5 matches the
         * constant count, so adding a constant means raising both limits.
         */
        public static SearchType getSearchTypeByIndex(int index) {
            if (index < 0 || index > 4) {
                return SelfSearch;
            } else {
                SearchType[] types = SearchType.values();
                for (int i = 0; i < 5; i++) {
                    SearchType type = types[i];
                    if (index == type.getIndex()) {
                        return type;
                    }
                }
            }
            return SelfSearch;
        }
    }

    public SearchResultBuilder() {
        super();
        mEcommerceSearchResult = new EcommerceSearchResult();
    }

    /**
     * The impressions list is created on the first product only. Quantity travels in metric2, and
     * products keep the order they were added.
     */
    public SearchResultBuilder addProduct(String id, String name, String brand, String category, long price, long quantity, int position) {
        if (mEcommerceSearchResult.impressions == null)
            mEcommerceSearchResult.impressions = new ArrayList <>(10);

        Impression product = new Impression();
        product.id = id;
        product.name = name;
        product.category = category;
        product.brand = brand;
        product.price = price;
        product.metric2 = quantity;
        product.position = position;

        mEcommerceSearchResult.impressions.add(product);
        return this;
    }

    public SearchResultBuilder setSearchTerm(String searchTerm) {
        addDimension(21, searchTerm);
        return this;
    }


    /**
     * The count is stored as a double, and the Aiqua interpreter casts dimension 24 back to double
     * when reading it.
     */
    public SearchResultBuilder setSearchResultCount(double searchResultCount) {
        addDimension(24, searchResultCount);
        return this;
    }

    public SearchResultBuilder setSearchType(String searchType) {
        addDimension(23, searchType);
        return this;
    }

    public SearchResultBuilder setSearchResult(String searchResult) {
        addDimension(22, searchResult);
        return this;
    }

    @Override
    public GADataModel build() {
        GADataModel result = generateGADataModel();
        result.type = type;
        result.title = title;
        // Action and label are fixed literals here rather than values taken from builder fields.
        result.action = "search";
        result.category = category;
        result.label = "searchpage";
        result.dimensions = dimensions;
        result.metrics = metrics;
        result.ecommerce = mEcommerceSearchResult;
        if (mEcommerceSearchResult != null)
            mEcommerceSearchResult.currencyCode = currencyCode;
        return result;
    }
}
