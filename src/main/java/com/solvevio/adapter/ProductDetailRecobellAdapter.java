/*
 * Shows recommended products in a RecyclerView. The product list comes from the constructor or
 * changeDataList. Each bind stamps the adapter's recType onto the item and passes it, with its
 * position, to the holder. Clicks go through the one listener handed to every holder. itemCount is
 * a snapshot of the list size, taken only when a list is set.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.data.ProductData;
import com.solvevio.viewholder.ProductDetailRecobellViewHolder;

import java.util.ArrayList;

/**
 * Recycler adapter over a product list; the row count is cached in itemCount rather than read from
 * the list each time.
 */
public class ProductDetailRecobellAdapter extends RecyclerView.Adapter<ProductDetailRecobellViewHolder> {

    Context context = null;
    ArrayList<ProductData> products = null;
    /**
     * Starts as an empty string until setRecType is called. Each bind copies the current value, so
     * a change reaches rows only as they are rebound.
     */
    String recType = "";
    /**
     * Kept in step with the list only by the constructor and changeDataList.
     */
    int itemCount = 0;

    protected ProductDetailRecobellViewHolder.OnRootClickListener clickListener = null;

    public ProductDetailRecobellAdapter(Context context, ArrayList<ProductData> products, ProductDetailRecobellViewHolder.OnRootClickListener listener) {
        this.context = context;
        this.products = products;
        this.clickListener = listener;
        this.itemCount = 0;
        // A null list is accepted and shown as zero rows.
        if(this.products != null) {
            this.itemCount = this.products.size();
        }
    }

    /**
     * Replaces the list and refreshes the whole view; itemCount is recomputed here, so later
     * changes to the list's size are not seen until this is called again.
     */
    public void changeDataList(ArrayList<ProductData> products) {
        this.products = products;
        this.itemCount = 0;
        if(this.products != null) {
            this.itemCount = this.products.size();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * No notify call is made, so rows already on screen keep their old recType until they are
     * bound again.
     */
    public void setRecType(String recType) {
        this.recType = recType;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductDetailRecobellViewHolder holder, int position) {
        // Writes the adapter's current recType into the shared ProductData object itself before
        // binding, so the item carries it into the holder.
        ProductData data = products.get(position);
        data.setRecType(recType);
        holder.bindData(data, position);
    }

    @NonNull
    @Override
    public ProductDetailRecobellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder shares the same click listener.
        return ProductDetailRecobellViewHolder.newInstance(context, parent, clickListener);
    }
}
