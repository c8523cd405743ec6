/*
 * Receives the converted fallback contents list and keeps it in the fragment's searchObject,
 * creating that object if the fragment has none. It then shows the list through showEmpty, so
 * needOnShowToUser can redisplay it later without a request.
 */
package com.solvevio.fragment;

import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.SearchObject;
import com.solvevio.listener.DynamicContentsConvertListener;

import java.util.ArrayList;

class EmptyBeautyCallback implements DynamicContentsConvertListener {
    final ContentsSearchFragment beautyFragment;

    EmptyBeautyCallback(ContentsSearchFragment beautyFragment) {
        this.beautyFragment = beautyFragment;
    }

    @Override
    public void onConvertComplete(ArrayList<DynamicContentsData> list) {
        if(beautyFragment.searchObject == null) {
            beautyFragment.searchObject = new SearchObject();
        }

        beautyFragment.searchObject.setEmptyContentsList(list);
        beautyFragment.showEmpty(list);
    }
}
