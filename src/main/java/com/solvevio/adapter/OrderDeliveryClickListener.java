/*
 * Handles a tap on an order delivery page. It sends an analytics event keyed by the page's root
 * view id, then opens the order detail web screen for the order's encoded code. The screen's title
 * comes from a string resource, and the owning adapter's context is cast to an Activity.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.view.View;

import com.solvevio.R;
import com.solvevio.data.OrderData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AnalyticsTagger;

import java.util.Objects;

public final class OrderDeliveryClickListener implements View.OnClickListener {
    public final OrderDeliveryAdapter owner;

    public final OrderData data;

    public OrderDeliveryClickListener(OrderDeliveryAdapter owner, OrderData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(owner);

        // Analytics errors are caught and printed, so navigation still happens when tagging
        // throws.
        try {
            AnalyticsTagger.getInstance().sendEvtCommon(R.id.l_lay_root);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebNavigator.getInstance().moveAritaumWebActivity((Activity)owner.context, "/mweb/mypage/orderView.do?i_sOrdercd=" + data.getV_enc_ordercd(), owner.context.getString(R.string.str_order_delivery_detail));
    }
}
