/*
 * Base for interpreters that accept a single event type, given by getEventTypeForInterpreter.
 * doAction returns null for any other type and otherwise picks one of three subclass hooks by the
 * model's action. makeActionHeader, with the inner ActionHeader and Product types, gives
 * subclasses a common summary of the event.
 */
package com.elvelia.and.base.tracker.interpreter;

import com.elvelia.and.base.tracker.model.GADataModel;

import java.util.Map;

abstract public class SimpleTrackerInterpreter<T> extends TrackerInterpreter<T> {
    @Override
    public T doAction(GADataModel model) {
        int eventType = getEventType(model);

        if (eventType == getEventTypeForInterpreter()) {
            // Action matching ignores case, so "PURCHASE" and "addtocart" reach their hooks; any
            // other action, null included, goes to the generic hook.
            if ("purchase".equalsIgnoreCase(model.action)) {
                return doPurchaseAction(model);
            } else if ("addToCart".equalsIgnoreCase(model.action)) {
                return doAdd2CartAction(model);
            } else {
                return doGenericEventAction(model);
            }
        }

        return null;
    }

    abstract protected int getEventTypeForInterpreter();

    abstract protected T doAdd2CartAction(GADataModel model);

    abstract protected T doPurchaseAction(GADataModel model);

    abstract protected T doGenericEventAction(GADataModel model);

    /**
     * Copies title, action and the model's attributes map, which stays the same map object. A
     * product is built only when model.product has entries, and price and quantity must be stored
     * as Double: other number types fail the cast, and a missing price or quantity fails on
     * unboxing. Sub-category and currency are fixed strings. For example, quantity 2.9 becomes 2,
     * and 0.0 becomes 0, which the Product constructor raises to 1.
     */
    protected ActionHeader makeActionHeader(GADataModel model) {
        ActionHeader actionHeader = new ActionHeader(model.title, model.action);
        actionHeader.attributes = model.attributes;

        if(model.product != null && !model.product.isEmpty()) {
            actionHeader.product = new Product((String)model.product.get("orderid"),
                    (String)model.product.get("id"),
                    (String)model.product.get("name"),
                    (String)model.product.get("category"),
                    "-",
                    "KRW",
                    (Double)model.product.get("price"),
                    ((Double)model.product.get("quantity")).intValue()
            );
        }

        return actionHeader;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing interpreter.
     */
    public class ActionHeader {
        public String title;
        public String action;
        public Map<String, Object> attributes;
        public Product product;

        public ActionHeader(String title, String action) {
            this.title = title;
            this.action = action;
        }

        @Override
        public String toString() {
            return "action header title : " + title + ", action = " + action + ", attributes = [" + attributes + "], product = [" + product + "]";
        }
    }

    public class Product {
        public String orderId, prodName, prodCode, category, subCategory, currency;
        public double price;
        public int quantity;

        /**
         * prodCode comes before prodName, matching the id-then-name order in makeActionHeader. A
         * quantity of zero or below is stored as 1.
         */
        public Product(String orderId, String prodCode, String prodName, String category, String subCategory, String currency, double price, int quantity) {
            this.orderId = orderId;
            this.prodCode = prodCode;
            this.prodName = prodName;
            this.currency = currency;
            this.price = price;
            this.quantity = quantity;
            this.category = category;
            this.subCategory = subCategory;

            if(quantity <= 0)
                this.quantity = 1;
        }

        @Override
        public String toString() {
            return "orderId : " + orderId + ", prodCode = " + prodCode + ", prodName = " + prodName
                    + ", currency = " + currency + ", price = " + price + ", quantity = " + quantity
                    + ", category = " + category + ", subCategory = " + subCategory;
        }
    }
}
