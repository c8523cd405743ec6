/*
 * Shows a list of FreeGoodData rows in a RecyclerView, each bound through a FreeGoodViewHolder.
 * The row count is taken once when the list is set, so getItemCount never reads the list itself.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.data.FreeGoodData;
import com.solvevio.viewholder.FreeGoodViewHolder;

import java.util.List;

public class FreeGoodAdapter extends RecyclerView.Adapter<FreeGoodViewHolder> {
    List<FreeGoodData> goods = null;
    /**
     * Cached size of goods. It stays 0 for a null list, so no row is ever bound against null.
     */
    int itemCount = 0;

    public FreeGoodAdapter(Context ctx, List<FreeGoodData> goods) {
        setDataList(goods);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * No notify call is made here, so a caller replacing data on an attached adapter must refresh
     * it. Items added to the same list later are not counted until this runs again.
     */
    public void setDataList(List<FreeGoodData> goods) {
        this.goods= goods;
        this.itemCount = 0;

        if(this.goods != null) {
            this.itemCount = this.goods.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FreeGoodViewHolder holder, int position) {
        holder.bindData(this.goods.get(position));
    }

    @NonNull
    @Override
    public FreeGoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FreeGoodViewHolder.newInstance(parent);
    }
}
