/*
 * Logs a debug line when the hot keyword clearing transaction fails; the throwable is ignored, and
 * with no state one shared instance serves every call.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class ClearHotKeywordErrorCallback implements Realm.Transaction.OnError {
    public static final ClearHotKeywordErrorCallback INSTANCE = new ClearHotKeywordErrorCallback();

    private ClearHotKeywordErrorCallback() {
    }

    @Override
    public void onError(Throwable th) {
        Logger.LogD("[clearHotKeywordRealmDatabase] executeTransactionAsync onError");
    }
}
