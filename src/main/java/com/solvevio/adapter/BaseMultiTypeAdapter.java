/*
 * Base RecyclerView adapter that shows a list of AdapterItem entries, each pairing its data with a
 * view type. Subclasses fill items and must set itemCount themselves. Holders of type
 * BrandTabViewHolder are bound through viewIndexMap instead of by raw position.
 */
package com.solvevio.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.viewholder.BrandTabViewHolder;
import com.solvevio.viewholder.IndexedViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseMultiTypeAdapter extends RecyclerView.Adapter<IndexedViewHolder> {

    /**
     * Ordered entries; getItemViewType and onBindViewHolder index this list by adapter position.
     */
    protected List<AdapterItem<?>> items = new ArrayList<>();
    /**
     * Reported count; if it exceeds items.size(), getItemViewType throws IndexOutOfBoundsException
     * for the extra positions.
     */
    protected int itemCount;
    /**
     * Maps an adapter position to the index a BrandTabViewHolder binds with; the LinkedHashMap
     * keeps insertion order.
     */
    protected HashMap<Integer, Integer> viewIndexMap = new LinkedHashMap<>();

    public BaseMultiTypeAdapter(@NonNull Context context) {}

    @Override
    public int getItemCount() {
        // Uses itemCount rather than items.size(), so the two stay consistent only if subclasses
        // update both.
        return items == null ? 0 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull IndexedViewHolder holder, int position) {

        Object data = items.get(position).getData();
        if(holder instanceof BrandTabViewHolder)
        {
            // 매핑된 인덱스가 있는 위치만 바인딩
            if(viewIndexMap.containsKey(position))
            {
                // Unboxing is safe here because containsKey was checked just above.
                int viewIndex = viewIndexMap.get(position);
                holder.onBindView(viewIndex, data);
            }
        }else
        {
            holder.onBindView(position, data);
        }
    }


    /**
     * Pairs one data object with the view type that getItemViewType reports for its position.
     */
    public static class AdapterItem<ITEM> {
        ITEM data;
        int viewType;

        public AdapterItem(ITEM data, int viewType)
        {
            this.data = data;
            this.viewType = viewType;
        }

        public static <T> AdapterItem<T> create(T data, int type) {
            return new AdapterItem<T>(data, type);
        }

        public ITEM getData() {
            return data;
        }

        public int getViewType() {
            return viewType;
        }
    }
}
