/*
 * Handles a click on an event header button. It opens the event list web screen through the
 * holder's context and sends a tagging event with the clicked view's id, and both steps sit inside
 * one timed monitoring event.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.View;

import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * 이벤트 버튼 클릭 리스너
 */
class EventButtonClickListener implements View.OnClickListener {

    /**
     * Read only at click time, so the holder's current context is used.
     */
    final EventHeaderViewHolder viewHolder;

    EventButtonClickListener(EventHeaderViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The start and end event names must match so the monitoring agent can pair this interval.
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/EventHeaderViewHolder$3", "onClick");

        // viewHolder.context must be an Activity, or this cast throws.
        WebNavigator.getInstance().moveEventListWebActivity((Activity) viewHolder.context, "E");

        // Tagging failures are logged and swallowed so they never break the navigation that
        // already ran.
        try {
            AmoreTagger.getInstance().sendEventEtc(view.getId());
        } catch (Exception e) {
            Logger.LogE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
        }

        // Still reached when tagging fails, because the catch above swallows that exception.
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/EventHeaderViewHolder$3", "onClick");
    }
}
