/*
 * A stateless error callback for the recommend-clearing transaction that writes one debug line;
 * its private constructor makes INSTANCE the single shared object.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class ClearRecommendErrorHandler implements Realm.Transaction.OnError {
    public static final ClearRecommendErrorHandler INSTANCE = new ClearRecommendErrorHandler();

    @Override
    public final void onError(Throwable it) {
        Logger.LogD("[clearRecommendRealmDatabase] executeTransactionAsync onError");
    }

    private ClearRecommendErrorHandler() {
    }
}
