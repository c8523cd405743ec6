package com.solvevio.activity;

/**
 * Posted after a major class tab was chosen: every tab view moves its selection to the new major
 * class, and the tab views below it load that class's middle classes.
 */
class CategoryDetailMajorRefresh implements Runnable {
    final CategoryDetailActivity activity;

    CategoryDetailMajorRefresh(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each of the three tab views may be null. Each is checked on its own, so a missing view
        // skips only itself.
        if (activity.majorTabView != null) {
            activity.majorTabView.notifyMajorClassAdapter(activity.majorPosition);
        }
        if (activity.tabView != null) {
            activity.tabView.notifyMajorClassAdapter(activity.majorPosition);
        }
        if (activity.appBarTabView != null) {
            activity.appBarTabView.notifyMajorClassAdapter(activity.majorPosition);
        }
    }
}
