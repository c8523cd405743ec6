/*
 * Lists filter option Buckets for a search results screen and hands each row's rendering to
 * SearchOptionViewHolder. Each holder receives the full option list and its position. It also gets
 * the context, activity, listener and search tab type given at construction.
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
import com.solvevio.viewholder.SearchOptionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterOptionAdapter extends RecyclerView.Adapter<SearchOptionViewHolder> {

    private Context context;
    private Activity activity;
    private List<Bucket> optionList = new ArrayList<>();
    private OptionListener listener;
    private SearchPlatformResultActivity.SearchTabType tabType;

    /**
     * SearchFilterOptionAdapter 에서 사용할 초기화 데이터를 설정한다.
     * @param context
     * @param activity
     * @param listener
     * @param type
     */
    public SearchFilterOptionAdapter(Context context, Activity activity, OptionListener listener, SearchPlatformResultActivity.SearchTabType type) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.tabType = type;
    }

    @Override
    public int getItemCount() {
        if (!CommonUtil.getInstance().isListEmpty(optionList)) {
            return optionList.size();
        }

        return 0;
    }

    /**
     * 상품필터 옵션 데이터를 설정한다.
     * @param filterDataList
     */
    public void setSelectedFilterOptionData(List<Bucket> filterDataList) {
        // An empty list is replaced by a new empty list instead of keeping the old one, so the
        // adapter then reports zero items. No notify call is made here.
        if (!CommonUtil.getInstance().isListEmpty(filterDataList)) {
            this.optionList = filterDataList;
        } else {
            this.optionList = new ArrayList<>();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SearchOptionViewHolder holder, int position) {
        holder.bindOptionList(optionList, position);
    }

    @NonNull
    @Override
    public SearchOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same holder type, and the values given at construction are passed
        // into each new holder.
        return SearchOptionViewHolder.newInstance(parent, context, activity, listener, tabType);
    }
}
