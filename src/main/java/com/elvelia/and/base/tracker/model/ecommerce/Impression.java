package com.elvelia.and.base.tracker.model.ecommerce;

/**
 * One product shown in a search result list, at its 1-based position.
 */
public class Impression {

    public String id;
    public String name;
    public String brand;
    public String category;
    /**
     * A whole amount, as in Product.
     */
    public long price;
    public long metric2;
    public int position;

    @Override
    public String toString() {
        // Log text; null fields print as "null".
        return "id = " + id
                + ", name = " + name
                + ", brand = " + brand
                + ", category = " + category
                + ", price = " + price
                + ", metric2 = " + metric2
                + ", position = " + position;
    }
}
