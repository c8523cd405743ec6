/*
 * Callback that hands the caller a chosen postal code and its address text.
 */
package com.solvevio.listener;

public interface AddressReceiveListener {
    void onReceiveAddress(String zipCode, String address);
}
