/*
 * Builds a view-tracking request body map. The constructor fills the fixed fields (server key,
 * device "MA", type "view"), the stored pcId preference, the user's gender, the server base URL
 * and a timestamp. The optional brand, age, rc code and item ID are added through setters that
 * return the same map, so calls can be chained, e.g. new
 * RequestRBTaggingBody().setPrdCode(code).setUserAge(age).
 */
package com.solvevio.network.request;

import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.preference.PreferenceStore;

import java.util.HashMap;

public class RequestRBTaggingBody extends HashMap<String, String> {

    private final String KEY_CUID = "cuid";
    private final String KEY_TYPE = "type";
    private final String KEY_DEVICE = "device";
    private final String KEY_PCID = "pcId";
    private final String KEY_PRDCD = "itemId";
    private final String KEY_AGE = "age";
    private final String KEY_GENDER = "gender";
    private final String KEY_DOMAIN = "domain";
    private final String KEY_RCCODE = "rcCode";
    private final String KEY_TIME = "timestamp";
    private final String KEY_BRANDID = "brandId";

    private final String VALUE_DEVICE = "MA";   //고정
    private final String VALUE_TYPE = "view";   //고정

    /**
     * 리스너 기능 이용 -> 현재 고객의 접속 환경,상품을 저장하기 위해 레코벨 서버와 연동되는 기능
     */
    public RequestRBTaggingBody(){
        super();
        // When the preference is missing, pcId falls back to an empty string.
        PreferenceStore mPrefUtils = new PreferenceStore();

        put(KEY_CUID, CommonConstants.RACOBELL_SERVER_KEY);
        put(KEY_DEVICE, VALUE_DEVICE);
        put(KEY_TYPE, VALUE_TYPE);
        put(KEY_PCID, mPrefUtils.getString("preference_recobell_rb_pcid", ""));
        put(KEY_GENDER, AppGlobals.gUserSex);
        put(KEY_DOMAIN, AppGlobals.SERVER_BASE_URL);
        // This is epoch milliseconds as a decimal string. It is fixed when the object is built, so
        // a body that is reused later still carries the old time.
        put(KEY_TIME, String.valueOf(System.currentTimeMillis()));
    }

    public RequestRBTaggingBody setBrandCode(final String brandCode){
        put(KEY_BRANDID, brandCode);
        return this;
    }
    public RequestRBTaggingBody setUserAge(final String userAge){
        put(KEY_AGE, userAge);
        return this;
    }
    public RequestRBTaggingBody setRcCode(final String rcCode){
        put(KEY_RCCODE, rcCode);
        return this;
    }
    public RequestRBTaggingBody setPrdCode(final String prdCode){
        put(KEY_PRDCD, prdCode);
        return this;
    }
}
