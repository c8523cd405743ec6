package com.solvevio.activity;

/**
 * Posted after a middle class tab was chosen: the tab views mark the new middle class and show its
 * sub classes (tab 0, "all", hides them).
 */
class CategoryDetailMiddleRefresh implements Runnable {
    final CategoryDetailActivity activity;

    CategoryDetailMiddleRefresh(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // middlePosition is read when this runs, not when it was posted, so several quick posts
        // all show the latest choice.
        if (activity.tabView != null) {
            activity.tabView.notifyMiddleClassAdapter(activity.middlePosition);
        }
        if (activity.appBarTabView != null) {
            activity.appBarTabView.notifyMiddleClassAdapter(activity.middlePosition);
        }
    }
}
