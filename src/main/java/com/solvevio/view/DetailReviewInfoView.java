/*
 * Shows up to three product reviews separated by dividers, plus a "more reviews" row that counts
 * the rest. bindView hides the whole block when there are no reviews. Otherwise it copies the
 * reviews into the adapter, refreshes it and computes the remaining count from the response total.
 * Tapping the more row opens the review list for the stored product code and raises a flag. The
 * host reads that flag with isEntReviewList and clears it with setFlagEntReviewList.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.ReviewData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.response.ResponseProductReview;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.ProductReviewViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DetailReviewInfoView extends LinearLayout {
    /**
     * Used for the divider resources, the count string and the cast to Activity when navigating.
     */
    private final Context context;

    private ConstraintLayout rootLayout;
    private ReviewAdapter reviewAdapter = null;

    private LinearLayout moreLayout;
    private TextView moreText;

    private String productCode;
    private String productTitle;
    /**
     * Set true only by the more-row click; it returns to false only through setFlagEntReviewList.
     */
    private boolean entReviewListFlag = false;

    public DetailReviewInfoView(@NonNull Context context) {
        this(context, null);
    }

    public DetailReviewInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailReviewInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // In edit mode no child is inflated, so rootLayout and the others stay null.
        if (isInEditMode()) return;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.view_product_detail_review, this, false);

            rootLayout = view.findViewById(R.id.cl_root);
            RecyclerView recyclerView = view.findViewById(R.id.rv_review);
            moreLayout = view.findViewById(R.id.ll_review_more);
            moreText = view.findViewById(R.id.tv_review_more);

            reviewAdapter = new ReviewAdapter();
            // The divider decoration reserves space above every row except the first.
            recyclerView.addItemDecoration(new ReviewDividerDecoration(context));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // With nested scrolling off, the list does not scroll on its own and moves with its
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(reviewAdapter);

            // Only the more row is clickable; review rows get their behaviour from the view
            // holder.
            moreLayout.setOnClickListener(clickListener);

            addView(view);
        }
    }

    public void bindView(String productCode, String productTitle, ResponseProductReview responseProductReview) {
        // A null response, null list or empty list hides the block, and productCode and
        // productTitle keep their earlier values.
        if (responseProductReview == null || responseProductReview.getReviews() == null || responseProductReview.getReviews().size() == 0) {
            rootLayout.setVisibility(GONE);
            return;
        }

        rootLayout.setVisibility(VISIBLE);
        this.productCode = productCode;
        this.productTitle = productTitle;

        int dataSize = responseProductReview.getReviews().size();
        // (dataSize - 1 + 1) equals dataSize, so this is total minus the number returned. For
        // example, tot_count 12 with 5 reviews returned gives 7, even though the adapter shows at
        // most 3.
        int remainSize = responseProductReview.getTot_count() - (dataSize - 1 + 1);

        // The static helper swaps in a copy of the list; the adapter does not notify itself, hence
        // the full refresh next.
        ReviewAdapter.setReviews(reviewAdapter, responseProductReview.getReviews());
        reviewAdapter.notifyDataSetChanged();

        // Zero or negative hides the row. For example, tot_count 3 with 3 reviews returned gives
        // 0.
        if (remainSize < 1) {
            moreLayout.setVisibility(GONE);
        } else {
            // The remaining count fills the integer placeholder of the format resource.
            moreText.setText(String.format(context.getString(R.string.str_fmt_review_count), remainSize));
            moreLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Being static, the adapter holds no reference to the outer view; data reaches it only through
     * setReviews.
     */
    private static class ReviewAdapter extends RecyclerView.Adapter<ProductReviewViewHolder> {
        private List<ReviewData> reviews;

        /**
         * The previous list object is emptied in place and the new one is copied, not kept by
         * reference.
         */
        public static void setReviews(ReviewAdapter reviewAdapter, List<ReviewData> items) {
            if (reviewAdapter.reviews != null) {
                reviewAdapter.reviews.clear();
            }
            reviewAdapter.reviews = new ArrayList<>(items);
        }

        @Override
        public int getItemCount() {
            // Caps the visible rows at three: null gives 0, 2 reviews give 2 and 7 reviews give 3.
            if (reviews == null)
                return 0;
            if (reviews.size() <= 3)
                return reviews.size();
            return 3;
        }

        @Override
        public void onBindViewHolder(@NonNull ProductReviewViewHolder holder, int position) {
            // Skips binding if the position falls outside the current list.
            if (reviews.size() > position)
                holder.onBindView(reviews.get(position));
        }

        @NonNull
        @Override
        public ProductReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ProductReviewViewHolder.newInstance(parent);
        }
    }

    /**
     * Draws the divider drawable above each row except the first, inset by dividerMargin on both
     * sides.
     */
    private class ReviewDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private int dividerMargin;
        private final Rect bounds = new Rect();

        ReviewDividerDecoration(Context context) {
            divider = ContextCompat.getDrawable(context, R.drawable.divider_vertical_size_1);
            dividerMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Rows with no adapter position, and the first row, get no offset; every other row
            // reserves the divider's intrinsic height at its top.
            if (position == RecyclerView.NO_POSITION || position == 0) {
                outRect.setEmpty();
            } else {
                outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
            }
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The canvas is saved and restored so the divider bounds do not change later drawing.
            canvas.save();
            final int left;
            final int right;
            left = dividerMargin;
            // With a parent width of 1000 and a margin of 20, each divider spans x 20 to 980.
            right = parent.getWidth() - dividerMargin;

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                int position = parent.getChildAdapterPosition(child);
                // Unlike getItemOffsets, this test also draws for children whose position is
                // NO_POSITION, since that is not 0.
                if (position != 0) {
                    // The decorated bounds include the top offset reserved in getItemOffsets, so
                    // the divider starting at bounds.top fills exactly that gap.
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    final int top = bounds.top;
                    final int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);

                }
            }
            canvas.restore();
        }
    }

    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_review_more:
                    // Navigation and the flag happen only for a valid product code; the flag is
                    // set first, so the host can tell on return that the list was opened.
                    if (StringValidator.getInstance().isValidString(productCode)) {
                        entReviewListFlag = true;
                        WebNavigator.getInstance().moveReviewListActivity((Activity) context, productCode, productTitle);
                    }
                    break;
            }
        }
    };

    /**
     * Lets the host check whether the review list was opened from this view.
     */
    public boolean isEntReviewList() {
        return entReviewListFlag;
    }

    /**
     * The host uses this to clear the flag after handling the return.
     */
    public void setFlagEntReviewList(boolean entReviewListFlagTemp) {
        this.entReviewListFlag = entReviewListFlagTemp;
    }
}
