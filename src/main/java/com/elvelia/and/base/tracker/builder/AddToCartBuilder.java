/*
 * Builds an add-to-cart ecommerce event: addProduct appends products to one EcommerceAddToCart
 * kept for the builder's life, and build wraps it in a model with the shared page dimensions, a
 * fixed action and label, the builder's category and the currency code.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.Action;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceAddToCart;
import com.elvelia.and.base.tracker.model.ecommerce.Product;

import java.util.ArrayList;

/**
 * 장바구니 담기(Add_To_Cart)
 *
 * 액션(A: addToCart) -> 카테고리(C: Ecommerce) -> 라벨(L: Product Add) -> 상품(id, name, brand, category, price, variant, coupon, quantity)
 */

public class AddToCartBuilder extends BasicECommerceBuilder<AddToCartBuilder> {

    /**
     * Created once per builder and handed by reference to every model it builds, so products added
     * after a build also show up in models already returned.
     */
    EcommerceAddToCart mEcommerceAddToCart = new EcommerceAddToCart();

    public AddToCartBuilder() {
    }

    public AddToCartBuilder addProduct(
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
        // The action and list are created only when missing, so repeated calls append to the same
        // list; 10 is just the starting capacity, not a limit.
        if( mEcommerceAddToCart.add == null )
            mEcommerceAddToCart.add = new Action();
        if( mEcommerceAddToCart.add.products == null )
            mEcommerceAddToCart.add.products = new ArrayList<>(10);
        Product product = new Product();
        product.id = id;
        product.name = name;
        product.brand = brand;
        product.category = category;
        product.price = price;
        product.metric2 = metric2;
        product.quantity = quantity;
        product.variant = variant;
        product.coupon = coupon;
        mEcommerceAddToCart.add.products.add(product);
        return this;
    }

    @Override
    public GADataModel build() {
        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "addToCart";
        data.category = this.category;
        data.label = "Product Add";
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        // The currency is copied onto the ecommerce object here, so setCurrencyCode can come
        // before or after addProduct as long as it precedes build.
        data.ecommerce = mEcommerceAddToCart;
        if( data.ecommerce != null )
            mEcommerceAddToCart.currencyCode = this.currencyCode;
        return data;
    }
}
