/*
 * Builds a product-detail view event: setProduct appends products to one EcommerceProductDetail,
 * and build returns it with the shared dimensions, a fixed action and label, and the builder's
 * category, which defaults to "Ecommerce".
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.Action;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceProductDetail;
import com.elvelia.and.base.tracker.model.ecommerce.Product;

import java.util.ArrayList;

/**
 * 제품 상세 페이지
 *
 * 액션(A: product) -> 카테고리(C: Ecommerce) -> 라벨(L: productpage) -> 상품(상품코드, 상품명, 브랜드명, 상품 카테고리, 가격)
 */

public class ProductDetailBuilder extends BasicECommerceBuilder<ProductDetailBuilder> {

    EcommerceProductDetail mEcommerceProductDetail = new EcommerceProductDetail();

    /**
     * Never reads detail, so it runs even when setProduct was never called.
     */
    @Override
    public GADataModel build() {
        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "product";
        data.category = this.category;
        data.label = "productpage";
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        data.ecommerce = mEcommerceProductDetail;
        // The currency is copied at build, so setCurrencyCode can be called in any order as long
        // as it comes before build.
        if( data.ecommerce != null )
            mEcommerceProductDetail.currencyCode = this.currencyCode;
        return data;
    }

    /**
     * Despite its name this appends rather than replaces, so two calls give two products; variant,
     * coupon, quantity and position are left unset here.
     */
    public ProductDetailBuilder setProduct(String productCode, String productName, String productBrand, String productCategory, long price, long metric2) {
        if( mEcommerceProductDetail.detail == null )
            mEcommerceProductDetail.detail = new Action();
        if( mEcommerceProductDetail.detail.products == null )
            mEcommerceProductDetail.detail.products = new ArrayList<>(10);
        Product product = new Product();
        product.id = productCode;
        product.name = productName;
        product.brand = productBrand;
        product.price = price;
        product.metric2 = metric2;
        product.category = productCategory;
        mEcommerceProductDetail.detail.products.add(product);
        return this;
    }
}
