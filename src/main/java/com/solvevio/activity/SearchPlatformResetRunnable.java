package com.solvevio.activity;

/**
 * Runs the search that was asked for on start (INTENT_TYPE_DO_SEARCH), 100 ms after onCreate, and
 * then resets the start-up keyword and flag so the search does not run a second time.
 */
class SearchPlatformResetRunnable implements Runnable {
    final SearchPlatformActivity activity;

    @Override
    public void run() {
        activity.startSearch(activity.initialSearchKeyword, true, "");
        // These are reset only after startSearch has read the keyword, so the flag and keyword no
        // longer describe a pending search.
        activity.doSearchOnStart = false;
        activity.initialSearchKeyword = "";
    }

    SearchPlatformResetRunnable(SearchPlatformActivity activity) {
        this.activity = activity;
    }
}
