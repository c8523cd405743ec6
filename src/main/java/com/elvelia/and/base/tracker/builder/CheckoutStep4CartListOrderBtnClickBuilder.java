/*
 * Builds the fourth checkout-step event for the order button on the payment page, tagging the
 * checkout with step 4 and option "purchasebtn" over products added through addProduct.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.ActionFieldCheckout;

/**
 * 결제 페이지 > 결제하기버튼(Checkout_4_cart_purchase)
 *
 * 액션(A: checkout4) -> 카테고리(C: Ecommerce) -> 라벨(L: orderbtn) -> 상품(상품코드, 상품명, 브랜드명, 카테고리, 가격)
 */

public class CheckoutStep4CartListOrderBtnClickBuilder extends BasicECommerceCheckoutBuilder<CheckoutStep4CartListOrderBtnClickBuilder> {


    @Override
    public GADataModel build() {
        // addProduct must run first because it creates checkout; repeated builds replace this step
        // record but keep the same product list.
        ActionFieldCheckout actionFieldCheckout = new ActionFieldCheckout();
        actionFieldCheckout.step = 4;
        actionFieldCheckout.option = "purchasebtn";
        mEcommerceCheckout.checkout.actionField = actionFieldCheckout;

        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "checkout4";
        // Fixed category, so setCategory is ignored.
        data.category = "Ecommerce";
        data.label = "orderbtn";
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        data.ecommerce = mEcommerceCheckout;
        if(data.ecommerce != null)
            mEcommerceCheckout.currencyCode = this.currencyCode;
        return data;
    }
}
