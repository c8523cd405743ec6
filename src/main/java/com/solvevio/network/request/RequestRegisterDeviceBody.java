/*
 * Request body map that describes this device for registration. The OS name, device name, OS
 * version, model and FCM token are read from the CommonUtil singleton at construction.
 */
package com.solvevio.network.request;

import com.solvevio.utils.CommonUtil;

import java.util.HashMap;

public class RequestRegisterDeviceBody extends HashMap<String, String> {
    public RequestRegisterDeviceBody(){
        super();
        put("i_sDeviceOs", CommonUtil.getInstance().getDeviceOsName());
        put("i_sDeviceName", CommonUtil.getInstance().getDeviceName());
        put("i_sDeviceOsVer", CommonUtil.getInstance().getDeviceOsVersion());
        put("i_sDeviceModel", CommonUtil.getInstance().getDeviceModel());
        put("i_sGcmid", CommonUtil.getInstance().getFCMToken());
        // The same FCM token fills both i_sGcmid and i_sFcmid.
        put("i_sFcmid", CommonUtil.getInstance().getFCMToken());
        // These flags are fixed, with GCM set to "Y" and ad push set to "N".
        put("i_sFlagGcm", "Y");
        put("i_sFlagAdPush", "N");
    }
}
