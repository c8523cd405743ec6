/*
 * Shows a category tree list in a RecyclerView, with one CategoryListViewHolder per entry.
 * setCategoryData swaps the backing list, and each bind hands the whole list plus the position to
 * the holder, which picks its own entry.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.data.CategoryTree;
import com.solvevio.utils.CommonUtil;
import com.solvevio.viewholder.CategoryListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryTreeListAdapter extends RecyclerView.Adapter<CategoryListViewHolder> {

    /**
     * Starts empty, so the count is 0 before any data arrives. setCategoryData replaces it by
     * reference and does not copy it.
     */
    private List<CategoryTree> categories = new ArrayList<>();
    private Context context;
    private Activity activity;

    /**
     * Both are passed unchanged to every holder this adapter creates.
     */
    public CategoryTreeListAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null or empty list is reported as 0 items.
        if(!CommonUtil.getInstance().isListEmpty(categories)) {
            return categories.size();
        }
        return 0;
    }

    public void setCategoryData(List<CategoryTree> categories) {
        // A null or empty list is ignored, so the earlier categories stay on screen. No notify
        // call is made here.
        if(!CommonUtil.getInstance().isListEmpty(categories)) {
            this.categories = categories;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryListViewHolder holder, int position) {
        // The holder gets the whole list and the position rather than a single item, so it must
        // index the list itself.
        holder.bindCategoryListData(categories, position);
    }

    @Override
    public CategoryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CategoryListViewHolder.newInstance(parent,context,activity);
    }
}
