/*
 * Request body map that repeats the step-one fields (name, mobile number, auto-login flag) and
 * adds the certification number under i_sCertNo.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestLoginStep2Body extends HashMap<String, String> {

    public RequestLoginStep2Body(final String sName, final String sMobileNo, final String sCertNo, final String sFlagAutoLogin) {
        super();
        put("i_sName", sName);
        put("i_sMobileNo", sMobileNo);
        put("i_sCertNo", sCertNo);
        put("i_sFlagAutoLogin", sFlagAutoLogin);
    }
}
