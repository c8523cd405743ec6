/*
 * Carries an option's code and name together with the product code it belongs to, through plain
 * getters and setters.
 */
package com.solvevio.data;

import java.io.Serializable;

public class OptionSimpleData implements Serializable {
    private String v_optioncd; // 옵션 코드
    private String v_optionnm; // 옵션명
    /**
     * Set independently of the option code; nothing here checks that the two codes belong
     * together.
     */
    private String v_productcd;

    public String getV_optioncd() {
        return v_optioncd;
    }

    public String getV_optionnm() {
        return v_optionnm;
    }

    public String getV_productcd() {
        return v_productcd;
    }

    public void setV_optioncd(String v_optioncd) {
        this.v_optioncd = v_optioncd;
    }

    public void setV_optionnm(String v_optionnm) {
        this.v_optionnm = v_optionnm;
    }

    public void setV_productcd(String v_productcd) {
        this.v_productcd = v_productcd;
    }
}
