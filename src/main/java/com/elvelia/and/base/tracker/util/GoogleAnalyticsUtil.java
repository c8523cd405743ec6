/*
 * Keeps Google Analytics state in static fields: the context and tracker resource id given to
 * init, a lazily built Tracker, and the campaign URL captured from deep links. init must run
 * before the other methods, because getTracker, initCountryLanguage and the user-data methods all
 * read mContext. User and page attributes are written to PrefsUtil rather than onto the tracker.
 * setupWebView exposes GoogleAnalyticsWebAppInterface so that page JavaScript can send tracking
 * JSON.
 */
package com.elvelia.and.base.tracker.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class GoogleAnalyticsUtil {

    private static Context mContext;

    private static GoogleAnalytics mGoogleAnalytics;

    private static Tracker mGoogleAnalyticsTracker;

    private static int globalTrackerId;
    /**
     * Written by checkCampaignUrl, which is reached from APTrackerUtils.getTargetLink, and by
     * setCampaignUrl.
     */
    private static String campaignUrl;

    public static synchronized String getCampaignUrl() {
        return campaignUrl;
    }

    public static synchronized void setCampaignUrl(String url) {
        campaignUrl = url;
    }

    /**
     * Matching is by substring, so any URL containing "utm_source", "utm_medium" or "utm_campaign"
     * anywhere is stored; exceptions are swallowed, and a URL without these leaves the previous
     * value.
     */
    public static void checkCampaignUrl(String targetUrl){
        try {
            if (!TextUtils.isEmpty(targetUrl) &&
                    (targetUrl.contains("utm_source") || targetUrl.contains("utm_medium") || targetUrl.contains("utm_campaign"))) {
                if (AmoreTracker.getInstance().isDebugEnable()) {
                    Log.d(AmoreTracker.TAG, "    campaign Url : " + targetUrl);
                }
                GoogleAnalyticsUtil.campaignUrl = targetUrl;
            }
        }catch (Exception ignored){}
    }

    /**
     * Builds the tracker once from globalTrackerId and returns that same instance on later calls.
     * The session timeout is 1800 seconds, which is 30 minutes, and automatic activity tracking is
     * turned off.
     */
    public static synchronized Tracker getTracker() {

        if (mGoogleAnalytics == null) {
            initGoolgeAnalyticsInstance();
        }

        if (mGoogleAnalyticsTracker == null) {
            // globalTrackerId must already be set by init, since it is passed to newTracker here.
            mGoogleAnalyticsTracker = mGoogleAnalytics.newTracker(globalTrackerId);
            mGoogleAnalyticsTracker.enableExceptionReporting(true);
            mGoogleAnalyticsTracker.enableAdvertisingIdCollection(true);
            mGoogleAnalyticsTracker.enableAutoActivityTracking(false);
            mGoogleAnalyticsTracker.setSessionTimeout(1800);
        }

        return mGoogleAnalyticsTracker;
    }

    public static void init(Context context, int globalTrackerResId) {
        mContext = context;
        globalTrackerId = globalTrackerResId;
        initGoolgeAnalyticsInstance();
        initCountryLanguage();
        // "&cid" is the tracker's client id field; it is persisted only when non-empty.
        if (!TextUtils.isEmpty(getTracker().get("&cid"))) {
            PrefsUtil.setTaggingGACID(mContext, getTracker().get("&cid"));
        }
    }

    /**
     * Picks the country from the network ISO code first, then the SIM ISO code, then the default
     * locale's country, and otherwise keeps "KOR". A two-letter code becomes three letters, so
     * "kr" gives "KOR". getISO3Country throws MissingResourceException for codes it cannot map.
     * The language is upper-cased, so "ko" gives "KO".
     */
    private static void initCountryLanguage() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country = "KOR";
        if (!TextUtils.isEmpty(manager.getNetworkCountryIso())) {
            country = (new Locale(Locale.getDefault().getLanguage(), manager.getNetworkCountryIso())).getISO3Country();
        } else if (!TextUtils.isEmpty(manager.getSimCountryIso())) {
            country = (new Locale(Locale.getDefault().getLanguage(), manager.getSimCountryIso())).getISO3Country();
        } else if (!TextUtils.isEmpty(Locale.getDefault().getCountry())) {
            country = (Locale.getDefault()).getISO3Country();
        }
        PrefsUtil.setTaggingPageCountry(mContext, country.toUpperCase());
        PrefsUtil.setTaggingPageLanguage(mContext, Locale.getDefault().getLanguage().toUpperCase());
        PrefsUtil.setTaggingDeviceCategory(mContext, "APP");
    }

    private static void initGoolgeAnalyticsInstance() {
        mGoogleAnalytics = GoogleAnalytics.getInstance(mContext);
    }

    /**
     * Blanks the same ten preference keys that setUserData writes, using empty strings rather than
     * removing them.
     */
    public static void resetUserData() {
        PrefsUtil.setTaggingUserAge(mContext, "");
        PrefsUtil.setTaggingBeautypointUser(mContext, "");
        PrefsUtil.setTaggingCustomerLevel(mContext, "");
        PrefsUtil.setTaggingUserGender(mContext, "");
        PrefsUtil.setTaggingLoginStatus(mContext, "");
        PrefsUtil.setTaggingLoginType(mContext, "");
        PrefsUtil.setTaggingUserBeautyNo(mContext, "");
        PrefsUtil.setTaggingUserLoginId(mContext, "");
        PrefsUtil.setTaggingUserYearOfBirth(mContext, "");
        PrefsUtil.setTaggingIsEmployee(mContext, "");
    }

    /**
     * Null fields are passed to PrefsUtil as they are. An exception stops the sequence silently,
     * so the keys before it keep their new values and those after it keep their old ones.
     */
    public static void setUserData(GACommonUserData data) {
        if (data == null) {
            return;
        }

        try {
            PrefsUtil.setTaggingUserAge(mContext, data.age);
            PrefsUtil.setTaggingBeautypointUser(mContext, data.beautyPointUser);
            PrefsUtil.setTaggingCustomerLevel(mContext, data.userLevel);
            PrefsUtil.setTaggingUserGender(mContext, data.gender);
            PrefsUtil.setTaggingLoginStatus(mContext, data.loginStatus);
            PrefsUtil.setTaggingLoginType(mContext, data.loginType);
            PrefsUtil.setTaggingUserBeautyNo(mContext, data.userBeautyNo);
            PrefsUtil.setTaggingUserLoginId(mContext, data.userLoginId);
            PrefsUtil.setTaggingUserYearOfBirth(mContext, data.yearOfBirth);
            PrefsUtil.setTaggingIsEmployee(mContext, data.isEmployee);
        } catch (Exception ignore) {

        }
    }

    public static void setupWebView(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        // The suffix on the user agent lets the loaded page detect the app, and "APTrackInterface"
        // is the JavaScript name for the bridge.
        webView.getSettings().setUserAgentString(userAgent + "/APTRACK_ANDROID");
        webView.addJavascriptInterface(new GoogleAnalyticsWebAppInterface(), "APTrackInterface");
    }
}
