/*
 * Takes the products converted after an empty search, stores them on the fragment's search object,
 * creating that object if it is null, and then has the fragment show them in its empty-result
 * view.
 */
package com.solvevio.fragment;

import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.SearchObject;
import com.solvevio.listener.ProductConvertListener;

import java.util.ArrayList;

class SearchEmptyConvertCallback implements ProductConvertListener {
    final SearchProductListFragment fragment;

    SearchEmptyConvertCallback(SearchProductListFragment productListFragment) {
        fragment = productListFragment;
    }

    @Override
    public void onConvertComplete(ArrayList<ProductWithOptionData> resultList) {

        if (fragment.searchObject == null) {
            fragment.searchObject = new SearchObject();
        }

        fragment.searchObject.setEmptyGoodsList(resultList);

        fragment.showEmptyResult(resultList);
    }
}
