/*
 * Renders the product list's filter row: the total product count, a price-sort spinner, a
 * sort-order spinner, a list-layout toggle and an empty-result panel. Binding stores the filter
 * data, fills each spinner with the names from its sort list and selects the saved position, and
 * hides a spinner whose list is null. On a pick, each spinner listener compares the picked name
 * with the name at the saved position; only when they differ does it send that entry's code to the
 * callback and save the new position. While the callback reports an API call in progress, a pick
 * is reverted to the saved position instead.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.adapter.MainBigSaleAdapter;
import com.solvevio.adapter.SortSpinnerAdapter;
import com.solvevio.data.AcquireFilterRemainderData;
import com.solvevio.data.AcquireSortData;
import com.solvevio.listener.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 가격/정렬 스피너와 전체 상품 수를 표시하는 뷰홀더
 */
public class FilterRowViewHolder extends BaseItemViewHolder<AcquireFilterRemainderData> {

    private TextView totalCountView;
    private Spinner priceSortSpinner;
    private SortSpinnerAdapter priceSortAdapter;
    private Spinner sortOrderSpinner;
    private SortSpinnerAdapter sortOrderAdapter;
    private ImageView viewTypeButton;
    /**
     * May be null; every use in this class checks it first.
     */
    private MainBigSaleAdapter.FilterEventListener callback;
    private ConstraintLayout emptyRootLayout;
    /**
     * Null until the first bind, so both selection listeners return without doing anything before
     * then.
     */
    private AcquireFilterRemainderData filterRemainderData;

    private FilterRowViewHolder(@NonNull View view, MainBigSaleAdapter.FilterEventListener callback) {
        super(view);
        this.callback = callback;
        totalCountView = rootView.findViewById(R.id.tv_total_cnt);

        priceSortSpinner = rootView.findViewById(R.id.spn_price_sort);
        priceSortAdapter = new SortSpinnerAdapter(context, R.layout.item_mileage_spinner_sort);
        priceSortAdapter.setDropDownViewResource(R.layout.item_mileage_spinner_sort_drop_down);
        priceSortSpinner.setAdapter(priceSortAdapter);
        priceSortSpinner.setOnItemSelectedListener(sortPriceListener);

        sortOrderSpinner = rootView.findViewById(R.id.spn_sort);
        sortOrderAdapter = new SortSpinnerAdapter(context, R.layout.item_mileage_spinner_sort);
        sortOrderAdapter.setDropDownViewResource(R.layout.item_mileage_spinner_sort_drop_down);
        sortOrderSpinner.setAdapter(sortOrderAdapter);
        sortOrderSpinner.setOnItemSelectedListener(sortOrderListener);

        viewTypeButton = rootView.findViewById(R.id.img_view_type_btn);
        // The selected state is passed as-is to onPrdListLayoutType. Each bind resets it from
        // getPrdType, where only 1 means selected.
        viewTypeButton.setSelected(true);
        viewTypeButton.setOnClickListener(viewTypeClickListener);

        emptyRootLayout = rootView.findViewById(R.id.cl_prd_empty_root);
    }

    public static FilterRowViewHolder newInstance(@NonNull ViewGroup parent,
                                                  MainBigSaleAdapter.FilterEventListener callback) {
        final View view = UiHelper.inflateView(parent, R.layout.view_mileage_sort, parent, false);
        return new FilterRowViewHolder(view, callback);
    }

