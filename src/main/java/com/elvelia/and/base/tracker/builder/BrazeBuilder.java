/*
 * Builds an event model typed "BE" that carries the action and the key/value properties; the
 * ACTION constants are the action names offered to callers.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;

public class BrazeBuilder extends BasicEventBuilder<BrazeBuilder> {

    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_ADD2CART = "addToCart";
    public static final String ACTION_SELECT_SAMPLE = "selectSample";
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_COUPON = "coupon";

    @Override
    public GADataModel build() {
        // This call still gathers dimensions into the builder, but they are not copied onto the
        // model here.
        GADataModel data = generateGADataModel();
        data.type = "BE";
        data.action = this.action;
        data.properties = this.properties;
        return data;
    }
}
