package com.solvevio.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of photo reviews once the grid can scroll no further down. A page is
 * requested only while no request is running and the last page has not been reached; the loading
 * flag is set before the request is posted, so further scroll events do not queue the same page
 * twice (RefreshDataRunnable's requestData(false) leaves the flag as it is).
 */
public final class PhotoReviewScrollListener extends RecyclerView.OnScrollListener {
    public final PhotoReviewListActivity activity;

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a downward scroll can reach the bottom of the grid.
        if (dy <= 0) {
            return;
        }

        // canScrollVertically(1) false means the end of the grid is on screen. Both flags are
        // checked first, so a running request or a finished list posts nothing.
        if (!recyclerView.canScrollVertically(1) && !activity.isLoading && !activity.isLast) {
            // Set here, before the post, so the next scroll events see it at once;
            // PhotoReviewUpdateTask clears it once the page is shown.
            activity.isLoading = true;
            recyclerView.post(new RefreshDataRunnable(this));
        }
    }

    public PhotoReviewScrollListener(PhotoReviewListActivity photoReviewListActivity) {
        this.activity = photoReviewListActivity;
    }
}
