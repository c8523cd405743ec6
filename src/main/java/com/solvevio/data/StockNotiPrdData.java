/*
 * Identifies one product and option pair, fixed at construction because the class has no setters.
 */
package com.solvevio.data;

import java.io.Serializable;

@SuppressWarnings("unused")
public class StockNotiPrdData implements Serializable {
    private String v_optioncd, v_productcd;

    public StockNotiPrdData(String productCode, String optionCode) {
        v_productcd = productCode;
        v_optioncd = optionCode;
    }

    @Override
    public boolean equals(Object o) {
        // Comparison goes through the getters, which map null to an empty string. So a null code
        // equals an empty one, and equals never throws on null fields.
        return o instanceof StockNotiPrdData
                && ((StockNotiPrdData) o).getPrdCd().equals(getPrdCd())
                && ((StockNotiPrdData) o).getOptionCd().equals(getOptionCd());
    }

    public String getOptionCd() {
        return v_optioncd == null ? "" : v_optioncd;
    }

    public String getPrdCd() {
        return v_productcd == null ? "" : v_productcd;
    }

    @Override
    public String toString() {
        return "{" +
                "v_optioncd=" + v_optioncd +
                "," +
                "v_productcd=" + v_productcd +
                '}';
    }
}
