/*
 * Builds the third checkout-step event for the order page from products added through addProduct,
 * tagging the checkout with step 3 and option "order".
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.ActionFieldCheckout;

/**
 * 결제 페이지
 * 액션(A: checkout3) -> 카테고리(C: Ecommerce) -> 라벨(L: orderpage) -> 상품(상품코드, 상품명, 브랜드명, 카테고리, 가격)
 */

public class CheckoutStep3CartListOrderPageBuilder extends BasicECommerceCheckoutBuilder<CheckoutStep3CartListOrderPageBuilder> {


    @Override
    public GADataModel build() {
        // Throws NullPointerException if no product was added, since addProduct creates checkout;
        // each build swaps in a new step record.
        ActionFieldCheckout actionFieldCheckout = new ActionFieldCheckout();
        actionFieldCheckout.step = 3;
        actionFieldCheckout.option = "order";
        mEcommerceCheckout.checkout.actionField = actionFieldCheckout;

        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "checkout3";
        // Set here rather than taken from setCategory, which this event ignores.
        data.category = "Ecommerce";
        data.label = "orderpage";
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        data.ecommerce = mEcommerceCheckout;
        if(data.ecommerce != null)
            mEcommerceCheckout.currencyCode = this.currencyCode;
        return data;
    }
}
