package com.solvevio.ItemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for the app's sideways product and banner lists. Two values: space, the inset before the
 * first and after the last item, and marginRight, the gap between neighbouring items. In a
 * wrapping or grid list (no single line) every item gets marginRight to its right and below it.
 * The Type only chooses the starting values, which the setters replace.
 */
public class HorizontalRecyclerDecoration extends RecyclerView.ItemDecoration {

    public enum Type {
        /** Recommended products in search: 20dp edges, 10dp gaps. */
        PRD_REC(20, 10),
        /** Other product and banner rows: 19dp edges, 14dp gaps. */
        PRD_ETC(19, 14),
        /** Recommendation cards: 20dp edges, 5dp gaps. */
        RECOMMEND(20, 5),
        /** Brand groups: 20dp edges, 5dp gaps. */
        BRAND_GROUP(20, 5);

        final int spaceDp;
        final int marginRightDp;

        Type(int spaceDp, int marginRightDp) {
            this.spaceDp = spaceDp;
            this.marginRightDp = marginRightDp;
        }
    }

    private final Context context;
    private int space;
    private int marginRight;

    /**
     * Starts with the PRD_ETC values.
     */
    public HorizontalRecyclerDecoration(Context context) {
        this.context = context;
        setType(Type.PRD_ETC);
    }

    public void setType(Type type) {
        // Converted to pixels here, with this context's density. The setters below take pixels.
        space = dp(type.spaceDp);
        marginRight = dp(type.marginRightDp);
    }

    /** The inset before the first and after the last item, in pixels. */
    public void setSpace(int space) {
        this.space = space;
    }

    /** The gap between neighbouring items, in pixels. */
    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    /** Same as setSpace; callers pass pixels. */
    public void setLeftSpaceDp(int space) {
        setSpace(space);
    }

    /** Same as setMarginRight; callers pass pixels. */
    public void setRightSpaceDp(int marginRight) {
        setMarginRight(marginRight);
    }

    /** Same as setSpace (callers pass the edge inset here). */
    public void setRightOffset(int space) {
        setSpace(space);
    }

    /** Same as setMarginRight (callers pass the item gap here). */
    public void setLeftOffset(int marginRight) {
        setMarginRight(marginRight);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int last = state.getItemCount() - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is excluded by name. Otherwise a
        // grid would get the single-line insets.
        boolean singleLine = layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager);
        if (singleLine && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            // PRD_ETC at density 2 with 3 items gives left/right 38/28, 0/28 and 0/38.
            outRect.left = position == 0 ? space : 0;
            outRect.right = position == last ? space : marginRight;
        } else if (singleLine) {
            // A vertical single line uses the same two values, at the top and bottom.
            outRect.top = position == 0 ? space : 0;
            outRect.bottom = position == last ? space : marginRight;
        } else {
            outRect.right = marginRight;
            outRect.bottom = marginRight;
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 19dp at density 1.5 is 28.5 and becomes 29.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }
}
