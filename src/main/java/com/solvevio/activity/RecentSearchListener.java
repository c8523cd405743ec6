package com.solvevio.activity;

import com.solvevio.listener.ItemClickDeleteListener;

/**
 * Recent keyword rows of SearchActivity: a tap searches the keyword again (it moves to the top of
 * the recent list), the delete button removes it from the list and from the stored preference.
 */
class RecentSearchListener implements ItemClickDeleteListener {
    final SearchActivity activity;

    RecentSearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position, String keyword) {
        // Rows with a null or empty keyword are ignored, so a tap never starts a blank search.
        if (keyword != null && !"".equals(keyword)) {
            SearchActivity.startSearchResult(activity, keyword, true, "최근검색어");
        }
    }

    @Override
    public void onDelete(int position, String keyword) {
        if (activity.recentKeywords == null || keyword == null) {
            return;
        }
        // Removed by value: the row's position is captured at bind time and may be stale.
        if (activity.recentKeywords.remove(keyword)) {
            // The whole list is written back, so the stored order matches what the rows show next.
            activity.preferences.putList("PREFERENCE_RECENT_SEARCH_KEYWORD", activity.recentKeywords);
            activity.recentAdapter.addData(activity.recentKeywords);
            activity.refreshRecentVisibility();
        }
    }
}
