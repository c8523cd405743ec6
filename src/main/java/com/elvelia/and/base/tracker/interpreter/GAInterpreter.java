/*
 * Turns a tracking model into a Google Analytics hit. doAction classifies the model with the
 * inherited getEventType and hands it to one builder method per event family. Each builder returns
 * the model title paired with the parameter map that a HitBuilders builder produces. Every builder
 * first runs shared helpers that apply a pending campaign URL, the model's numbered custom
 * dimensions and metrics, and two fixed dimensions taken from preferences and the advertising ID.
 * Ecommerce builders then add products and a ProductAction. The pending campaign URL is static
 * state in GoogleAnalyticsUtil, and the first hit that uses it clears it.
 */
package com.elvelia.and.base.tracker.interpreter;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceAddToCart;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceCheckout;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceProductDetail;
import com.elvelia.and.base.tracker.model.ecommerce.EcommercePurchase;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceSearchResult;
import com.elvelia.and.base.tracker.model.ecommerce.Product;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.elvelia.and.base.tracker.util.PrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class GAInterpreter extends TrackerInterpreter<Pair<String, Map<String, String>>> {
    /**
     * Returns the advertising ID only when limit-ad-tracking is off, and null otherwise. The first
     * ID read is saved through PrefsUtil, and later calls return that saved value without using
     * the freshly read ID, so a reset ID on the device is not picked up while a value is stored.
     * I/O and Play services failures are logged and also give null.
     */
    private String getADID() {
        String adid = null;
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AmoreTracker.getContext());
            if (!advertisingIdInfo.isLimitAdTrackingEnabled()) {
                if (TextUtils.isEmpty(PrefsUtil.getAdid(AmoreTracker.getContext()))) {
                    adid = advertisingIdInfo.getId();
                    PrefsUtil.setAdid(AmoreTracker.getContext(), adid);
                } else {
                    adid = PrefsUtil.getAdid(AmoreTracker.getContext());
                }

                if (AmoreTracker.getInstance().isDebugEnable())
                    Log.d(AmoreTracker.TAG, "advertisingIdInfo.getId() = " + adid);
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            Log.e(AmoreTracker.TAG, "failed to query advertisingId", e);
        }

        return adid;
    }

    /**
     * Any exception raised while building is logged and turns into a null result, meaning no hit
     * was built. One example is a ClassCastException when model.ecommerce is not the subclass the
     * event type implies. A null model gets type -1, falls to the default branch and fails when it
     * reads dimensions, so it also yields null.
     */
    @Override
    public Pair<String, Map<String, String>> doAction(GADataModel model) {
        Pair<String, Map<String, String>> values = null;

        try {
            switch (getEventType(model)) {
            case EVENT_TYPE_ADD_CART:
                values = getAddToCartValues(model);
                break;
            case EVENT_TYPE_PAGE_VIEW:
                values = getPageViewValues(model);
                break;
            case EVENT_TYPE_SEARCH_RESULT:
                values = getSearchResultValues(model);
                break;
            case EVENT_TYPE_PRODUCT_DETAIL:
                values = getProductDetailValues(model);
                break;
            // All five checkout event types share one builder; the checkout step comes from the
            // model's actionField, not from which case matched.
            case EVENT_TYPE_CHECKOUT1_CARTLIST:
            case EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK:
            case EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK:
            case EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE:
            case EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK:
                values = getCheckoutValues(model);
                break;
            case EVENT_TYPE_PURCAHSE:
                values = getPurchaseValues(model);
                break;
            case EVENT_TYPE_GENERAL_EVENT:
            case EVENT_TYPE_LOGIN:
            case EVENT_TYPE_REGISTRATION:
                values = getGeneralEventValues(model);
                break;
            case EVENT_TYPE_BRAZE:
                // BRAZE NOT support
                values = null;
                break;
            // Unmatched types, including -1 and EVENT_TYPE_INSIDER, are still sent as plain events
            // rather than dropped.
            default:
                values = getGeneralEventValues(model);
            }
        } catch (Exception e) {
            Log.e(AmoreTracker.TAG, "   - GAInterpreter doAction exception : ", e);
            values = null;
        }

        return values;
    }

    /**
     * Builds a screen view from the same numbered dimensions and metrics as events. Only
     * NumberFormatException is caught per key; any other exception, for instance from a null
     * dimension or metric value, leaves the loop and reaches doAction's catch.
     */
    private Pair<String, Map<String, String>> getPageViewValues(GADataModel model) {
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        setScreenBuilderCampaignUrl(builder);

        if (model.dimensions != null && !model.dimensions.isEmpty()) {
            int numOfDimension = model.dimensions.size();
            String[] dimensionKeys = new String[numOfDimension];
            model.dimensions.keySet().toArray(dimensionKeys);

            for (int i = 0; i < numOfDimension; ++i) {
                try {
                    String key = dimensionKeys[i];
                    // Only the key's digits give the index: "dimension12" becomes 12, and "a1b2"
                    // also becomes 12. A key with no digits leaves an empty string, so parseInt
                    // throws and that key is skipped.
                    int dimensionNumber = Integer.parseInt(key.replaceAll("[^0-9]", ""));
                    builder.setCustomDimension(dimensionNumber, model.dimensions.get(key).toString());
                } catch (NumberFormatException ignore) {}
            }
        }

        if (model.metrics != null && !model.metrics.isEmpty()) {
            int numOfMetrics = model.metrics.size();
            String[] metricKeys = new String[numOfMetrics];
            model.metrics.keySet().toArray(metricKeys);

            for (int i = 0; i < numOfMetrics; ++i) {
                try {
                    String key = metricKeys[i];
                    int metricNumber = Integer.parseInt(key.replaceAll("[^0-9]", ""));
                    builder.setCustomMetric(metricNumber, model.metrics.get(key).floatValue());
                } catch (NumberFormatException ignore) {}
            }
        }

        // These are set after the model's dimensions, so they overwrite any dimension 19 or 60 the
        // model supplied; dimension 60 is left out when no advertising ID is available.
        builder.setCustomDimension(19, PrefsUtil.getTaggingIsEmployee(AmoreTracker.getContext()));

        String adid = getADID();
        if(!TextUtils.isEmpty(adid))
            builder.setCustomDimension(60, adid);

        return new Pair<>(model.title, builder.build());
    }

    /**
     * Plain event with only the shared dimension and metric helpers and no ecommerce data, so it
     * works whatever the model's ecommerce field holds.
     */
    private Pair<String, Map<String, String>> getGeneralEventValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        setEventDimensions(builder, model);
        setEventCommonMetrics(builder, model);
        return new Pair<>(model.title, builder.build());
    }

    private Pair<String, Map<String, String>> getSearchResultValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        setEventDimensions(builder, model);
        setEventCommonMetrics(builder, model);
        // The cast expects an EcommerceSearchResult; any other ecommerce type throws, and doAction
        // returns null.
        EcommerceSearchResult ecommerce = (EcommerceSearchResult) model.ecommerce;

        if (ecommerce.impressions != null && !ecommerce.impressions.isEmpty()) {
            for (int i = 0; i < ecommerce.impressions.size(); i++) {
                com.google.android.gms.analytics.ecommerce.Product product = new com.google.android.gms.analytics.ecommerce.Product();
                product.setId(ecommerce.impressions.get(i).id);
                product.setName(ecommerce.impressions.get(i).name);
                product.setBrand(ecommerce.impressions.get(i).brand);
                product.setCategory(ecommerce.impressions.get(i).category);
                product.setPrice(ecommerce.impressions.get(i).price);
                product.setCustomMetric(2, (int)ecommerce.impressions.get(i).metric2);
                // Impressions always get a position, unlike setEventCommonProducts, which skips
                // positions of zero or less; all impressions go into one list named
                // "ImpressionList".
                product.setPosition(ecommerce.impressions.get(i).position);
                builder.addImpression(product, "ImpressionList");
            }
        }

        return new Pair<>(model.title, builder.build());
    }

    private Pair<String, Map<String, String>> getAddToCartValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        setEventDimensions(builder, model);
        setEventCommonMetrics(builder, model);
        EcommerceAddToCart ecommerce = (EcommerceAddToCart) model.ecommerce;
        // The product list is optional, but the "add" ProductAction below is attached either way.
        if (ecommerce.add != null && ecommerce.add.products != null && !ecommerce.add.products.isEmpty()) {
            setEventCommonProducts(builder, ecommerce.add.products);
        }

        ProductAction productAction = new ProductAction("add");
        builder.setProductAction(productAction);
        return new Pair<>(model.title, builder.build());
    }

    private Pair<String, Map<String, String>> getCheckoutValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        setEventDimensions(builder, model);
        setEventCommonMetrics(builder, model);
        EcommerceCheckout ecommerce = (EcommerceCheckout) model.ecommerce;

        // Step and option are read before the null check further down, so a checkout event needs
        // checkout and actionField present, or the hit is dropped through doAction's catch.
        ProductAction productAction = new ProductAction("checkout");
        productAction.setCheckoutOptions(ecommerce.checkout.actionField.option);
        productAction.setCheckoutStep(ecommerce.checkout.actionField.step);
        builder.setProductAction(productAction);

        if (ecommerce.checkout != null && ecommerce.checkout.products != null && !ecommerce.checkout.products.isEmpty()) {
            setEventCommonProducts(builder, ecommerce.checkout.products);
        }
        return new Pair<>(model.title, builder.build());
    }

    private Pair<String, Map<String, String>> getProductDetailValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        setEventDimensions(builder, model);
        setEventCommonMetrics(builder, model);
        EcommerceProductDetail ecommerceProductDetail = (EcommerceProductDetail) model.ecommerce;
        if (ecommerceProductDetail.detail != null && ecommerceProductDetail.detail.products != null && !ecommerceProductDetail.detail.products.isEmpty()) {
            setEventCommonProducts(builder, ecommerceProductDetail.detail.products);
            // After all products are added to the hit, only the first product's name, id, brand
            // and category are copied into dimensions 46 to 49.
            Product googleProduct = ecommerceProductDetail.detail.products.get(0);
            builder.setCustomDimension(46, googleProduct.name);
            builder.setCustomDimension(47, googleProduct.id);
            builder.setCustomDimension(48, googleProduct.brand);
            builder.setCustomDimension(49, googleProduct.category);
        }

        ProductAction productAction = new ProductAction("detail");
        builder.setProductAction(productAction);
        return new Pair<>(model.title, builder.build());
    }

    private Pair<String, Map<String, String>> getPurchaseValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        setEventDimensions(builder, model);
        setEventCommonMetrics(builder, model);
        EcommercePurchase ecommerce = (EcommercePurchase) model.ecommerce;
        // Transaction id, affiliation, tax, revenue, shipping and coupon all come from
        // purchase.actionField, which must be present; the product list is optional and is added
        // afterwards.
        ProductAction productAction = new ProductAction("purchase");
        productAction.setTransactionId(ecommerce.purchase.actionField.id);
        productAction.setTransactionAffiliation(ecommerce.purchase.actionField.affiliation);
        productAction.setTransactionTax(ecommerce.purchase.actionField.tax);
        productAction.setTransactionRevenue(ecommerce.purchase.actionField.revenue);
        productAction.setTransactionShipping(ecommerce.purchase.actionField.shipping);
        productAction.setTransactionCouponCode(ecommerce.purchase.actionField.coupon);
        builder.setProductAction(productAction);
        
        if (ecommerce.purchase != null && ecommerce.purchase.products != null && !ecommerce.purchase.products.isEmpty()) {
            setEventCommonProducts(builder, ecommerce.purchase.products);
        }

        return new Pair<>(model.title, builder.build());
    }

    /**
     * Applies the pending campaign URL once, then sets it to null in GoogleAnalyticsUtil. The next
     * hit, event or screen view, carries no campaign data until a new URL is stored.
     */
    private void setEventBuilderCampaignUrl(HitBuilders.EventBuilder builder) {
        // set campaign info.
        if (!TextUtils.isEmpty(GoogleAnalyticsUtil.getCampaignUrl())) {
            if (AmoreTracker.getInstance().isDebugEnable())
                Log.d(AmoreTracker.TAG, "    sending EventBuilder campaign Url : " + GoogleAnalyticsUtil.getCampaignUrl());

            builder.setCampaignParamsFromUrl(GoogleAnalyticsUtil.getCampaignUrl());
            GoogleAnalyticsUtil.setCampaignUrl(null);
        }
    }

    /**
     * Screen-view counterpart of setEventBuilderCampaignUrl. Both share the same one-shot URL, so
     * whichever hit type is built first consumes it.
     */
    private void setScreenBuilderCampaignUrl(HitBuilders.ScreenViewBuilder builder) {
        // set campaign info.
        if (!TextUtils.isEmpty(GoogleAnalyticsUtil.getCampaignUrl())) {
            if (AmoreTracker.getInstance().isDebugEnable())
                Log.d(AmoreTracker.TAG, "    sending ScreenViewBuilder campaign Url : " + GoogleAnalyticsUtil.getCampaignUrl());

            builder.setCampaignParamsFromUrl(GoogleAnalyticsUtil.getCampaignUrl());
            GoogleAnalyticsUtil.setCampaignUrl(null);
        }
    }

    /**
     * Every event builder calls this first, so the campaign URL, the model's dimensions and the
     * fixed dimensions 19 and 60 are on the hit before metrics or products are added. The fixed
     * values come last and overwrite any model key with the same number.
     */
    private void setEventDimensions(HitBuilders.EventBuilder builder, GADataModel model) {
        setEventBuilderCampaignUrl(builder);

        if (model.dimensions != null && !model.dimensions.isEmpty()) {
            int numOfDimension = model.dimensions.size();
            String[] dimensionKeys = new String[numOfDimension];
            model.dimensions.keySet().toArray(dimensionKeys);

            for (int i = 0; i < numOfDimension; ++i) {
                try {
                    String key = dimensionKeys[i];
                    // A key mapped to null adds no dimension instead of ending the hit, and a key
                    // without digits is logged and skipped.
                    if (model.dimensions.get(key) != null) {
                        int dimensionNumber = Integer.parseInt(key.replaceAll("[^0-9]", ""));
                        if (AmoreTracker.getInstance().isDebugEnable())
                            Log.d(AmoreTracker.TAG, "   dimensionKey (" + key + ") : " + model.dimensions.get(key).toString());
                        builder.setCustomDimension(dimensionNumber, model.dimensions.get(key).toString());
                    }
                } catch (NumberFormatException nfe) {
                    Log.e(AmoreTracker.TAG, "    setEventDimensions exception : ", nfe);
                }
            }
        }

        builder.setCustomDimension(19, PrefsUtil.getTaggingIsEmployee(AmoreTracker.getContext()));

        String adid = getADID();
        if(!TextUtils.isEmpty(adid))
            builder.setCustomDimension(60, adid);
    }

    /**
     * Copies numbered metrics the same way as dimensions, taking the index from the key's digits,
     * then sets the category, action and label that each event hit carries.
     */
    private void setEventCommonMetrics(HitBuilders.EventBuilder builder, GADataModel model) {
        if (model.metrics != null && !model.metrics.isEmpty()) {
            int numOfMetrics = model.metrics.size();
            String[] metricKeys = new String[numOfMetrics];
            model.metrics.keySet().toArray(metricKeys);

            for (int i = 0; i < numOfMetrics; ++i) {
                try {
                    String key = metricKeys[i];
                    int metricNumber = Integer.parseInt(key.replaceAll("[^0-9]", ""));
                    // floatValue narrows each metric to a float before it is sent.
                    builder.setCustomMetric(metricNumber, model.metrics.get(key).floatValue());
                } catch (NumberFormatException ignore) {}
            }
        }

        builder.setCategory(model.category);
        builder.setAction(model.action);
        builder.setLabel(model.label);

        // The debug log is wrapped so a logging failure cannot stop the hit from being returned.
        if(AmoreTracker.getInstance().isDebugEnable()) {
            try {
                Log.w(AmoreTracker.TAG + "[Apmall태깅]", "title=" + model.title + ", ec=" + model.category + ", ea=" + model.action + ", el=" + model.label);
            } catch (Exception e) {
                Log.e(AmoreTracker.TAG + "[Apmall태깅]", e.getMessage());
            }
        }
    }

    /**
     * Converts each model product into an analytics Product and adds them in list order; the list
     * must be non-null, which every caller checks first.
     */
    private void setEventCommonProducts(HitBuilders.EventBuilder builder, List<Product> products) {
        for(int i = 0; i < products.size(); i++ ) {
            com.google.android.gms.analytics.ecommerce.Product product = new com.google.android.gms.analytics.ecommerce.Product();
            product.setId(products.get(i).id);
            product.setName(products.get(i).name);
            product.setBrand(products.get(i).brand);
            product.setCategory(products.get(i).category);
            product.setPrice(products.get(i).price);
            // The int cast drops any fraction of metric2; for example, 3.7 is sent as 3.
            product.setCustomMetric(2, (int)products.get(i).metric2);

            // A position of zero or less counts as unset and is left off the product.
            if(products.get(i).position > 0)
                product.setPosition(products.get(i).position);

            product.setVariant(products.get(i).variant);
            product.setCouponCode(products.get(i).coupon);
            product.setQuantity(products.get(i).quantity);

            builder.addProduct(product);
        }
    }
}
