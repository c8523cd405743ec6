/*
 * Stand-in for com.useinsider.insider.InsiderProduct of the Insider SDK, which the registry does
 * not serve: the product fields given to Insider.createNewProduct.
 */
package com.useinsider.insider;

public class InsiderProduct {

    private final String productId;
    private final String name;
    private final String[] taxonomy;
    private final String imageUrl;
    private final double price;
    private final String currency;

    InsiderProduct(String productId, String name, String[] taxonomy, String imageUrl, double price, String currency) {
        this.productId = productId;
        this.name = name;
        this.taxonomy = taxonomy;
        this.imageUrl = imageUrl;
        this.price = price;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String[] getTaxonomy() {
        return taxonomy;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
