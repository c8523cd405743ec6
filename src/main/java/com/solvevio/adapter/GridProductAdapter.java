/*
 * Feeds product rows to a grid RecyclerView. mViewType sets the type stamped on each new row and
 * the layout that ProductOptionViewHolder builds. The first setItems batch goes through setRows
 * and later batches are appended. setRecyclerView installs a span lookup so search-line and
 * loading rows are wide and the rest take one cell. Switching layouts goes through
 * setAllItemViewType, which restamps every existing row before refreshing.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.data.ProductWithOptionData;
import com.solvevio.utils.Logger;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.ProductOptionViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
public class GridProductAdapter extends BaseRowAdapter {
    /**
     * Current row type, applied to rows made by setItems and passed to each product holder
     * created.
     */
    private int mViewType;

    public GridProductAdapter(Context context, int viewType) {
        this.context = context;
        mViewType = viewType;

    }

    public int getViewType() {
        return mViewType;
    }

    @Override
    public void resetData() {
        items = UiHelper.clearAndNewList(items);
    }

    public void setAllItemViewType(int viewType){

        mViewType = viewType;

        // With no rows, nothing is restamped or refreshed, but the new type still applies to later
        // setItems calls.
        if(items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setItemViewType(viewType);
            }
            notifyDataSetChanged();
        }
    }

    public void setItems(List<ProductWithOptionData> listItems) {
        if (listItems == null) return;

        List<Row> rows = new ArrayList<>();
        for (int i = 0; listItems.size() > i; i++) {
            rows.add(Row.create(listItems.get(i), mViewType));

        }

        // The first batch goes through setRows. Later batches go after the existing rows: with 20
        // rows held and 10 new, the new ones take positions 20 to 29. No notify call is made here.
        if(getItemCount() == 0) {
            setRows(rows);
        }
        else{
            int index = getItemCount();
            items.addAll(index, rows);
        }

    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // The cast throws ClassCastException unless the RecyclerView uses a GridLayoutManager;
        // with no layout manager, nothing is installed.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        if(manager != null) {
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);

                    // view types 181 and 999 span both columns
                    switch (viewType) {
                        case PRODUCT_TYPE_SEARCH_LINE:
                        case 999:
                            return 2;
                        default:
                            return 1;
                    }


                }
            });
        }
    }

    /**
     * Only rows created afterwards get the new type; existing rows keep theirs until
     * setAllItemViewType is called.
     */
    public void setViewType(int viewType){
        mViewType = viewType;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {

            case 102:
            case PRODUCT_TYPE_SEARCH_GRID:
            case PRODUCT_TYPE_SEARCH_LINE:
                Logger.LogD(UiHelper.newBuilderWith("mViewType: ").append(mViewType).toString());
                // All three product types build the holder from mViewType, not the viewType
                // argument, so the holder layout follows the adapter's type at creation time.
                return  ProductOptionViewHolder.newInstance(parent,mViewType,88,false,false).setVisibleFlag(false, true, false);


            case 999:
                // 로딩
                return LoadingViewHolder.newInstance(parent);

            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

}
