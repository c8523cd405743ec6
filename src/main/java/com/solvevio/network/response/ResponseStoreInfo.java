/*
 * Carries one StoreData, read with getStore and replaced with setStore.
 */
package com.solvevio.network.response;

import com.solvevio.data.StoreData;

public class ResponseStoreInfo extends BaseResponse {
    private StoreData store;

    public StoreData getStore() {
        return store;
    }

    public void setStore(StoreData store) {
        this.store = store;
    }
}
