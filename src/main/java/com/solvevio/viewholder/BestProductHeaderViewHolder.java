/*
 * Binds a BestMenusData into a row that hosts a nested RecyclerView of its submenus. newInstance
 * inflates the layout and stores the selection listener in a static field. onBindView then builds
 * a fresh BestSubtabHeaderAdapter with that listener, gives it the submenus and passes on the
 * sub-position. setSubPosition only records a value that the next bind reads.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BestSubtabHeaderAdapter;
import com.solvevio.data.BestMenusData;
import com.solvevio.listener.OnSelectedIndexListener;

public class BestProductHeaderViewHolder extends BaseItemViewHolder<BestMenusData> {

    private BestMenusData menusData;
    private RecyclerView menuRecyclerView;
    /**
     * The listener is static, so every newInstance call replaces it for all instances. Each holder
     * uses the most recent listener on its next bind.
     */
    private static OnSelectedIndexListener menuListener;

    /**
     * Handed to the adapter on each bind; it stays 0 until setSubPosition is called, so a fresh
     * holder passes index 0.
     */
    private int subPosition = 0;

    private BestProductHeaderViewHolder(View itemView) {
        super(itemView);
        menuRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        menuRecyclerView.setNestedScrollingEnabled(false);
        // With a fixed size and no item animator, changes to the adapter's content do not resize
        // the list, and item updates are applied without animation.
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setItemAnimator(null);
    }

    public static BestProductHeaderViewHolder newInstance(ViewGroup parent, OnSelectedIndexListener listener) {
        View view = UiHelper.inflateView(parent, R.layout.view_best_header, parent, false);
        // The listener is stored before the constructor runs, so it is already in place for this
        // holder's first bind.
        menuListener = listener;
        return new BestProductHeaderViewHolder(view);
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    /**
     * A new adapter is built on every bind. Call setSubPosition before binding for it to take
     * effect. A null data object leaves the old adapter in place.
     */
    @Override
    public void onBindView(BestMenusData data) {
        this.menusData = data;

        if (this.menusData != null) {
            BestSubtabHeaderAdapter adapter =
                    new BestSubtabHeaderAdapter(this.context, this.menuRecyclerView, menuListener);
            menuRecyclerView.setAdapter(adapter);
            // Data is set before the sub-position, so the position is applied to an adapter that
            // already holds its items.
            adapter.setData(this.menusData.getSubmenus());
            adapter.setSubPosition(subPosition);
        }
    }
}
