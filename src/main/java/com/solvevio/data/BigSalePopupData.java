/*
 * Pairs a name with a row position as a serializable value with plain accessors; rowPosition is 0
 * until set.
 */
package com.solvevio.data;

import java.io.Serializable;

public class BigSalePopupData implements Serializable {

    private String name;
    private int rowPosition;

    public String getName() {
        return name;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }
}
