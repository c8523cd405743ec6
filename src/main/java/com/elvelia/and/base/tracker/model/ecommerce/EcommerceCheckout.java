/*
 * Checkout payload whose debug text is the currency part plus the checkout action, which must be
 * non-null.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class EcommerceCheckout extends Ecommerce {

    public CheckoutAction checkout;

    @Override
    public String toString() {
        return super.toString() + checkout.toString();
    }
}
