/*
 * Handles the server reply to a weather station check started by WeatherDatabaseSaveCallback. It
 * compares the reply's update stamp with the trimmed stamp of the weather response that was just
 * saved. When they differ, it asks the shared RealmCommandUtil to clear and reload weather data in
 * Realm. A reply without weather data, or with an equal stamp, only logs.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseWeather;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

class WeatherCheckCallback implements ResponseCallback<ResponseWeather> {

    /**
     * weather holds the already-saved response, whose stamp is the baseline for the comparison.
     */
    WeatherCheckCallback(RealmCommandUtil realmCommandUtil, ResponseWeather responseWeather, Context context, PreferenceStore preference) {
        this.weather = responseWeather;
        this.context = context;
        this.preference = preference;
    }

    @Override
    public void onResponseResult(ResponseWeather responseWeather) {
        // 최초 날씨 측정소 정보 확인
        if((responseWeather.getWeather() != null)
                && (!responseWeather.getWeather().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(weather.getWeather().getUpdateDtm())))) {
            Logger.LogD("최초 날씨 측정소 정보 확인 결과 Realm 업데이트가 필요");

            RealmCommandUtil.getInstance().clearWeatherRealmDatabase(context, responseWeather);
        } else {
            Logger.LogD("최초 날씨 측정소 정보 확인 결과 Realm 업데이트가 불필요");
        }

        // Set on every result so WeatherDatabaseSaveCallback queues no further checks; on error it stays
        // false and the check runs again.
        preference.setBoolean("preference_weather_initialize", true);
    }

    @Override
    public void onResponseError(String message) { }

    final ResponseWeather weather;
    final Context context;
    final PreferenceStore preference;
}
