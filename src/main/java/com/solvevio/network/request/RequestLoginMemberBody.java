/*
 * Request body map for member login that holds the user ID, password and auto-login flag, each set
 * once at construction.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestLoginMemberBody extends HashMap<String, String> {

    public RequestLoginMemberBody(final String sUserId, final String sPassword, final String sFlagAutoLogin){
        super();
        put("i_sUserid", sUserId);
        put("i_sPassword", sPassword);
        put("i_sFlagAutoLogin", sFlagAutoLogin);
    }
}
