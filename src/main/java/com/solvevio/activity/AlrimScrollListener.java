package com.solvevio.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next notification page once the list is scrolled to its last row. hasMore is true
 * when the adapter already holds the server total (see AlrimActivity.showAlrimList), so a page
 * is requested only while it is false and no request is running.
 */
public final class AlrimScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The listener reads and sets the activity's loading and hasMore flags directly.
     */
    public final AlrimActivity alrimActivity;

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a downward scroll can reach a new last row.
        if (dy <= 0) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }

        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With 20 rows, a last visible row of 19 triggers the load. Nothing here clears loading,
        // so no further page is requested until it is false again.
        if (lastVisible >= adapter.getItemCount() - 1 && !alrimActivity.loading && !alrimActivity.hasMore) {
            // Marked before posting, so further scroll events do not queue the same page twice.
            alrimActivity.loading = true;
            // Posted, so the request runs after this scroll callback returns.
            recyclerView.post(new PageRequestRunnable(this));
        }
    }

    public AlrimScrollListener(AlrimActivity alrimActivity) {
        this.alrimActivity = alrimActivity;
    }
}
