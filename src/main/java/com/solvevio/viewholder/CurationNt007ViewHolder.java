/*
 * Fills a coupon block on each bind. newInstance inflates the nt007 layout, the constructor finds
 * the title views and list and attaches one CouponAdapter for the holder's lifetime, and
 * onBindView stores the item, sets the title and subtitle, then hands the item's coupons to that
 * adapter.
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
import com.solvevio.adapter.CouponAdapter;
import com.solvevio.data.DynamicContentsData;

/**
 * Curation block with a title, an optional subtitle and a coupon list.
 */
public class CurationNt007ViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private LinearLayout rootLayout;
    private TextView mainTitleText;
    private TextView subTitleText;
    private RecyclerView tabListView;
    private CouponAdapter tabAdapter;

    private DynamicContentsData dynamicContents;
    /**
     * Private, so holders are made only through newInstance with the nt007 layout.
     */
    private CurationNt007ViewHolder(View itemView) {
        super(itemView);
        rootLayout = rootView.findViewById(R.id.rl_root_layout);
        mainTitleText = rootView.findViewById(R.id.text_main_title);
        subTitleText = rootView.findViewById(R.id.text_sub_title);
        tabListView = rootView.findViewById(R.id.main_tab_list_view);

        // Created once per holder; each bind only replaces its items.
        tabAdapter = new CouponAdapter(context);
        tabListView.setAdapter(tabAdapter);

    }

    public static CurationNt007ViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nt007, parent, false);
        return new CurationNt007ViewHolder(view);
    }

    @Override
    public void onBindView(DynamicContentsData data) {
        dynamicContents = data;
        // A null item returns without touching the views, so they keep the last bind's texts and
        // coupons.
        if (dynamicContents != null) {
            // An empty or missing main title clears the previous text, so a recycled view does
            // not show a stale title.
            if (!TextUtils.isEmpty(dynamicContents.getV_main_content())) {
                mainTitleText.setText(dynamicContents.getV_main_content());
            } else {
                mainTitleText.setText("");
            }

            // The subtitle is hidden when missing or empty, so its space collapses.
            if (dynamicContents.getV_sub_content() != null && !TextUtils.isEmpty(dynamicContents.getV_sub_content())) {
                // The text is set before the view is made visible, so a recycled holder never
                // shows the old subtitle.
                subTitleText.setText(dynamicContents.getV_sub_content());
                subTitleText.setVisibility(View.VISIBLE);
            } else {
                subTitleText.setVisibility(View.GONE);
            }

            // The coupon list is replaced on every bind and the whole adapter is refreshed.
            tabAdapter.setItems(dynamicContents.getCoupons());
            tabAdapter.notifyDataSetChanged();
        }
    }
}
