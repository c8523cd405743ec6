/*
 * Stand-in for com.quantumgraph.sdk.QG of the Aiqua SDK, which the registry does not serve. Only
 * the members the tracking library calls. Nothing goes to Aiqua's service: the user profile and
 * the logged events are kept in memory and can be read back.
 */
package com.quantumgraph.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance is created on the first getInstance call. The Context and Application
 * arguments are ignored here, whereas the real SDK uses them to set itself up.
 */
public class QG {

    private static QG instance;

    private String appId;
    private String senderId;
    private String userId;
    private int dayOfBirth;
    private int monthOfBirth;
    private int yearOfBirth;
    private final Map<String, Object> userParameters = new LinkedHashMap<>();
    private final List<Pair<String, JSONObject>> loggedEvents = new ArrayList<>();

    private QG() {
    }

    public static synchronized void initializeSdk(Application application, String appId, String senderId) {
        QG qg = getInstance(application);
        qg.appId = appId;
        qg.senderId = senderId;
    }

    public static synchronized QG getInstance(Context context) {
        if (instance == null) {
            instance = new QG();
        }
        return instance;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void setDayOfBirth(int day) {
        this.dayOfBirth = day;
    }

    public synchronized void setMonthOfBirth(int month) {
        this.monthOfBirth = month;
    }

    public synchronized void setYearOfBirth(int year) {
        this.yearOfBirth = year;
    }

    public synchronized void setCustomUserParameter(String key, Object value) {
        userParameters.put(key, value);
    }

    public synchronized void logEvent(String eventName, JSONObject parameters) {
        loggedEvents.add(Pair.create(eventName, parameters));
    }

    /**
     * Pages in the WebView can log events as window.QGAndroid.logEvent(name, jsonString).
     */
    public void addJavaScriptInterface(WebView webView) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void logEvent(String eventName, String json) {
                try {
                    QG.this.logEvent(eventName, new JSONObject(json));
                } catch (JSONException ignored) {
                }
            }
        }, "QGAndroid");
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized int[] getBirth() {
        return new int[]{dayOfBirth, monthOfBirth, yearOfBirth};
    }

    public synchronized Map<String, Object> getUserParameters() {
        return new LinkedHashMap<>(userParameters);
    }

    public synchronized List<Pair<String, JSONObject>> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
