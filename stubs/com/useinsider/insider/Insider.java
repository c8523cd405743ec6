/*
 * Stand-in for com.useinsider.insider.Insider of the Insider SDK, which the registry does not
 * serve. Only the members the tracking library calls. Nothing goes to Insider's service: tagged
 * events, cart items and purchases are kept in memory and can be read back.
 */
package com.useinsider.insider;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public enum Insider {
    Instance;

    private String partnerName;
    private final InsiderUser currentUser = new InsiderUser();
    private final List<InsiderEvent> taggedEvents = new ArrayList<>();
    private final List<InsiderProduct> cartItems = new ArrayList<>();
    private final List<String[]> purchases = new ArrayList<>();

    public void init(Application application, String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public InsiderUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The event is recorded when its build() is called.
     */
    public InsiderEvent tagEvent(String name) {
        return new InsiderEvent(this, name);
    }

    public InsiderProduct createNewProduct(String productId, String name, String[] taxonomy, String imageUrl, double price, String currency) {
        return new InsiderProduct(productId, name, taxonomy, imageUrl, price, currency);
    }

    public synchronized void itemAddedToCart(InsiderProduct product) {
        cartItems.add(product);
    }

    /**
     * Recorded as {saleId, productId}.
     */
    public synchronized void itemPurchased(String saleId, InsiderProduct product) {
        purchases.add(new String[]{saleId, product.getProductId()});
    }

    synchronized void record(InsiderEvent event) {
        taggedEvents.add(event);
    }

    public synchronized List<InsiderEvent> getTaggedEvents() {
        return new ArrayList<>(taggedEvents);
    }

    public synchronized List<InsiderProduct> getCartItems() {
        return new ArrayList<>(cartItems);
    }

    public synchronized List<String[]> getPurchases() {
        return new ArrayList<>(purchases);
    }
}
