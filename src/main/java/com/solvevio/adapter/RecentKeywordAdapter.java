/*
 * Lists recent search keywords, followed by one guide row after the last keyword unless the full
 * list is shown. Both setters rebuild rows of ROW_TYPE_RECENT_KEYWORD and
 * ROW_TYPE_SEARCH_KEYWORD_GUIDE. Binding, though, reads the adapter's recentKeywords,
 * fullListShown, keyword and keywordListener fields rather than the rows, so those fields must be
 * set before the view binds.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.data.RecentSearchData;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.RecentKeywordViewHolder;
import com.solvevio.viewholder.SearchKeywordGuideViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecentKeywordAdapter extends BaseRowAdapter {
    private SearchKeywordListener keywordListener;
    private List<RecentSearchData> recentKeywords = new ArrayList<>();
    private String keyword = "";
    private boolean fullListShown = false;
    private Context viewContext;
    private Activity activity;

    public RecentKeywordAdapter(Context context, Activity activity) {
        this.viewContext = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // An empty keyword list gives 0 even if a guide row was built; otherwise the guide adds
        // one. For example, 3 keywords with fullListShown false give 4 items, with the guide at
        // position 3.
        return !CommonUtil.getInstance().isListEmpty(recentKeywords) ? (fullListShown ? recentKeywords.size() : recentKeywords.size() + 1) : 0;
    }

    public void notifyRecentKeywordDataChanged(List<RecentSearchData> datas, boolean isFullListShow) {
        fullListShown = isFullListShow;

        if(!CommonUtil.getInstance().isListEmpty(datas)) {
            recentKeywords = datas;
        } else {
            recentKeywords = new ArrayList<>();
        }

        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < recentKeywords.size(); i++) {
            rows.add(Row.create(recentKeywords.get(i), ROW_TYPE_RECENT_KEYWORD));
        }
        // The guide row here carries the string resource, yet the guide holder is bound with the
        // keyword field, which this method leaves unchanged.
        if(!isFullListShow) {
            rows.add(recentKeywords.size(), Row.create(viewContext.getResources().getString(R.string.str_search_keyword_recent_guide), ROW_TYPE_SEARCH_KEYWORD_GUIDE));
        }
        setRows(rows);
        notifyDataSetChanged();
    }

    public void setSearchRecentKeywordData(List<RecentSearchData> datas, String keyword, boolean isFullListShow, @Nullable SearchKeywordListener listener) {
        // With a null or empty list, only recentKeywords is reset; keyword, fullListShown and the
        // rows stay as they were, and getItemCount drops to 0. No notify call is made here.
        if(!CommonUtil.getInstance().isListEmpty(datas)) {
            recentKeywords = datas;
            this.keyword = keyword;
            this.fullListShown = isFullListShow;

            List<Row> rows = new ArrayList<>();
            for (int i = 0; i < recentKeywords.size(); i++) {
                rows.add(Row.create(recentKeywords.get(i), ROW_TYPE_RECENT_KEYWORD));
            }
            if(!isFullListShow) {
                rows.add(recentKeywords.size(), Row.create(keyword, ROW_TYPE_SEARCH_KEYWORD_GUIDE));
            }
            setRows(rows);
        } else {
            recentKeywords = new ArrayList<>();
        }

        // A null listener keeps the one set earlier.
        if(listener != null) {
            keywordListener = listener;
        }
    }


    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // Dispatches on holder class and skips the base binding. A keyword holder receives the
        // whole list and its position, so row positions must line up with recentKeywords.
        if (holder instanceof RecentKeywordViewHolder) {
            ((RecentKeywordViewHolder) holder).bindSearchKeywordListData(recentKeywords, position, fullListShown, keywordListener);
        } else if (holder instanceof SearchKeywordGuideViewHolder) {
            ((SearchKeywordGuideViewHolder) holder).bindSearchKeywordGuideData(keyword);
        }
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ROW_TYPE_RECENT_KEYWORD:
                return RecentKeywordViewHolder.newInstance(parent, viewContext, activity);
            case ROW_TYPE_SEARCH_KEYWORD_GUIDE:
                return SearchKeywordGuideViewHolder.newInstance(parent, viewContext, activity);
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }
}
