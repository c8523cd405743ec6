/*
 * Opens the event list web screen when the event header is tapped, then sends a tagging event for
 * the tapped view's id, with both steps inside a start and end performance event that use the same
 * name pair.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.view.View;

import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;

import io.ralvotro.mpm.IMQAMpmAgent;

class EventHeaderClickListener implements View.OnClickListener {

    final EventHeaderViewHolder holder;
    
    EventHeaderClickListener(EventHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/EventHeaderViewHolder$1", "onClick");
        WebNavigator.getInstance().moveEventListWebActivity((Activity)holder.context, "T");

        // 태깅 이벤트 전송
        try {
            // A tagging failure is caught and logged here, so the endEvent call below still runs.
            AmoreTagger.getInstance().sendEventEtc(v.getId());
        } catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Lumora Tagging sendEventEtc Error\t"));
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/EventHeaderViewHolder$1", "onClick");
    }
}
