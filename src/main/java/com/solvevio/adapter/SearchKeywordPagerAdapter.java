/*
 * Supplies two kinds of pages to a pager through BaseImageAdapter. Position 0 is a
 * RecentKeywordLayout filled with recent searches, and every other position is a
 * SearchPopularKeywordLayout filled with popular keywords. Both pages share one listener. The
 * recent page is kept so notifyRecentKeywordListChanged can push new data into it later.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solvevio.data.RecentSearchData;
import com.solvevio.data.SearchPopularKeywordContentListData;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.view.RecentKeywordLayout;
import com.solvevio.view.SearchPopularKeywordLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 검색 키워드 페이저 어댑터
 */

public class SearchKeywordPagerAdapter extends BaseImageAdapter {

    private Activity activity;
    private List<RecentSearchData> recentKeywords;
    private List<SearchPopularKeywordContentListData> popularKeywords;
    private SearchKeywordListener keywordListener;
    private RecentKeywordLayout recentKeywordView;

    public SearchKeywordPagerAdapter(Context context, Activity activity, List<RecentSearchData> recentKeywords, List<SearchPopularKeywordContentListData> popularKeywords, SearchKeywordListener keywordListener) {
        super(context);
        this.activity = activity;
        this.recentKeywords = recentKeywords;
        this.popularKeywords = popularKeywords;
        this.keywordListener = keywordListener;
    }

    @Override
    protected View createItemView(int position, Object item, View.OnClickListener clickListener) {
        // The item is the page view itself. The casts below need a RecentKeywordLayout at position
        // 0 and a SearchPopularKeywordLayout elsewhere; any other view throws ClassCastException.
        View view = (View)item;
        if( view == null) {
            view = null;
        } else if (position == 0) {
            // Kept for notifyRecentKeywordListChanged; it stays null until position 0 has been
            // created.
            recentKeywordView = (RecentKeywordLayout) view;
            recentKeywordView.setData(activity, recentKeywords, keywordListener);
        } else {
            SearchPopularKeywordLayout popularKeywordView = (SearchPopularKeywordLayout) view;
            popularKeywordView.setData(activity, popularKeywords, keywordListener);
        }

        return view;
    }

    /**
     * 최근 검색어 데이터 변경 알림
     */
    public void notifyRecentKeywordListChanged(List<RecentSearchData> objs) {
        // Null or empty input, as judged by CommonUtil, becomes a fresh empty list, so the layout
        // never receives null. This requires the page at position 0 to exist, since
        // recentKeywordView is null until then.
        if (!CommonUtil.getInstance().isListEmpty(objs)) {
            recentKeywordView.changeRecentKeywordDataList(objs);
        } else {
            recentKeywordView.changeRecentKeywordDataList(new ArrayList<>());
        }
    }
}
