/*
 * ExpandableListView that, when its layout height is wrap_content, measures itself against a very
 * large height limit so every visible row is laid out and the list does not need to scroll. Any
 * other height leaves measurement unchanged. The remaining overrides only delegate to the base
 * class.
 */
package com.solvevio.view;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * @class : FilterExpandableListView
 * @description : 높이가 wrap_content 일 때 모든 항목을 펼쳐 측정하는 ExpandableListView
 */

public class FilterExpandableListView extends ExpandableListView {
	public FilterExpandableListView(final Context context) {
		super(context);
	}

	@Override
	public boolean collapseGroup(int groupPosition) {
		return super.collapseGroup(groupPosition);
	}

	@Override
	public boolean expandGroup(int groupPosition) {
		return super.expandGroup(groupPosition);
	}

	/**
	 * Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec reserves for size, so
	 * the AT_MOST mode bits stay intact. getLayoutParams() is assumed non-null here, which holds
	 * once the view has a parent layout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content 이면 최대 높이로 측정해 스크롤 없이 전체 항목을 표시
		heightMeasureSpec = getLayoutParams().height == LayoutParams.WRAP_CONTENT
				? View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST)
				: heightMeasureSpec;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
		super.setOnChildClickListener(onChildClickListener);
	}

	@Override
	public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
		super.setOnGroupClickListener(onGroupClickListener);
	}


}
