/*
 * Shows auto-complete keyword suggestions in a RecyclerView. addData swaps in the suggestion list
 * and refreshes the view, and setKeyword stores the typed text. Each bind colours the matching
 * part of a suggestion through StringValidator, then wires a click that reports the bind-time
 * position and keyword to the listener. The stored keyword is read at bind time, so rows already
 * drawn keep their old highlight until they are rebound.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.SearchKeywordInfo;
import com.solvevio.listener.IndexValueClickListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for auto-complete keyword rows; each row highlights the current search keyword inside
 * the suggested keyword and reports clicks with position and keyword.
 */
public class SearchPlatformAutoKeywordAdapter extends RecyclerView.Adapter<SearchPlatformAutoKeywordAdapter.AutoKeywordViewHolder> {

    /**
     * Used only to colour the keyword text.
     */
    private Context context;
    private List<SearchKeywordInfo> items = new ArrayList<SearchKeywordInfo>();
    /**
     * May be null, in which case clicks do nothing. It can be replaced later through
     * setAutoKeyworListener.
     */
    private IndexValueClickListener keywordListener;
    private String keyword = "";

    public SearchPlatformAutoKeywordAdapter(Context context, Activity activity, IndexValueClickListener keywordListener) {
        this.context = context;
        this.keywordListener = keywordListener;
    }

    /**
     * A null list is replaced by an empty one; a non-null list is kept by reference, so later
     * changes by the caller show up here.
     */
    public void addData(List<SearchKeywordInfo> items) {
        if (items == null) {
            this.items = new ArrayList<SearchKeywordInfo>();
        } else {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items is never null in this class, because the field starts as a list and addData and
        // resetData both substitute a fresh one, so the count is simply its size.
        return CommonUtil.getInstance().isListEmpty(items) == false ? items.size() : 0;
    }

    /**
     * Clears the old list before swapping in a new one, which also empties a list the caller
     * passed to addData. No notify call is made here.
     */
    public void resetData() {
        if (items != null) {
            items.clear();
        }
        this.items = new ArrayList<SearchKeywordInfo>();
    }

    /**
     * A null listener is ignored and the current one is kept.
     */
    public void setAutoKeyworListener(IndexValueClickListener listener) {
        if (listener != null)
            this.keywordListener = listener;
    }

    /**
     * Only a valid string replaces the highlight keyword; anything else keeps the previous one,
     * which starts as "".
     */
    public void setKeyword(String keyword) {
        if (StringValidator.getInstance().isValidString(keyword))
            this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(@NonNull AutoKeywordViewHolder holder, int position) {
        SearchKeywordInfo item = items.get(position);
        // The stored keyword is read here at bind time, so a new keyword shows only on rows bound
        // after setKeyword.
        StringValidator.getInstance().setAutoKeywordColor(context, holder.keywordText, item.getKeyword(), keyword);

        // The listener captures the bind-time position and item, so a click reports those values
        // even if the list shifts without a rebind.
        holder.keywordLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A null view is ignored.
                if (v == null) return;

                if (null != keywordListener) {
                    keywordListener.onClick(position, item.getKeyword());
                }
            }
        });
    }

    @NonNull
    @Override
    public AutoKeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent, R.layout.item_search_platform_auto_keyword_row, parent, false);
        return new AutoKeywordViewHolder(view);
    }

    /**
     * Holds the row's clickable layout and its text view, looked up once when the row view is
     * created.
     */
    public class AutoKeywordViewHolder extends RecyclerView.ViewHolder {

        LinearLayout keywordLayout;
        TextView keywordText;

        public AutoKeywordViewHolder(View itemView) {
            super(itemView);

            keywordLayout = itemView.findViewById(R.id.ll_search_auto_keyword);
            keywordText = itemView.findViewById(R.id.tv_search_auto_keyword);
        }
    }
}
