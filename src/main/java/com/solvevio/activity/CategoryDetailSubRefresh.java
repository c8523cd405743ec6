package com.solvevio.activity;

/**
 * Posted after a sub class tab was chosen: the tab views mark the new sub class.
 */
class CategoryDetailSubRefresh implements Runnable {
    final CategoryDetailActivity activity;

    CategoryDetailSubRefresh(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // subPosition is read when this runs, so several quick posts all show the latest choice. A
        // null view is skipped.
        if (activity.tabView != null) {
            activity.tabView.notifySubClassAdapter(activity.subPosition);
        }
        if (activity.appBarTabView != null) {
            activity.appBarTabView.notifySubClassAdapter(activity.subPosition);
        }
    }
}
