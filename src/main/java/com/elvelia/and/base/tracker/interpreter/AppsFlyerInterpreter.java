/*
 * Translates tracker data models into event pairs of an event name and an attribute map, with
 * doAction picking a builder method by event type. Each method starts a fresh map. Most methods
 * first copy the model's title, category, action, label, dimensions and metrics, then add af_ keys
 * read from the ecommerce payload, which they cast to the type their event expects. Checkout and
 * purchase events send per-product values as parallel arrays, where index i of every array
 * describes the same product. Event types without a case return null, so callers must handle a
 * missing event.
 */
package com.elvelia.and.base.tracker.interpreter;

import android.util.Pair;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.Action;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceAddToCart;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceCheckout;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceProductDetail;
import com.elvelia.and.base.tracker.model.ecommerce.EcommercePurchase;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceSearchResult;
import com.elvelia.and.base.tracker.model.ecommerce.Impression;
import com.elvelia.and.base.tracker.model.ecommerce.Product;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type argument makes every doAction result an event name paired with its attribute map.
 */
public class AppsFlyerInterpreter extends TrackerInterpreter<Pair<String, Map<String, Object>>> {

    /**
     * Used for generic events with no ecommerce payload, so the map holds only what
     * setCommonAttributes copies.
     */
    private Pair<String, Map<String, Object>> getCommonEvent(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();

        setCommonAttributes(attributes, dataModel);

        return Pair.<String, Map<String, Object>>create("af_custom_event", attributes);
    }

    /**
     * Page views carry the title plus dimensions and metrics, but unlike setCommonAttributes they
     * leave out category, action and label.
     */
    private Pair<String, Map<String, Object>> getCommonView(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();

        attributes.put("title", dataModel.title);
        // putAll runs after the title is stored, so a dimension or metric keyed "title" would
        // replace it.
        if (dataModel.dimensions != null && !dataModel.dimensions.isEmpty())
            attributes.putAll(dataModel.dimensions);
        if (dataModel.metrics != null && !dataModel.metrics.isEmpty())
            attributes.putAll(dataModel.metrics);

        return Pair.<String, Map<String, Object>>create("af_custom_pageview", attributes);
    }

    /**
     * Requires dataModel.ecommerce to be a non-null EcommerceSearchResult, because neither the
     * cast nor the impressions check guards against other values.
     */
    private Pair<String, Map<String, Object>> getSearchResultValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        // The term is read by the literal key "dimension21" and added under af_search_string.
        // setCommonAttributes has already placed a copy of it under its own key.
        if (dataModel.dimensions != null && dataModel.dimensions.containsKey("dimension21")) {
            Object term = dataModel.dimensions.get("dimension21");
            attributes.put("af_search_string", term);
        }

