/*
 * Event builder that defaults the category to "Ecommerce" and holds a currency code that
 * subclasses copy onto their ecommerce payload at build.
 */
package com.elvelia.and.base.tracker.builder;

public abstract class BasicECommerceBuilder<T> extends BasicEventBuilder<T> {

    protected String currencyCode;

    public BasicECommerceBuilder() {
        this.setCategory("Ecommerce");
    }

    public T setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return (T) this;
    }

}
