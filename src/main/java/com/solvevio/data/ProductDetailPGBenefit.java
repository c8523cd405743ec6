/*
 * Holds one benefit text line, empty until set, as an element of the main benefit list in product
 * detail data.
 */
package com.solvevio.data;

import java.io.Serializable;

public class ProductDetailPGBenefit implements Serializable {
    String v_txt = "";

    public String getV_txt() {
        return v_txt;
    }

    public void setV_txt(String v_txt) {
        this.v_txt = v_txt;
    }
}
