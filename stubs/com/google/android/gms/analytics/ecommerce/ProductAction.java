/*
 * Stand-in for com.google.android.gms.analytics.ecommerce.ProductAction of Google Analytics v4
 * (play-services-analytics), which the registry does not serve. Only the members the tracking
 * library calls; HitBuilders writes the action ("&pa"), checkout ("&cos", "&col") and
 * transaction ("&ti", "&ta", "&tr", "&tt", "&ts", "&tcc") fields into the hit.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductAction {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public ProductAction(String action) {
        put("&pa", action);
    }

    private ProductAction put(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
        return this;
    }

    public ProductAction setCheckoutStep(int step) {
        return put("&cos", String.valueOf(step));
    }

    public ProductAction setCheckoutOptions(String options) {
        return put("&col", options);
    }

    public ProductAction setTransactionId(String transactionId) {
        return put("&ti", transactionId);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return put("&ta", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return put("&tr", Product.formatNumber(revenue));
    }

    public ProductAction setTransactionTax(double tax) {
        return put("&tt", Product.formatNumber(tax));
    }

    public ProductAction setTransactionShipping(double shipping) {
        return put("&ts", Product.formatNumber(shipping));
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        return put("&tcc", couponCode);
    }

    /**
     * Adds the action's fields to a hit.
     */
    public void putInto(Map<String, String> hit) {
        hit.putAll(fields);
    }
}
