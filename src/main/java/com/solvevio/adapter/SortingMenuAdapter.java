/*
 * RecyclerView adapter for the options of a sort picker menu. The list of option strings, the menu
 * type and the selected position are set from outside. The menu type and selected position are
 * handed to each BasePickerOptionViewHolder when it is created, and binding passes the whole list
 * plus the row's position.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.listener.SortMenuOptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.view.BasePickerSortMenuView;
import com.solvevio.viewholder.BasePickerOptionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SortingMenuAdapter extends RecyclerView.Adapter<BasePickerOptionViewHolder> {

    private Context                     context;
    private BasePickerSortMenuView.SortingMenuType      sortingMenuType;
    private SortMenuOptionListener listener;
    /**
     * Starts empty, so getItemCount is 0 until setData supplies a non-empty list.
     */
    private List<String> items			= new ArrayList<String>();
    private int sortPosition            = 0; // 현재 선택된 value값


    public SortingMenuAdapter(Context context, SortMenuOptionListener listener) {
        this.context               = context;
        if(listener != null )
            this.listener       = listener;

    }

    @Override
    public int getItemCount() {
        return !CommonUtil.getInstance().isListEmpty(items) ? items.size() : 0;
    }

    public void setData(List<String> dataList) {
        // A null or empty list is ignored, so the previous options stay on screen.
        if(!CommonUtil.getInstance().isListEmpty(dataList))
            items   = dataList;
    }

    /**
     * A null type keeps the current one, but the selected position is always replaced. This must
     * run before holders are created, because only newly created holders read these values.
     */
    public void setSortingMenuType(BasePickerSortMenuView.SortingMenuType type, int selectedPosition) {
        if(type != null)
            sortingMenuType = type;

        sortPosition    = selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull BasePickerOptionViewHolder holder, int position) {
        // The holder gets the full list and picks its own entry by position.
        holder.setData(items, position);
    }

    @NonNull
    @Override
    public BasePickerOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // sortingMenuType and sortPosition are copied at creation, so recycled holders keep the
        // values that applied when they were built.
        return BasePickerOptionViewHolder.newInstance(parent, context, listener, sortingMenuType, sortPosition);
    }

}
