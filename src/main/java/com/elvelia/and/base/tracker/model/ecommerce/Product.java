package com.elvelia.and.base.tracker.model.ecommerce;

/**
 * One product of an ecommerce action (detail, add to cart, checkout, purchase). Prices are whole
 * amounts; a position of 0 or less means none.
 */
public class Product {

    public String id;
    public String name;
    public String brand;
    public String category;
    public long price;
    public long metric2;
    public int position;
    public String variant;
    public String coupon;
    public int quantity;

    @Override
    public String toString() {
        // Log text, as in Impression with variant, coupon and quantity added. Null fields print as
        // "null".
        return "id = " + id
                + ", name = " + name
                + ", brand = " + brand
                + ", category = " + category
                + ", price = " + price
                + ", metric2 = " + metric2
                + ", position = " + position
                + ", variant = " + variant
                + ", coupon = " + coupon
                + ", quantity = " + quantity;
    }
}
