package com.solvevio.activity;

import android.view.View;

/**
 * Closes the search result screen.
 */
public final class SearchResultCloseListener implements View.OnClickListener {
    public final SearchPlatformResultActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public SearchResultCloseListener(SearchPlatformResultActivity searchPlatformResultActivity) {
        this.activity = searchPlatformResultActivity;
    }
}
