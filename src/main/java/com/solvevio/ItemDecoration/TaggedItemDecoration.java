package com.solvevio.ItemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;

/**
 * Separates the sections of the home list: an item whose view type (its row tag) differs from the
 * item above it starts a new section and gets a gap above it.
 */
public class TaggedItemDecoration extends RecyclerView.ItemDecoration {

    private final int sectionGap;

    public TaggedItemDecoration(Context context) {
        sectionGap = context.getResources().getDimensionPixelSize(R.dimen.margin_size_10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // The first item never gets a gap. The count check guards the position - 1 lookup while
        // the adapter is changing.
        if (position == RecyclerView.NO_POSITION || position == 0 || adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        // Compares view types in adapter order: types A, A, B give only the third item a gap.
        if (adapter.getItemViewType(position) != adapter.getItemViewType(position - 1)) {
            outRect.top = sectionGap;
        }
    }
}
