/*
 * Any click on a view using this listener finishes the ReviewImagesActivity given to its
 * constructor.
 */
package com.solvevio.activity;

import android.view.View;

/**
 * Closes the full-screen review images viewer.
 */
public final class ReviewImagesCloseListener implements View.OnClickListener {
    public final ReviewImagesActivity activity;

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, so all views sharing this listener close the same screen.
        this.activity.finish();
    }

    public ReviewImagesCloseListener(ReviewImagesActivity reviewImagesActivity) {
        this.activity = reviewImagesActivity;
    }
}
