/*
 * Groups two keyword lists, popular keyword content and recent search data, with a title string
 * and a guide string. All four fields are package-private and null until set. The getters return
 * the stored list references, so changes made through a returned list are seen by this object.
 */
package com.solvevio.data;

import java.util.List;

public class SearchKeywordListData {
    List<SearchPopularKeywordContentListData> popularKeywordDataList;
    List<RecentSearchData> searchRecentKeywordDataList;

    String searchKeywordTitle;
    String searchKeywordGuideStr;

    public List<SearchPopularKeywordContentListData> getPopularKeywordDataList() {
        return popularKeywordDataList;
    }

    public String getSearchKeywordGuideStr() {
        return searchKeywordGuideStr;
    }

    public String getSearchKeywordTitle() {
        return searchKeywordTitle;
    }

    public List<RecentSearchData> getSearchRecentKeywordDataList() {
        return searchRecentKeywordDataList;
    }

    /**
     * The list is kept by reference, not copied, so the caller and this object share it
     * afterwards.
     */
    public void setPopularKeywordDataList(List<SearchPopularKeywordContentListData> popularKeywordDataList) {
        this.popularKeywordDataList = popularKeywordDataList;
    }

    public void setSearchKeywordGuideStr(String searchKeywordGuideStr) {
        this.searchKeywordGuideStr = searchKeywordGuideStr;
    }

    public void setSearchKeywordTitle(String searchKeywordTitle) {
        this.searchKeywordTitle = searchKeywordTitle;
    }

    public void setSearchRecentKeywordDataList(List<RecentSearchData> searchRecentKeywordDataList) {
        this.searchRecentKeywordDataList = searchRecentKeywordDataList;
    }
}
