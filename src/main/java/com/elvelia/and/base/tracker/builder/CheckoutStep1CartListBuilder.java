/*
 * Builds the first checkout-step event from products added through addProduct, fixing the action,
 * category and label and tagging the checkout with step 1 and option "cart".
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.ActionFieldCheckout;

/**
 * 주문 > 장바구니 페이지(1단계)(Checkout_1_Cart_list)
 *
 * 액션(A: checkout1) -> 카테고리(C: Ecommerce) -> 라벨(L: cartpage) -> 상품(상품코드, 상품명, 브랜드명, 카테고리, 가격)
 */

public class CheckoutStep1CartListBuilder extends BasicECommerceCheckoutBuilder<CheckoutStep1CartListBuilder> {


    @Override
    public GADataModel build() {
        // A fresh step record replaces any earlier one on each build; this needs at least one
        // prior addProduct, because that is where checkout is created.
        ActionFieldCheckout actionFieldCheckout = new ActionFieldCheckout();
        actionFieldCheckout.step = 1;
        actionFieldCheckout.option = "cart";
        mEcommerceCheckout.checkout.actionField = actionFieldCheckout;

        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "checkout1";
        // Fixed here, so setCategory does not change this event.
        data.category = "Ecommerce";
        data.label = "cartpage";
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        data.ecommerce = mEcommerceCheckout;
        if(data.ecommerce != null)
            mEcommerceCheckout.currencyCode = this.currencyCode;
        return data;
    }
}
