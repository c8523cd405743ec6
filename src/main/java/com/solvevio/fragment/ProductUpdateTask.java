package com.solvevio.fragment;

import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.SearchProductAdapter;

/**
 * Applies a finished product request to the adapter; expected to run on the UI thread since it
 * touches views.
 */
class ProductUpdateTask implements Runnable {

    final SearchPlatformProductFragment fragment;

    ProductUpdateTask(SearchPlatformProductFragment searchPlatformProductFragment) {
        this.fragment = searchPlatformProductFragment;
    }

    @Override
    public void run() {

        // When the adapter is not ready nothing runs, including hideLoading, so the loading state
        // stays set.
        if ( fragment.isAdapterReady()) {
            fragment.adapter.removeProgress();
            fragment.hideLoading();

            switch (fragment.runApiType) {
                case RUN_API_FILTER_APPLY:
                case RUN_API_SORTING:
                    // Filter and sort results clear these cached view sections before
                    // repopulating; the numbers are passed to resetViewData as they stand.
                    fragment.adapter.resetViewData(BaseRowAdapter.PRODUCT_TYPE_SEARCH_RESULT_NONE);
                    fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_SORT_MENU_TYPE);
                    fragment.adapter.resetViewData(BaseRowAdapter.PRODUCT_TYPE_SEARCH_RESULT);
                    SearchProductAdapter adapter = fragment.adapter;
                    adapter.setProductItems(fragment.mProductList, fragment.mProductTotalCount, fragment.mSearchStr);
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case RUN_API_INITIALIZE:
                    // On the first load, items are only set into an empty adapter, so an existing list is
                    // kept and just redrawn. A total of -1 is passed as 0.
                    boolean isDataExist = fragment.adapter.getItemCount() != 0;
                    if (!isDataExist ) {
                        fragment.adapter.resetViewData(BaseRowAdapter.PRODUCT_TYPE_SEARCH_RESULT);
                        if(fragment.mProductTotalCount != -1){
                            fragment.adapter.setItems(fragment.mProductList, fragment.mProductTotalCount, fragment.mSearchStr);
                        }else{
                            fragment.adapter.setItems(fragment.mProductList, 0, fragment.mSearchStr);
                        }

                        fragment.adapter.setSortMenuSpinnerListener(fragment.spinnerListener,fragment.sortSelectListener);
                        fragment.adapter.setFilterClickListener(fragment.mFilterClickListener);
                    }

                    fragment.adapter.notifyDataSetChanged();
                    break;

                case RUN_API_PAGING:
                    // Paging relies on mSearchProductData holding the latest page.
                    fragment.adapter.addProductItems(fragment.mSearchProductData.getContent());
                    fragment.adapter.notifyDataSetChanged();
                    break;
            }//runApiType END;

            // Scrolling is re-enabled after each update, whichever branch ran.
            fragment.gridLayoutManager.setScrollEnabled(true);

        }


    }//run END
}//ProductUpdateTask END;
