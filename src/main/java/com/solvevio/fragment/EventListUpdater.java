/*
 * Runnable that EventSearchFragment posts to show a converted page. It removes the progress row
 * and the loading view, sets the page into the event adapter, and adds the progress row back only
 * while the fragment's isLast is false.
 */
package com.solvevio.fragment;

import com.solvevio.adapter.BaseRowAdapter;

import java.util.ArrayList;

class EventListUpdater implements Runnable {
    final EventSearchFragment outer;
    final ArrayList list;

    EventListUpdater(EventSearchFragment eventSearchFragment, ArrayList list) {
        this.outer = eventSearchFragment;
        this.list = list;
    }

    @Override
    public void run() {
        outer.eventAdapter.removeProgress();
        outer.hideLoading();

        outer.eventAdapter.setItems(list);
        outer.eventAdapter.notifyDataSetChanged();

        if (!outer.isLast) {
            outer.eventAdapter.addProgress(BaseRowAdapter.Row.create(null, 999));
        }
    }
}
