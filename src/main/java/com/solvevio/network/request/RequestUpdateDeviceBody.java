/*
 * Copies seven setting values from a ResponseSetting into a request body map. Each value goes
 * under the same i_s key name its getter uses, so a fetched setting can be sent back with its
 * flags changed.
 */
package com.solvevio.network.request;

import com.solvevio.network.response.ResponseSetting;

import java.util.HashMap;

public class RequestUpdateDeviceBody extends HashMap<String, String> {

    /**
     * 디바이스 광고성 푸시 동의 업데이트를 위한 Request Structure
     */
    public RequestUpdateDeviceBody(final ResponseSetting setting) {
        super();
        put("i_sDeviceOsVer", setting.getI_sDeviceOsVer());
        put("i_sFlagAutologin", setting.getI_sFlagAutologin());
        put("i_sFlagGcm", setting.getI_sFlagGcm());
        put("i_sFlagAdPush", setting.getI_sFlagAdPush());
        put("i_sFlagMdm", setting.getI_sFlagMdm());
        put("i_sFlagEmail", setting.getI_sFlagEmail());
        put("i_sFlagSms", setting.getI_sFlagSms());
    }
}
