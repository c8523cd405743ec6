/*
 * Opens the big-sale event page in a web screen, using the URL and event name held in the holder's
 * eventData, then sends a tagging event keyed by the holder's item view type. The whole click is
 * wrapped in an IMQA start/end event pair. The holder's context and eventData are read at click
 * time, so they must be set before the first click.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.view.View;

import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * @desc    빅세일 배너 클릭 리스너
 */
class BannerBigSaleClickListener implements View.OnClickListener {

    final BigSaleBannerViewHolder holder;

    BannerBigSaleClickListener(BigSaleBannerViewHolder h) {
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        // startEvent and endEvent get identical name strings so the agent can pair them.
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/BannerBigSaleViewHolder$2", "onClick");

        // The cast fails with ClassCastException unless the holder's context is an Activity.
        WebNavigator.getInstance().moveAritaumWebActivity((Activity) holder.context, holder.eventData.getV_mobile_url(), holder.eventData.getV_eventnm());

        try {
            AmoreTagger.getInstance().sendEventEtc(holder.getItemViewType());
        } catch(Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Lumo Tagging sendEventEtc Error\t"));
        }

        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/BannerBigSaleViewHolder$2", "onClick");
    }

}
