/*
 * Handles a tap on the detail buy button: shows the layout's cart section, hides its option
 * section, then opens its buy layer through the layout view given at construction.
 */
package com.solvevio.view;

import android.view.View;

public final class DetailBuyButtonClickListener implements View.OnClickListener
{
    public final DetailBuyButtonLayoutView layout;

    public DetailBuyButtonClickListener(DetailBuyButtonLayoutView detailBuyButtonLayoutView)
    {
        this.layout = detailBuyButtonLayoutView;
    }

    @Override
    public final void onClick(View view)
    {
        this.layout.storeModeCartLayout.setVisibility(View.VISIBLE);
        this.layout.storeModeOptionLayout.setVisibility(View.GONE);
        this.layout.buyLayer.showLayer();
    }
}
