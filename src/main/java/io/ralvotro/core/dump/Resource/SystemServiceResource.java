/*
 * Snapshots whether Wi-Fi, the mobile network and GPS are on, once, at construction, using the
 * application context from CoreContext. The three booleans sit in one map that all three rendering
 * methods read, so later changes in device state are not seen unless a new instance is made. Each
 * check first asks the package manager whether the app holds the needed permission and reports
 * false when it does not.
 */
package io.ralvotro.core.dump.Resource;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.ralvotro.core.CoreContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemServiceResource implements Resource {

    /**
     * Keyed by "wifi", "mobile_network" and "gps"; after construction it always holds exactly
     * these three entries.
     */
    HashMap<String, Boolean> systemServiceList;

    public SystemServiceResource() {
        systemServiceList = new HashMap<>();

        systemServiceList.put("wifi", checkWifiNetworkOn(CoreContext.getInstance().getAppContext()));
        systemServiceList.put("mobile_network", checkMobileNetworkOn(CoreContext.getInstance().getAppContext()));
        systemServiceList.put("gps", checkGpsOn(CoreContext.getInstance().getAppContext()));
    }

    private boolean checkGpsOn(Context context) {
        if(context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            // The permission alone is not enough: the GPS provider must also be enabled for true.
            if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean checkMobileNetworkOn(Context context) {
        return checkNetworkOn(context, ConnectivityManager.TYPE_MOBILE);
    }

    private boolean checkNetworkOn(Context context, int type) {
        boolean isOn = false;
        try {
            if(context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo returns null for a network type the device does not support; the
                // resulting NullPointerException is caught below and yields false.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(type);
                isOn = networkInfo.isConnected();
            }
        } catch (Exception e) {
            // any failure is reported as not connected
        }
        return isOn;
    }

    private boolean checkWifiNetworkOn(Context context) {
        return checkNetworkOn(context, ConnectivityManager.TYPE_WIFI);
    }

    public HashMap<String, Boolean> getSystemServiceList() {
        return systemServiceList;
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject(systemServiceList);
    }

    @Override
    public JSONArray toJsonArray() {
        // Only an empty array is returned; the booleans are exposed through toJson and
        // toJsonString.
        return new JSONArray();
    }

    @Override
    public String toJsonString() {
        StringBuilder str = new StringBuilder();
        str.append("{");

        int i = 0;
        // HashMap iteration order is unspecified, so keys may come out in any order, e.g.
        // {"wifi":true,"gps":false,"mobile_network":false}.
        for(String key : systemServiceList.keySet()) {
            str.append("\"");
            str.append(key);
            str.append("\":");
            str.append(systemServiceList.get(key));

            // Post-increment compares the old index: with three keys the third sees i == 2 == size
            // - 1 and closes the brace, while the first two get a comma.
            if(i++ == systemServiceList.size() -1) {
                str.append("}");
            } else {
                str.append(",");
            }
        }

        return str.toString();
    }
}
