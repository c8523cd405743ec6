/*
 * Opens the product list page titled with the curation block's main content and sends a tagging
 * event with the view type and subtitle. The work is bracketed by start and end events on
 * IMQAMpmAgent.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.view.View;

import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * Click handler for the "more" area of a CurationNr005ViewHolder. It reads owner.data at click time,
 * so it always sees the most recently bound item.
 */
class ProductListClickListener implements View.OnClickListener {
    final CurationNr005ViewHolder owner;

    ProductListClickListener(CurationNr005ViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/RowTypeGI0004_NR005ViewHolder$1", "onClick");
        // Casts owner.context to Activity. The price-filter path is fixed, and only the title
        // changes with the bound item.
        WebNavigator.getInstance().moveProductListWebActivity((Activity) owner.context,
                "/mweb/shop/product/productList.do?i_sPrdPrice=DG_P010", owner.data.getV_main_content());
        // Tagging errors are logged and don't block the endEvent call that follows.
        try {
            AmoreTagger.getInstance().sendEventEtc(owner.getItemViewType(), owner.data.getV_sub_content());
        } catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0004_NR005ViewHolder$1", "onClick");
    }
}
