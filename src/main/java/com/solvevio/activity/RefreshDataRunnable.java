/*
 * Asks the photo review activity held by the scroll listener to request its data again, calling
 * requestData with false.
 */
package com.solvevio.activity;

public final class RefreshDataRunnable implements Runnable {
    public final PhotoReviewScrollListener scrollListener;

    @Override
    public final void run() {
        this.scrollListener.activity.requestData(false);
    }

    public RefreshDataRunnable(PhotoReviewScrollListener photoReviewScrollListener) {
        this.scrollListener = photoReviewScrollListener;
    }
}
