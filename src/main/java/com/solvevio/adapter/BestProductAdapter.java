/*
 * Shows a best-product list whose first row is a sub-menu header built from BestMenusData,
 * followed by product rows and a footer row. The selected sub-menu index is kept in subPosition
 * and pushed into the header holder when that holder is created and whenever addHeader runs.
 * setItems either replaces all rows or inserts the products after the header, depending on the row
 * type. None of the list-changing methods here notify the RecyclerView.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.data.BestMenusData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.OnSelectedIndexListener;
import app.helpers.UiHelper;
import com.solvevio.viewholder.BestProductHeaderViewHolder;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.ProductOptionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BestProductAdapter extends BaseRowAdapter {

    private static final int ROW_TYPE_BEST_SUB_MENU = 81;

    private OnSelectedIndexListener clickListener;
    private BestProductHeaderViewHolder headerHolder;
    private int subPosition = 0;

    public BestProductAdapter(Context context, OnSelectedIndexListener listener) {
        super();
        this.context = context;
        clickListener = listener;
    }

    public void addHeader(BestMenusData headerMenu, int position) {
        if (headerMenu != null) {
            subPosition = position;
            // The holder exists only after the first header bind, so the update is skipped before
            // then.
            if(headerHolder != null) headerHolder.setSubPosition(subPosition);
            List<Row<?>> headerItem = new ArrayList<>();
            headerItem.add(Row.create(headerMenu, ROW_TYPE_BEST_SUB_MENU));
            this.items.addAll(0, headerItem);
        }
    }

    @Override
    public void resetData() {
        // Unlike the base version, this replaces the list with what UiHelper returns and does not
        // notify.
        items = UiHelper.clearAndNewList(items);
    }

    public void resetDataWithoutHeader() {
        if (items != null && items.size() > 1) {
            // Keeps only index 0 as a subList view of the old list. Lists of 0 or 1 rows are left
            // alone.
            items = items.subList(0, 1);
        }
    }

    public void setItems(List<ProductWithOptionData> p_items, int position, int rowType) {
        // Null products are skipped, and a footer row with a null item is appended.
        // PRODUCT_TYPE_BEST_NEW replaces every row, header included. Other types insert after
        // index 0, and only into a non-empty list: a header plus three products gives five rows.
        if (p_items != null && p_items.size() > 0) {
            subPosition = position;
            List<Row<?>> items = new ArrayList<>();
            for (int i = 0; i < p_items.size(); i++) {
                if (p_items.get(i) != null) items.add(Row.create(p_items.get(i), rowType));
            }
            items.add(Row.create(null, PRODUCT_TYPE_01)); // Footer
            if (PRODUCT_TYPE_BEST_NEW == rowType) {
                setRows(items);
            } else {
                if (getItemCount() > 0) {
                    this.items.addAll(1, items);
                }
            }
        }
    }

    public void setSubPosition (int position) {
        subPosition = position;
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case PRODUCT_TYPE_BEST_DEFAULT:
            case PRODUCT_TYPE_BEST_NEW:
                return ProductOptionViewHolder
                        .newInstance(parent, viewType, -1, true, false)
                        .setVisibleFlag(false, true, false);
            case PRODUCT_TYPE_01:
                return FooterViewHolder.newInstance(parent);
            case ROW_TYPE_BEST_SUB_MENU:
                // The holder is kept so that later addHeader calls can update its sub position.
                headerHolder = BestProductHeaderViewHolder.newInstance(parent, clickListener);
                headerHolder.setSubPosition(subPosition);
                return headerHolder;
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

}
