/*
 * Builds and binds product rows for many list styles with a single view holder. newInstance picks
 * a layout from the list type and whether the list is on home, tags the view with that type and
 * constructs the holder. The constructor sets up the base views and, for ranking types, looks up a
 * rank label view. On each bind, onBindView stores the item and position, lets the base class fill
 * in product data, then updateNumbering fills the rank label from string arrays by adapter
 * position. Chainable setters change flags and listeners after construction.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.SingleItemSelectListener;
import com.solvevio.utils.Logger;

/**
 * The type parameter makes the base class's product field a ProductWithOptionData, which
 * onBindView assigns.
 */
public class ProductOptionViewHolder extends ProductViewHolder<ProductWithOptionData> {

    /**
     * Receives row clicks through onProductClick; it stays null unless setSelectedItems is called.
     */
    private SingleItemSelectListener selectedItems;

    /**
     * Rank label; only bindNumberView sets it, for ranking types, and while it is null
     * updateNumbering changes nothing.
     */
    private TextView bestNumberText = null;

    public ProductOptionViewHolder(View itemView, ViewGroup parent, int listType, int parentViewType, boolean isCart) {
        super(itemView);

        // rowType is read again in onBindView to choose which numbering branch runs on each bind.
        this.rowType = listType;
        this.parentViewType = parentViewType;
        setRecyclerAdapter(parent);
        // The setters run only after construction, so initViews gets isCategoryList as it stands
        // once the base constructor has finished.
        initViews(isCart, false, isCategoryList);

        switch (listType) {
            case BaseRowAdapter.PRODUCT_TYPE_06: {
                bindNumberView(BaseRowAdapter.PRODUCT_TYPE_06);
            }
            break;

            case BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER: {
                bindNumberView(BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER);
            }
            break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT: {
                bindNumberView(BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT);
            }
            break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED: {
                bindNumberView(BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED);
            }
            break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED: {
                bindNumberView(BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Several types share a layout, and isHome swaps in a home variant for list-line, theme, grid,
     * recommend, brand recommend and type 01/06 rows. Any type not listed falls back to the type
     * 06 layout, so view is never null when it is tagged.
     */
    public static ProductOptionViewHolder newInstance(ViewGroup parent, int listType, int parentViewType, boolean isCart, boolean isHome) {
        View view = null;
        switch (listType) {
            case BaseRowAdapter.PRODUCT_TYPE_02:
            case BaseRowAdapter.PRODUCT_TYPE_LIST_LINE:
            case BaseRowAdapter.PRODUCT_TYPE_02_NO_REVIEW:
                view = isHome ?
                        UiHelper.inflateView(parent, R.layout.item_product_type_list_line_home, parent, false)
                        : UiHelper.inflateView(parent, R.layout.item_product_type_list_line, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_HOME_THEME:
                view = isHome ?
                        UiHelper.inflateView(parent, R.layout.item_product_type_list_line_home_theme, parent, false)
                        : UiHelper.inflateView(parent, R.layout.item_product_type_list_line, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_05:
            case BaseRowAdapter.PRODUCT_TYPE_SEARCH_GRID:
                view = isHome ? UiHelper.inflateView(parent, R.layout.item_product_type_grid_home, parent, false)
                        : UiHelper.inflateView(parent, R.layout.item_product_type_grid, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_NEW:
                view = UiHelper.inflateView(parent, R.layout.view_best_new_layout, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_HOME_RECOMMEND:
                view = (isHome) ? UiHelper.inflateView(parent, R.layout.item_product_type_recommend_home, parent, false) :
                        UiHelper.inflateView(parent, R.layout.item_product_type_06, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_HOME_BRAND_RECOMMEND:
                view = (isHome) ? UiHelper.inflateView(parent, R.layout.item_product_type_home_recom_brand, parent, false) :
                        UiHelper.inflateView(parent, R.layout.item_product_type_06, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED:
            case BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED:
                view = UiHelper.inflateView(parent, R.layout.view_best_layout_improved, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER:
                view = UiHelper.inflateView(parent, R.layout.item_product_type_home_best_seller, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_SEARCH_LINE:
                view = UiHelper.inflateView(parent, R.layout.item_product_type_search_list_line, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT:
                view = UiHelper.inflateView(parent, R.layout.view_best_layout, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_07:
                view = UiHelper.inflateView(parent, R.layout.item_product_type_07, parent, false);
                break;
            case BaseRowAdapter.PRODUCT_TYPE_04:
                view = UiHelper.inflateView(parent, R.layout.item_product_type_04, parent, false);
                break;
            case BaseRowAdapter.PRODUCT_TYPE_03:
                view = UiHelper.inflateView(parent, R.layout.item_product_type_03, parent, false);
                break;
            case BaseRowAdapter.PRODUCT_TYPE_SEARCH_BEAUTY:
                view = UiHelper.inflateView(parent, R.layout.item_product_type_02, parent, false);
                break;
            case BaseRowAdapter.PRODUCT_TYPE_GI0005_PRODUCT:
                view = UiHelper.inflateView(parent, R.layout.item_gi0005_banner_product, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_01_TRANSPARENT:
                view = UiHelper.inflateView(parent, R.layout.view_holder_product_detail_recobell, parent, false);
                break;

            case BaseRowAdapter.PRODUCT_TYPE_01:
            case BaseRowAdapter.PRODUCT_TYPE_01_HOME:
            case BaseRowAdapter.PRODUCT_TYPE_06:
                view = isHome ? UiHelper.inflateView(parent, R.layout.item_product_type_06_home, parent, false)
                        : UiHelper.inflateView(parent, R.layout.item_product_type_06, parent, false);
                break;
            default:
                view = UiHelper.inflateView(parent, R.layout.item_product_type_06, parent, false);
                break;
        }

        view.setTag(listType);
        return new ProductOptionViewHolder(view, parent, listType, parentViewType, isCart);
    }

    /**
     * Runs on every bind because a recycled row's adapter position changes. Drawer rows index the
     * drawer array directly. BEST_DEFAULT and BEST_DEFAULT_IMPROVED index the other array at
     * position - 1, and BEST_NEW_IMPROVED indexes it at the position. An index out of range hides
     * the label, while a null label, or a parent adapter that is missing or empty, leaves it as it
     * was.
     */
    private void updateNumbering(int listType) {

        String[] nameString = context.getResources().getStringArray(R.array.best_seller_drawer_number);
        String[] improveBestNameString = context.getResources().getStringArray(R.array.best_seller_number);

        if (listType == BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER) {
            if (bestNumberText != null) {
                if (parentAdapterRef != null && parentAdapterRef.getItemCount() > 0) {
                    // getAdapterPosition returns -1 (NO_POSITION) when the row has no adapter
                    // position, which the range check turns into a hidden label.
                    int index = getAdapterPosition();
                    if (index >= 0 && index < nameString.length) {
                        bestNumberText.setVisibility(View.VISIBLE);
                        bestNumberText.setText(nameString[index]);
                    } else {
                        bestNumberText.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (	listType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT ||
                listType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED) {

            if (bestNumberText != null) {
                if (parentAdapterRef != null && parentAdapterRef.getItemCount() > 0) {
                    // numbering for these types is one position behind the adapter position
                    int index = getAdapterPosition()-1;
                    if (index >= 0 && index < improveBestNameString.length) {
                        bestNumberText.setVisibility(View.VISIBLE);
                        bestNumberText.setText(improveBestNameString[index]);
                    } else {
                        bestNumberText.setVisibility(View.GONE);
                    }
                }
            }
        }else if(listType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED){
            if (bestNumberText != null) {
                if (parentAdapterRef != null && parentAdapterRef.getItemCount() > 0) {
                    int index = getAdapterPosition();
                    if (index >= 0 && index < improveBestNameString.length) {
                        bestNumberText.setVisibility(View.VISIBLE);
                        bestNumberText.setText(improveBestNameString[index]);
                    } else {
                        bestNumberText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Drawer rows use tv_best_numbering and the other ranking types use
     * best_seller_number_text_view. It relies on rootView already being set, as it is when the
     * constructor calls this, and an id missing from the inflated layout leaves the label null.
     */
    private void bindNumberView(int viewType){
        if (viewType == BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER) {
            bestNumberText = (TextView) rootView.findViewById(R.id.tv_best_numbering);
        }
        if (viewType == BaseRowAdapter.PRODUCT_TYPE_06 || viewType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT) {
            bestNumberText = (TextView) rootView.findViewById(R.id.best_seller_number_text_view);
        }
        if (viewType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED) {
            bestNumberText = (TextView) rootView.findViewById(R.id.best_seller_number_text_view);
        } else if (viewType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED) {
            bestNumberText = (TextView) rootView.findViewById(R.id.best_seller_number_text_view);
        }
    }

    /**
     * Does nothing if setSelectedItems was never called (the best tab's rows).
     */
    @Override
    void onProductClick(int position) {
        // Logs the clicked position before passing it on.
        Logger.LogD( "other customer see product position: " + position );
        if (selectedItems != null) selectedItems.selectOneItem(position);
    }

    /**
     * The setters return this so they can be chained right after newInstance.
     */
    public ProductOptionViewHolder setIsCart(boolean isCart) {
        this.showCartIcon = isCart;
        return this;
    }

    /**
     * Writes isCategoryList, the flag initViews received in the constructor.
     */
    public ProductOptionViewHolder setIsRecomGift(boolean isRecomGift) {
        this.isCategoryList = isRecomGift;
        return this;
    }

    public ProductOptionViewHolder setIsStockNoti(boolean isFlagStockNoti) {
        this.isFlagStockNoti = isFlagStockNoti;
        return this;
    }

    public ProductOptionViewHolder setSelectedItems(SingleItemSelectListener selectedItems) {
        this.selectedItems = selectedItems;
        return this;
    }

    @Override
    public ProductOptionViewHolder setParentAdapter(BaseRowAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
        return this;
    }

    /**
     * Sets the stock-notification and cart-icon flags together; they are the same fields that
     * setIsStockNoti and setIsCart change.
     */
    public ProductOptionViewHolder setVisibleFlag(boolean isrestockable, boolean visibleStock, boolean visibleCard) {
        this.isFlagStockNoti = visibleStock;
        this.showCartIcon = visibleCard;
        return this;
    }

    @Override
    public void onBindView(ProductWithOptionData item) {

        // The product and position are stored on the holder before bindProductData runs. The rank
        // label is then refreshed for the row type chosen at construction, and every other type
        // skips numbering.
        this.product = item;
        position = getAdapterPosition();

        bindProductData();

        switch (rowType) {
            case BaseRowAdapter.PRODUCT_TYPE_06: {
                updateNumbering(BaseRowAdapter.PRODUCT_TYPE_06);
            }
            break;

            case BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER: {
                updateNumbering(BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER);
            }
            break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT: {
                updateNumbering(BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT);
            }
            break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED: {
                updateNumbering(BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED);
            }
            break;

            case BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED: {
                updateNumbering(BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED);
            }
            break;

            default:
                break;
        }
    }

}
