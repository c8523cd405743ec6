/*
 * Holds a context and a ResponseWeather until Realm reports the clear transaction done, then
 * passes both to RealmCommandUtil.setWeatherRealmDatabase.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.network.response.ResponseWeather;
import com.solvevio.utils.Logger;

import io.realm.Realm;

/**
 * Runs after the weather clear succeeds, so the new data is written only after the old data is
 * gone.
 */
public final class ClearWeatherCallback implements Realm.Transaction.OnSuccess {
    @Override
    public final void onSuccess() {
        // Here the write call comes before the log line, the reverse of the category callback.
        RealmCommandUtil.getInstance().setWeatherRealmDatabase(context, responseWeather);
        Logger.LogD("[clearWeatherRealmDatabase] executeTransactionAsync onSuccess");
    }

    public ClearWeatherCallback(Context context, ResponseWeather responseWeather) {
        this.context = context;
        this.responseWeather = responseWeather;
    }

    /**
     * Both fields are set once in the constructor and read only in onSuccess.
     */
    public final Context context;
    public final ResponseWeather responseWeather;
}
