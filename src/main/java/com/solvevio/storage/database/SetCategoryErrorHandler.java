/*
 * A shared, stateless Realm error callback that only logs; its message text is the same one
 * CategoryErrorLogger writes, so the log alone does not tell the two apart.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class SetCategoryErrorHandler implements Realm.Transaction.OnError {
    public static final SetCategoryErrorHandler INSTANCE = new SetCategoryErrorHandler();

    @Override
    public final void onError(Throwable it) {
        Logger.LogD("[setCategoryRealmDatabase] executeTransactionAsync onError");
    }

    private SetCategoryErrorHandler() {
    }
}
