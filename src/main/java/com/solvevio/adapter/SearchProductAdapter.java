/*
 * Builds the row list for a product search result screen on top of BaseRowAdapter: an optional
 * brand row found in Realm for the keyword, a sort menu row, then product rows or a single
 * empty-result row. Recommended products (type 1022) are appended separately. setItems hands a
 * freshly built list to setRows, while the other fill methods insert into or append to the
 * existing items without notifying. The sort menu holder is kept when created so filter icon,
 * option list and spinner background calls can reach it, and the listeners it needs are handed
 * over at that moment.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.data.Bucket;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.SearchProductContentData;
import com.solvevio.listener.FilterIconClickListener;
import com.solvevio.listener.OptionListener;
import com.solvevio.listener.StringSelectListener;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.CustomSpinner;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.SearchResultProductSortMenuViewHolder;
import com.solvevio.viewholder.RecommendProductViewHolder;
import com.solvevio.viewholder.SearchBrandViewHolder;
import com.solvevio.viewholder.SearchProductItemViewHolder;
import com.solvevio.viewholder.EmptySearchRecommendViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchProductAdapter extends BaseRowAdapter {

    private Context viewContext;
    private Activity activity;

    private CustomSpinner.SpinnerEventsListener spinnerListener;
    private StringSelectListener sortMenuListener;
    private FilterIconClickListener filterClickListener;

    /**
     * Replaced by every updateBrandInfo call; it holds at most one entry.
     */
    private List<NewBrandInformation> brandList = new ArrayList<NewBrandInformation>();

    /**
     * The most recently created sort menu holder. Calls that use it do nothing until the first one
     * exists.
     */
    private SearchResultProductSortMenuViewHolder sortMenuHolder;

    public SearchProductAdapter(Context context, Activity activity) {
        this.viewContext = context;
        this.activity = activity;
    }

    /**
     * Returns true only when the keyword is valid and Realm has at least one brand for it.
     */
    private boolean updateBrandInfo(String keyword) {
        brandList = new ArrayList<NewBrandInformation>();
        boolean result = false;

        if (StringValidator.getInstance().isValidString(keyword)) {
            // The Realm lookup runs twice, once for the emptiness check and again for the copy.
            if (!CommonUtil.getInstance().isListEmpty(RealmCommandUtil.getInstance().getSearchPlatformBrandInfo(keyword))) {
                List<NewBrandInformation> tst = new ArrayList<NewBrandInformation>(RealmCommandUtil.getInstance().getSearchPlatformBrandInfo(keyword));

                // Only the first match is kept because the loop runs for i = 0 alone, so 3 matches
                // give a one-entry list. A single match is used as the copied list.
                if (tst.size() > 1) {
                    for (int i = 0; i < 1; i++) {
                        brandList.add(tst.get(i));
                    }
                } else {
                    brandList = tst;
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * Appends after the current last row and does nothing for a null or empty list; no redraw is
     * requested here.
     */
    public void addProductItems(List<SearchProductContentData> list) {
        ArrayList<Row> newItemList = new ArrayList<Row>();
        if(!CommonUtil.getInstance().isListEmpty(list)){
            for(int i=0;i<list.size();i++){
                newItemList.add(Row.create(list.get(i), PRODUCT_TYPE_SEARCH_RESULT));
            }
            int lastIndex = getItemCount();
            items.addAll(lastIndex, newItemList);
        }
    }

    public void changeFilterIcon(boolean active) {
        if (null != sortMenuHolder) {
            sortMenuHolder.changeFilterIcon(active);
        }
    }

    public void refreshOptionList(List<Bucket> bucketList, OptionListener listener, int count,
                                  SearchPlatformResultActivity.SearchTabType searchTabType) {
        if (null != sortMenuHolder) {
            sortMenuHolder.setFilterOptionsData(bucketList, listener, count, searchTabType);
        }
    }

    public void setFilterClickListener(FilterIconClickListener listener) {
        // A null argument keeps the previous listener, so a listener set here cannot be cleared.
        if (listener != null)
            this.filterClickListener = listener;
    }

    /**
     * For example, a keyword with brand matches, 2 products and totalCount 40 gives brand, sort
     * menu (40), product, product. With no products, the sort row is followed by one empty-result
     * row with a null payload.
     */
    public void setItems(List<SearchProductContentData> list, int totalCount, String keyword) {
        ArrayList<Row> newItemList = new ArrayList<Row>();

        if (updateBrandInfo(keyword) == true) {
            for (int i = 0; i < brandList.size(); i ++) {
                newItemList.add(Row.create(brandList.get(i), ROW_TYPE_SEARCH_BRAND_TYPE));
            }
        }

        newItemList.add(Row.create(totalCount, ROW_TYPE_SEARCH_SORT_MENU_TYPE));

        if(!CommonUtil.getInstance().isListEmpty(list))
        {
            for(int i = 0; i < list.size(); i ++) {
                newItemList.add(Row.create(list.get(i), PRODUCT_TYPE_SEARCH_RESULT));
            }
        }
        else
        {
            newItemList.add(Row.create(null, PRODUCT_TYPE_SEARCH_RESULT_NONE));
        }

        setRows(newItemList);
    }

    public void setProductEmptyItems(ArrayList<ProductWithOptionData> list, String keyword ) {

        ArrayList<Row> newItemList = new ArrayList<Row>();

        int space = 0;
        // The insert index skips one row when the keyword has brand info, though this method adds
        // no brand row.
        if (updateBrandInfo(keyword) == true) {
            space = 1;
        }

        newItemList.add(Row.create(null, ROW_TYPE_SEARCH_SORT_MENU_TYPE));
        newItemList.add(Row.create(list, PRODUCT_TYPE_SEARCH_RESULT_NONE));

        // The sort row here carries null instead of a count, and the empty-result row carries the
        // whole recommendation list.
        this.items.addAll(space, newItemList);
    }

    public void setProductItems(List<SearchProductContentData> list, int totalCount, String keyword ) {
        ArrayList<Row> newItemList = new ArrayList<Row>();

        int space = 0;
        if (updateBrandInfo(keyword) == true) {
            space = 1;
        }

        newItemList.add(Row.create(totalCount, ROW_TYPE_SEARCH_SORT_MENU_TYPE));
        if(!CommonUtil.getInstance().isListEmpty(list))
        {
            for(int i = 0; i < list.size(); i ++) {
                newItemList.add(Row.create(list.get(i), PRODUCT_TYPE_SEARCH_RESULT));
            }
        }
        else
        {
            newItemList.add(Row.create(null, PRODUCT_TYPE_SEARCH_RESULT_NONE));
        }

        // Rows go in ahead of whatever already sits at index space, so existing rows move down
        // rather than being replaced.
        this.items.addAll(space, newItemList);
    }

    public void setRecommendItems(ArrayList<ProductWithOptionData> list) {
        if(!CommonUtil.getInstance().isListEmpty(list))
        {
            ArrayList<Row> newItemList = new ArrayList<Row>();
            for(ProductWithOptionData data : list) {
                newItemList.add(Row.create(data, 1022));
            }

            // An empty adapter gets a fresh row list via setRows; otherwise the 1022 rows follow
            // the current last row.
            if(getItemCount() == 0) {
                setRows(newItemList);
            } else {
                int lastIndex = getItemCount();
                items.addAll(lastIndex, newItemList);
            }
        }
    }

    public void setSortMenuSpinnerListener(CustomSpinner.SpinnerEventsListener spinnerListener, StringSelectListener sortMenuListener) {
        // Null arguments leave the earlier listener in place, and the values only reach a sort
        // menu holder created after this call.
        if (spinnerListener != null)
            this.spinnerListener = spinnerListener;

        if (sortMenuListener != null)
            this.sortMenuListener = sortMenuListener;
    }

    public void setSpinnerBackground(Drawable spinnerDrawable, Drawable filterDrawable) {
        // Both drawables must be non-null, otherwise nothing changes.
        if (sortMenuHolder != null && spinnerDrawable != null && filterDrawable != null) {
            sortMenuHolder.setSpinnerBackground(spinnerDrawable, filterDrawable);
        }
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    // 81 brand, 82 sort menu, 304 product, 305 empty result, 999 loading, 1022 recommended product
    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ROW_TYPE_SEARCH_BRAND_TYPE:
                return SearchBrandViewHolder.newInstance(parent, viewContext, activity);
            case ROW_TYPE_SEARCH_SORT_MENU_TYPE:
                // Each new sort menu holder replaces the stored one and gets the listeners held at
                // this moment.
                sortMenuHolder = SearchResultProductSortMenuViewHolder.newInstance(parent, viewContext, activity,
                        SearchResultProductSortMenuViewHolder.SearchSpinnerType.SEARCH_PRODUCT, spinnerListener,
                        sortMenuListener, filterClickListener);
                return sortMenuHolder;
            case PRODUCT_TYPE_SEARCH_RESULT:
                // Product holders get a reference back to this adapter through setParentAdapter.
                return SearchProductItemViewHolder.newInstance(parent, viewContext, activity).setParentAdapter(this);
            case PRODUCT_TYPE_SEARCH_RESULT_NONE:
                return EmptySearchRecommendViewHolder.newInstance(parent,viewContext);
            case 1022:
                return RecommendProductViewHolder.newInstance(parent, viewContext,activity,1022);
            case 999: {
                return LoadingViewHolder.newInstance(parent);
            }

            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

    public void setViewType(int viewType) {
    }

}
