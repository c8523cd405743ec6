/*
 * Binds a header row whose inner horizontal RecyclerView gets a new
 * BestSubTabHeaderImprovedAdapter on each bind. The adapter is filled from the menu's submenus,
 * from the age strings given at construction, or from both in turn. newInstance inflates the
 * layout and stores the listener in a static field. setSubPosition must come before onBindView,
 * because the value is only read there.
 */
package com.solvevio.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.BestMenusData;
import com.solvevio.listener.OnSelectedIndexListener;

import java.util.ArrayList;

public class BestMenuHeaderViewHolder extends BaseItemViewHolder<BestMenusData>{
    /**
     * Static, so each newInstance call overwrites it, and every holder's newly built adapters use
     * the listener passed most recently.
     */
    private static OnSelectedIndexListener menuListener;

    private BestMenusData menuData;
    private RecyclerView recyclerView;
    private ArrayList<String> ageStrings;
    private int subPosition = 0;

    public BestMenuHeaderViewHolder(@NonNull View view,ArrayList<String> data) {
        super(view);
        this.ageStrings = data;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, adapter changes inside the header show without animation.
        recyclerView.setItemAnimator(null);

    }
    public static BestMenuHeaderViewHolder newInstance(ViewGroup parent, OnSelectedIndexListener listener, ArrayList<String> data){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_best_header_improved, parent, false);
        menuListener = listener;
        return new BestMenuHeaderViewHolder(view,data);
    }
    /**
     * Only read when onBindView builds an adapter, so a change takes effect at the next bind.
     */
    public void setSubPosition(int position){
        this.subPosition = position;
    }

    @Override
    public void onBindView(BestMenusData data) {
        // If both the menu data and ageStrings are null, no adapter is set and the one from the
        // previous bind stays on screen.
        menuData = data;
        if(menuData != null) {
            BestSubTabHeaderImprovedAdapter adapter = new BestSubTabHeaderImprovedAdapter(context, recyclerView, menuListener);
            recyclerView.setAdapter(adapter);
            adapter.setData(menuData.getSubmenus());
            adapter.setSubPosition(subPosition);
        }
        // This adapter is only built when ageStrings is set, so it shows the age data.
        // When menuData is also non-null it replaces the menu adapter set just above.
        if(ageStrings != null){
            BestSubTabHeaderImprovedAdapter adapter = new BestSubTabHeaderImprovedAdapter(context, recyclerView, menuListener);
            recyclerView.setAdapter(adapter);
            adapter.setAgeStrData(ageStrings);
            adapter.setSubPosition(subPosition);
        }

    }



}
