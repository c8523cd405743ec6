/*
 * Wraps each DynamicContentsData in a Row of view type 4 and adds it to the rows kept by
 * BaseRowAdapter. onCreateViewHolder maps type 4 to a curation holder, 999 to a loading holder and
 * any other type to an empty holder.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.data.DynamicContentsData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.CurationViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
public class DynamicContentsAdapter extends BaseRowAdapter
{
	public DynamicContentsAdapter(Context context) {
		super.context = context;
	}

	@Override
	public void resetData() {
		items = UiHelper.clearAndNewList(items);
	}

	public void setItems(List<DynamicContentsData> datas) {
		// A null list returns early and leaves the current rows as they are; an empty list adds
		// nothing.
		if (datas == null) {
			return;
		}

		List<Row> feedRows = new ArrayList<>();
		for (int i = 0; datas.size() > i; i++) {
			feedRows.add(Row.create(
					datas.get(i)
					, 4
			));
		}

		// With no rows yet, the new rows are installed through setRows. Otherwise they are
		// appended after the current last index, so repeated calls build up successive pages.
		if (getItemCount() == 0) {
			setRows(feedRows);
		} else {
			int curSize = getItemCount();
			items.addAll(curSize, feedRows);
		}
	}

	@NonNull
	@Override
	public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		switch (viewType) {
			case 999:
				return LoadingViewHolder.newInstance(parent);
			case 4:
				return CurationViewHolder.newInstance(parent, false, false, -1);
			default:
				return EmptyViewHolder.newInstance(parent);
		}
	}
}
