/*
 * Starts the AppsFlyer SDK with a dev key taken from the app manifest's meta-data. If the entry is
 * absent, nothing is initialised, and any failure during lookup or start is swallowed.
 */
package com.elvelia.and.base.tracker.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

public class AppsFlyerUtil {
    /**
     * Name of the meta-data entry holding the key, not the key itself.
     */
    private static final String AF_DEV_KEY = "amore.appsflyer.devkey";

    private static Context mContext;

    public static void init(Application context, AppsFlyerConversionListener conversionListener) {
        mContext = context;
        try {
            ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            if (bundle != null && bundle.containsKey(AF_DEV_KEY)) {
                AppsFlyerLib.getInstance().init(bundle.getString(AF_DEV_KEY), conversionListener, mContext);
                AppsFlyerLib.getInstance().setCurrencyCode("KRW");
                // The cast holds because mContext is always the Application passed to init.
                AppsFlyerLib.getInstance().start((Application) mContext);
            }
        } catch (Exception ignored) {
        }
    }

    public static void init(Application context) {
        // With a null listener no conversion callbacks are delivered.
        init(context, null);
    }

    @Deprecated
    public static void sendDeepLinkData(Activity activity) {
    }
}
