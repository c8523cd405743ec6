/*
 * Wraps one WeatherData, stored in field kmaAddr but reached through getWeather and setWeather.
 */
package com.solvevio.network.response;

import com.solvevio.data.WeatherData;

public class ResponseWeather extends BaseResponse {

    private WeatherData kmaAddr;

    public WeatherData getWeather() {
        return kmaAddr;
    }

    public void setWeather(WeatherData weather) {
        this.kmaAddr = weather;
    }
}