        EcommerceSearchResult dataProduct = (EcommerceSearchResult) dataModel.ecommerce;
        if (dataProduct.impressions != null && !dataProduct.impressions.isEmpty()) {
            // The array is sized from the impression count before the loop, so each id lands at
            // the same index as its impression.
            String[] result = new String[dataProduct.impressions.size()];
            for (int i = 0; i < dataProduct.impressions.size(); i++) {
                Impression p = dataProduct.impressions.get(i);
                result[i] = p.id;
            }
            // With impressions whose ids are A and B, af_content_list becomes the String[]
            // {"A","B"}. With no impressions the key is left out rather than sent empty.
            attributes.put("af_content_list", result);
        }
        return Pair.<String, Map<String, Object>>create("af_search", attributes);
    }

    /**
     * Only the first product of the add action is reported, and af_quantity is always 1 whatever
     * the product's own quantity. If add or its product list is missing or empty, only the common
     * attributes go out under af_add_to_cart.
     */
    private Pair<String, Map<String, Object>> getAddToCartValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        EcommerceAddToCart dataProduct = (EcommerceAddToCart) dataModel.ecommerce;
        // The checks run left to right, so add is tested for null before its products are read.
        if (dataProduct.add != null && dataProduct.add.products != null &&!dataProduct.add.products.isEmpty()) {
            Product product = dataProduct.add.products.get(0);
            attributes.put("af_price", product.price);
            attributes.put("af_content_id", product.id);
            attributes.put("af_content_type", product.category);
            attributes.put("af_currency", dataProduct.currencyCode);
            attributes.put("af_quantity", 1);
        }
        return Pair.<String, Map<String, Object>>create("af_add_to_cart", attributes);
    }

    /**
     * Same shape as the add-to-cart mapping but reads the detail action and sends no quantity.
     * Again only the first product counts.
     */
    private Pair<String, Map<String, Object>> getProductDetailValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        EcommerceProductDetail dataProduct = (EcommerceProductDetail) dataModel.ecommerce;
        if (dataProduct.detail != null && dataProduct.detail.products != null && !dataProduct.detail.products.isEmpty()) {
            Product product = dataProduct.detail.products.get(0);
            attributes.put("af_price", product.price);
            attributes.put("af_content_id", product.id);
            attributes.put("af_content_type", product.category);
            attributes.put("af_currency", dataProduct.currencyCode);
        }
        return Pair.<String, Map<String, Object>>create("af_content_view", attributes);
    }

    /**
     * Builds one array per attribute sized to the product count, so product i fills index i of
     * every array. For two products priced 1000 and 2500, af_price becomes {1000, 2500} and
     * af_quantity becomes {1, 1}.
     */
    private Pair<String, Map<String, Object>> getCheckout1CartListValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        EcommerceCheckout dataProduct = (EcommerceCheckout) dataModel.ecommerce;
        if (dataProduct.checkout != null && dataProduct.checkout.products != null && !dataProduct.checkout.products.isEmpty()) {
            long[] afPrices = new long[dataProduct.checkout.products.size()];
            String[] afContentIds = new String[dataProduct.checkout.products.size()];
            String[] afContentTypes = new String[dataProduct.checkout.products.size()];
            long[] afQuantities = new long[dataProduct.checkout.products.size()];

            for(int i=0; i < dataProduct.checkout.products.size(); ++i) {
                Product product = dataProduct.checkout.products.get(i);

                afPrices[i] = product.price;
                afContentIds[i] = product.id;
                afContentTypes[i] = product.category;
                // Quantity is fixed at 1 per line here, unlike the purchase mapping, which uses
                // each product's own quantity.
                afQuantities[i] = 1;
            }

            // Prices and quantities go out as long[], ids and categories as String[].
            attributes.put("af_price", afPrices);
            attributes.put("af_content_id", afContentIds);
            attributes.put("af_content_type", afContentTypes);
            // The currency is one value for the whole list, not an array.
            attributes.put("af_currency", dataProduct.currencyCode);
            attributes.put("af_quantity", afQuantities);
        }
        return Pair.<String, Map<String, Object>>create("af_checkout1_cartlist", attributes);
    }

    /**
     * Same array mapping as the first checkout step, sent under af_checkout2_cartlist.
     */
    private Pair<String, Map<String, Object>> getCheckout2CartListValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        EcommerceCheckout dataProduct = (EcommerceCheckout) dataModel.ecommerce;
        if (dataProduct.checkout != null && dataProduct.checkout.products != null && !dataProduct.checkout.products.isEmpty()) {
            long[] afPrices = new long[dataProduct.checkout.products.size()];
            String[] afContentIds = new String[dataProduct.checkout.products.size()];
            String[] afContentTypes = new String[dataProduct.checkout.products.size()];
            long[] afQuantities = new long[dataProduct.checkout.products.size()];

            for(int i=0; i < dataProduct.checkout.products.size(); ++i) {
                Product product = dataProduct.checkout.products.get(i);

                afPrices[i] = product.price;
                afContentIds[i] = product.id;
                afContentTypes[i] = product.category;
                afQuantities[i] = 1;
            }

            attributes.put("af_price", afPrices);
            attributes.put("af_content_id", afContentIds);
            attributes.put("af_content_type", afContentTypes);
            attributes.put("af_currency", dataProduct.currencyCode);
            attributes.put("af_quantity", afQuantities);
        }
        return Pair.<String, Map<String, Object>>create("af_checkout2_cartlist", attributes);
    }

    /**
     * Identical mapping to the cart-list variant with only the event name af_checkout2_prd
     * changed. Editing one copy leaves the other checkout copies as they were.
     */
    private Pair<String, Map<String, Object>> getCheckout2PrdBtnValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        EcommerceCheckout dataProduct = (EcommerceCheckout) dataModel.ecommerce;
        if (dataProduct.checkout != null && dataProduct.checkout.products != null && !dataProduct.checkout.products.isEmpty()) {
            long[] afPrices = new long[dataProduct.checkout.products.size()];
            String[] afContentIds = new String[dataProduct.checkout.products.size()];
            String[] afContentTypes = new String[dataProduct.checkout.products.size()];
            long[] afQuantities = new long[dataProduct.checkout.products.size()];

            for(int i=0; i < dataProduct.checkout.products.size(); ++i) {
                Product product = dataProduct.checkout.products.get(i);

                afPrices[i] = product.price;
                afContentIds[i] = product.id;
                afContentTypes[i] = product.category;
                afQuantities[i] = 1;
            }

            attributes.put("af_price", afPrices);
            attributes.put("af_content_id", afContentIds);
            attributes.put("af_content_type", afContentTypes);
            attributes.put("af_currency", dataProduct.currencyCode);
            attributes.put("af_quantity", afQuantities);
        }
        return Pair.<String, Map<String, Object>>create("af_checkout2_prd", attributes);
    }

    /**
     * Same array mapping, reported under af_initiated_checkout rather than a numbered checkout
     * name.
     */
    private Pair<String, Map<String, Object>> getCheckout3OrderPageCartListValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        EcommerceCheckout dataProduct = (EcommerceCheckout) dataModel.ecommerce;
        if (dataProduct.checkout != null && dataProduct.checkout.products != null && !dataProduct.checkout.products.isEmpty()) {
            long[] afPrices = new long[dataProduct.checkout.products.size()];
            String[] afContentIds = new String[dataProduct.checkout.products.size()];
            String[] afContentTypes = new String[dataProduct.checkout.products.size()];
            long[] afQuantities = new long[dataProduct.checkout.products.size()];

            for(int i=0; i < dataProduct.checkout.products.size(); ++i) {
                Product product = dataProduct.checkout.products.get(i);

                afPrices[i] = product.price;
                afContentIds[i] = product.id;
                afContentTypes[i] = product.category;
                afQuantities[i] = 1;
            }

            attributes.put("af_price", afPrices);
            attributes.put("af_content_id", afContentIds);
            attributes.put("af_content_type", afContentTypes);
            attributes.put("af_currency", dataProduct.currencyCode);
            attributes.put("af_quantity", afQuantities);
        }
        return Pair.<String, Map<String, Object>>create("af_initiated_checkout", attributes);
    }

    /**
     * Same array mapping for the order-button step, under af_checkout4_order.
     */
    private Pair<String, Map<String, Object>> getCheckout4OrderBtnValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        EcommerceCheckout dataProduct = (EcommerceCheckout) dataModel.ecommerce;
        if (dataProduct.checkout != null && dataProduct.checkout.products != null && !dataProduct.checkout.products.isEmpty()) {
            long[] afPrices = new long[dataProduct.checkout.products.size()];
            String[] afContentIds = new String[dataProduct.checkout.products.size()];
            String[] afContentTypes = new String[dataProduct.checkout.products.size()];
            long[] afQuantities = new long[dataProduct.checkout.products.size()];

            for(int i=0; i < dataProduct.checkout.products.size(); ++i) {
                Product product = dataProduct.checkout.products.get(i);

                afPrices[i] = product.price;
                afContentIds[i] = product.id;
                afContentTypes[i] = product.category;
                afQuantities[i] = 1;
            }

            attributes.put("af_price", afPrices);
            attributes.put("af_content_id", afContentIds);
            attributes.put("af_content_type", afContentTypes);
            attributes.put("af_currency", dataProduct.currencyCode);
            attributes.put("af_quantity", afQuantities);
        }
        return Pair.<String, Map<String, Object>>create("af_checkout4_order", attributes);
    }

    /**
     * Sends real per-product quantities, plus revenue and an id from the purchase actionField.
     * When products are present, actionField must be non-null or reading revenue throws.
     */
    private Pair<String, Map<String, Object>> getPurchaseValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        setCommonAttributes(attributes, dataModel);

        EcommercePurchase dataProduct = (EcommercePurchase) dataModel.ecommerce;
        if (dataProduct.purchase != null && dataProduct.purchase.products != null && !dataProduct.purchase.products.isEmpty()) {
            long[] afPrices = new long[dataProduct.purchase.products.size()];
            String[] afContentIds = new String[dataProduct.purchase.products.size()];
            String[] afContentTypes = new String[dataProduct.purchase.products.size()];
            long[] afQuantities = new long[dataProduct.purchase.products.size()];

            for(int i=0; i < dataProduct.purchase.products.size(); ++i) {
                Product product = dataProduct.purchase.products.get(i);

                afPrices[i] = product.price;
                afContentIds[i] = product.id;
                afContentTypes[i] = product.category;
                // Products with quantities 2 and 1 give af_quantity {2, 1}, where the checkout
                // mappings would send {1, 1}.
                afQuantities[i] = product.quantity;
            }

            attributes.put("af_revenue", dataProduct.purchase.actionField.revenue);
            attributes.put("af_price", afPrices);
            attributes.put("af_content_id", afContentIds);
            attributes.put("af_content_type", afContentTypes);
            attributes.put("af_currency", dataProduct.currencyCode);
            attributes.put("af_quantity", afQuantities);
            // The same action id fills both af_receipt_id and af_order_id.
            attributes.put("af_receipt_id", dataProduct.purchase.actionField.id);
            attributes.put("af_order_id", dataProduct.purchase.actionField.id);
        }
        return Pair.<String, Map<String, Object>>create("af_purchase", attributes);
    }

    /**
     * Registration skips the common attributes entirely; the model's label is the only value sent,
     * as the registration method.
     */
    private Pair<String, Map<String, Object>> getRegisgtrationEventValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();

        // HashMap accepts a null label, so a missing label is sent as a null value rather than
        // dropped.
        attributes.put("af_registration_method", dataModel.label);
        return Pair.<String, Map<String, Object>>create("af_complete_registration", attributes);
    }

    /**
     * Login sends one fixed attribute and ignores the model's contents.
     */
    private Pair<String, Map<String, Object>> getLoginEventValues(GADataModel dataModel) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("login", "login complete");
        return Pair.<String, Map<String, Object>>create("af_login", attributes);
    }

    /**
     * Fixed fields go in first and dimensions and metrics are merged after, so a dimension or
     * metric with the same key overwrites a fixed field. The af_ keys each caller adds afterwards
     * override any same-named dimension in turn. Null or empty maps are skipped, and null field
     * values are stored as nulls.
     */
    private void setCommonAttributes(Map<String, Object> attributes, GADataModel dataModel) {
        attributes.put("title", dataModel.title);
        attributes.put("category", dataModel.category);
        attributes.put("action", dataModel.action);
        attributes.put("label", dataModel.label);
        
        if (dataModel.dimensions != null && !dataModel.dimensions.isEmpty())
            attributes.putAll(dataModel.dimensions);
        if (dataModel.metrics != null && !dataModel.metrics.isEmpty())
            attributes.putAll(dataModel.metrics);
    }

    @Override
    public Pair<String, Map<String, Object>> doAction(GADataModel dataModel) {

        // The event type comes from the inherited getEventType. This class keeps no fields, so
        // each case builds a new map and calls do not affect each other.
        switch (getEventType(dataModel)) {
            case EVENT_TYPE_PAGE_VIEW:
                return getCommonView(dataModel);
            case EVENT_TYPE_GENERAL_EVENT:
                return getCommonEvent(dataModel);

            /*
             자사몰 상품 검색
             이벤트네임	af_search
             af_search_string
             af_content_list
             */
            case EVENT_TYPE_SEARCH_RESULT:
                return getSearchResultValues(dataModel);

            /*
             장바구니 담기	이벤트네임	af_add_to_cart
             af_content_type
             af_content_id
             */
            case EVENT_TYPE_ADD_CART:
                return getAddToCartValues(dataModel);

            case EVENT_TYPE_PRODUCT_DETAIL:
                /*
                상품상세 조회	이벤트네임	af_content_view
                af_content_id
                af_content_type
                */
                return getProductDetailValues(dataModel);

            case EVENT_TYPE_CHECKOUT1_CARTLIST:
                /*
                구분	상품상세 페이지 담아
                이벤트네임	af_checkout1_cartlist
                af_content_type
                af_content_id
                af_currency
                af_quantity
                */
                return getCheckout1CartListValues(dataModel);

            // The cart-list and product-button variants of checkout step two go to separate
            // methods and separate event names.
            case EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK:
                /*
                상품상세 페이지 카트리스트

                이벤트네임	af_checkout2_cartlist
                af_content_type
                af_content_id
                af_currency
                af_quantity
                */
                return getCheckout2CartListValues(dataModel);

            case EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK:
                /*
                상품상세 페이지 버튼
                이벤트네임	af_checkout2_prd
                af_content_type
                af_content_id
                af_currency
                af_quantity
                */

                return getCheckout2PrdBtnValues(dataModel);
            case EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE:
                /*
                장바구니 페이지 담아.
                이벤트네임	af_initiated_checkout
                af_content_type
                af_content_id
                af_currency
                af_quantity
                */
                return getCheckout3OrderPageCartListValues(dataModel);

            case EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK:
                /*
                주문하기 페이지 (결제 페이지 버튼)

                이벤트네임	af_checkout4_order
                af_content_type
                af_content_id
                af_currency
                af_quantity
                 */
                return getCheckout4OrderBtnValues(dataModel);

            case EVENT_TYPE_PURCAHSE:
                /*
                구매하기
                이벤트네임	af_purchase
                af_content_type
                af_content_id
                af_revenue
                af_currency
                af_quantity
                */
                return getPurchaseValues(dataModel);
            case EVENT_TYPE_REGISTRATION:
            /*
            회원가입 이벤트	이벤트네임	af_complete_registration
            af_registration_method
            */
               return getRegisgtrationEventValues(dataModel);

            case EVENT_TYPE_LOGIN:
                /*
                로그인 이벤트발생시 날리는 값
                 */
                return getLoginEventValues(dataModel);
            // Types without a case, including any added later, produce null rather than an event.
            default:
                return null;
        }
    }

}
