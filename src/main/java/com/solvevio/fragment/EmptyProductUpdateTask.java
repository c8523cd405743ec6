/*
 * Runnable that, when the fragment's adapter is ready, stops the progress row and loading
 * indicator, then shows the given empty-result items with the current search string and redraws
 * the list.
 */
package com.solvevio.fragment;

import com.solvevio.adapter.BaseRowAdapter;

import java.util.ArrayList;

class EmptyProductUpdateTask implements Runnable {

    final SearchPlatformProductFragment fragment;
    final ArrayList items;

    EmptyProductUpdateTask(SearchPlatformProductFragment searchPlatformProductFragment, ArrayList items) {
        fragment = searchPlatformProductFragment;
        this.items = items;
    }

    @Override
    public void run() {

        // If the adapter is not ready, the task does nothing and the passed items are dropped.
        if ( fragment.isAdapterReady()) {

            fragment.adapter.removeProgress();
            fragment.hideLoading();

                // Both result sections are reset before the empty-result items are set, and the
                // whole list is then redrawn.
                fragment.adapter.resetViewData(BaseRowAdapter.PRODUCT_TYPE_SEARCH_RESULT_NONE);
                fragment.adapter.resetViewData(BaseRowAdapter.PRODUCT_TYPE_SEARCH_RESULT);
                fragment.adapter.setProductEmptyItems(items, fragment.mSearchStr);
                fragment.adapter.notifyDataSetChanged();
        }

    }//run END
}//EmptyProductUpdateTask  END;
