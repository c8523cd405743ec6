/*
 * Base ecommerce payload carrying the currency code, which each subclass extends with its own
 * action object in the debug text.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import app.helpers.UiHelper;
public class Ecommerce {

    public String currencyCode;

    @Override
    public String toString() {
        return UiHelper.newBuilderWith(" currencyCode = ").append(currencyCode).toString();
    }
}
