/*
 * Shows one brand name in a list row and opens that brand's web screen when the row is tapped. The
 * private constructor wires the views, and newInstance inflates the row layout for it. onBindView
 * stores the bound record in the inherited item field and sets the label. The click listener later
 * reads that record's brand code.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.WebNavigator;

public class BrandChildViewHolder extends IndexedViewHolder<NewBrandInformation> {


    private BrandChildViewHolder(@NonNull View itemView) {
        super(itemView);

        // Instance field initializers run before this constructor body, so clickListener is
        // already set when initView attaches it.
        initView();
    }

    public static BrandChildViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_brand_tab_menu_child, parent, false);
        return new BrandChildViewHolder(view);
    }

    private TextView brandNameView;

    public void initView() {
        itemView.findViewById(R.id.brand_child_layout).setOnClickListener(clickListener);

        brandNameView = itemView.findViewById(R.id.brand_child_text_view);
    }

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view.getId() == R.id.brand_child_layout) {

                // A tap before any bind, or on a record without a brand code, is ignored.
                if (item != null && item.getV_brandcd() != null) {
                    String v_brandcd = item.getV_brandcd();

                    //브랜드Activity 로 이동
                    WebNavigator.getInstance().moveBrandWebActivity((Activity) context, v_brandcd);
                }
            }
        }
    };


    @Override
    public void onBindView(int position, @NonNull NewBrandInformation data) {

        if (data == null){
            return;
        }

        this.item = data;

        if (brandNameView != null){
            brandNameView.setText(data.getV_brandnm());
        }
    }
}
