/*
 * Stand-in for com.miui.referrer.api.GetAppsReferrerStateListener of Xiaomi's GetApps install
 * referrer library, which the registry does not serve. The AppsFlyer SDK implements this listener
 * and uses the referrer client only when it finds GetAppsReferrerClient; that client is not here, so
 * AppsFlyer skips the Xiaomi referrer. Only the listener type is needed for its classes to load.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
