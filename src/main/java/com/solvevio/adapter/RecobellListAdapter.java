/*
 * Shows a list of RecobellResult entries through BaseRowAdapter. setItems wraps each entry in a
 * Row and hands them all to setRows.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.solvevio.data.RecobellResult;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.RecobellCategoryViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
/**
 * Every recommendation row is created with view type 0, and every view type is given a
 * RecobellCategoryViewHolder.
 */
public class RecobellListAdapter extends BaseRowAdapter {
	public RecobellListAdapter(final Context context) {
		super();

		// Stores the context in the field inherited from BaseRowAdapter.
		this.context = context;
	}
	
	@Override
	public void resetData() {
		// Replaces items with the list that UiHelper.clearAndNewList returns.
		items = UiHelper.clearAndNewList(items);
	}
	
	public void setItems(List<RecobellResult> items) {
		// A null list leaves the current rows as they are; an empty list passes empty rows to
		// setRows.
		if(items == null) {
			return;
		}

		final ArrayList<Row<?>> rows = new ArrayList<>();

		for(int i = 0; items.size() > i; ++i) {
			rows.add(Row.create(items.get(i), 0));
		}

		setRows(rows);
	}
	
	@Override
	public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return RecobellCategoryViewHolder.newInstance(parent);
	}
}
