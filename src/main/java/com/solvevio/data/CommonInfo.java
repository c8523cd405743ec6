/*
 * Offers two helpers that replace a null or empty string with a default: StringValue gives "" and
 * nStringValue gives "0".
 */
package com.solvevio.data;

import android.text.TextUtils;

import java.io.Serializable;

public class CommonInfo implements Serializable {

    public String StringValue(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            return string;
        }
    }

    /**
     * Whitespace counts as non-empty, so " " comes back unchanged, and the value is never checked
     * to be numeric.
     */
    public String nStringValue(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        } else {
            return number;
        }
    }
}
