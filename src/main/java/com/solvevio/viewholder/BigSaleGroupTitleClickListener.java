/*
 * Handles taps on a big-sale group title by showing the holder's group-name dialog when one is
 * set. The work is wrapped in start and end events on the IMQAMpmAgent singleton.
 */
package com.solvevio.viewholder;

import android.view.View;

import io.ralvotro.mpm.IMQAMpmAgent;

class BigSaleGroupTitleClickListener implements View.OnClickListener {
    final BigSaleGroupTitleViewHolder holder;

    BigSaleGroupTitleClickListener(BigSaleGroupTitleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/BigSaleGroupTitleViewHolder$1", "onClick");
        if(holder.groupNameDialog != null) {
            holder.groupNameDialog.runShow();
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/BigSaleGroupTitleViewHolder$1", "onClick");
    }
}