    private AdapterView.OnItemSelectedListener sortPriceListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parent,
                                   final View view,
                                   final int position,
                                   final long id) {

            if(filterRemainderData == null){
                return;
            }
            if(filterRemainderData.getSortPriceList() == null){
                return;
            }

            // While a request is running, the spinner is put back on the saved position and
            // nothing is sent, so no second sort can start.
            if((callback != null) && callback.isApiCall()){
                priceSortSpinner.setSelection(filterRemainderData.getPricePos(), true);
                return;
            }

            // This bound check keeps get(position) below within the list.
            if((filterRemainderData.getSortPriceList().size() > position)) {
                // Compares display names: the name at the saved pricePos against the adapter item
                // that was picked. For example, with saved 0 "low" and a pick of 2 "high", the
                // names differ, so entry 2's code is sent and 2 is saved. Re-picking the saved
                // name sends nothing.
                if (!filterRemainderData.getSortPriceList().get(filterRemainderData.getPricePos()).getV_name().equals(parent.getAdapter().getItem(position))) {
                    if (callback != null) {
                        callback.onSortPrice(filterRemainderData.getSortPriceList().get(position).getV_code());
                    }
                    // Saved after the callback, so the next pick is compared against the newly
                    // chosen name.
                    filterRemainderData.setPricePos(position);
                }
            }
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }
    };


    private AdapterView.OnItemSelectedListener sortOrderListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parent,
                                   final View view,
                                   final int position,
                                   final long id) {
            if(filterRemainderData == null){
                return;
            }
            if(filterRemainderData.getSortOrderList() == null){
                return;
            }
            // The same in-flight guard as the price spinner, using the saved order position.
            if((callback != null) && callback.isApiCall()){
                sortOrderSpinner.setSelection(filterRemainderData.getSortOrderPos(), true);
                return;
            }

            if(filterRemainderData.getSortOrderList().size() > position){
                // The same name comparison as the price spinner, checked against the saved
                // sort-order position.
                if (!filterRemainderData.getSortOrderList().get(filterRemainderData.getSortOrderPos()).getV_name().equals(parent.getAdapter().getItem(position))) {
                    if (callback != null) {
                        callback.onSortOrder(filterRemainderData.getSortOrderList().get(position).getV_code());
                    }
                    filterRemainderData.setSortOrderPos(position);
                }
            }
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }
    };

    private final SingleClickListener viewTypeClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.img_view_type_btn) {
                // The state is toggled first, and the new state is reported.
                view.setSelected(!view.isSelected());
                if (callback != null) {
                    callback.onPrdListLayoutType(view.isSelected());
                }
            }
        }
    };

    @Override
    public void onBindView(AcquireFilterRemainderData filterRemainderData) {
        if (filterRemainderData == null) {
            return;
        }

        this.filterRemainderData = filterRemainderData;
        if (totalCountView != null) {
            // Negative totals are shown as zero through Math.max, so -3 displays as 0.
            UiHelper.setFormattedHtmlText(context.getString(R.string.fmt_mileage_tab_prd_total_cnt), new Object[]{Math.max(0, filterRemainderData.getTotalCnt())}, totalCountView);
        }

        //이벤트 상품 가격 정렬순 리스트
        if(priceSortSpinner != null){
            if(filterRemainderData.getSortPriceList() != null) {
                priceSortSpinner.setVisibility(View.VISIBLE);
                List<String> prices = new ArrayList<>();
                for (AcquireSortData mSortData : filterRemainderData.getSortPriceList()) {
                    prices.add(mSortData.getV_name());
                }
                CharSequence[] mPriceArray = prices.toArray(new CharSequence[0]);
                // The adapter is cleared before the names are added, so repeated binds replace the
                // entries instead of appending duplicates.
                priceSortAdapter.clear();
                priceSortAdapter.addAll(mPriceArray);
                // Any selection event this triggers finds the picked name equal to the saved one,
                // so no sort request is sent.
                priceSortSpinner.setSelection(filterRemainderData.getPricePos());
            }else{
                priceSortSpinner.setVisibility(View.GONE);
            }
        }

        //이벤트 상품 정렬 리스트
        if(sortOrderSpinner != null) {
            if(filterRemainderData.getSortOrderList() != null) {
                sortOrderSpinner.setVisibility(View.VISIBLE);
                List<String> sortOrder = new ArrayList<>();
                for (AcquireSortData mSortData : filterRemainderData.getSortOrderList()) {
                    sortOrder.add(mSortData.getV_name());
                }
                CharSequence[] mPriceArray = sortOrder.toArray(new CharSequence[0]);
                sortOrderAdapter.clear();
                sortOrderAdapter.addAll(mPriceArray);
                // As with the price spinner, re-selecting the saved position sends no request.
                sortOrderSpinner.setSelection(filterRemainderData.getSortOrderPos());
            }else{
                sortOrderSpinner.setVisibility(View.GONE);
            }
        }

        if (callback != null) {
            int mPrdType = callback.getPrdType();
            // Only type 1 selects the toggle; any other value, 0 included, deselects it.
            if (mPrdType == 1) {
                viewTypeButton.setSelected(true);
            } else {
                viewTypeButton.setSelected(false);
            }
        }

        if (emptyRootLayout != null) {
            // With empty data, the panel is shown and the toggle's listener is removed so taps do
            // nothing; otherwise the listener is attached again. If the panel view is missing, the
            // toggle keeps the listener set in the constructor.
            if (filterRemainderData.isEmptyData()) {
                emptyRootLayout.setVisibility(View.VISIBLE);
                if(viewTypeButton != null){
                    viewTypeButton.setOnClickListener(null);
                }
            } else {
                emptyRootLayout.setVisibility(View.GONE);
                if(viewTypeButton != null){
                    viewTypeButton.setOnClickListener(viewTypeClickListener);
                }
            }
        }
    }
}
