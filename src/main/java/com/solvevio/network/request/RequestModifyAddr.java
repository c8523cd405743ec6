/*
 * Request body map for changing a saved address. It holds the same thirteen address and phone
 * fields as RequestUserWrittenBody plus the address code i_sAddresscd. Its overridden put stores
 * an empty string in place of any null key or value. The constructor's put calls use this
 * override, so null arguments are sent as empty values.
 */
package com.solvevio.network.request;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Modify Addr Request Parameters
 */
public class RequestModifyAddr extends HashMap<String, String> {

    public RequestModifyAddr(final String sAddressee, final String sAddressnm, final String sZip1, final String sZip2,
                             final String sAddr1, final String sAddr2, final String sFlagDefault,
                             final String sMobile1, final String sMobile2, final String sMobile3,
                             final String sTel1, final String sTel2, final String sTel3, final String sAddresscd) {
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
        put("i_sAddresscd", sAddresscd);
    }

    @Nullable
    @Override
    public String get(@Nullable Object key) {
        return super.get(key);
    }

    @Nullable
    @Override
    public String put(String sKey, String sValue) {
        // Replacing null with "" means a missing address part reaches the server as an empty
        // value. All null keys end up sharing the one "" entry.
        if(sKey == null) {
            sKey = "";
        }
        if(sValue == null){
            sValue = "";
        }

        return super.put(sKey, sValue);
    }
}
