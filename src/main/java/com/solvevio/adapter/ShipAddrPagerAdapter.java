/*
 * Supplies pages for a shipping address pager. Position 0 is a same-day page and every later
 * position is a new-address page, and the page count equals the size of the addresses list. Pages
 * are set up at creation with their listeners, so onBindViewHolder does nothing, and only the
 * same-day holder is kept so refreshData can reach it.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.listener.ReviseViewVisibleListener;
import com.solvevio.listener.ViewPagerInitListener;
import com.solvevio.utils.Logger;
import com.solvevio.viewholder.BaseViewHolder;
import com.solvevio.viewholder.NewAddressViewHolder;
import com.solvevio.viewholder.SameDayViewHolder;

import app.helpers.UiHelper;
import java.util.ArrayList;

public class ShipAddrPagerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    ViewPagerInitListener addressCallback;
    ReviseViewVisibleListener shipCallback;
    ArrayList<String> addresses;
    SameDayViewHolder sameDayHolder;

    public ShipAddrPagerAdapter(Context context, ArrayList<String> addresses, ViewPagerInitListener addressCallback, ReviseViewVisibleListener shipCallback) {
        this.addresses = addresses;
        this.addressCallback = addressCallback;
        this.shipCallback = shipCallback;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Only the most recently created same-day holder is kept.
            sameDayHolder = SameDayViewHolder.newInstance(parent, shipCallback);
            return sameDayHolder;
        } else {
            return NewAddressViewHolder.newInstance(parent, addressCallback);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) { }

    @Override
    public int getItemCount() {
        Logger.LogD(UiHelper.newBuilderWith("ShipAddrViewPager2Adapter getItemCount").append(addresses.size()).toString());
        // Only the list's size is used here; its strings are never read in this adapter.
        return addresses.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * A same-day page must have been created first, because until then sameDayHolder is null.
     */
    public void refreshData() {
        Logger.LogD("SameDay refreshData");
        sameDayHolder.refreshData();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position alone, so an empty list shows no page and a non-empty one
        // always opens with the same-day page.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

}
