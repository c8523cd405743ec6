/*
 * Shows a list of popular search keywords, optionally followed by a single guide row for the typed
 * keyword. setSearchPopularKeywordList builds one base-class Row per keyword and appends the guide
 * row unless guideHidden is set, then hands the rows to setRows. onCreateViewHolder chooses the
 * holder type from the row type. onBindViewHolder passes the whole keyword list, the position, the
 * guide flag and the listener to each keyword holder, and passes the keyword to the guide holder.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.data.SearchPopularKeywordRankInfoData;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.SearchKeywordGuideViewHolder;
import com.solvevio.viewholder.PopularKeywordViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchPopularKeywordAdapter extends BaseRowAdapter {
    private Context viewContext;
    private Activity activity;
    /**
     * Starts empty, so getItemCount returns 0 until a non-empty list is set.
     */
    private List<SearchPopularKeywordRankInfoData> keywordList = new ArrayList<>();
    private String keyword = "";
    private boolean guideHidden = false;
    private SearchKeywordListener listener;

    public SearchPopularKeywordAdapter(Context context, Activity activity) {
        this.viewContext = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (CommonUtil.getInstance().isListEmpty(keywordList)) {
            return 0;
        } else {
            // Adds one row for the guide when it is shown. For example, 10 keywords with the guide
            // visible give 11 rows.
            return guideHidden ? keywordList.size() : keywordList.size() + 1;
        }
    }

    public void setSearchPopularKeywordList(List<SearchPopularKeywordRankInfoData> popularKeywordData, String keyword, boolean guideHidden, SearchKeywordListener listener){
        // A null or empty input only resets keywordList. setRows is not called, and getItemCount
        // drops to 0.
        if (!CommonUtil.getInstance().isListEmpty(popularKeywordData)) {
            this.guideHidden = guideHidden;
            this.keyword = keyword;
            this.listener = listener;
            ArrayList items = new ArrayList<>();
            if (!CommonUtil.getInstance().isListEmpty(popularKeywordData)) {
                keywordList = popularKeywordData;
            } else {
                keywordList = new ArrayList<>();
            }
            for (int index = 0; index < keywordList.size(); index++) {
                items.add(Row.create(keywordList.get(index), ROW_TYPE_POPULAR_KEYWORD));
            }
            if (!guideHidden) {
                // The guide row goes in at index keywordList.size(), right after the last keyword,
                // so 10 keywords put it at index 10.
                items.add(keywordList.size(), Row.create(keyword, ROW_TYPE_SEARCH_KEYWORD_GUIDE));
            }
            setRows(items);
        } else {
            keywordList = new ArrayList<>();
        }
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // The base class binds first, and the type-specific data is applied afterwards.
        super.onBindViewHolder(holder, position);

        if (holder instanceof PopularKeywordViewHolder) {
            PopularKeywordViewHolder vh = (PopularKeywordViewHolder)holder;
            vh.bindPopularKeywordData(keywordList, position, guideHidden, listener);
        } else if (holder instanceof SearchKeywordGuideViewHolder) {
            SearchKeywordGuideViewHolder vh = (SearchKeywordGuideViewHolder)holder;
            vh.bindSearchKeywordGuideData(keyword);
        }
    }


    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseItemViewHolder viewHolder = null;

        switch(viewType) {
            case ROW_TYPE_POPULAR_KEYWORD:
                viewHolder = PopularKeywordViewHolder.newInstance(parent, viewContext, activity);
                break;
            case ROW_TYPE_SEARCH_KEYWORD_GUIDE:
                viewHolder = SearchKeywordGuideViewHolder.newInstance(parent, viewContext, activity);
                break;
            // Any view type other than the two row types gets an empty holder.
            default:
                viewHolder = EmptyViewHolder.newInstance(parent);
                break;
        }

        return viewHolder;
    }
}
