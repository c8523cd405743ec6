/*
 * Checkout action whose action field text comes before the inherited product lines, so actionField
 * must be set.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class CheckoutAction extends Action {

    public ActionFieldCheckout actionField;

    @Override
    public String toString() {
        return actionField.toString() + super.toString();
    }
}
