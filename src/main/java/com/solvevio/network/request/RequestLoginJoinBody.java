/*
 * Request body map for joining, built in one step from name, mobile number, certification number,
 * online user ID and password, each stored under its own fixed key.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestLoginJoinBody extends HashMap<String, String> {

    public RequestLoginJoinBody(final String sName, final String sMobileNo, final String sCertNo, final String sOnlineUserid, final String sOnlinePassword){
        super();
        put("i_sName", sName);
        put("i_sMobileNo", sMobileNo);
        put("i_sCertNo", sCertNo);
        put("i_sOnlineUserid", sOnlineUserid);
        put("i_sOnlinePassword", sOnlinePassword);
    }
}
