/*
 * Builds the checkout event for the purchase button on the cart page from products added through
 * addProduct, attaching step 2 with the option that tells it apart from the product-page button.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.ActionFieldCheckout;

/**
 * 장바구니 페이지 > 결제 버튼 클릭(Checkout_2_Cart_purchasebtn)
 *
 * 액션(A: checkout2) -> 카테고리(C: Ecommerce) -> 라벨(L: cartbtn) -> 상품(상품코드, 상품명, 브랜드명, 카테고리, 가격)
 */

public class CheckoutStep2CartPurchaseBtnClickBuilder extends BasicECommerceCheckoutBuilder<CheckoutStep2CartPurchaseBtnClickBuilder> {

    @Override
    public GADataModel build() {

        // Needs at least one addProduct first, since checkout is created there; each build
        // replaces the previous step record.
        ActionFieldCheckout actionFieldCheckout = new ActionFieldCheckout();
        actionFieldCheckout.step = 2;
        actionFieldCheckout.option = "purchasecartbtn";
        mEcommerceCheckout.checkout.actionField = actionFieldCheckout;

        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "checkout2";
        // Fixed, so any setCategory value is ignored here.
        data.category = "Ecommerce";
        data.label = "cartbtn";
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        data.ecommerce = mEcommerceCheckout;
        if(data.ecommerce != null)
            mEcommerceCheckout.currencyCode = this.currencyCode;
        return data;
    }
}
