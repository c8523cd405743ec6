/*
 * Request body map for an address entered by the user: addressee, address name, two zip parts, two
 * address lines, a default flag, and mobile and phone numbers each split into three parts. Unlike
 * RequestModifyAddr it has no address code and no null handling, so a null argument is stored as
 * null.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestUserWrittenBody extends HashMap<String, String> {

    public RequestUserWrittenBody(final String sAddressee, final String sAddressnm, final String sZip1, final String sZip2,
                                   final String sAddr1, final String sAddr2, final String sFlagDefault,
                                   final String sMobile1, final String sMobile2, final String sMobile3,
                                   final String sTel1, final String sTel2, final String sTel3){
        super();
        put("i_sAddressee", sAddressee);
        put("i_sAddressnm", sAddressnm);
        put("i_sZip1", sZip1);
        put("i_sZip2", sZip2);
        put("i_sAddr1", sAddr1);
        put("i_sAddr2", sAddr2);
        put("i_sFlagDefault", sFlagDefault);
        put("i_sMobile1", sMobile1);
        put("i_sMobile2", sMobile2);
        put("i_sMobile3", sMobile3);
        put("i_sTel1", sTel1);
        put("i_sTel2", sTel2);
        put("i_sTel3", sTel3);
    }
}
