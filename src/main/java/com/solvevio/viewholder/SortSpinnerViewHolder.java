/*
 * Shows the total product count and a five-entry sort spinner, and disables the spinner when the
 * count is zero. The constructor builds the spinner from five label resources and wires a
 * selection listener, which is given this holder, along with the spinner events listener passed
 * in. It also registers a local broadcast receiver for the spinner-init action, and when that
 * action arrives the receiver sets initReceived. onBindView only updates the count text and the
 * enabled state, while the other public methods restyle the spinner and its popup.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvevio.R;
import com.solvevio.adapter.SearchResultSortSpinnerAdapter;
import com.solvevio.listener.SpinnerTypeListener;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.CustomSpinner;

/**
 * 정렬 스피너와 상품 총 개수를 표시하는 View Holder
 */
public class SortSpinnerViewHolder extends BaseItemViewHolder<Integer> {
    private Context context;
    private int totalCount = 0;
    private CustomSpinner sortSpinner;
    private SearchResultSortSpinnerAdapter sortAdapter;


    private TextView totalCountText;
    /**
     * Five codes, listed in the same order as the five labels built in the constructor.
     */
    String[] sortCodes = {"sale", "new", "point", "high", "low"};
    String selectedSort = "";
    SpinnerTypeListener sortListener;
    boolean initReceived = false;
    private View rootView = null;


    private CustomSpinner.SpinnerEventsListener spinnerEventsListener;

    public SortSpinnerViewHolder(View itemView, Context context, SpinnerTypeListener listener, CustomSpinner.SpinnerEventsListener spinnerEventsListener) {
        super(itemView);
        this.context = context;
        sortListener = listener;
        rootView = itemView;
        this.spinnerEventsListener = spinnerEventsListener;
        sortSpinner = itemView.findViewById(R.id.spn_sort_list);
        totalCountText = itemView.findViewById(R.id.tv_product_total_count_text);

        // The receiver is registered with this holder's context, removed while the item view is
        // detached from the window and registered again when it is attached.
        String initSpinnerAction = this.context.getResources().getString(R.string.str_intent_category_detail_init_spinner);
        // The filter admits only the init-spinner action named by the string resource.
        IntentFilter intentFilter = new IntentFilter(initSpinnerAction);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(initSpinnerReceiver, intentFilter);
        UiHelper.registerLocalReceiverWhileAttached(itemView, initSpinnerAction, LocalBroadcastManager.getInstance(this.context), initSpinnerReceiver);

        String[] sortList = {this.context.getString(R.string.option_sort_sale),    //스피너에 들어가는 배열
                this.context.getString(R.string.option_sort_new),
                this.context.getString(R.string.option_sort_point),
                this.context.getString(R.string.option_sort_high),
                this.context.getString(R.string.option_sort_low)};
        // The labels come from string resources, so the visible text follows the app's resources
        // while the codes in sortCodes stay fixed.
        sortAdapter = new SearchResultSortSpinnerAdapter(this.context, R.layout.product_list_option_sort_spinner_normal_view, sortList);
        sortAdapter.setDropDownViewResource(R.layout.product_list_option_sort_spinner_drop_down_view);

        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        sortSpinner.setSpinnerEventsListener(spinnerEventsListener);
    }

    /**
     * 인스턴스 만들어주는 메소드
     * @param parent
     * @param context
     * @param listener
     * @param spinnerEventsListener
     * @return
     */
    public static SortSpinnerViewHolder newInstance(ViewGroup parent, Context context, SpinnerTypeListener listener, CustomSpinner.SpinnerEventsListener spinnerEventsListener) {
        View view = UiHelper.inflateView(parent, R.layout.spinner_category_detail_layout, parent, false);
        return new SortSpinnerViewHolder(view, context, listener, spinnerEventsListener);
    }

    /**
     * 상품 총 개수를 표시하고, 개수가 0이면 스피너를 비활성화합니다.
     * @param item
     */
    @Override
    public void onBindView(Integer item) {
        // item is unboxed here, so it must not be null.
        if (totalCount != item) {
            this.totalCount = item;
        }


        // For example, a count of 0 disables the spinner and shows 0, while a count of 12 enables
        // it and shows 12.
        if (totalCount == 0) {
            sortSpinner.setEnabled(false);
        } else {
            sortSpinner.setEnabled(true);
        }
        // The count is put through the format resource and then Html.fromHtml, so any markup in
        // the resource is rendered rather than shown as text.
        Spanned infoHtml = Html.fromHtml(String.format(context.getResources().getString(R.string.fmt_product_list_bold_style_total_count), totalCount));
        totalCountText.setText(infoHtml);
    }

    /**
     * 루트 View의 높이를 반환합니다.
     */
    public int getViewHeight() {
        // Before layout the view reports a height of 0, and a null root also gives 0.
        return rootView != null ? rootView.getHeight() : 0;
    }

    /**
     * 스피너의 배경 이미지를 설정합니다.
     * @param normalImage      스피너 Drop Box의 이미지
     * @param dropDownViewImage 스피너 항목의 이미지
     */
    public void setSpinnerBackground(Drawable normalImage, Drawable dropDownViewImage) {
        // The popup is pushed down by one size_29 height.
        int dropdownVerticalOffset = context.getResources().getDimensionPixelOffset(R.dimen.size_29);
        if (sortSpinner != null) {
            sortSpinner.setBackground(normalImage);
            sortSpinner.setPopupBackgroundDrawable(dropDownViewImage);
            sortSpinner.setDropDownVerticalOffset(dropdownVerticalOffset);
        }
    }

    /**
     * 스피너 드롭다운이 위쪽으로 열리도록 설정합니다.
     */
    public void setSpinnerUpOpenAction(Drawable normalImage, Drawable dropDownViewImage, boolean paramBoolean) {
        int dropdownVerticalOffset = context.getResources().getDimensionPixelOffset(R.dimen.size_29) * 5; //spinner one cell height * 5 items
        int popupHeight = context.getResources().getDimensionPixelOffset(R.dimen.size_20);
        if (sortSpinner != null) {
            sortSpinner.setBackground(normalImage);
            sortSpinner.setPopupBackgroundDrawable(dropDownViewImage);
            // The negative offset moves the popup up by five cells plus size_20. For example, with
            // size_29 at 30 px and size_20 at 20 px, the offset is -(150 + 20) = -170 px.
            sortSpinner.setDropDownVerticalOffset(-(dropdownVerticalOffset + popupHeight));
        }
    }
    private BroadcastReceiver initSpinnerReceiver = new BroadcastReceiver() {
        /**
         * This method is called when the BroadcastReceiver is receiving an Intent broadcast.
         *
         * @param context The Context in which the receiver is running.
         * @param intent The Intent being received.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, or an action that fails the string check, is ignored.
            if (intent != null && StringValidator.getInstance().isValidString(intent.getAction())) {
                String action = intent.getAction();
                // The qualified SortSpinnerViewHolder.this.context picks the holder's field over
                // the onReceive parameter that has the same name.
                if (UiHelper.equalsResString(SortSpinnerViewHolder.this.context, R.string.str_intent_category_detail_init_spinner, action)) {
                    // The flag only records that an init broadcast arrived, and nothing in this
                    // class resets it.
                    initReceived = true;
                }
            }
        }
    };
}
