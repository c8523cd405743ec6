/*
 * Request body map holding a single agreement flag under key i_sFlagBproAgree, set at
 * construction.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestBeautyProfileAgreeBody extends HashMap<String, String> {

    public RequestBeautyProfileAgreeBody(final String sFlagBproAgree){
        super();
        put("i_sFlagBproAgree", sFlagBproAgree);
    }
}
