/*
 * Read-only view of v_userid, v_tagcd and v_tagcdnm: there are no setters, and the package-private
 * fields can be assigned directly only from within com.solvevio.data.
 */
package com.solvevio.data;

import java.io.Serializable;

public class BeautyProfileTagData implements Serializable {
    String v_userid;
    String v_tagcd;
    String v_tagcdnm;

    public String getTagCd() {
        return v_tagcd;
    }

    public String getTagNm() {
        return v_tagcdnm;
    }

    public String getUserId() {
        return v_userid;
    }
}
