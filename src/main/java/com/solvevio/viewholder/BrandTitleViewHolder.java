/*
 * Shows a brand's name as a single title row: newInstance inflates the title-only layout and wraps
 * it, the text view is looked up once when the holder is built, and onBindView copies the brand
 * name into it on every bind.
 */
package com.solvevio.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.storage.database.models.NewBrandInformation;

/**
 * 브랜드 리스트 중에 title 만 타입
 */
public class BrandTitleViewHolder extends IndexedViewHolder<NewBrandInformation> {

    /**
     * The field initializer runs after the super constructor returns, so rootView must already be
     * set there.
     */
    private TextView titleView = rootView.findViewById(R.id.brand_title_text_view);

    /**
     * Private, so holders are made only through newInstance, which supplies the inflated
     * title-only layout that the titleView lookup expects.
     */
    private BrandTitleViewHolder(View v) {
        super(v);
    }

    public static BrandTitleViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_brand_tab_menu_title_only, parent, false);
        return new BrandTitleViewHolder(view);
    }

    /**
     * Title-only row in the brand list. If there is no brand or no brand name, the text view is
     * left unchanged.
     */
    @Override
    public void onBindView(int index, @NonNull NewBrandInformation brandInfo) {
        if (brandInfo != null) {
            if (brandInfo.getV_brandnm() != null) {
                titleView.setText(brandInfo.getV_brandnm());
            }
        }
    }
}
