/*
 * Builds the rows of the mileage main screen from a ResponseMainMileage and patches the product
 * section when a product page arrives. setItems lays out a fixed order of row types: 61 first,
 * then optional 62 to 64, then a filter block (65, 66, 67), one 68 row per product page, an
 * optional 69 row, and 101 last. The prdResponseCallback edits those rows in place and uses
 * apiCallType to decide where the new page goes and which range to refresh. mileagePrd holds the
 * accumulated product pages and filter state between setItems and the callback, and resetData
 * clears them.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.common.AppGlobals;
import com.solvevio.data.MileageFilterAndSortData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainMileage;
import com.solvevio.network.response.ResponseMileagePrd;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.Map;

import app.helpers.UiHelper;
public class MainMileageAdapter extends BaseRowAdapter {
    public static final int PRD_GRID    = 1;

    /**
     * isApiCalling is cleared by resetData and at the end of both callback paths.
     */
    private boolean isFirstLoad = true;
    private boolean isApiCalling = false;
    /**
     * This tells the page callback which filter block was changed: CTG, BRAND, MORE or the default
     * case.
     */
    private ApiCallType apiCallType = ApiCallType.CTG;
    private ResponseMileagePrd mileagePrd;

    public interface MileageEventListener {
        int getPrdType();
        int getFilterCtgPos();
        boolean isApiCall();

        void onPrdLayoutType(boolean isGrid);
        void onFilterCategory(int prevSelectPos, String code);
        void onFilterBrand(int position, String code, boolean isReset);
        void onSortPrice(String code);
        void onSort(String code);
        void onMore();

    }

    public enum ApiCallType {
        CTG, BRAND, MORE, ETC
    }


    public MainMileageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Dropping mileagePrd makes a later page response return early until setItems supplies new
     * product data.
     */
    @Override
    public void resetData() {
        this.items = UiHelper.clearAndNewList(this.items);
        this.isFirstLoad = true;
        if(mileagePrd != null) {
            mileagePrd = null;
        }
        this.isApiCalling = false;
        this.apiCallType = ApiCallType.CTG;
    }

    /**
     * mileagePrd is only replaced when the response carries product data, so a response without it
     * keeps the earlier pages.
     */
    public void setItems(final ResponseMainMileage data) {
        if (data == null)
            return;

        if(data.getMileagePrd() != null) {
            mileagePrd = data.getMileagePrd();
        }

        ArrayList<Row> eventItems = new ArrayList<>();
        // Row 61 is always added. It carries the user data only while logged in, otherwise null.
        if(AppGlobals.gIsLoginStatus && data.getUserData() != null)
            eventItems.add(Row.create(data.getUserData(), 61));
        else
            eventItems.add(Row.create(null, 61));

        if (data.getBannerList() != null && data.getBannerList().size() > 0)
            eventItems.add(Row.create(data.getBannerList(), 62));

        if (data.getBestList() != null && data.getBestList().size() > 0)
            eventItems.add(Row.create(data.getBestList(), 63));

        if (data.getRecomList() != null && data.getRecomList().size() > 0)
            eventItems.add(Row.create(data.getRecomList(), 64));

        // Rows 66 to 69 depend on row 65: with no filter category list, the whole product block is
        // skipped, even when product data exists.
        if (data.getFilterCtgList() != null && data.getFilterCtgList().size() > 0) {
            eventItems.add(Row.create(data.getFilterCtgList(), 65));

            if(data.getMileagePrd() != null) {

                if(data.getMileagePrd().getFilterSort() != null) {
                    MileageFilterAndSortData filterSort = data.getMileagePrd().getFilterSort();
                    if(filterSort.getFilterBrandList() != null && filterSort.getFilterBrandList().size() > 0)
                        eventItems.add(Row.create(filterSort.getFilterBrandList(), 66));

                    eventItems.add(Row.create(data.getMileagePrd().getFilterSort(), 67));
                }

                // Each map entry becomes its own 68 row, so each loaded page is one row. Row 69 is
                // added only when the filter-sort data says more pages exist.
                if(data.getMileagePrd().getPrdMap().size() > 0) {
                    for(Map.Entry<Integer, ArrayList<ProductWithOptionData>> entry : data.getMileagePrd().getPrdMap().entrySet()) {
                        eventItems.add(Row.create(entry.getValue(), 68));
                    }
                    if(data.getMileagePrd().getFilterSort() != null && data.getMileagePrd().getFilterSort().isHasMore())
                        eventItems.add(Row.create(null, 69));
                }
            }
        }

        // Row 101 closes the list on every call, even when the response held nothing else.
        eventItems.add(Row.create(null, 101));

        setRows(eventItems);
    }

    /**
     * Every view type gets an EmptyViewHolder here.
     */
    @Override
    public @NonNull BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return EmptyViewHolder.newInstance(parent);
    }


    // Applies a loaded mileage product page to the rows
    private final ResponseCallback prdResponseCallback = new ResponseCallback<ResponseMileagePrd>() {
        @Override
        public void onResponseError(String message) {
            // On error, every row equal to one of these probe rows (types 68, 69 and 999) is
            // removed, and the whole list is refreshed.
            ArrayList<Row> delItem = new ArrayList<>();
            delItem.add(Row.create(null, 68));
            delItem.add(Row.create(null, 69));
            delItem.add(Row.create(null, 999));
            items.removeAll(delItem);
            notifyDataSetChanged();

            isApiCalling = false;
        }

        @Override
        public void onResponseResult(ResponseMileagePrd data) {

            // Any 999 row is removed before the null checks, so it is gone even when the response
            // is discarded.
            int emptyViewPosition = items.indexOf(Row.create(null, 999));
            if(emptyViewPosition != -1)
                items.remove(emptyViewPosition);

            if (data == null || mileagePrd == null)
            {
                notifyItemRemoved(emptyViewPosition);
                return;
            }

            int pageNo = data.getPageNo();
            int itemCount = 1;

            // Page 1 means a new filter result: the filter-sort state is re-initialised for the
            // current apiCallType and all stored pages are dropped. Later pages only advance the
            // page number.
            if (pageNo == 1){
                mileagePrd.getFilterSort().initData(data.getFilterSort(), apiCallType);
                mileagePrd.getPrdMap().clear();
            }
            else
                mileagePrd.getFilterSort().setNowPageNo(data.getPageNo());

            if(data.getPrdList(pageNo) != null && data.getPrdList(pageNo).size() > 0) {
                mileagePrd.addPrdList(pageNo, data.getPrdList(pageNo));
                mileagePrd.setPageNo(pageNo);

                int prdStartIndex;
                int changeStartIndex;
                // itemCount is how many rows from changeStartIndex get refreshed. For example, a
                // CTG load with more pages left gives 3, then 4 after the 69 row is added, so four
                // rows starting at the 66 row are redrawn.
                switch (apiCallType) {
                    case CTG : {
                        itemCount = 3;
                        changeStartIndex = items.indexOf(Row.create(null, 66));
                        prdStartIndex = items.indexOf(Row.create(null, 67)) + 1;
                    } break;
                    case BRAND : {
                        itemCount = 2;

                        changeStartIndex = items.indexOf(Row.create(null, 67));
                        prdStartIndex = changeStartIndex + 1;
                    } break;
                    case MORE : {
                        itemCount = 1;

                        // MORE appends after the last existing 68 row, so pages stay in load
                        // order.
                        changeStartIndex = items.lastIndexOf(Row.create(null, 68));
                        prdStartIndex = changeStartIndex + 1;
                    } break;
                    default : {
                        changeStartIndex = items.lastIndexOf(Row.create(null, 67));
                        prdStartIndex = changeStartIndex + 1;
                    } break;
                }

                items.add(prdStartIndex, Row.create(data.getPrdList(data.getPageNo()), 68));

                // The 69 row is placed right after the last 68 row, which is the page just
                // inserted.
                if(mileagePrd.getFilterSort().isHasMore()) {

                    int moreStartIndex = items.lastIndexOf(Row.create(null, 68));
                    items.add(moreStartIndex+1, Row.create(null, 69));
                    itemCount++;
                }

                if(changeStartIndex != -1)
                    notifyItemRangeChanged(changeStartIndex, itemCount);

            } else {

                // An empty first page refreshes only the 66 and 67 rows when a 66 row is present
                // (e.g. both present gives a range of 2). Otherwise it refreshes the whole list.
                if (data.getPageNo() == 1){

                    int endPointCount = 0;
                    int startPointIndex = 0;
                    if(items.indexOf(Row.create(null, 66)) != -1)
                        endPointCount++;
                    if(items.indexOf(Row.create(null, 67)) != -1)
                        endPointCount++;

                    startPointIndex = items.indexOf(Row.create(null, 66));
                    if(startPointIndex != -1) {
                        notifyItemRangeChanged(startPointIndex, endPointCount);
                    }
                    else {
                        notifyDataSetChanged();
                    }
                }
                else
                    notifyDataSetChanged();

            }

            // The flag is cleared only after the rows and notifications are done.
            isApiCalling = false;
        }
    };
}
