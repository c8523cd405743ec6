/*
 * Turns pages of review results into rows of view type 992 and builds the holder for each row
 * type. The first non-null page replaces the rows through setRows, and later pages are appended to
 * the end.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.helpers.UiHelper;
import com.solvevio.data.ReviewData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.SearchReviewViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged review list of type 992 rows, appended as each page arrives.
 */
public class SearchReviewListAdapter extends BaseRowAdapter {

    public SearchReviewListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void resetData() {
        items = UiHelper.clearAndNewList(items);
    }

    public void setItems(List<ReviewData> reviewDataList) {
        // A null page is ignored; an empty page on a non-empty list adds nothing.
        if (reviewDataList == null) return;

        List<Row> list = new ArrayList<>();

        // Rows keep the order of the received page.
        for (int i = 0; reviewDataList.size() > i; i++) {
            list.add(Row.create(reviewDataList.get(i), 992));
        }

        if(getItemCount() == 0) {   // 처음 데이터 set
            // The first page replaces the rows.
            setRows(list);

        }else { // 두번째 데이터 부터는 add
            int currentCount = getItemCount();

            // Later pages go at the end; this adds no footer row and does not notify the view.
            items.addAll(currentCount, list);
        }

    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 992 builds a review holder and 999 a loading holder. Every other type, including any
        // unknown one, falls back to an empty holder instead of failing.
        switch (viewType) {

            case 992:
                return SearchReviewViewHolder.newInstance(parent);

            case 999:
                return  LoadingViewHolder.newInstance(parent);

            default:
                return EmptyViewHolder.newInstance(parent);

        }
    }
}
