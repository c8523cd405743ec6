/*
 * Keeps one shared list of allowed access points and decides whether the current Wi-Fi connection
 * matches any of them. Callers fill the list through addAp or setApList, then call check with a
 * context, which compares the DHCP gateway address and the connection's SSID and BSSID against
 * each entry.
 */
package io.ralvotro.core.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class AccessPointList {
    private static final AccessPointList singleton = new AccessPointList();

    private List<AccessPoint> apList;

    private AccessPointList() {
        this.apList = new ArrayList();
        if (this.apList == null) {
            this.apList = new ArrayList();
        }
    }

    public static AccessPointList getInstance() {
        return singleton;
    }

    public void addAp(AccessPoint accessPoint) {
        this.apList.add(accessPoint);
    }

    /**
     * Returns false without a WifiManager or with Wi-Fi off, true when the list is empty, and
     * otherwise true only if some entry matches on all three fields.
     */
    public boolean check(Context appContext) {
        boolean allowed = false;
        WifiManager wifiManager = NetworkInfo.getWifiManager(appContext);
        if (wifiManager == null) {
            return allowed;
        }
        if (this.apList.size() == 0) {
            allowed = true;
            return allowed;
        }
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        if (isWifiEnabled) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int gatewayAddr = dhcpInfo.gateway;
            // Formatted the same way as AccessPoint.setIpAddress(int), so an entry set from the
            // same int gives an equal string.
            String gatewayIp = String.format("%d.%d.%d.%d", new Object[]{Integer.valueOf(gatewayAddr & 255), Integer.valueOf((gatewayAddr >> 8) & 255), Integer.valueOf((gatewayAddr >> 16) & 255), Integer.valueOf((gatewayAddr >> 24) & 255)});
            // An empty field matches any value
            for (AccessPoint ap : this.apList) {
                // SSID and BSSID are compared exactly as WifiInfo reports them, so stored values
                // must be in that same form.
                if ((ap.ipAddress.equals("") || ap.ipAddress.equals(gatewayIp)) && ((ap.ssid.equals("") || ap.ssid.equals(wifiInfo.getSSID())) && (ap.bssid.equals("") || ap.bssid.equals(wifiInfo.getBSSID())))) {
                    allowed = true;
                }
            }
        }
        return allowed;
    }

    /**
     * Returns the live list, so changes made through it affect check.
     */
    public List<AccessPoint> getApList() {
        return this.apList;
    }

    public void setApList(List<AccessPoint> apList) {
        this.apList = apList;
    }
}
