/*
 * Builds the main event screen from one ResponseMainEvents. setItems casts the response, wraps
 * each event as a type 1 row between a header row and a footer row, and replaces all rows. The
 * header and footer rows carry no data, so their holders draw without a model.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseMainEvents;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.EventHeaderViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.ItemEventTypeViewHolder;

import java.util.ArrayList;

/**
 * Event list: a type 0 header, a type 1 row per event, and a type 100 footer.
 */
public class MainEventListAdapter extends BaseRowAdapter {

    /**
     * Last response given to setItems, kept after the cast.
     */
    private ResponseMainEvents response;

    public MainEventListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(BaseResponse data) {
        // Expects a ResponseMainEvents with a non-null list; other types throw ClassCastException.
        response = (ResponseMainEvents)data;

        ArrayList<Row> list = new ArrayList<Row>();

        // header
        list.add(Row.create(null, 0));

        // getList() is read on every pass. For 5 events the rows end as a header, 5 event rows and
        // a footer, 7 in all.
        for(int i=0; response.getList().size() > i; i++) {
            list.add(Row.create(response.getList().get(i), 1));
        }
        // footer
        list.add(Row.create(null, 100));

        // Replaces every row, so an empty event list still shows the header and footer.
        setRows(list);
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return EventHeaderViewHolder.newInstance(parent);

            case 1:
                return ItemEventTypeViewHolder.newInstance(parent);

            case 100:
                return FooterViewHolder.newInstance(parent);

            // Any other type falls back to an empty holder.
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }
}
