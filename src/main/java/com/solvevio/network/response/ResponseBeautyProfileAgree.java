/*
 * Response reporting beauty profile consent as two strings, the agreement value and its agreement
 * date.
 */
package com.solvevio.network.response;

import java.io.Serializable;

/**
 * 뷰티 프로필 동의 여부
 */
public class ResponseBeautyProfileAgree extends BaseResponse  implements Serializable {
    /**
     * Package-private fields; outside code reads and writes them through the getters and setters
     * below.
     */
    String  bprofileAgree;
    String  bprofileAgreeDt;

    public String getBprofileAgree() {
        return bprofileAgree;
    }

    public String getBprofileAgreeDt() {
        return bprofileAgreeDt;
    }

    public void setBprofileAgree(String bprofileAgree) {
        this.bprofileAgree = bprofileAgree;
    }

    public void setBprofileAgreeDt(String bprofileAgreeDt) {
        this.bprofileAgreeDt = bprofileAgreeDt;
    }
}
