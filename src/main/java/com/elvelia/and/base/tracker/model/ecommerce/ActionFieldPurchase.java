/*
 * Purchase summary fields with a debug string. Revenue, tax and shipping are typed long, so each
 * amount must be a whole number in the JSON.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import app.helpers.UiHelper;
public class ActionFieldPurchase {

    public String id;
    public String affiliation;
    public long revenue;
    public long tax;
    public long shipping;
    public String coupon;

    @Override
    public String toString() {
        return UiHelper.newBuilderWith("\n")
                .append("  actionfield : id").append(id)
                .append(", ").append("affiliation = ").append(affiliation)
                .append(", ").append("revenue = ").append(revenue)
                .append(", ").append("tax = ").append(tax)
                .append(", ").append("shipping = ").append(shipping)
                .append(", ").append("coupon = ").append(coupon).toString();
    }
}
