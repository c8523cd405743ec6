/*
 * Feeds AlrimData entries into the row list kept by BaseRowAdapter, wrapping each as a Row of type
 * 101, and picks AlrimViewHolder, LoadingViewHolder or EmptyViewHolder by row type. resetData
 * swaps in an empty row list and redraws, while setItems adds rows without notifying.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.data.AlrimData;
import com.solvevio.viewholder.AlrimViewHolder;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;

import java.util.ArrayList;

public class AlrimAdapter extends BaseRowAdapter {

    public AlrimAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void resetData() {
        setRows(new ArrayList<>());
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<AlrimData> list) {

        if(list == null){
            return;
        }

        ArrayList<Row> newItemList = new ArrayList<Row>();

        for(int i=0; i<list.size(); i++){
            newItemList.add(Row.create(list.get(i), 101));
        }

        // An empty adapter gets a fresh row list through setRows; otherwise rows go after the
        // current last one. For example, two calls with 5 items each give 10 rows in call order.
        if(getItemCount() == 0) {
            setRows(newItemList);
        }else {
            int lastIndex = getItemCount();
            items.addAll(lastIndex, newItemList);
        }
    }

    // 101 alrim row, 999 loading
    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 101:
                return AlrimViewHolder.newInstance(parent);
            case 999: {
                return LoadingViewHolder.newInstance(parent);
            }
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }
}
