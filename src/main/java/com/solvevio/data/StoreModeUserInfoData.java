/*
 * Read-only holder of a card number string and an int point value, exposed as getCardNumber and
 * getBeautyPoint.
 */
package com.solvevio.data;

import java.io.Serializable;

@SuppressWarnings("unused")
public class StoreModeUserInfoData implements Serializable {
    private String cstmcardno;
    private int point;

    public int getBeautyPoint() {
        return point;
    }

    public String getCardNumber() {
        return cstmcardno;
    }
}
