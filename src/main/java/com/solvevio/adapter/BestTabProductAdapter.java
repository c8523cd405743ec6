/*
 * Builds the row list for a best-products tab on top of BaseRowAdapter's items. addHeader or
 * addAgeHeader pushes a header row to index 0. setItems then either replaces every row or inserts
 * product rows plus a footer right after that header. Empty input falls back to an empty-state row
 * and a footer. subPosition is shared state: the add and set calls record it, a header holder
 * receives it when created, and the add methods also push it into the kept holder. For view types
 * other than PRODUCT_TYPE_BEST_NEW_IMPROVED, a header must already be present, because insertion
 * at index 1 only happens when at least one row exists.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.helpers.UiHelper;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.OnSelectedIndexListener;
import com.solvevio.network.response.ResponseMainBest;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.BestMenuHeaderViewHolder;
import com.solvevio.viewholder.BestTabEmptyViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.ProductOptionViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Best-products list: type 81 header, product rows of type 161 or 171, type 100 footer, and type 1
 * for the empty state.
 */
public class BestTabProductAdapter extends BaseRowAdapter {

    /**
     * Holder built for the most recent view type 81 row. It stays null until such a row is
     * created, which is why the add methods check it before forwarding subPosition.
     */
    private BestMenuHeaderViewHolder headerHolder;
    private int subPosition     = 0;

    /**
     * Handed to the header holder each time one is created.
     */
    private OnSelectedIndexListener callback;
    public BestTabProductAdapter(Context context, OnSelectedIndexListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Puts the header row at index 0, so repeated calls stack several headers at the top.
     */
    public void addAgeHeader(ArrayList<String> list, int position) {
        // A null or empty list adds nothing and leaves subPosition unchanged.
        if(list != null && list.size() > 0) {
            this.subPosition = position;
            if(headerHolder != null)
                headerHolder.setSubPosition(position);
            ArrayList<Row> dataList = new ArrayList<Row>();
            dataList.add(Row.create(list, 81));
            items.addAll(0, dataList);
        }
    }
    /**
     * Same flow as addAgeHeader, but the header row carries the whole response. A null response
     * changes nothing, and each call inserts one more header at index 0.
     */
    public void addHeader(ResponseMainBest response, int position) {
        if(response != null) {
            this.subPosition = position;
            if(headerHolder != null)
                headerHolder.setSubPosition(position);
            ArrayList<Row> dataList = new ArrayList<Row>();
            dataList.add(Row.create(response, 81));
            items.addAll(0, dataList);
        }
    }

    @Override
    public void resetData() {
        // Swaps in the list returned by UiHelper.clearAndNewList. No notify call is made here, so
        // the screen changes only when the caller notifies.
        items = UiHelper.clearAndNewList(items);
    }

    /**
     * Keeps only the first row, normally the header; subList shares storage with the old list.
     */
    public void resetDataWithoutHeader() {
        // With one row or none, items is left as is. For example, a header, 10 products and a
        // footer (12 rows) shrink to the single row at index 0.
        if(items != null && items.size() > 1) {
            items = items.subList(0, 1);
        }
    }

    /**
     * Unlike the empty branch of setItems, this also refreshes the view at once.
     */
    public void setEmptyItems() {
        ArrayList<Row> list = new ArrayList<Row>();

        list.add(Row.create(null, 1));
        list.add(Row.create(null, 100));
        setRows(list);
        notifyDataSetChanged();
    }

    /**
     * Wraps each product with the given viewType and ends with one footer row, so 3 products give
     * 4 rows. currentPosition is stored only when the list has content.
     */
    public void setItems(List<ProductWithOptionData> productList, int currentPosition, int viewType) {
        if(productList != null && productList.size() > 0) {
            this.subPosition = currentPosition;

            ArrayList<Row> data = new ArrayList<Row>();
            for(int i=0; i<productList.size(); i++) {
                if(productList.get(i) != null) {
                    data.add(Row.create(productList.get(i), viewType));

                }else {
                    // Null products still get a row so positions match the source list.
                    data.add(Row.create(null, viewType));
                }
            }
            data.add(Row.create(null, 100));
            // Type 171 replaces every row; other types insert after the header and are dropped
            // when the list is empty.
            if((PRODUCT_TYPE_BEST_NEW_IMPROVED == viewType)) {
                setRows(data);
            } else {
                // 헤더 다음 위치에 추가
                if(getItemCount() > 0) {
                    // Assumes index 0 holds the header. Earlier rows after index 0 stay and move
                    // down behind the new block, so repeated calls add pages between the header
                    // and the older rows.
                    items.addAll(1, data);
                }
            }
        }else {
            // Null or empty input replaces everything, header included, with an empty-state row
            // and a footer. No notify call is made here.
            ArrayList<Row> data = new ArrayList<Row>();
            data.add(Row.create(null, 1));
            data.add(Row.create(null, 100));
            setRows(data);
        }
    }

    /**
     * Only stores the value and does not forward it to an existing header holder. It reaches the
     * header only when the next header holder is created.
     */
    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return BestTabEmptyViewHolder.newInstance(parent);

            case 81:
                // The header holder is kept so later setSubPosition calls reach it, yet an
                // EmptyViewHolder is what the list displays.
                headerHolder = BestMenuHeaderViewHolder.newInstance(parent, callback, null);
                headerHolder.setSubPosition(subPosition);
                return EmptyViewHolder.newInstance(parent);

            case PRODUCT_TYPE_BEST_DEFAULT_IMPROVED:
            case PRODUCT_TYPE_BEST_NEW_IMPROVED:
                // Both best product types share one holder setup and differ only in the viewType
                // passed in.
                return ProductOptionViewHolder.newInstance(parent, viewType, -1, true, false).setVisibleFlag(false, true, false);

            case 100:
                return FooterViewHolder.newInstance(parent);

            case 999:
                return LoadingViewHolder.newInstance(parent);

            // Unknown types fall back to the empty-state holder instead of failing.
            default:
                return BestTabEmptyViewHolder.newInstance(parent);
        }
    }
}
