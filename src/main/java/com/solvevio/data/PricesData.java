/*
 * Pairs a v_levelcd and v_typecd code with an int price, exposed through plain accessors.
 */
package com.solvevio.data;

import java.io.Serializable;

public class PricesData implements Serializable {
    protected String v_levelcd;
    protected String v_typecd;
    protected int n_price;

    public int getN_price() {
        return n_price;
    }

    public String getV_levelcd() {
        return v_levelcd;
    }

    public String getV_typecd() {
        return v_typecd;
    }

    public void setN_price(int n_price) {
        this.n_price = n_price;
    }

    public void setV_levelcd(String v_levelcd) {
        this.v_levelcd = v_levelcd;
    }

    public void setV_typecd(String v_typecd) {
        this.v_typecd = v_typecd;
    }

    @Override
    public String toString() {
        // Only v_levelcd and n_price are printed: v_typecd is left out, the key is spelled
        // v_levelCd, and the price is unquoted, e.g. {"v_levelCd" : "A", "n_price" : 1000}.
        return "{" +
                "\"v_levelCd\" : \"" + v_levelcd + '\"' +
                ", \"n_price\" : " + n_price +
                '}';
    }
}
