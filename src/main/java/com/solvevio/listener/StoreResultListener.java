/*
 * Callback that delivers a single StoreInformation result.
 */
package com.solvevio.listener;

import com.solvevio.storage.database.models.StoreInformation;

public interface StoreResultListener {
    void onResult(StoreInformation storeInformation);
}
