/*
 * Turns a list of event entries into rows for a row-based list, one row per entry, and builds the
 * banner-list holder for those rows.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.data.EventMngData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.ItemEventTypeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BaseRowAdapter
{
    public BannerAdapter(Context context)
    {
        this.context = context;
    }

    public void setItems(ArrayList<EventMngData> items)
    {
        // A null list returns at once, so the rows set earlier stay shown.
        if (items == null)
        {
            return;
        }
        List<Row> rows = new ArrayList<>();
        for (int i = 0; items.size() > i; i++)
        {
            // View type 1 is the value onCreateViewHolder maps to the banner-list holder.
            rows.add(Row.create(items.get(i), 1));
        }
        setRows(rows);
    }

    @Override
    public @NonNull BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // you should register here all @{code ItemViewHolder(s)}
        switch (viewType)
        {
            case 1:
            {
                return ItemEventTypeViewHolder.newInstance(parent, ItemEventTypeViewHolder.TYPE.BANNER_LIST);
            }
            // Any other type gets an empty holder.
            default:
            {
                return EmptyViewHolder.newInstance(parent);
            }
        }
    }
}
