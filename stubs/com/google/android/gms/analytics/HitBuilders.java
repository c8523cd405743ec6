/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders of Google Analytics v4
 * (play-services-analytics), which the registry does not serve. Only the builders and members
 * the tracking library calls. build() gives the hit as measurement-protocol parameters
 * ("&t", "&ec", "&cd12", "&pr1id", "&il1pi1nm", "&pa", ...), which Tracker.send keeps.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<Product> products = new ArrayList<>();
        private final Map<String, List<Product>> impressions = new LinkedHashMap<>();
        private ProductAction productAction;

        protected T set(String key, String value) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        public T setCustomMetric(int index, float metric) {
            return set("&cm" + index, Product.formatNumber(metric));
        }

        /**
         * Reads the utm_ campaign parameters (and gclid / dclid) from a URL or a bare query.
         */
        public T setCampaignParamsFromUrl(String url) {
            if (url == null) {
                return (T) this;
            }
            int start = url.indexOf('?');
            String query = start >= 0 ? url.substring(start + 1) : url;
            int fragment = query.indexOf('#');
            if (fragment >= 0) {
                query = query.substring(0, fragment);
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = campaignKey(pair.substring(0, eq));
                if (key != null) {
                    set(key, decode(pair.substring(eq + 1)));
                }
            }
            return (T) this;
        }

        private static String campaignKey(String name) {
            switch (name) {
                case "utm_source": return "&cs";
                case "utm_medium": return "&cm";
                case "utm_campaign": return "&cn";
                case "utm_term": return "&ck";
                case "utm_content": return "&cc";
                case "utm_id": return "&ci";
                case "gclid": return "&gclid";
                case "dclid": return "&dclid";
                default: return null;
            }
        }

        private static String decode(String value) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return value;
            }
        }

        public T addProduct(Product product) {
            if (product != null) {
                products.add(product);
            }
            return (T) this;
        }

        public T addImpression(Product product, String impressionList) {
            if (product != null) {
                String list = impressionList == null ? "" : impressionList;
                if (!impressions.containsKey(list)) {
                    impressions.put(list, new ArrayList<Product>());
                }
                impressions.get(list).add(product);
            }
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            productAction = action;
            return (T) this;
        }

        /**
         * Products are numbered from 1 ("&pr1id"), impression lists and the products in each too
         * ("&il1nm", "&il1pi1id").
         */
        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>(params);
            if (productAction != null) {
                productAction.putInto(hit);
            }
            for (int i = 0; i < products.size(); i++) {
                products.get(i).putInto(hit, "&pr" + (i + 1));
            }
            int listIndex = 1;
            for (Map.Entry<String, List<Product>> list : impressions.entrySet()) {
                String prefix = "&il" + listIndex;
                hit.put(prefix + "nm", list.getKey());
                for (int i = 0; i < list.getValue().size(); i++) {
                    list.getValue().get(i).putInto(hit, prefix + "pi" + (i + 1));
                }
                listIndex++;
            }
            return hit;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }
}
