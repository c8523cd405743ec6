/*
 * Purchase payload whose debug text joins the currency part and the purchase action, which must be
 * set.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class EcommercePurchase extends Ecommerce {

    public PurchaseAction purchase;

    @Override
    public String toString() {
        return super.toString() + purchase.toString();
    }
}
