/*
 * A shared error callback for the category-clearing transaction that only logs; nothing is retried
 * or restored here when the transaction fails.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class ClearCategoryErrorHandler implements Realm.Transaction.OnError {
    public static final ClearCategoryErrorHandler INSTANCE = new ClearCategoryErrorHandler();

    @Override
    public final void onError(Throwable it) {
        Logger.LogD("[clearCategoryRealmDatabase] executeTransactionAsync onError");
    }

    private ClearCategoryErrorHandler() {
    }
}
