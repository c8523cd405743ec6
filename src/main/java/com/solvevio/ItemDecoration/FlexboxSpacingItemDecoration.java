/*
 * Sets item offsets for a RecyclerView arranged by a FlexboxLayoutManager. Every item gets
 * bottomSpacing below it, and also gets leftSpacing unless it begins a flex line. The check reads
 * the manager's current flex lines on each offset query and also uses the position just past the
 * last laid-out line. The parent must use a FlexboxLayoutManager; when its manager is null, the
 * offsets are left as the superclass set them.
 */
package com.solvevio.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class FlexboxSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int						leftSpacing;
	private final int						bottomSpacing;

	public FlexboxSpacingItemDecoration(int leftSpacing, int bottomSpacing) {
		this.leftSpacing = leftSpacing;
		this.bottomSpacing = bottomSpacing;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		FlexboxLayoutManager flexboxLayoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
		if (flexboxLayoutManager == null) {
			return;
		}

		List<FlexLine> flexLines = flexboxLayoutManager.getFlexLines();
		int index = parent.getChildAdapterPosition(view);

		// the item right after the last laid-out line starts a new line and gets no left spacing
		int firstItemIndex = 0;
		if (flexLines.size() > 0) {
			FlexLine flexLine = flexLines.get(flexLines.size() - 1);
			// Example: if the last line starts at position 6 and holds 3 items, firstItemIndex is
			// 9.
			firstItemIndex = flexLine.getFirstIndex() + flexLine.getItemCount();
		}
		boolean startsLine = false;
		// Any laid-out line whose first index equals this position means the item opens a row.
		for (FlexLine line : flexLines) {
			if (line.getFirstIndex() == index) {
				startsLine = true;
				break;
			}
		}
		if (firstItemIndex != index && !startsLine) {
			outRect.left = leftSpacing;
		}
		outRect.bottom = bottomSpacing;
	}
}
