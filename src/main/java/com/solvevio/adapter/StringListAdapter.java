/*
 * Shows a list of strings in a RecyclerView through StringItemViewHolder. The row count is cached
 * when the list is set.
 */
package com.solvevio.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.viewholder.StringItemViewHolder;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter<StringItemViewHolder> {
    ArrayList<String> items = null;
    int itemCount = 0;

    public StringListAdapter(ArrayList<String> list) {
        changeData(list);
    }

    /**
     * A null list gives zero rows. No notify call is made here, and later edits to the same list
     * are not counted until this runs again.
     */
    public void changeData(ArrayList<String> list) {
        this.items = list;
        this.itemCount = 0;
        if (items != null) {
            this.itemCount = items.size();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull StringItemViewHolder holder, int position) {
        holder.onBindData(items.get(position));
    }

    @NonNull
    @Override
    public StringItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return StringItemViewHolder.newInstance(parent);
    }
}
