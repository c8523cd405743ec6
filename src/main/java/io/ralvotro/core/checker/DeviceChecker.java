/*
 * Reads device and app details from a new DeviceData and writes each one to the log under the
 * "Common" category with the ALWAYS option, one line per property. It returns nothing and keeps no
 * state, so each call builds a fresh DeviceData and logs the values as they are read at that
 * moment. The log lines appear in the same order as the calls below. DPI is logged as an X then Y
 * pair, and screen size as a width then height pair.
 */
package io.ralvotro.core.checker;

import static io.ralvotro.core.util.LogOption.Type.ALWAYS;

import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.util.Logger;

public class DeviceChecker {
    public static final String TAG = "DeviceChecker";
    /**
     * Static entry point with no parameters; nothing here catches exceptions, so any exception
     * from DeviceData or its getters reaches the caller.
     */
    public static void deviceCheck(){
        // One instance serves every getter call below, so all logged values come from the same
        // object.
        DeviceData  deviceData = new DeviceData();
        Logger.d("Common", ALWAYS, TAG, "Process Name: " + deviceData.getProcessName() );
        Logger.d("Common", ALWAYS, TAG, "Package Name: " + deviceData.getPackageName());
        Logger.d("Common", ALWAYS, TAG, "Application ID: " + deviceData.getApplicationId());
        Logger.d("Common", ALWAYS, TAG, "App Version: " + deviceData.getAppVersion());
        Logger.d("Common", ALWAYS, TAG, "OS Version: " + deviceData.getDeviceOs());
        Logger.d("Common", ALWAYS, TAG, "Kernel Version: " + deviceData.getKernelVersion());
        Logger.d("Common", ALWAYS, TAG, "Locale: " + deviceData.getLocale());
        Logger.d("Common", ALWAYS, TAG, "Carrier: " + deviceData.getCarrierName());
        Logger.d("Common", ALWAYS, TAG, "Build Type: " + deviceData.getBuildType());
        Logger.d("Common", ALWAYS, TAG, "Application Class: " + deviceData.getApplicationClassName());
        Logger.d("Common", ALWAYS, TAG, "Version Code: " + deviceData.getVersionCode());
        Logger.d("Common", ALWAYS, TAG, "Version Name: " + deviceData.getVersionName());
        Logger.d("Common", ALWAYS, TAG, "CPU Architecture: " + deviceData.getArchitecture());
        Logger.d("Common", ALWAYS, TAG, "X, Y DPI: "+deviceData.getXDPI()+", "+deviceData.getYDPI());
        Logger.d("Common", ALWAYS, TAG, "Screen Size: "+deviceData.getWidthScreenSize()+", "+deviceData.getHeightScreenSize());
        Logger.d("Common", ALWAYS, TAG, "Screen Orientation: " + deviceData.getOrientation());
        Logger.d("Common", ALWAYS, TAG, "Rooted: "+deviceData.isRooted());
        Logger.d("Common", ALWAYS, TAG, "GPS On: "+deviceData.getGps());
        Logger.d("Common", ALWAYS, TAG, "Wifi On: "+deviceData.getWiFiNetwork());
        Logger.d("Common", ALWAYS, TAG, "Mobile Network On: "+deviceData.getMobileNetwork());
        Logger.d("Common", ALWAYS, TAG, "External Memory Available: "+deviceData.isExternalMemoryAvailable());



    }

}
