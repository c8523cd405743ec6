/*
 * Holds one v_productcd and v_optioncd pair, used as an element of the list in
 * ResponseRecobellExprd, and formats both in toString.
 */
package com.solvevio.network.response;

public class ResponseRecobellExprdData extends BaseResponse {

    private String v_productcd;
    private String v_optioncd;

    public String getV_optioncd() {
        return v_optioncd;
    }

    public String getV_productcd() {
        return v_productcd;
    }

    public void setV_optioncd(String v_optioncd) {
        this.v_optioncd = v_optioncd;
    }

    public void setV_productcd(String v_productcd) {
        this.v_productcd = v_productcd;
    }

    @Override
    public String toString() {
        // A null code prints as the text null inside the quotes.
        return new StringBuilder("RacobellExprdInformation{")
                .append("v_productcd='").append(v_productcd).append('\'')
                .append(", v_optioncd='").append(v_optioncd).append('\'')
                .append('}')
                .toString();
    }

}
