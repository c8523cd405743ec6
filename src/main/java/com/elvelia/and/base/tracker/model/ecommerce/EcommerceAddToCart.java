/*
 * Add-to-cart payload whose debug text is the currency part followed by the add action's products,
 * with nothing extra when add is null.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import app.helpers.UiHelper;
public class EcommerceAddToCart extends Ecommerce {

    public Action add;

    @Override
    public String toString() {
        return UiHelper.newBuilderWith(super.toString()).append((null==add? "":add.toString())).toString();
    }
}
