/*
 * Shows a set of review images full-screen in a non-looping pager, with a horizontal strip of
 * square thumbnails below it. The image list comes from the launching intent, and without one the
 * screen closes. Selection is kept in each ImagesData's indicator flag: indicatorSelected moves
 * the flag to one position, refreshes the two affected thumbnail holders through indicatorHolders
 * and scrolls the strip, while tapping a thumbnail moves the pager to the position stored in its
 * tag. Thumbnails are sized so four fit across the screen width minus a fixed dimension, spaced by
 * IndicatorSpacingDecoration.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.ReviewLoopImageAdapter;
import com.solvevio.adapter.custom.BannerLoopViewPager;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.ImagesData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

import app.helpers.UiHelper;
public class ReviewImagesActivity extends BaseActivity {
    public static final int PAGE_MARGIN_UNUSED = 0;
    private BannerLoopViewPager viewPager;
    private RecyclerView indicatorRecyclerView;
    /**
     * Filled in onCreate and shared by the pager adapter and the thumbnail adapter; the selection
     * flags are changed on these same objects.
     */
    private ArrayList<ImagesData> images = null;
    int unusedCount = 0;
    /**
     * This map holds the holder last bound at each adapter position, so the selection border can
     * be updated without rebinding. It is cleared in finish.
     */
    private SparseArray<ReviewImagesActivity.IndicatorViewHolder> indicatorHolders = new SparseArray();
    /**
     * The tag holds the adapter position set in onBindView. The pager moves only when that
     * position differs from its current item, so tapping the selected thumbnail does nothing, and
     * views without a tag are ignored.
     */
    SingleClickListener thumbnailClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch(view.getId()) {
                case R.id.img_thumbnail:
                    if (view.getTag() != null) {
                        int position = Integer.parseInt(view.getTag().toString());
                        if (ReviewImagesActivity.this.viewPager != null && position != ReviewImagesActivity.this.viewPager.getCurrentItem()) {
                            ReviewImagesActivity.this.viewPager.setCurrentItem(position);
                        }
                    }
                default:
            }
        }
    };

    @Override
    public void finish() {
        // The stack manager is asked to finish the parent by this class's simple name, and the
        // holder map is cleared before the activity itself finishes.
        ActivityStackManager.getInstance().finishParentActivity(this.getClass().getSimpleName());
        if (this.indicatorHolders != null) {
            this.indicatorHolders.clear();
        }

        super.finish();
        this.overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    /**
     * Moves the selection to selectedPosition. The loop sets exactly one flag and remembers the
     * other flag that was on. With 5 images, 1 selected and 3 chosen, it records 1 and leaves only
     * 3 flagged; the holders for 3 and 1 are then refreshed. Positions with no stored holder are
     * skipped, since onBindView reads the flag when they are bound later.
     */
    public void indicatorSelected(int selectedPosition) {
        int savedSelectedPosition = -1;

        ImagesData data;
        int i;
        for(i = 0; i < this.images.size(); ++i) {
            data = this.images.get(i);
            if (data.isIndicatorSelected() && selectedPosition != i) {
                savedSelectedPosition = i;
            }

            if (i == selectedPosition) {
                data.setIndicatorSelected(true);
            } else {
                data.setIndicatorSelected(false);
            }
        }

        if (this.indicatorHolders.get(selectedPosition) != null) {
            this.indicatorHolders.get(selectedPosition).updateSelection(this.images.get(selectedPosition));
        }

        // savedSelectedPosition stays -1 when no other image was selected, such as when the same
        // position is chosen again, and then no second holder is touched.
        if (this.indicatorHolders.get(savedSelectedPosition) != null && savedSelectedPosition != -1) {
            this.indicatorHolders.get(savedSelectedPosition).updateSelection(this.images.get(savedSelectedPosition));
        }

        if (this.indicatorRecyclerView != null) {
            // Scrolling brings the chosen thumbnail into view in the strip.
            this.indicatorRecyclerView.smoothScrollToPosition(selectedPosition);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_review_images);
        AppManager.getInstance().setCurrentActivity(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            this.images = intent.getParcelableArrayListExtra("INTENT_TYPE_REVIEW_IMGES");
        }

        // A missing list closes the screen but still ends the render bracket opened above.
        if (this.images == null) {
            this.finish();
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
        } else {
            this.findViewById(R.id.img_close).setOnClickListener(new ReviewImagesCloseListener(this));
            this.viewPager = this.findViewById(R.id.view_pager);
            this.viewPager.setPageMargin(this.context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19));
            this.context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19);
            // The first image starts selected to match the pager's initial page.
            if (this.images.size() >= 1) {
                this.images.get(0).setIndicatorSelected(true);
                // The strip is set up only when there is at least one image; otherwise
                // indicatorRecyclerView stays null and indicatorSelected skips the scroll.
                this.indicatorRecyclerView = this.findViewById(R.id.rv_indicator);
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, laid out left to right without
                // reversing.
                this.indicatorRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
                this.indicatorRecyclerView.addItemDecoration(new IndicatorSpacingDecoration());
                this.indicatorRecyclerView.setHasFixedSize(true);
                this.indicatorRecyclerView.setAdapter(new ReviewImagesActivity.IndicatorAdapter());
            }

            ReviewLoopImageAdapter adapter = new ReviewLoopImageAdapter(this.context);
            adapter.setType(ReviewLoopImageAdapter.Type.IMAGES);
            // Looping is turned off, and the thumbnail click handler uses list indices directly as
            // pager positions.
            adapter.setLoopEnabled(false);
            adapter.setDataList(this.images);
            this.viewPager.setAdapter(adapter, false);
            this.viewPager.addOnPageChangeListener(new ReviewImagesPageChangeListener(this));
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);
        if (AppGlobals.gIsBenefitPopupFlag) {
            Activity currnetActivity = AppManager.getInstance().getCurrentActivity();
            AppManager.getInstance().showBenefitPopup(currnetActivity);
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    private static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        private FrescoImageView thumbnailView;
        private View borderView;

        private IndicatorViewHolder(@NonNull View itemView, double itemSize, SingleClickListener clickListener) {
            super(itemView);
            View rootView = itemView.findViewById(R.id.cl_root);
            this.thumbnailView = itemView.findViewById(R.id.img_thumbnail);
            this.borderView = itemView.findViewById(R.id.v_border);
            this.thumbnailView.setOnClickListener(clickListener);
            // New ConstraintLayout params replace the root's own, making it a square whose side is
            // itemSize truncated to int.
            ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = layoutParams.width = (int)itemSize;
            rootView.setLayoutParams(layoutParams);
        }

        public static ReviewImagesActivity.IndicatorViewHolder newInstance(ViewGroup parent, double itemSize, SingleClickListener clickListener) {
            View view = UiHelper.inflateView(parent, R.layout.item_review_image_indicator, parent, false);
            return new IndicatorViewHolder(view, itemSize, clickListener);
        }

        /**
         * Only toggles the border for the current flag, without reloading the image, so a
         * selection change stays cheap.
         */
        void updateSelection(ImagesData data) {
            if (data.isIndicatorSelected()) {
                this.borderView.setVisibility(View.VISIBLE);
            } else {
                this.borderView.setVisibility(View.GONE);
            }

        }

        public void onBindView(ImagesData data) {
            // Stores the adapter position that the thumbnail click listener parses back to move
            // the pager.
            this.thumbnailView.setTag(this.getAdapterPosition());
            ImageLoader.with().load(data.getV_img_path()).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).setFailureImage(R.drawable.fail_image_1_1).showImage(this.thumbnailView);
            if (data.isIndicatorSelected()) {
                this.borderView.setVisibility(View.VISIBLE);
            } else {
                this.borderView.setVisibility(View.GONE);
            }

        }
    }

    private class IndicatorAdapter extends RecyclerView.Adapter<ReviewImagesActivity.IndicatorViewHolder> {
        private double itemSize;

        /**
         * With a 1080 px wide screen and size_56 resolving to 168 px, each thumbnail is (1080 -
         * 168) / 4 = 228 px across.
         */
        IndicatorAdapter() {
            Display display = ReviewImagesActivity.this.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            double width = ReviewImagesActivity.this.getResources().getDimension(R.dimen.size_56);
            this.itemSize = (size.x - width) / 4.0D;
        }

        @Override
        public int getItemCount() {
            // Counts from the shared list, so the strip and the pager always show the same number
            // of images.
            return ReviewImagesActivity.this.images == null ? 0 : ReviewImagesActivity.this.images.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewImagesActivity.IndicatorViewHolder holder, int position) {
            // The passed-in holder is always bound and stored for this position, and any entry it
            // held for an earlier position is dropped.
            int previousIndex = ReviewImagesActivity.this.indicatorHolders.indexOfValue(holder);
            if (previousIndex >= 0) {
                ReviewImagesActivity.this.indicatorHolders.removeAt(previousIndex);
            }
            if (ReviewImagesActivity.this.indicatorHolders.get(position) != holder) {
                holder.onBindView(ReviewImagesActivity.this.images.get(position));
                // SparseArray.append replaces any holder already stored at this position, so each
                // position maps to the holder that was bound there last.
                ReviewImagesActivity.this.indicatorHolders.append(position, holder);
            } else {
                ReviewImagesActivity.this.indicatorHolders.get(position).onBindView(ReviewImagesActivity.this.images.get(position));
            }

        }

        @Override
        @NonNull
        public ReviewImagesActivity.IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ReviewImagesActivity.IndicatorViewHolder.newInstance(parent, this.itemSize, ReviewImagesActivity.this.thumbnailClickListener);
        }
    }

    private class IndicatorSpacingDecoration extends RecyclerView.ItemDecoration {
        private int edgeMargin;
        private int itemMargin;

        private IndicatorSpacingDecoration() {
            this.edgeMargin = ReviewImagesActivity.this.context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19);
            this.itemMargin = ReviewImagesActivity.this.context.getResources().getDimensionPixelOffset(R.dimen.margin_size_6);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The first item gets the full edge margin on its left and the last on its right, and
            // every inner side gets half the item margin. With an item margin of 18 px, neighbours
            // sit 9 + 9 = 18 px apart; an odd margin such as 19 loses one pixel to integer
            // division. A single item matches the first branch and only gets its left edge margin.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = this.edgeMargin;
                outRect.right = this.itemMargin / 2;
            } else if (position == state.getItemCount() - 1) {
                outRect.left = this.itemMargin / 2;
                outRect.right = this.edgeMargin;
            } else {
                outRect.left = this.itemMargin / 2;
                outRect.right = this.itemMargin / 2;
            }

        }
    }
}
