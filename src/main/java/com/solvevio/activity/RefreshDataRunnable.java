package com.solvevio.activity;

/**
 * Reloads the photo review data; the false argument is passed through to requestData unchanged.
 */
public final class RefreshDataRunnable implements Runnable {
    public final PhotoReviewScrollListener fragment;

    @Override
    public final void run() {
        this.fragment.activity.requestData(false);
    }

    public RefreshDataRunnable(PhotoReviewScrollListener photoReviewScrollListener) {
        this.fragment = photoReviewScrollListener;
    }
}
