/*
 * Binds a product row that can switch between a line layout and a grid layout. The constructor
 * sets base-class flags and the row type, prepares the inherited views, then applies the requested
 * mode through changeLayout. changeLayout rewrites the RelativeLayout rules, margins and thumbnail
 * size of the inherited thumbnail, info and name views and, if a product is already bound, rebinds
 * its tag views. onBindView stores the item and adapter position and hands the drawing to
 * bindProductData. listType holds the current mode, so changeLayout returns at once when asked for
 * the mode already applied.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductListAdapter;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;

import java.util.Objects;

public class ProductListViewHolder extends ProductViewHolder<ProductWithOptionData> {

    public static int GRID_COUNT_1 = 1;
    public static int GRID_COUNT_2 = 2;

    private View rootView = null;
    /**
     * Pixel edge lengths of the square thumbnail in grid and line mode.
     */
    private int smallSize;
    private int largeSize;
    /**
     * Only stored and exposed through getMarginGap.
     */
    private int marginGap;
    private ProductListAdapter.CategoryProductViewType viewType;

    private ProductListViewHolder(View itemView, ViewGroup parentView, int size, int smallSize, int largeSize, int marginGap,ProductListAdapter.CategoryProductViewType viewType) {
        super(itemView);
        isFlagStockNoti = true;
        showCartIcon = true;
        listType = BaseRowAdapter.PRODUCT_TYPE_LIST_GRID;
        this.viewType = viewType;
        this.rootView = itemView;

        this.smallSize = smallSize;
        this.largeSize = largeSize;
        this.marginGap = marginGap;

        // Reset to a value no mode uses, so the changeLayout call at the end passes its
        // early-return check and lays out the views at least once.
        listType = -1;
        // Throws NullPointerException if no tagger instance is available; the returned instance is
        // not kept.
        Objects.requireNonNull(AmoreTagger.getInstance());
        rowType = 998;
        // changeLayout below dereferences the inherited view fields, so these setup calls come
        // before it.
        setRecyclerAdapter(parentView);
        initViews(false, true, true);

        changeLayout(context, size);
    }

    /**
     * CATEGORY_PRODUCT_TYPE inflates view_holder_product_list and any other non-null type inflates
     * view_holder_category_product_list; a null viewType leaves both root and type null.
     */
    public static ProductListViewHolder newInstance(ViewGroup parentView, int size,int smallSize, int largeSize, int marginGap, ProductListAdapter.CategoryProductViewType viewType) {
        View root = null;
        ProductListAdapter.CategoryProductViewType type = null;
        if (viewType != null) {
            if(viewType == ProductListAdapter.CategoryProductViewType.CATEGORY_PRODUCT_TYPE){
                root = UiHelper.inflateView(parentView, R.layout.view_holder_product_list, parentView, false);
            }else{
                root = UiHelper.inflateView(parentView, R.layout.view_holder_category_product_list, parentView, false);
            }
            type = viewType;
        }
        return new ProductListViewHolder(root, parentView, size, smallSize, largeSize, marginGap, type);
    }

    /**
     * removeRule exists only from API 17 (JELLY_BEAN_MR1).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void removeAllRules(RelativeLayout.LayoutParams p) {
        // Covers every rule either branch of changeLayout adds, so switching modes drops the
        // previous mode's positioning before new rules go on.
        int[] rules = {
                RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.ALIGN_PARENT_START,
                RelativeLayout.ALIGN_PARENT_END,
                RelativeLayout.ALIGN_TOP,
                RelativeLayout.ALIGN_BOTTOM,
                RelativeLayout.ALIGN_START,
                RelativeLayout.ALIGN_LEFT,
                RelativeLayout.ALIGN_END,
                RelativeLayout.ALIGN_RIGHT,
                RelativeLayout.RIGHT_OF,
                RelativeLayout.END_OF,
                RelativeLayout.LEFT_OF,
                RelativeLayout.START_OF,
                RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.BELOW,

        };

        for (int rule : rules) {
            p.removeRule(rule);
        }
    }

    public void changeLayout(Context context, int size) {
        // Also records the new mode before any view is touched.
        if (listType == size) return;
        listType = size;

        int gridSize;
        int bottomMargin = 0;
        int lineWidth = 0;
        int topMargin = 0;
        int lineTopMargin = 0;

        RelativeLayout.LayoutParams thumbnailImageLayoutParams = (RelativeLayout.LayoutParams) thumbImageGrid.getLayoutParams();
        RelativeLayout.LayoutParams thumbnailLayoutParams = (RelativeLayout.LayoutParams) thumbLayoutLine.getLayoutParams();
        RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) infoLayoutLine.getLayoutParams();
        RelativeLayout.LayoutParams productParams = (RelativeLayout.LayoutParams) productNameTextGrid.getLayoutParams();

        removeAllRules(thumbnailLayoutParams);
        removeAllRules(infoLayoutParams);

        // Only PRODUCT_TYPE_LIST_LINE gives the line layout; any other size, including the grid
        // counts, takes the grid branch.
        if (listType == BaseRowAdapter.PRODUCT_TYPE_LIST_LINE) {
            topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19);
            gridSize = largeSize;
            bottomMargin = 0;
            lineWidth = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_14);
            lineTopMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_29);
            topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_27);
            thumbnailLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            thumbnailLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            thumbnailLayoutParams.setMargins(0, 0, 0, 0);


            infoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Both RIGHT_OF and END_OF are set so the info block sits beside the thumbnail in
            // left-to-right and right-to-left layouts.
            infoLayoutParams.addRule(RelativeLayout.RIGHT_OF, thumbLayoutLine.getId());
            infoLayoutParams.addRule(RelativeLayout.END_OF, thumbLayoutLine.getId());
            infoLayoutParams.setMargins(lineWidth, 0, 0, 0);

            productParams.setMargins(productParams.leftMargin, productParams.topMargin, 0, productParams.bottomMargin);

            // Both branches hide the top line, so position has no visible effect here.
            if (position == 0) {
                topLineView.setVisibility(View.GONE);
            } else {
                topLineView.setVisibility(View.GONE);
            }
            bottomLineView.setVisibility(View.GONE);
        } else { // grid List

            gridSize = smallSize;
            topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_11);
            bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_22);

            thumbnailLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            thumbnailLayoutParams.setMargins(0, 0, 0, 0);

            infoLayoutParams.addRule(RelativeLayout.BELOW, thumbLayoutLine.getId());
            infoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, thumbLayoutLine.getId());
            infoLayoutParams.addRule(RelativeLayout.ALIGN_START, thumbLayoutLine.getId());
            infoLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, thumbLayoutLine.getId());
            infoLayoutParams.addRule(RelativeLayout.ALIGN_END, thumbLayoutLine.getId());
            // Only the category type gets vertical spacing around the info block under the
            // thumbnail; other types sit flush.
            if (viewType == ProductListAdapter.CategoryProductViewType.CATEGORY_PRODUCT_TYPE) {
                infoLayoutParams.setMargins(0, topMargin, 0, bottomMargin);
            } else {
                infoLayoutParams.setMargins(0, 0, 0, 0);
            }
            productParams.setMargins(productParams.leftMargin, productParams.topMargin, 0, productParams.bottomMargin);
            topLineView.setVisibility(View.GONE);
            bottomLineView.setVisibility(View.GONE);
        }

        // The thumbnail is square, gridSize pixels per side in either mode.
        thumbnailImageLayoutParams.width = gridSize;
        thumbnailImageLayoutParams.height = gridSize;

        // Reassigning the edited params makes each view lay out again with the new rules and
        // sizes.
        productNameTextGrid.setLayoutParams(productParams);
        thumbImageGrid.setLayoutParams(thumbnailImageLayoutParams);
        thumbLayoutLine.setLayoutParams(thumbnailLayoutParams);
        infoLayoutLine.setLayoutParams(infoLayoutParams);

        if (product != null) {

            product.getN_list_price();

            AppManager.getInstance().getPriceByLevel(product);

            // Runs only when a product is already bound, so a mode change on a filled row
            // refreshes its tag views; the constructor call usually finds product null.
            bindTagViews();
        }

    }

    public int getMarginGap() {
        return this.marginGap;
    }

    /**
     * Returns 0 when the root is null, and getHeight itself is 0 until the view has been laid out.
     */
    public int getViewHeight() {
        if (rootView != null) {
            return rootView.getHeight();
        }
        return 0;
    }


    @Override
    public void onBindView(ProductWithOptionData item) {

        product = item;

        // Can be RecyclerView.NO_POSITION (-1) if the holder is not attached to an adapter
        // position at bind time.
        position = getAdapterPosition();

        if (listType == BaseRowAdapter.PRODUCT_TYPE_LIST_LINE) {
            if (position == 0) {
                topLineView.setVisibility(View.GONE);
            } else {
                topLineView.setVisibility(View.GONE);
            }
        }

        // Draws the product using the product and position set above.
        bindProductData();
    }
}
