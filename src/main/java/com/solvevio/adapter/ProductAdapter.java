/*
 * Shows a list of product details as rows of one view type, each built into an exhibition product
 * holder.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.helpers.UiHelper;
import com.solvevio.network.response.ProductDetail;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.ExhibitionProductViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseRowAdapter
{
    private List<ProductDetail> products = new ArrayList<>();
    /**
     * Refers to the holder created most recently for type 2020202020.
     */
    private ExhibitionProductViewHolder headerHolder;

    public ProductAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public void resetData()
    {
        // Runs the base reset first, then replaces the row list through UiHelper.
        super.resetData();
        items = UiHelper.clearAndNewList(items);
    }

    public void setItems(List<ProductDetail> items)
    {
        // The list is kept by reference, not copied; later changes by the caller are seen through
        // products.
        products = items;
        ArrayList<Row> rows = new ArrayList<>();
        // A null or empty list still passes an empty row list to setRows.
        if (items != null && items.size() > 0)
        {
            for (int i = 0; i < items.size(); i++)
            {
                // 2020202020 must match the case in onCreateViewHolder.
                rows.add(Row.create(items.get(i), 2020202020));
            }
        }
        setRows(rows);
    }

    @Override
    public @NonNull BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // you should register here all @{code ItemViewHolder(s)}
        switch (viewType)
        {
            case 2020202020:
            {
                // Every row of that type uses this holder class; the field is overwritten on each
                // creation.
                return headerHolder = ExhibitionProductViewHolder.newInstance(parent);
            }
            default:
            {
                return EmptyViewHolder.newInstance(parent);
            }
        }
    }
}
