/*
 * A stateless Realm transaction error callback that only writes a debug log line; it holds no
 * fields, so the single INSTANCE can be shared.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class CategoryErrorLogger implements Realm.Transaction.OnError {
    public static final CategoryErrorLogger INSTANCE = new CategoryErrorLogger();

    @Override
    public final void onError(Throwable it) {
        Logger.LogD("[setCategoryRealmDatabase] executeTransactionAsync onError");
    }

    private CategoryErrorLogger() {
    }
}
