/*
 * Wraps a popular-keyword result as one content list of SearchPopularKeywordContentListData
 * entries. The list starts null, and the setter stores the caller's list without copying it.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class SearchPopularKeywordContentData implements Serializable {
    private List<SearchPopularKeywordContentListData> content;

    public SearchPopularKeywordContentData() {
    }

    public List<SearchPopularKeywordContentListData> getContent() {
        return content;
    }

    public void setContent(List<SearchPopularKeywordContentListData> content) {
        this.content = content;
    }
}
