/*
 * Request body map for non-member login, holding the orderer's name and phone number under fixed
 * keys.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestLoginNoMemberBody extends HashMap<String, String> {

    public RequestLoginNoMemberBody(final String sOrderUsernm, final String sPhonenum){
        super();
        put("i_sOrderUsernm", sOrderUsernm);
        put("i_sPhonenum", sPhonenum);
    }
}
