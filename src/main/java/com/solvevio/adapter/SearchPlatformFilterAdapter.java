/*
 * Shows the filter buckets of a search result in a RecyclerView, handing the whole bucket list
 * plus the position to each SearchFilterOptionViewHolder. setData loads the buckets and the search
 * keyword without refreshing the view. setSelectedPosition swaps in an updated bucket list and
 * redraws every row. The keyword, listener, tab type, context and activity are fixed into each
 * holder when it is created, so a later keyword reaches only holders built after it is set.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.data.Bucket;
import com.solvevio.listener.OptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.SearchFilterOptionViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 검색 결과 필터 어댑터
 */

public class SearchPlatformFilterAdapter extends RecyclerView.Adapter<SearchFilterOptionViewHolder> {

    /**
     * Adapter for search result filter options.
     */
    private Context context;
    /**
     * The activity and the listener pass straight through to each new holder.
     */
    private Activity activity;
    private OptionListener filterListener;
    /**
     * Starts empty. Both setters replace it by reference rather than copying it.
     */
    private List<Bucket> filterItems = new ArrayList<>();
    /**
     * Tab type fixed at construction and passed to each holder.
     */
    private SearchPlatformResultActivity.SearchTabType tabType;
    /**
     * Keyword handed to new holders. It changes only when setData gets a valid string.
     */
    private String keyword = "";

    public SearchPlatformFilterAdapter(Context context
            , Activity activity
            , OptionListener optionButtonClickListener
            , SearchPlatformResultActivity.SearchTabType tabType) {
        this.context = context;
        this.activity = activity;
        this.filterListener = optionButtonClickListener;
        this.tabType = tabType;
    }

    @Override
    public int getItemCount() {
        // Counts zero rows when the list is empty.
        return CommonUtil.getInstance().isListEmpty(filterItems) ? 0 : filterItems.size();
    }


    /**
     * 데이터 셋팅
     */
    public void setData(List<Bucket> filterItems, String keyword) {
        // An empty list is replaced by a fresh list, so filterItems is never left pointing at the
        // caller's empty list.
        if (!CommonUtil.getInstance().isListEmpty(filterItems)) {
            this.filterItems = filterItems;
        } else {
            this.filterItems = new ArrayList<>();
        }

        // An invalid keyword keeps the previous keyword rather than clearing it. The keyword is
        // only passed to holders when they are created, and this method does not refresh the view.
        if (StringValidator.getInstance().isValidString(keyword)) {
            this.keyword = keyword;
        }
    }

    /**
     * 필터 옵션 선택값 셋팅 후 갱신
     */
    public void setSelectedPosition(List<Bucket> filterItems) {
        // Same list rule as setData, but this one also refreshes all rows so the new selection
        // state is drawn.
        if (!CommonUtil.getInstance().isListEmpty(filterItems)) {
            this.filterItems = filterItems;
        } else {
            this.filterItems = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    /**
     * 화면에 보여지는 화면 바인딩
     */
    @Override
    public void onBindViewHolder(@NonNull SearchFilterOptionViewHolder holder, int position) {
        // The holder gets the whole list plus the position, not a single item.
        holder.bindSearchFilterMiddleData(filterItems, position);
    }

    /**
     * 검색 결과 필터 뷰 홀더 생성
     */
    @NonNull
    @Override
    public SearchFilterOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is no view-type switch: every row uses the same holder kind.
        return SearchFilterOptionViewHolder.newInstance(parent, context, activity, keyword, filterListener, tabType);
    }
}
