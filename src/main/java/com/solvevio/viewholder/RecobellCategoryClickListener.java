/*
 * Handles a click on a recommended-category row. When the holder has a first category id, it opens
 * the product list for that id and then sends a tag with the second part, which is the name shown
 * in the row.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.View;

import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;

import io.ralvotro.mpm.IMQAMpmAgent;

import app.helpers.UiHelper;
class RecobellCategoryClickListener implements View.OnClickListener {
    /**
     * Read at click time, so the holder's current categoryIds decide the target, not the ones it
     * had when the listener was made.
     */
    final RecobellCategoryViewHolder viewHolder;

    RecobellCategoryClickListener(RecobellCategoryViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/CategoryViewHolder$1", "onClick");
        // Only index 0 is checked; index 1 may not exist, and the tagging call's try block catches
        // the resulting out-of-range exception so navigation still happens.
        if (this.viewHolder.categoryIds != null && this.viewHolder.categoryIds.length > 0 && this.viewHolder.categoryIds[0] != null && !"".equals(this.viewHolder.categoryIds[0])) {
            // The holder's context is cast to Activity here, so a holder built with another kind
            // of context throws on click.
            WebNavigator.getInstance().moveProductListActivity((Activity) this.viewHolder.context, "", this.viewHolder.categoryIds[0]);
            try {
                AmoreTagger.getInstance().sendEventEtc("인기 급상승 카테고리_", this.viewHolder.categoryIds[1]);
            } catch (Exception e) {
                UiHelper.logErrorException(e, UiHelper.newBuilderWith("Velora Tagging sendEventEtc Error\t"));
            }
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/CategoryViewHolder$1", "onClick");
    }
}
