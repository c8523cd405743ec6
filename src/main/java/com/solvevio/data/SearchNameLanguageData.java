/*
 * Holds a name as two independent strings under the keys en and ko. Either one may be null, and
 * nothing here falls back from one to the other.
 */
package com.solvevio.data;

import java.io.Serializable;

public class SearchNameLanguageData implements Serializable {
    private String en;
    private String ko;

    public SearchNameLanguageData() {
    }

    public String getEn() {
        return en;
    }

    public String getKo() {
        return ko;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }
}
