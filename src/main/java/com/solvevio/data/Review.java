package com.solvevio.data;

import java.io.Serializable;

/**
 * Review summary of a product; the list cards show its total as the review count.
 */
public class Review implements Serializable {
    /**
     * 0 until set, so a review without a total gives a count of 0.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "Review{" +
                "total=" + total +
                '}';
    }
}
