/*
 * Logs a debug message when the review spinner opens and again when it closes, acting as that
 * spinner's event listener.
 */
package com.solvevio.view;

import android.widget.Spinner;

import com.solvevio.utils.Logger;

class ReviewSpinnerListener implements CustomSpinner.SpinnerEventsListener
{
    ReviewSpinnerListener(ReviewListHeaderView headerView)
    {
    }

    @Override
    public void onSpinnerOpened(Spinner view)
    {
        Logger.LogD("CustomSpinner onSpinnerOpened");
    }

    @Override
    public void onSpinnerClosed(Spinner view)
    {
        Logger.LogD("CustomSpinner onSpinnerClosed");
    }
}
