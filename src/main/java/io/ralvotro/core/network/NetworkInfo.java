package io.ralvotro.core.network;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Looks up the system services the access point check needs.
 */
public class NetworkInfo {

    /**
     * Taken from the application context, since a WifiManager from an activity context leaks that
     * activity; null when the device has no Wi-Fi service.
     */
    public static WifiManager getWifiManager(Context context) {
        // The cast leaves a null service null.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
