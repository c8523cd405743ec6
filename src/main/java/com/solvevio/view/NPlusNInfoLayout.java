/*
 * Explains an N+N offer with a title and a detail line built from two counts, above a vertical
 * list of strings. Only the four-argument constructor supplies the items and counts, and it stores
 * them before initView so the adapter and formatted texts see them. The attribute constructors
 * leave items null and both counts 0.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvevio.R;
import com.solvevio.ItemDecoration.TopSpacingItemDecoration;
import com.solvevio.adapter.StringListAdapter;

import java.util.ArrayList;

public class NPlusNInfoLayout extends LinearLayout
{
	TextView                      titleText         = null;
	TextView                      moreDetailText    = null;
	RecyclerViewMaxHeight         recyclerView      = null;
	StringListAdapter             adapter    = null;
	ArrayList<String>             items             = null;

	/**
	 * Both counts are read only in initView, so changing them afterwards does not update the
	 * texts.
	 */
	int nCount          = 0;
	int plusCount       = 0;

	public NPlusNInfoLayout(Context context, ArrayList<String> _items, int _nCount, int _plusCount)
	{
		super(context);

		items = _items;
		nCount = _nCount;
		plusCount = _plusCount;

		initView(context);
	}

	public NPlusNInfoLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);

		initView(context);
	}

	public NPlusNInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	@TargetApi(21)
	public NPlusNInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);

		initView(context);
	}

	private void initView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(R.layout.view_explain_n_plus_n, this, false);

		recyclerView = (RecyclerViewMaxHeight)inflatedView.findViewById(R.id.rv_option_data);
		titleText = (TextView)inflatedView.findViewById(R.id.tv_title_text);
		moreDetailText = (TextView)inflatedView.findViewById(R.id.tv_title_text_more_detail);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new TopSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_size_5)));
		// Size is not fixed, so the list's dimensions may change with its content.
		recyclerView.setHasFixedSize(false);

		// The adapter is given the items reference passed to the constructor, which is null when
		// an attribute constructor is used.
		adapter = new StringListAdapter(items);
		recyclerView.setAdapter(adapter);

		// For a 2+1 offer the title is formatted with 2 and then 1, and the detail text with the
		// total 3 and then 2; the format strings must take their arguments in that order.
		int nTotalCount = (nCount + plusCount);

		titleText.setText(String.format(getResources().getString(R.string.str_explain_n_plus_n_title), new Object[]{nCount, plusCount}));

		moreDetailText.setText(String.format(getResources().getString(R.string.str_explain_n_plus_n_more_detail), nTotalCount, nCount));

		addView(inflatedView, 0);
	}


}
