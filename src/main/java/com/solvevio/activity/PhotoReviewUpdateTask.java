/*
 * Runs one page update of the photo review grid, reading and writing the activity's adapter,
 * isLast and isLoading fields directly.
 */
package com.solvevio.activity;

import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.data.ImagesData;

import java.util.ArrayList;

/**
 * Appends one page of photo reviews to the grid: the loading row is taken out, the new photos are
 * added after the ones shown, and a loading row is put back at the end only while more pages
 * remain (isLast is set by the response before this runs). The screen may then load again.
 */
public final class PhotoReviewUpdateTask implements Runnable {
    public final PhotoReviewListActivity activity;
    public final ArrayList<ImagesData> list;

    @Override
    public final void run() {
        // With no adapter there is nothing to update, but isLoading is still cleared so a later
        // scroll can ask for the next page.
        if (activity.adapter == null) {
            activity.isLoading = false;
            return;
        }

        activity.adapter.removeProgress();
        activity.adapter.setItems(list);
        activity.adapter.notifyDataSetChanged();

        if (!activity.isLast) {
            activity.adapter.addProgress(BaseRowAdapter.Row.create(null, BaseRowAdapter.ROW_TYPE_LOADING));
        }

        // Cleared only after the rows and the loading row are in place, so a new page request
        // cannot start while this update is still changing the adapter.
        activity.isLoading = false;
    }

    /**
     * The raw list is stored unchecked as a list of ImagesData.
     */
    @SuppressWarnings("unchecked")
    public PhotoReviewUpdateTask(PhotoReviewListActivity photoReviewListActivity, ArrayList list) {
        this.activity = photoReviewListActivity;
        this.list = list;
    }
}
