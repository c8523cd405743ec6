/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Analytics v4
 * (play-services-analytics), which the registry does not serve. Only the members the tracking
 * library calls. The analytics service is not rebuilt: trackers keep the hits handed to them.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;

import org.xmlpull.v1.XmlPullParser;

import java.util.Locale;
import java.util.UUID;

public class GoogleAnalytics {

    private static final String PREFS = "google_analytics_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * One instance per application context.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unlike the library, which keeps one instance per process, this stub makes a new instance
        // for a different application context.
        if (instance == null || instance.context != appContext) {
            instance = new GoogleAnalytics(appContext);
        }
        return instance;
    }

    /**
     * A tracker set up from a tracker configuration XML resource (string ga_trackingId, integer
     * ga_sessionTimeout, bool ga_autoActivityTracking / ga_reportUncaughtExceptions); the
     * app-level fields (client id, app name, version, package, language, screen size) are set
     * from this device.
     */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        tracker.put("&cid", getClientId());
        tracker.put("&aid", context.getPackageName());
        try {
            tracker.put("&an", String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo())));
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            tracker.put("&av", info.versionName);
        } catch (Exception ignored) {
        }
        Locale locale = Locale.getDefault();
        tracker.put("&ul", (locale.getLanguage() + (locale.getCountry().isEmpty() ? "" : "-" + locale.getCountry())).toLowerCase(Locale.US));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        tracker.put("&sr", metrics.widthPixels + "x" + metrics.heightPixels);
        if (configResId != 0) {
            readConfig(configResId, tracker);
        }
        return tracker;
    }

    private void readConfig(int configResId, Tracker tracker) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(configResId);
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    String value = parser.getText().trim();
                    // The library's other configuration keys, such as ga_anonymizeIp and
                    // ga_sampleFrequency, are ignored in this stub.
                    if ("ga_trackingId".equals(name)) {
                        tracker.put("&tid", value);
                    } else if ("ga_sessionTimeout".equals(name)) {
                        tracker.setSessionTimeout(Long.parseLong(value));
                    } else if ("ga_autoActivityTracking".equals(name)) {
                        tracker.enableAutoActivityTracking(Boolean.parseBoolean(value));
                    } else if ("ga_reportUncaughtExceptions".equals(name)) {
                        tracker.enableExceptionReporting(Boolean.parseBoolean(value));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception ignored) {
            // An unreadable configuration leaves the tracker without a tracking id.
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * A random id made on first use and kept for this installation.
     */
    private String getClientId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
