package com.solvevio.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The flexbox spacing of FlexboxSpacingItemDecoration (a left gap between neighbours on a line, a
 * bottom gap under every item) with a choice of which gaps apply and a drawable painted into them.
 */
public class FlexboxSpacingDecoration extends FlexboxSpacingItemDecoration {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 1 << 1;
    /**
     * Bit flags, so BOTH is 3 and both checks below pass.
     */
    public static final int BOTH = HORIZONTAL | VERTICAL;

    private Drawable drawable;
    private int orientation = BOTH;

    public FlexboxSpacingDecoration(Context context, int leftSpacing, int bottomSpacing) {
        super(leftSpacing, bottomSpacing);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** HORIZONTAL for the left gaps, VERTICAL for the bottom gaps, BOTH (3) for both. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The parent sets both gaps first; the flags then zero the ones not wanted.
        super.getItemOffsets(outRect, view, parent, state);
        if ((orientation & HORIZONTAL) == 0) {
            outRect.left = 0;
        }
        if ((orientation & VERTICAL) == 0) {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no drawable the gaps stay empty and the list background shows through.
        if (drawable == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // A left gap or left margin exists. It is painted at the child's own height.
            if (child.getLeft() > bounds.left) {
                drawable.setBounds(bounds.left, child.getTop(), child.getLeft(), child.getBottom());
                drawable.draw(canvas);
            }
            if (bounds.bottom > child.getBottom()) {
                // This strip spans the full decorated width, so it also runs under the left gap.
                drawable.setBounds(bounds.left, child.getBottom(), bounds.right, bounds.bottom);
                drawable.draw(canvas);
            }
        }
    }
}
