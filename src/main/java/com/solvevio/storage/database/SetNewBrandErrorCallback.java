/*
 * Logs a debug line when the asynchronous new brand save transaction fails; the throwable is not
 * used, and the stateless class exposes one shared instance.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class SetNewBrandErrorCallback implements Realm.Transaction.OnError {
    public static final SetNewBrandErrorCallback INSTANCE = new SetNewBrandErrorCallback();

    private SetNewBrandErrorCallback() {
    }

    @Override
    public void onError(Throwable th) {
        Logger.LogD("[setNewBrandRealmDatabase] executeTransactionAsync onError");
    }
}
