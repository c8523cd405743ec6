/*
 * Wraps a list of SearchKeywordInfo entries in content, which is null until set; getContent
 * returns the stored list reference itself.
 */
package com.solvevio.data;

import java.util.List;

public class SearchKeywordContent  {

    private List<SearchKeywordInfo> content;

    public List<SearchKeywordInfo> getContent() {
        return content;
    }

    public void setContent(List<SearchKeywordInfo> content) {
        this.content = content;
    }
}
