/*
 * Shared product collection for the checkout-step builders: addProduct appends to one
 * EcommerceCheckout, and each subclass's build attaches its own step details and returns that
 * object in its model.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.ecommerce.CheckoutAction;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceCheckout;
import com.elvelia.and.base.tracker.model.ecommerce.Product;

import java.util.ArrayList;

public abstract class BasicECommerceCheckoutBuilder<T> extends BasicECommerceBuilder<T> {

    protected EcommerceCheckout mEcommerceCheckout = new EcommerceCheckout();

    public T addProduct(
            String id,
            String name,
            String brand,
            String category,
            long price,
            long metric2,
            String variant,
            String coupon,
            int quantity
    ) {
        // Subclass build methods read checkout with no null check, so addProduct must be called at
        // least once before build or a NullPointerException follows.
        if(mEcommerceCheckout.checkout == null)
            mEcommerceCheckout.checkout = new CheckoutAction();
        if(mEcommerceCheckout.checkout.products == null)
            mEcommerceCheckout.checkout.products = new ArrayList<>(10);
        Product product = new Product();
        product.id = id;
        product.name = name;
        product.brand = brand;
        product.category = category;
        product.price = price;
        product.metric2 = metric2;
        // Unlike the add-to-cart builder, position is set explicitly here.
        product.position = -1;
        product.quantity = quantity;
        product.variant = variant;
        product.coupon = coupon;
        mEcommerceCheckout.checkout.products.add(product);
        return (T) this;
    }
}
