/*
 * Feeds a RecyclerView with category rows from a Realm result set, optionally preceded by a
 * synthetic "all" entry, and tracks which category code is selected so each CategoryViewHolder can
 * show it. The constructor builds the synthetic entry once and then hands off to changeDataList.
 * Callers can call changeDataList again to swap in a new level, result set and selection.
 * changeDataList also recomputes the cached count that getItemCount returns, and onBindViewHolder
 * shifts positions by one when the extra entry is present.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.listener.CategoryClickListener;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.viewholder.CategoryViewHolder;

import io.realm.RealmResults;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryViewHolder>{

    RealmResults<CategoryInformation> realmList = null;

    /**
     * Cached row total: getItemCount returns this instead of asking realmList, so it changes only
     * when changeDataList runs.
     */
    int count = 0;
    String selectedCd = null;
    int level = 0;

    CategoryClickListener listener = null;
    CategoryInformation allCategory = null;
    boolean hasAllItem = false;

    public CategoryListAdapter(Context context, int level, RealmResults<CategoryInformation> realmList, CategoryInformation selectedItem, CategoryClickListener listener, boolean hasAllItem){
        this.listener = listener;

        // The synthetic entry has empty codes, so choosing it and having no selection produce the
        // same selectedCd value.
        allCategory = new CategoryInformation();
        allCategory.setLv("1");
        allCategory.setUcategoryCd("");
        allCategory.setCategoryCd("");
        allCategory.setCategoryNm(context.getString(R.string.product_name_all_text));

        changeDataList(level, realmList, selectedItem, hasAllItem);
    }

    public void changeDataList(int level, RealmResults<CategoryInformation> realmList, CategoryInformation selectedItem, boolean hasAllItem){
        this.realmList = realmList;
        this.level = level;

        // The synthetic entry takes the current level on every call, replacing the "1" set in the
        // constructor.
        allCategory.setLv(String.valueOf(this.level));

        this.hasAllItem = hasAllItem;

        // A null selection, or one whose code is empty, falls back to the synthetic entry's empty
        // code.
        if (selectedItem != null && !selectedItem.getCategoryCd().equals(""))
            selectedCd = selectedItem.getCategoryCd();
        else
            selectedCd = allCategory.getCategoryCd();

        count = 0;

        // A null result set leaves count at 0. With hasAllItem set, 5 results give 6 rows, and
        // without it they give 5.
        if (this.realmList != null) {
            if (this.hasAllItem)
                count = this.realmList.size() + 1;
            else
                count = this.realmList.size();
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // With the extra entry, row 0 is the synthetic item and row n maps to realmList index n-1.
        // The unshifted position is still passed to bindData.
        if (hasAllItem && position == 0)
            holder.bindData(position, allCategory, selectedCd);
        else if (hasAllItem)
            holder.bindData(position, realmList.get(position-1), selectedCd);
        else
            holder.bindData(position, realmList.get(position), selectedCd);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder shares the adapter's listener, and the row layout is inflated without
        // attaching it to parent.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewRoot = inflater.inflate(R.layout.category_list_view_holder, parent, false);

        return new CategoryViewHolder(viewRoot, parent.getContext(), listener);
    }
}
