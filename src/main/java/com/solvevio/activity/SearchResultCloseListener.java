/*
 * Finishes whatever activity it was built with; because the field is typed as a plain Activity,
 * different search result screens can share this listener.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the search result screen (SearchPlatformResultActivity and SearchResultActivity).
 */
public final class SearchResultCloseListener implements View.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public SearchResultCloseListener(Activity searchResultActivity) {
        this.activity = searchResultActivity;
    }
}
