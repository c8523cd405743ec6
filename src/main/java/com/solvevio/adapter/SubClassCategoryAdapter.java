/*
 * Supplies sub-category tabs to a RecyclerView from Realm query results. The setters only swap the
 * stored results or selected position and do not notify the RecyclerView. Each bind passes the
 * whole result list, the position, the selected tab and the listener to CategorySubTabViewHolder.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.listener.CategoryTabSelectedListener;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.viewholder.CategorySubTabViewHolder;

public class SubClassCategoryAdapter extends RecyclerView.Adapter<CategorySubTabViewHolder> {

    /**
     * Null until setSubClassCategoryData or notifySubClassCategoryData is given non-empty results.
     */
    private io.realm.RealmResults<CategoryInformation> subClassCategories;
    private CategoryTabSelectedListener categoryTabSelectedListener;
    private int selectedTabPosition = 0;
    private Context context;
    private RecyclerView recyclerView;

    public SubClassCategoryAdapter(final Context context, RecyclerView recyclerView, final CategoryTabSelectedListener categoryTabSelectedListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.categoryTabSelectedListener = categoryTabSelectedListener;
    }

    public void clearSubClassCategoryData() {
        // Drops the results only if there are some; the RecyclerView is not told.
        if(!CommonUtil.getInstance().isListEmpty(subClassCategories)) {
            subClassCategories = null;
        }
    }

    @Override
    public int getItemCount() {
        // Reports one more position than there are categories: 4 categories give 5 items, so the
        // holder is asked to bind positions 0 to 4.
        if(CommonUtil.getInstance().isListEmpty(subClassCategories))
            return 0;
        else
            return subClassCategories.size() + 1;
    }

    public void notifySubClassCategoryData(final io.realm.RealmResults<CategoryInformation> subClassCategories) {
        // Null or empty results are ignored, so the previous categories stay.
        if(!CommonUtil.getInstance().isListEmpty(subClassCategories)) {
            this.subClassCategories = subClassCategories;
        }
    }

    public void setSubClassCategoryData(RecyclerView recyclerView, final io.realm.RealmResults<CategoryInformation> subClassCategories) {
        // A null RecyclerView keeps the one already stored; that stored view is passed to each
        // holder created later.
        if(recyclerView != null) {
            this.recyclerView = recyclerView;
        }
        if(!CommonUtil.getInstance().isListEmpty(subClassCategories)) {
            this.subClassCategories = subClassCategories;
        }
    }

    public void setSubClassCategoryTabPosition(int subTabPosition) {
        // The new selection is used only when rows are next bound.
        if(selectedTabPosition != subTabPosition) {
            selectedTabPosition = subTabPosition;
        }
    }

    @Override
    public void onBindViewHolder(final CategorySubTabViewHolder holder, final int position) {
        holder.bindSubClassCategoryData(this.subClassCategories, position, selectedTabPosition, this.categoryTabSelectedListener);
    }

    @Override
    public CategorySubTabViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return CategorySubTabViewHolder.newInstance(parent, this.context, this.recyclerView);
    }
}
