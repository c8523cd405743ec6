/*
 * Binds a list of brand filter entries to a CustomAcquireScrollView. The view is set up once per
 * holder for multi-click, with spacing and divider sizes read from dimension resources, and it
 * forwards events to the FilterEventListener given at creation. newInstance inflates the layout
 * and builds the holder, and onBindView then hands each new list straight to the view.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.adapter.MainBigSaleAdapter;
import com.solvevio.data.AcquireBrandFilterData;
import com.solvevio.view.CustomAcquireScrollView;

import java.util.ArrayList;

public class AcquireBrandFilterViewHolder extends BaseItemViewHolder<ArrayList<AcquireBrandFilterData>> {

    /**
     * Field initializers run after super(itemView) returns, so rootView is read only once the base
     * constructor has finished; the constructor body then configures this view.
     */
    private CustomAcquireScrollView brandFilterView = (CustomAcquireScrollView) rootView.findViewById(R.id.v_filter_brand);

    private AcquireBrandFilterViewHolder(@NonNull View itemView, MainBigSaleAdapter.FilterEventListener filterEvent) {
        super(itemView);

        brandFilterView.setMultiClick(true);
        brandFilterView.setSpace(context.getResources().getDimensionPixelOffset(R.dimen.margin_size_20));
        brandFilterView.setDivider(context.getResources().getDimensionPixelOffset(R.dimen.margin_size_5));
        brandFilterView.setListener(filterEvent);
    }

    public static AcquireBrandFilterViewHolder newInstance( @NonNull ViewGroup parent, MainBigSaleAdapter.FilterEventListener filterEvent) {
        View view = UiHelper.inflateView(parent, R.layout.view_acquire_filter_brand, parent, false);
        return new AcquireBrandFilterViewHolder(view, filterEvent);
    }


    @Override
    public void onBindView(ArrayList<AcquireBrandFilterData> data) {
        // Without the view the bound list is dropped and nothing on screen changes.
        if(brandFilterView != null) {
            brandFilterView.setViewFilterBrand(data);
        }
    }

}
