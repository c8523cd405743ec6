/*
 * Builds a completed-purchase event. addProduct appends products to one EcommercePurchase, while
 * the order-level setters only store values. On each call, build turns those values into a fresh
 * ActionFieldPurchase and attaches it next to the products. It then wraps everything in a model
 * with a fixed action, category and label plus the shared dimensions.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.ActionFieldPurchase;
import com.elvelia.and.base.tracker.model.ecommerce.EcommercePurchase;
import com.elvelia.and.base.tracker.model.ecommerce.Product;
import com.elvelia.and.base.tracker.model.ecommerce.PurchaseAction;

import java.util.ArrayList;

/**
 * 구매 완료(완결) 페이지
 *
 * 액션(A: purchase) -> 카테고리(C: Ecommerce) -> 라벨(L: purchasepage) -> 상품(상품코드, 상품명, 브랜드명, 카테고리, 가격)
 */

public class PurchaseBuilder extends BasicECommerceBuilder<PurchaseBuilder> {

    protected EcommercePurchase mEcommercePurchase = new EcommercePurchase();
    /**
     * Order-level fields read only by build; the long amounts stay 0 and the strings null when
     * never set.
     */
    private String orderNo;
    private String affiliation;
    private long revenue;
    private long tax;
    private long shipping;
    private String coupon;

    public PurchaseBuilder() {
    }

    /**
     * Like the other addProduct methods it appends and allows duplicates; at least one call is
     * required before build, which reads purchase with no null check.
     */
    public PurchaseBuilder addProduct(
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
        if(mEcommercePurchase.purchase == null)
            mEcommercePurchase.purchase = new PurchaseAction();
        if(mEcommercePurchase.purchase.products == null)
            mEcommercePurchase.purchase.products = new ArrayList<>(10);
        Product product =  new Product();
        product.id = id;
        product.name = name;
        product.brand = brand;
        product.category = category;
        product.price = price;
        product.metric2 = metric2;
        product.position = -1;
        product.variant = variant;
        // This is the coupon parameter, which shadows the order-level field, so each product keeps
        // its own coupon apart from setCoupon.
        product.coupon = coupon;
        product.quantity = quantity;
        mEcommercePurchase.purchase.products.add(product);
        return this;
    }

    @Override
    public GADataModel build() {
        // Rebuilt on every call, so setters called after one build show up in the next, while the
        // products keep accumulating.
        ActionFieldPurchase actionFieldPurchase = new ActionFieldPurchase();
        actionFieldPurchase.id = this.orderNo;
        actionFieldPurchase.affiliation = this.affiliation;
        actionFieldPurchase.revenue = this.revenue;
        actionFieldPurchase.tax = this.tax;
        actionFieldPurchase.shipping = this.shipping;
        actionFieldPurchase.coupon = this.coupon;
        mEcommercePurchase.purchase.actionField = actionFieldPurchase;

        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "purchase";
        // Fixed, so setCategory has no effect on this event.
        data.category = "Ecommerce";
        data.label = "purchasepage";
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        data.ecommerce = mEcommercePurchase;
        if(data.ecommerce != null)
            mEcommercePurchase.currencyCode = this.currencyCode;
        return data;
    }

    /**
     * The order number becomes the id of the purchase record at build.
     */
    public PurchaseBuilder setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public PurchaseBuilder setAffiliation(String affiliation) {
        this.affiliation = affiliation;
        return this;
    }

    public PurchaseBuilder setRevenue(long revenue) {
        this.revenue = revenue;
        return this;
    }

    public PurchaseBuilder setTax(long tax) {
        this.tax = tax;
        return this;
    }

    public PurchaseBuilder setShipping(long shipping) {
        this.shipping = shipping;
        return this;
    }

    public PurchaseBuilder setCoupon(String coupon) {
        this.coupon = coupon;
        return this;
    }
}
