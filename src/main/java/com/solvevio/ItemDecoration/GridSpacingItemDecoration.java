/*
 * Splits spacing across a fixed three-column grid so that each inner gap totals spacing and the
 * outer edges get none. Every row after the first also gets spacing on top.
 */
package com.solvevio.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spanCount = 3;
	private int spacing;

	public GridSpacingItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

		int position = parent.getChildAdapterPosition(view); // item position
		int column = position % spanCount; // item column

		// With spacing 30, column 0 gets left 0 and right 20, column 1 gets 10 and 10, and column
		// 2 gets 20 and 0.
		outRect.left = column * spacing / spanCount;
		outRect.right = spacing - (column + 1) * spacing / spanCount;
		if (position >= spanCount) {
			outRect.top = spacing; // item top
		}
	}
}
