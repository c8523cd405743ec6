/*
 * Request body map with name, mobile number and auto-login flag. The step-two body adds a
 * certification number to these same fields.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestLoginStep1Body extends HashMap<String, String> {

    public RequestLoginStep1Body(final String sName, final String sMobileNo, final String sFlagAutoLogin){
        super();
        put("i_sName", sName);
        put("i_sMobileNo", sMobileNo);
        put("i_sFlagAutoLogin", sFlagAutoLogin);
    }
}
