/*
 * Shows useful reviews in a two-column grid nested inside one row. onBindView stores the list in
 * reviewList and then refreshes the inner ReviewAdapter, which reads that field directly for its
 * count and binding. ReviewItemDecoration gives the two columns mirrored margins.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.UserFulReviewData;

import java.util.ArrayList;

public class UsefulReviewViewHolder extends BaseItemViewHolder<ArrayList<UserFulReviewData>> {
    /**
     * Shared with ReviewAdapter and replaced on each non-null bind.
     */
    private ArrayList<UserFulReviewData> reviewList;

    private ReviewAdapter reviewAdapter;

    private UsefulReviewViewHolder(View view) {
        super(view);

        RecyclerView recyclerView = itemView.findViewById(R.id.rv_contents);
        // Two spans, so items alternate between span index 0 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new ReviewItemDecoration());

        reviewAdapter = new ReviewAdapter();
        recyclerView.setAdapter(reviewAdapter);
    }

    public static UsefulReviewViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_review_useful_contents, parent, false);
        return new UsefulReviewViewHolder(view);
    }

    @Override
    public void onBindView(ArrayList<UserFulReviewData> data) {
        // A null list keeps the previous reviews on screen.
        if (data == null) {
            return;
        }

        reviewList = data;

        if (reviewAdapter != null) {
            reviewAdapter.notifyDataSetChanged();
        }
    }

    private class ReviewAdapter extends RecyclerView.Adapter<UsefulReviewItemViewHolder> {

        @Override
        public int getItemCount() {
            return reviewList == null ? 0 : reviewList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull UsefulReviewItemViewHolder holder, int position) {
            // The bounds check skips binding if the list shrank without a refresh.
            if (reviewList != null && reviewList.size() > position) {
                holder.onBindView(reviewList.get(position));
            }
        }

        @NonNull
        @Override
        public UsefulReviewItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return UsefulReviewItemViewHolder.newInstance(parent);
        }
    }

    private class ReviewItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Margins are read from resources once, when the decoration is built in the constructor,
         * so context must already be available then.
         */
        private int largeMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_20);
        private int smallRightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_3);
        private int smallLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_3);
        private int bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_13);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.bottom = bottomMargin;

            // Span 0, the left column, gets the large margin on its outer left side and the small
            // one toward the centre, and span 1 mirrors it. The gap between the columns is
            // margin_size_3 twice.
            if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                outRect.left = largeMargin;
                outRect.right = smallRightMargin;
            } else {
                outRect.right = largeMargin;
                outRect.left = smallLeftMargin;
            }
        }
    }
}
