package com.solvevio.utils;

import android.content.Context;

import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ReviewReportAction;

/**
 * Review report confirmation: the left button (index 1, "confirm") sends the report for the
 * review; any other index only closes the dialog. The callback may be null (the web page's
 * report asks for no answer); ReviewReportAction then reports to no one.
 */
public final class ReviewReportClickListener implements IndexClickListener {
    public final Context context;
    public final ResponseCallback callback;
    public final String reviewId;

    /**
     * The review id is passed on without any check.
     */
    public ReviewReportClickListener(Context context, ResponseCallback callback, String reviewId) {
        this.context = context;
        this.callback = callback;
        this.reviewId = reviewId;
    }

    @Override
    public final void onClick(int index) {
        // Index 1 must match the dialog's confirm button; every other index sends nothing.
        if (index == 1) {
            // The report is queued and the queue is told to run, so sending follows the order of
            // earlier queued actions.
            ActionQueue.getInstance().addAction(new ReviewReportAction(context, callback, reviewId));
            ActionQueue.getInstance().runNext();
        }
    }
}
