/*
 * Declares a single-method callback that hands a list of ShippingAddress entries to whoever
 * implements it.
 */
package com.solvevio.listener;

import com.solvevio.data.ShippingAddress;

import java.util.List;

/**
 * Passes the refreshed shipping address list back after a dialog.
 */
public interface AddressListRefreshListener {
    void onRefresh(List<ShippingAddress> addrData);
}
