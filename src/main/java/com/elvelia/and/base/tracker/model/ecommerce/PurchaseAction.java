/*
 * Purchase action whose purchase summary text comes before the inherited product lines, so
 * actionField must be non-null.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class PurchaseAction extends Action {

    public ActionFieldPurchase actionField;

    @Override
    public String toString() {
        return actionField.toString() + super.toString();
    }
}
