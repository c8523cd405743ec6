/*
 * Request body map with a single entry, the online user ID under key i_sOnlineUserid.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestLoginJoinIdDupCheckBody extends HashMap<String, String> {

    public RequestLoginJoinIdDupCheckBody(final String sOnlineUserid){
        super();
        put("i_sOnlineUserid", sOnlineUserid);
    }
}
