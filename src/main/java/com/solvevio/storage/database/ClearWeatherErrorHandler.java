/*
 * An error callback for the weather-clearing transaction that logs and does nothing else, so
 * callers get no signal beyond the log.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class ClearWeatherErrorHandler implements Realm.Transaction.OnError {
    public static final ClearWeatherErrorHandler INSTANCE = new ClearWeatherErrorHandler();

    @Override
    public final void onError(Throwable it) {
        Logger.LogD("[clearWeatherRealmDatabase] executeTransactionAsync onError");
    }

    private ClearWeatherErrorHandler() {
    }
}
