/*
 * Holds its EventHeaderViewHolder and reads that holder's context only when a click arrives.
 * Navigation runs before tagging and does not depend on the tagging result.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.view.View;

import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * Click handler for the event tab in EventHeaderViewHolder. It opens the event list and then sends
 * a click tag.
 */
class SamplingButtonClickListener implements View.OnClickListener {

    /**
     * Kept so the context is read at click time rather than when the listener is made.
     */
    final EventHeaderViewHolder viewHolder;

    SamplingButtonClickListener(EventHeaderViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/EventHeaderViewHolder$2", "onClick");
        /*
         * 이벤트 탭
         */

        // 이벤트 탭 클릭 페이지 이동 처리
        WebNavigator.getInstance().moveEventListWebActivity((Activity) viewHolder.context, "S");

        // 클릭 태깅 작업
        try {
            // A tagging failure is logged and swallowed, so navigation and the endEvent call below
            // still run.
            AmoreTagger.getInstance().sendEventEtc(view.getId());

        } catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brandco Tagging sendEventEtc Error\t"));
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/EventHeaderViewHolder$2", "onClick");
    }
}
