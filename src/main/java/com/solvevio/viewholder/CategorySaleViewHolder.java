/*
 * Shows a category sale banner list with an optional title and a horizontal scroll indicator.
 * onBindView stores the entry and calls setData, which copies the banner list and chooses a
 * layout. Up to 10 banners go into a 5-column vertical grid. More than 10 go into a 2-row
 * horizontal grid, and its scroll position drives sliderIndicator through the listener added in
 * initView. CategoryItemDecoration spaces the items by adapter index, in a mode picked by the same
 * size test.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.HomeCategoryAdapter;
import com.solvevio.data.BannerSaleData;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.SlidingIndicatorForRv;

import java.util.ArrayList;

public class CategorySaleViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    public RecyclerView mRvCategory;
    public HomeCategoryAdapter mAdItemSaleV2;
    private TextView categoryTitleView;
    private DynamicContentsData dynamicData;

    SlidingIndicatorForRv sliderIndicator;
    /**
     * Set on the first scroll event, so the indicator is sized once from range and extent; later
     * events only move it. Nothing in this class resets it, so a rebind keeps the size taken from
     * the first list.
     */
    private boolean indicatorSized;

    /**
     * Created on the first bind that has banners. Its gridMode is fixed at that point, so later
     * binds keep the first mode even when the layout switches between grid and horizontal.
     */
    private CategoryItemDecoration itemDecoration;

    private CategorySaleViewHolder(View itemView, int parentViewType) {
        super(itemView);
        this.parentViewType = parentViewType;
        initView();
    }

    public static CategorySaleViewHolder newInstance(ViewGroup parent, int parentViewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_bn0001_v2, parent, false);
        return new CategorySaleViewHolder(view, parentViewType);
    }

    /**
     * Runs from the constructor. The adapter is created here but is attached to the list only in
     * setData.
     */
    public void initView() {
        ConstraintLayout rootLayout = itemView.findViewById(R.id.cl_root);
        categoryTitleView = itemView.findViewById(R.id.tv_category_title);
        mRvCategory = itemView.findViewById(R.id.rv_category_list);

        mAdItemSaleV2 = new HomeCategoryAdapter(context);

        sliderIndicator = (SlidingIndicatorForRv) itemView.findViewById(R.id.v_sliding_indicator_category_sale);

        mRvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // offset is how far the list has scrolled, extent is the visible width and range
                // is the total content width, all in pixels.
                int xScroll = recyclerView.computeHorizontalScrollOffset();
                int xExtent = recyclerView.computeHorizontalScrollExtent();
                int xRange = recyclerView.computeHorizontalScrollRange();
                if (!indicatorSized) {
                    sliderIndicator.defaultHorizontalSize(xRange, xExtent);
                    indicatorSized = true;
                }
                sliderIndicator.scrollX(xScroll, xRange, xExtent);
            }
        });
    }

    /**
     * With a null entry or a null banner list, this returns before the title is touched, so the
     * title keeps its earlier state.
     */
    public void setData() {
        if (dynamicData == null || dynamicData.getBannerlist() == null)
            return;
        // The adapter receives this new list holding the same elements, not the entry's own list.
        ArrayList<BannerSaleData> bannerList = new ArrayList<>();
        bannerList.addAll(dynamicData.getBannerlist());
        if (mRvCategory != null && mAdItemSaleV2 != null && bannerList.size() > 0) {
            // Example: 10 banners fill a 5-column vertical grid of 2 rows. 11 banners switch to a
            // 2-row horizontal grid of 6 columns and show the indicator.
            if (bannerList.size() <= 10) {
                GridLayoutManager mgr = new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
                mRvCategory.setLayoutManager(mgr);

                if (itemDecoration == null) {
                    itemDecoration = new CategoryItemDecoration(context, true);
                    mRvCategory.addItemDecoration(itemDecoration);
                }
            } else {
                GridLayoutManager mgr = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
                mRvCategory.setLayoutManager(mgr);

                if (itemDecoration == null) {
                    itemDecoration = new CategoryItemDecoration(context, false);
                    mRvCategory.addItemDecoration(itemDecoration);
                }
                // The indicator is made visible only here; this class never hides it again.
                if (sliderIndicator != null){
                    sliderIndicator.setVisibility(View.VISIBLE);
                }
            }
            // The adapter is set after the layout manager on every bind, then given the copied
            // list.
            mRvCategory.setAdapter(mAdItemSaleV2);
            mAdItemSaleV2.setData(bannerList);
        }

        // The title is shown only when StringValidator accepts the main content; otherwise it is
        // hidden.
        if (StringValidator.getInstance().isValidString(dynamicData.getV_main_content())) {

            String mainContent = dynamicData.getV_main_content();

            categoryTitleView.setText(mainContent);
            categoryTitleView.setVisibility(View.VISIBLE);
        }else {
            categoryTitleView.setVisibility(View.GONE);
        }



    }

    @Override
    public void onBindView(DynamicContentsData data) {
        this.dynamicData = data;
        setData();
    }

    /**
     * Inner (non-static) class, so its margin setup can read the outer holder's context.
     */
    public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
        boolean gridMode;
        int leftMargin, rightMargin, topMargin;

        public CategoryItemDecoration(Context context, boolean gridMode) {
            this.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_20);
            // The top margin is 15dp converted to pixels, while the left and right margins come
            // from dimension resources.
            this.topMargin = CommonUtil.getInstance().convertDpToPx(CategorySaleViewHolder.this.context,15);
            this.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_6);
            this.gridMode = gridMode;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adapter position of the child; RecyclerView reports NO_POSITION (-1) for a view that
            // has no position, and -1 matches none of the cases below.
            int index = parent.getChildAdapterPosition(view);

            if (gridMode) {
                // In the 5-column grid, indices 0 to 4 form the first row, so from index 5 on each
                // item gets a top margin that spaces the rows.
                if (index > 4)
                    outRect.top = topMargin;
            } else {
                // The horizontal grid has 2 rows and fills each column before moving on, so even
                // indices sit in the top row and odd ones in the bottom row. Odd items get a top
                // margin, and only column 0 (indices 0 and 1) gets a left margin. Example: index 3
                // gets only a top margin.
                if (index % 2 == 0) {
                    if (index == 0) {
                        outRect.left = leftMargin;
                    }
                } else if (index % 2 == 1) {
                    if (index == 1) {
                        outRect.left = leftMargin;
                        outRect.top = topMargin;
                    } else
                        outRect.top = topMargin;
                }
                // Only the last item gets the right margin, which ends the row.
                if (index == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = rightMargin;
                }
            }
        }
    }
}
