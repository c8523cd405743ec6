/*
 * Runs after the weather save transaction succeeds: it records the saved update stamp in
 * preferences. While weather initialization is not yet marked done, it also queues a
 * WeatherCheckAction whose WeatherCheckCallback compares that stamp with the server's. No check is
 * queued once preference_weather_initialize is true or when the stamp is not a valid string.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.network.action.WeatherCheckAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.response.ResponseWeather;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.realm.Realm;

public final class WeatherDatabaseSaveCallback implements Realm.Transaction.OnSuccess {
    @Override
    public final void onSuccess() {
        Logger.LogD("[setWeatherRealmDatabase] executeTransactionAsync onSuccess");
        // The stamp is stored before the early return, so it is kept even when no check is queued.
        preference.setString("preference_weather_dtm", responseWeather.getWeather().getUpdateDtm());
        if (preference.getBoolean("preference_weather_initialize", false) || !StringValidator.getInstance().isValidString(responseWeather.getWeather().getUpdateDtm())) {
            return;
        }
        ActionQueue.getInstance().addAction(new WeatherCheckAction(context, new WeatherCheckCallback(realmCommandUtil, responseWeather, context, preference)));
        ActionQueue.getInstance().runNext();
    }

    public WeatherDatabaseSaveCallback(RealmCommandUtil realmCommandUtil, PreferenceStore preference, ResponseWeather responseWeather, Context context) {
        this.realmCommandUtil = realmCommandUtil;
        this.preference = preference;
        this.responseWeather = responseWeather;
        this.context = context;
    }

    public final RealmCommandUtil realmCommandUtil;
    public final PreferenceStore preference;
    public final ResponseWeather responseWeather;
    public final Context context;
}
