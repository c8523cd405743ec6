/*
 * Holds one allowed Wi-Fi network as SSID, BSSID and gateway IP strings, each starting empty;
 * AccessPointList.check treats an empty field as matching anything.
 */
package io.ralvotro.core.network;

import android.annotation.SuppressLint;

public class AccessPoint {
    String ssid = "";
    String bssid = "";
    String ipAddress = "";

    public String getBssid() {
        return this.bssid;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    @SuppressLint({"DefaultLocale"})
    public void setIpAddress(int ipAddr) {
        this.ipAddress = String.format("%d.%d.%d.%d", new Object[]{Integer.valueOf(ipAddr & 255), Integer.valueOf((ipAddr >> 8) & 255), Integer.valueOf((ipAddr >> 16) & 255), Integer.valueOf((ipAddr >> 24) & 255)});
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
