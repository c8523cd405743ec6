package com.solvevio.ItemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;

/**
 * Leaves room under the last item of a main tab list, the height of the bottom tool bar, so the
 * bar does not cover it.
 */
public class BottomMarginDecoration extends RecyclerView.ItemDecoration {

    private final int bottomMargin;

    public BottomMarginDecoration(Context context) {
        // Converted to whole pixels once, when the decoration is built.
        bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the last adapter item gets the margin. A view being removed has NO_POSITION and
        // gets none.
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            outRect.bottom = bottomMargin;
        }
    }
}
