/*
 * Wraps a single SearchKeywordContent in data, which stays null until setData is called.
 */
package com.solvevio.data;

public class SearchKeywordResponse {

    private SearchKeywordContent data;

    public SearchKeywordContent getData() {
        return data;
    }

    public void setData(SearchKeywordContent data) {
        this.data = data;
    }
}
