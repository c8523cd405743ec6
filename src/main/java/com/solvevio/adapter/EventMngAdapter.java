/*
 * Shows a list of EventMngData entries through BaseRowAdapter. Each entry is wrapped in a Row with
 * view type 50, which onCreateViewHolder turns into an ItemEventTypeViewHolder, and any other type
 * gets an EmptyViewHolder.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.solvevio.data.EventMngData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.ItemEventTypeViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
public class EventMngAdapter extends BaseRowAdapter {

    public EventMngAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void resetData() {
        items = UiHelper.clearAndNewList(items);
    }

    public void setItems(List<EventMngData> list) {
        // A null list is ignored and leaves the current rows in place. An empty list passes an
        // empty row list to setRows.
        if( list == null) return;
        List<Row> viewlist = new ArrayList<>();

        for( int i=0; list.size() > i; i++){
            Row item =  Row.create( list.get(i), 50 );
            viewlist.add(item);
        }
        setRows(viewlist);
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case 50:
                return ItemEventTypeViewHolder.newInstance(parent);

            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }
}
