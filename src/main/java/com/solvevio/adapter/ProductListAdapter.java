/*
 * Builds category product lists and exhibition-event rows on top of BaseRowAdapter, and creates
 * holders for two layout modes chosen by setViewType. The constructor works out grid cell size and
 * spacing once from the screen width. Those values go to every ProductListViewHolder it creates.
 * The add methods append or insert rows built from ResponseProductList or product lists without
 * notifying, so callers must refresh the RecyclerView themselves. The adapter keeps a reference to
 * the last created product, spinner and exhibition holders, which the height and spinner-style
 * methods act on.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvevio.R;
import com.solvevio.data.CategoryDetailEventsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.SpinnerTypeListener;
import com.solvevio.network.response.ResponseProductList;
import com.solvevio.utils.CommonUtil;
import com.solvevio.view.CustomSpinner;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.CategoryDetailExhibitionViewHolder;
import com.solvevio.viewholder.EmptyCategoryViewHolder;
import com.solvevio.viewholder.EmptyTextViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.ProductListViewHolder;
import com.solvevio.viewholder.SortSpinnerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseRowAdapter {
    public enum CategoryProductViewType{
        CATEGORY_PRODUCT_TYPE,
        CATEGORY_PRODUCT_REFORM_TYPE
    }

    private CategoryProductViewType viewType;
    private SpinnerTypeListener spinnerDataCallback;
    private CustomSpinner.SpinnerEventsListener spinnerCallback;
    /**
     * Every product row is created with productType as its row type, so changing it only affects
     * rows added afterwards.
     */
    private int productType = PRODUCT_TYPE_LIST_GRID;

    /**
     * The grid size fields are in pixels. They are fixed in the constructor and passed to each
     * ProductListViewHolder.
     */
    private int gridItemWidth = 0;
    private int gridItemHeight = 0;
    private int gridSpacing = 0;
    private List<CategoryDetailEventsData> eventItems = new ArrayList<>();
    private ProductListViewHolder productGridViewHolder = null;
    private SortSpinnerViewHolder spinnerViewHolder = null;
    private CategoryDetailExhibitionViewHolder exhibitionViewHolder = null;

    public ProductListAdapter(Context context) {
        this.context = context;

        DisplayMetrics displayMatrix = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display  = wm.getDefaultDisplay();
        display.getMetrics(displayMatrix);
        int screenWidth = displayMatrix.widthPixels;

        int margin_14 = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_14);


        int grid_margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_14);
        int reformWidht = context.getResources().getDimensionPixelOffset(R.dimen.item_list_thumb_type_2_width_height);
        int reformHeight = context.getResources().getDimensionPixelOffset(R.dimen.item_list_thumb_type_1_width_height);
        // Two cells share the width left after both side margins and one gap. For example, with a
        // 1080 px screen and a 42 px margin: (1080 - 84 - 42) / 2 = 477. Spacing is then (1080 -
        // 954) - 84 = 42.
        int siseOfItem = ((screenWidth - margin_14 * 2) - grid_margin) / 2;
        gridItemWidth = siseOfItem;
        // Height keeps the ratio of the two thumbnail dimensions, with integer division. For
        // example, 477 * 300 / 240 gives 596.
        gridItemHeight = siseOfItem * reformHeight / reformWidht;
        gridSpacing = (screenWidth - siseOfItem * 2) - margin_14 * 2;
    }

    public int getProductListSize() {
        List<ProductWithOptionData> productList = null;
        return !CommonUtil.getInstance().isListEmpty(productList) ? productList.size() : 0;
    }

    /**
     * Besides storing the type, it broadcasts a local intent whose action is the grid or line
     * layout string, so listeners can switch their layout manager.
     */
    public void setProductType(int productType) {
        this.productType = productType;
        Intent changeGridLayoutIntent;
        if(productType == PRODUCT_TYPE_LIST_GRID) {
            changeGridLayoutIntent = new Intent(context.getResources().getString(R.string.str_change_category_product_list_layout_grid));
        }else{
            changeGridLayoutIntent = new Intent(context.getResources().getString(R.string.str_change_category_product_list_layout_line));
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(changeGridLayoutIntent);
    }

    /**
     * Rows are appended in this order: an exhibition row (only when there are events), then the
     * spinner row, then the products. When the product list is empty, an empty-text row takes the
     * products' place. A null product list adds nothing.
     */
    public void addCategoryDetailItems(ResponseProductList responseProductList, int mode, int mDefaultIndex, boolean isFirstClick) {
        if (responseProductList.getList() == null) {
            return;
        }

        ArrayList<Row> eventItems = new ArrayList<>();

        // With exhibition events: event row first, then the spinner
        if (!CommonUtil.getInstance().isListEmpty(responseProductList.getEventlist())){

            // Both the clicked-tab flag and the init-events flag follow isFirstClick, and the
            // exhibition holder reads them from the response.
            responseProductList.setClickedMajorClassTab(isFirstClick);

            if(isFirstClick) {

                responseProductList.setInitEvents(true);
                eventItems.add(0, Row.create(responseProductList, ROW_TYPE_CATEGORY_DETAIL_EXHIBITION));

            }else{
                responseProductList.setInitEvents(false);
                eventItems.add(0,Row.create(responseProductList, ROW_TYPE_CATEGORY_DETAIL_EXHIBITION));
            }


            // The spinner row carries mode as its data.
            eventItems.add(1, Row.create(mode , ROW_TYPE_CATEGORY_DETAIL_SPINNER));

            // Product rows
            if (!CommonUtil.getInstance().isListEmpty(responseProductList.getList())) {
                for (int i = 0; i < responseProductList.getList().size(); i++) {
                    eventItems.add(Row.create(responseProductList.getList().get(i), productType));
                }
            } else {
                // The index-2 insert puts the empty message right after the exhibition and spinner
                // rows.
                eventItems.add(2, Row.create(context.getResources().getString(R.string.str_category_detail_no_product_list), ROW_TYPE_EMPTY_VIEW));
            }

        }else{  // Without exhibition events

            eventItems.add(0, Row.create(mode , ROW_TYPE_CATEGORY_DETAIL_SPINNER));

            // Product rows
            if (!CommonUtil.getInstance().isListEmpty(responseProductList.getList())) {
                for (int i = 0; i < responseProductList.getList().size(); i++) {
                    eventItems.add(Row.create(responseProductList.getList().get(i), productType));
                }
            } else {
                eventItems.add(1, Row.create(context.getResources().getString(R.string.str_category_detail_no_product_list), ROW_TYPE_EMPTY_VIEW));
            }

        }

        // Rows are appended to the existing items with no notify call, so the caller must refresh.
        this.items.addAll(eventItems);
    }

    /**
     * addItems appends products at the end, for example for a further page, without notifying.
     */
    public void addItems(List<ProductWithOptionData> data) {
        if (data == null)
            return;
        ArrayList<Row> eventItems = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            eventItems.add(Row.create(data.get(i), productType));
        }
        this.items.addAll(eventItems);
    }

    // Inserts the products right after the spinner row
    public void addProductItems(List<ProductWithOptionData> data) {

        ArrayList<Row> productItems = new ArrayList<>();

        // If there is no spinner row, indexOf gives -1 and the +1 makes 0, so the products go to
        // the top of the list.
        int spinnerPosition = this.items.indexOf(Row.create(null, ROW_TYPE_CATEGORY_DETAIL_SPINNER)) +1;

        if (!CommonUtil.getInstance().isListEmpty(data)){
            for (int i = 0; i < data.size(); i++) {
                productItems.add(Row.create(data.get(i), productType));
            }
        }

        this.items.addAll(spinnerPosition, productItems);

    }

    public int getSpinnerViewItemHeight() {
        return spinnerViewHolder != null ? spinnerViewHolder.getViewHeight() : 0;
    }

    /**
     * This adds one 40-size margin per adapter item to a single product holder's height. For
     * example, a 300 px holder with 10 items and a 40 px margin gives 300 + 400 = 700.
     */
    public int getRecyclerViewItemHeight() {
        int height = 0;

        if(productGridViewHolder != null) {
            height = productGridViewHolder.getViewHeight();

            int recyclerViewBottomMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.size_40);
            height = height + (recyclerViewBottomMargin * getItemCount());
        }

        return height;
    }

    /**
     * Returns 0 for an empty list, but -1 when rows exist and none is a spinner row.
     */
    public int getSpinnerPosition() {
        return !CommonUtil.getInstance().isListEmpty(this.items) ? items.indexOf(Row.create(null, ROW_TYPE_CATEGORY_DETAIL_SPINNER)) : 0;
    }


    /**
     * Setting the flag lets the next bind of the exhibition row pass the isInit check in
     * onBindViewHolder.
     */
    public void setInitFlagExhibition(){
        if (exhibitionViewHolder != null) exhibitionViewHolder.setInitFlag(true);
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // The exhibition holder is only re-bound while its init flag is set, so a later scroll
        // does not rebind it.
        if (holder instanceof CategoryDetailExhibitionViewHolder){
            if (((CategoryDetailExhibitionViewHolder)holder).isInit()){
                super.onBindViewHolder(holder, position);
            }
        }else{
            super.onBindViewHolder(holder, position);
        }


    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // setViewType must have been given a non-null value before the first holder is created,
        // since this.viewType is dereferenced here.
        if (this.viewType.equals(CategoryProductViewType.CATEGORY_PRODUCT_TYPE)) {
            if (viewType == PRODUCT_TYPE_LOAD) {
                return LoadingViewHolder.newInstance(parent);
            } else {
                return ProductListViewHolder.newInstance(
                        parent
                        , productType
                        , gridItemWidth
                        , gridItemHeight
                        , gridSpacing
                        , this.viewType
                );
            }
        } else {
            // In the reform mode, unknown view types fall through to the grid product holder via
            // the shared default case.
            switch (viewType) {
                case PRODUCT_TYPE_LIST_GRID:
                default: {
                    // The newest product holder is kept for getRecyclerViewItemHeight. The spinner
                    // and exhibition holders below are kept the same way for the spinner-style
                    // methods and setInitFlagExhibition.
                    return productGridViewHolder = ProductListViewHolder.newInstance(
                            parent
                            , productType
                            , gridItemWidth
                            , gridItemHeight
                            , gridSpacing
                            , this.viewType
                    );
                }
                case ROW_TYPE_CATEGORY_DETAIL_EMPTY: {
                    return EmptyCategoryViewHolder.newInstance(parent, context);
                }case ROW_TYPE_CATEGORY_DETAIL_EXHIBITION: {

                    return exhibitionViewHolder = CategoryDetailExhibitionViewHolder.newInstance(
                            parent
                            , context
                    );
                }

                case ROW_TYPE_CATEGORY_DETAIL_SPINNER: {
                    return spinnerViewHolder = SortSpinnerViewHolder.newInstance(
                            parent
                            , context
                            , spinnerDataCallback
                            , spinnerCallback
                    );
                }

                case PRODUCT_TYPE_LOAD: {
                    return LoadingViewHolder.newInstance(parent);
                }

                case ROW_TYPE_EMPTY_VIEW: {
                    return EmptyTextViewHolder.newInstance(parent);
                }
            }
        }
    }

    /**
     * True only when an exhibition row is currently in the list.
     */
    public boolean isVisibleEventsView(){
        return !CommonUtil.getInstance().isListEmpty(this.items) && items.indexOf(Row.create(null, ROW_TYPE_CATEGORY_DETAIL_EXHIBITION)) >= 0;
    }

    /**
     * Unlike the add methods, setItems replaces all rows through setRows.
     */
    public void setItems(final List<ProductWithOptionData> data) {
        if (data == null)
            return;

        ArrayList<Row> eventItems = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            eventItems.add(Row.create(data.get(i), productType));
        }

        setRows(eventItems);
    }

    /**
     * A null argument is ignored, so the earlier view type stays in effect.
     */
    public void setViewType(CategoryProductViewType viewType){
        if(viewType != null) {
            this.viewType = viewType;
        }
    }

    /**
     * Each callback is replaced only when non-null. They are read when a spinner holder is
     * created, so setting them afterwards does not reach an existing spinner.
     */
    public void setCategoryDetailSpinnerData(SpinnerTypeListener spinnerData, CustomSpinner.SpinnerEventsListener spinnerCallback) {
        if(spinnerData != null){
            this.spinnerDataCallback = spinnerData;
        }
        if(spinnerCallback != null){
            this.spinnerCallback = spinnerCallback;
        }
    }

    /**
     * After the reset, the list holds just a spinner row with mode 0 and the no-product message,
     * without notifying.
     */
    public void setErrorRow(){
        resetData();
        ArrayList<Row> eventItems = new ArrayList<>();

        eventItems.add(0, Row.create(0 , ROW_TYPE_CATEGORY_DETAIL_SPINNER));

        eventItems.add(1, Row.create(context.getResources().getString(R.string.str_category_detail_no_product_list), ROW_TYPE_EMPTY_VIEW));
        this.items.addAll(eventItems);
    }

    /**
     * This only affects the last created spinner holder, and does nothing if either drawable is
     * missing.
     */
    public void setSpinnerBackground(Drawable spinnerNoramlBg, Drawable spinnerBg) {
        if(spinnerViewHolder != null && spinnerNoramlBg != null && spinnerBg != null) {
            spinnerViewHolder.setSpinnerBackground(spinnerNoramlBg, spinnerBg);
        }
    }

    public void setSpinnerUpOpenAction(Drawable normalUpArrow, Drawable upArrow, boolean isOpen) {
        if(spinnerViewHolder != null && normalUpArrow != null && upArrow != null) {
            spinnerViewHolder.setSpinnerUpOpenAction(normalUpArrow, upArrow, isOpen);
        }
    }
}
