/*
 * Carries two independent int counts, cartTotal and cartTotalScanner, in a Serializable bean; both
 * default to 0 until set, and the setters accept any value, including negatives.
 */
package com.solvevio.data;

import java.io.Serializable;

public class CartTotalData implements Serializable {

    private int cartTotal;
    private int cartTotalScanner;

    public int getCartTotal() {
        return cartTotal;
    }

    public int getCartTotalScanner() {
        return cartTotalScanner;
    }

    public void setCartTotal(int cartTotal) {
        this.cartTotal = cartTotal;
    }

    public void setCartTotalScanner(int cartTotalScanner) {
        this.cartTotalScanner = cartTotalScanner;
    }
}
