/*
 * Request body map whose entries come only from the three setters, so a key is absent until its
 * setter has been called.
 */
package com.solvevio.network.request;

import java.util.HashMap;

public class RequestLocationBody extends HashMap<String, String> {

    /**
     * These are the key names sent to the server. Calling a setter again overwrites its earlier
     * value.
     */
    private final String KEY_STORE_CODE  = "i_sStorecd";
    private final String KEY_LATITUDE  = "i_sLati";
    private final String KEY_LONGITUDE = "i_sLongi";

    /**
     * 지역검색 - 매장찾기를 위한 Request Bodys
     */
    public RequestLocationBody(){
        super();
    }

    public void setLatitude(final String sLati){
        put(KEY_LATITUDE, sLati);
    }

    public void setLongitude(final String sLongi){
        put(KEY_LONGITUDE, sLongi);
    }

    public void setStoreCode(final String sStorecd){
        put(KEY_STORE_CODE, sStorecd);
    }
}
