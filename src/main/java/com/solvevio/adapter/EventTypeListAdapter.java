/*
 * Lists event entries as type 1 rows in BaseRowAdapter's items, one row per EventMngData. setItems
 * works as a pager: the first call fills the list and later calls append. Type 1 holders use the
 * search variant of ItemEventTypeViewHolder.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.data.EventMngData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.ItemEventTypeViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 이벤트 타입 리스트
 */
public class EventTypeListAdapter extends BaseRowAdapter {

	/**
	 * 생성자
	 */
	public EventTypeListAdapter(final Context context) {
		super();

		this.context = context;
	}

	/**
	 * 데이터 설정
	 */
	public void setItems(final List<EventMngData> items) {
		// A null list leaves the current rows untouched.
		if(items == null) {
			return;
		}

		final ArrayList<Row<?>> rows = new ArrayList<>();

		for(int i = 0; items.size() > i; ++i) {
			// Type 1 maps to the search-type event holder.
			rows.add(Row.create(items.get(i), 1));
		}

		// On an empty list the rows are replaced; otherwise they are appended as the next page. No
		// notify call is made here.
		if(getItemCount() == 0) {
			setRows(rows);

		} else {
			// Inserting at getItemCount() appends at the end. For example, 20 rows already present
			// plus 20 new ones give 40.
			this.items.addAll(getItemCount(), rows);
		}
	}

	@Override
	@NonNull
	public BaseItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		switch (viewType) {
			case 1:
				return ItemEventTypeViewHolder.newInstance(parent, ItemEventTypeViewHolder.TYPE.SEARCH);
			// Type 999 maps to a loading holder. Other unknown types get an empty holder.
			case 999:
				return LoadingViewHolder.newInstance(parent);
			default:
				return EmptyViewHolder.newInstance(parent);
		}
	}
}
