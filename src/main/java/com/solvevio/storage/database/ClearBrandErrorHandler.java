/*
 * An error callback for the async brand-clearing transaction that just logs a debug line; the
 * private constructor leaves INSTANCE as the only object.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class ClearBrandErrorHandler implements Realm.Transaction.OnError {
    public static final ClearBrandErrorHandler INSTANCE = new ClearBrandErrorHandler();

    @Override
    public final void onError(Throwable it) {
        Logger.LogD("[clearBrandRealmDatabase] executeTransactionAsync onError");
    }

    private ClearBrandErrorHandler() {
    }
}
