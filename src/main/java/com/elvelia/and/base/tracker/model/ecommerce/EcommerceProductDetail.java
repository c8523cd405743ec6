/*
 * Product-detail payload whose debug text combines the currency part with the detail action's
 * products, so detail must be non-null.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import app.helpers.UiHelper;
public class EcommerceProductDetail extends Ecommerce {

    public Action detail;

    @Override
    public String toString() {
        return UiHelper.newBuilderWith(super.toString()).append(detail.toString()).toString();
    }
}
