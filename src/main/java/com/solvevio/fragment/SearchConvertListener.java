/*
 * Receives converted event data for an EventSearchFragment, stores it as the fragment's
 * empty-event list and passes it to showEmpty.
 */
package com.solvevio.fragment;

import com.solvevio.listener.EventConvertListener;
import com.solvevio.data.EventMngData;
import com.solvevio.data.SearchObject;

import java.util.ArrayList;

class SearchConvertListener implements EventConvertListener {
    final EventSearchFragment fragment;

    SearchConvertListener(EventSearchFragment eventsearchfragment){
        fragment = eventsearchfragment;
    }

    @Override
    public void onConvertComplete(ArrayList<EventMngData> arraylist){
        // Creates the search object when it is absent, so setEmptyEventList always has a target.
        if(fragment.searchObject == null){
            fragment.searchObject = new SearchObject();
        }
        fragment.searchObject.setEmptyEventList(arraylist);
        fragment.showEmpty(arraylist);
    }
}
