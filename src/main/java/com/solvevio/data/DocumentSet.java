/*
 * Wraps a list of Document entries with two int counts, Count and TotalCount, that are set
 * independently; nothing checks that Count matches the list size.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class DocumentSet implements Serializable {

    private int Count;
    private int TotalCount;
    /**
     * Stays null until setDocument is called. getDocument returns this same list reference, not a
     * copy.
     */
    private List<Document> Document = null;

    public int getCount() {
        return Count;
    }

    public List<Document> getDocument() {
        return Document;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setDocument(List<Document> document) {
        Document = document;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    @Override
    public String toString() {
        // Count and TotalCount are printed inside quotes even though they are ints.
        return "DocumentSet{" +
                "Count='" + Count + '\'' +
                ", TotalCount='" + TotalCount + '\'' +
                ", Document=" + Document +
                '}';
    }

}
