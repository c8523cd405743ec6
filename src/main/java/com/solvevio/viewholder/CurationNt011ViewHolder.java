/*
 * Fills an event block on each bind. newInstance inflates the nt011 layout, the constructor finds
 * the title views and list and attaches one EventMngAdapter for the holder's lifetime, and
 * onBindView stores the item, sets both texts and passes the item's events to that adapter. A null
 * item returns before any view is touched.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.EventMngAdapter;
import com.solvevio.data.DynamicContentsData;

/**
 * Curation block with a main title, an optional subtitle and an event list.
 */
public class CurationNt011ViewHolder extends BaseItemViewHolder<DynamicContentsData> {
    public static CurationNt011ViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nt011, parent, false);
        return new CurationNt011ViewHolder(view);
    }

    private LinearLayout rootLayout;
    private TextView mainTitle;
    private TextView subTitle;
    private RecyclerView mainTabList;
    private EventMngAdapter curationAdapter;
    private DynamicContentsData dynamicContents;

    /**
     * Private, so holders are made only through newInstance with the nt011 layout.
     */
    private CurationNt011ViewHolder(View itemView) {
        super(itemView);
        rootLayout = rootView.findViewById(R.id.rl_root_layout);
        /*
         * title init
         * */
        mainTitle = rootView.findViewById(R.id.text_main_title);
        subTitle = rootView.findViewById(R.id.text_sub_title);

        /*
         * event list init
         * */
        mainTabList = rootView.findViewById(R.id.main_tab_list_view);
        // One adapter per holder, reused by every bind; only its items change.
        curationAdapter = new EventMngAdapter(context);
        mainTabList.setAdapter(curationAdapter);

    }

    @Override
    public void onBindView(DynamicContentsData data) {
        // Stored before the null check, so the field holds null after a null bind.
        this.dynamicContents = data;

        /*
         * data to view
         * */
        if (this.dynamicContents == null) return;

        //title
        if (this.dynamicContents.getV_main_content() != null
                && !TextUtils.isEmpty(this.dynamicContents.getV_main_content())) {
            mainTitle.setText(this.dynamicContents.getV_main_content());
        } else {
            // A null or empty main title clears the text left by an earlier bind.
            mainTitle.setText("");
        }
        //subtitle
        if (this.dynamicContents.getV_sub_content() != null
                && !TextUtils.isEmpty(this.dynamicContents.getV_sub_content())) {
            subTitle.setText(this.dynamicContents.getV_sub_content());
            subTitle.setVisibility(View.VISIBLE);
        } else {
            // The subtitle is hidden, not blanked, when null or empty.
            subTitle.setVisibility(View.GONE);
        }
        //list
        curationAdapter.setItems(this.dynamicContents.getEvents());
        // Redraws the whole list, since the adapter gets a new item list on every bind.
        curationAdapter.notifyDataSetChanged();
    }
}
