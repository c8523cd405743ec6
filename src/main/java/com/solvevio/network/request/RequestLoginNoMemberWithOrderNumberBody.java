/*
 * Request body map for non-member login, holding an order code and a phone number, filled at
 * construction.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestLoginNoMemberWithOrderNumberBody extends HashMap<String, String> {

    public RequestLoginNoMemberWithOrderNumberBody(final String sOrdercd, final String sPhonenum) {
        super();
        put("i_sOrdercd", sOrdercd);
        put("i_sPhonenum", sPhonenum);
    }
}
