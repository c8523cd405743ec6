package com.solvevio.activity;

import android.view.View;

/**
 * Search icon of the search header: runs the same search as the keyboard's search action, so an
 * empty field falls back to the hint's banner event or the "enter a word" dialog.
 */
public final class SearchPlatformClickListener implements View.OnClickListener {
    public final SearchPlatformActivity activity;

    @Override
    public final void onClick(View view) {
        // Shares goSearch with the keyboard action, so both paths give the same empty-field
        // fallback and dialog.
        SearchPlatformActivity.goSearch(this.activity);
    }

    public SearchPlatformClickListener(SearchPlatformActivity searchPlatformActivity) {
        this.activity = searchPlatformActivity;
    }
}
