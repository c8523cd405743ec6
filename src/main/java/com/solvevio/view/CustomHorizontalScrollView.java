/*
 * Fills a horizontal strip, with the scroll bar hidden, with category or brand filter items and
 * tracks which ones are selected. The constructor inflates a shared layout and keeps its inner
 * linear layout as the container for items built by setViewFilterCtg or setViewFilterBrand. Each
 * item is tagged "<position>_<code>", and the shared click listener parses that tag to call
 * updateSelection and then notify the listener. In single-select mode one item is selected at a
 * time. With multiClick, brand items toggle and the brand data objects record the choice. The
 * listener, space and divider are read during building, so they must be set first.
 */
package com.solvevio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.adapter.MainMileageAdapter;
import com.solvevio.data.MileageBrandFilterData;
import com.solvevio.data.MileageFilterCategoryData;
import com.solvevio.listener.SingleClickListener;

import java.util.ArrayList;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    /**
     * Taken from the first styleable attribute as an ordinal; FILTER_CTG ignores clicks on the
     * selected item, and any other value, including null, follows the brand path.
     */
    public enum Type {
        FILTER_CTG,
        FILTER_BRAND
    }

    private final Context context;
    /**
     * Kept in list order, so each index matches the position prefix in that item's tag.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    private Type type;
    private boolean multiClick = false;
    /**
     * space and divider are pixel margins applied while brand items are built; selectedPosition is
     * the last position handed to a selection update.
     */
    private int selectedPosition = 0, space = -1, divider = -1;

    private LinearLayout rootLayout;
    private MainMileageAdapter.MileageEventListener listener;
    /**
     * Keeps the caller's list, so multi-select changes are written straight into the caller's data
     * objects.
     */
    private ArrayList<MileageBrandFilterData> brandFilters;

    public CustomHorizontalScrollView(@NonNull Context context) {
        this(context, null);
    }

    public CustomHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        if (!isInEditMode()) {
            @SuppressLint("InflateParams")
            final View view = LayoutInflater.from(context).inflate(R.layout.view_custom_horizontal_scroll_view, this, false);

            rootLayout = view.findViewById(R.id.ll_root);

            setHorizontalScrollBarEnabled(false);

            if (attrs != null) {
                final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomHorizontalScrollView);
                try {
                    // An ordinal past the enum's end throws and is swallowed, so type stays null
                    // and clicks take the brand path.
                    type = Type.values()[typedArray.getInt(0, 0)];
                } catch (Exception e) {

                } finally {
                    typedArray.recycle();
                }
            }

            this.addView(view);
        }
    }

    public void setViewFilterCtg(ArrayList<MileageFilterCategoryData> list) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        // Emptying both the container and itemViews keeps indexes in step with the new tags.
        rootLayout.removeAllViews();
        itemViews.clear();
        for (int i = 0; i < list.size(); i++) {
            final MileageFilterCategoryData data = list.get(i);
            @SuppressLint("InflateParams")
            final View itemView = inflater.inflate(R.layout.item_mileage_filter_ctg, null);
            // For example, item 3 with code "B7" gets the tag "3_B7", which the click listener
            // splits back into 3 and "B7".
            itemView.setTag(i + "_" + data.getV_categorycd());
            itemView.setOnClickListener(itemClickListener);

            final TextView titleView = itemView.findViewById(R.id.tv_title);

            titleView.setText(data.getV_categorynm());

            if (rootLayout != null) {
                rootLayout.addView(itemView);
                itemViews.add(itemView);
            }
        }

        // Resetting to 0 first makes single-select clear the first item before selecting the
        // stored one; an empty list stops here so that no index is read.
        selectedPosition = 0;
        if (itemViews.isEmpty()) return;

        // The listener must already be set, and while single-select is active getFilterCtgPos()
        // must return an index within the new items, since that path does not check ranges.
        updateSelection(listener.getFilterCtgPos(), true);
    }

    public void setViewFilterBrand(ArrayList<MileageBrandFilterData> list) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        rootLayout.removeAllViews();
        itemViews.clear();
        // A null or empty list leaves the strip empty without replacing brandFilters.
        if (list == null || list.size() == 0) return;

        brandFilters = list;

        for (int i = 0; i < list.size(); i++) {
            final MileageBrandFilterData data = list.get(i);
            @SuppressLint("InflateParams")
            final View itemView = inflater.inflate(R.layout.item_mileage_filter_brand, null);
            itemView.setTag(i + "_" + data.getV_brandcd());
            itemView.setOnClickListener(itemClickListener);

            final TextView titleView = itemView.findViewById(R.id.tv_title);

            titleView.setText(data.getV_brandnm());

            // For four items the left and right margins come out as (space, divider), (0,
            // divider), (0, divider) and (0, space); a single item gets (space, divider).
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            if (params != null) {
                if (i == 0) {
                    params.leftMargin = space;
                    params.rightMargin = divider;
                } else if (i == list.size() - 1) {
                    params.leftMargin = 0;
                    params.rightMargin = space;
                } else {
                    params.leftMargin = 0;
                    params.rightMargin = divider;
                }
                titleView.setLayoutParams(params);
            }

            // Each view starts from the stored data flag, so earlier multi-select picks survive a
            // rebuild.
            itemView.setSelected(data.isSelected());

            if (rootLayout != null) {
                rootLayout.addView(itemView);
                itemViews.add(itemView);
            }
        }

        // Tracking restarts at item 0 even when the data marks another item selected, so in
        // multi-select mode the next non-zero click also deselects item 0.
        selectedPosition = 0;
    }

    /**
     * isSelected is the clicked view's state before the click. In multi-select mode, clicking item
     * 2 while it is unselected sets its data flag and view to selected, and clicking it again
     * clears both. Position 0 always leaves only item 0 selected. Without brand data, multi-select
     * does nothing.
     */
    private void updateSelection(int position, boolean isSelected) {
        if (multiClick) {
            if (itemViews.size() > position) {
                if (brandFilters == null) return;

                // In multi-select mode, the first item clears every other selection
                if (position == 0) {
                    for (int i = 0; i < brandFilters.size(); i ++) {
                        brandFilters.get(i).setSelected(false);
                        if (itemViews.size() > i) itemViews.get(i).setSelected(false);
                    }

                    if (brandFilters.size() > position) brandFilters.get(position).setSelected(true);
                    itemViews.get(position).setSelected(true);
                    selectedPosition = position;
                } else {
                    // Item 0 is cleared only when it was the last position touched.
                    if (selectedPosition == 0) {
                        if (brandFilters.size() > 0) brandFilters.get(0).setSelected(false);
                        itemViews.get(0).setSelected(false);
                    }

                    if (brandFilters.size() > position) brandFilters.get(position).setSelected(!isSelected);
                    if (isSelected) itemViews.get(position).setSelected(false);
                    else itemViews.get(position).setSelected(true);
                    selectedPosition = position;
                }
            }
        } else {
            // Clears the previous item, then selects the new one; both indexes must be within
            // itemViews.
            itemViews.get(selectedPosition).setSelected(false);
            itemViews.get(position).setSelected(true);
            selectedPosition = position;
        }
    }

    public void setListener(MainMileageAdapter.MileageEventListener listener) {
        this.listener = listener;
    }

    public void setMultiClick(boolean multiClick) {
        this.multiClick = multiClick;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    /**
     * Nothing happens while the listener reports an API call in progress.
     */
    final SingleClickListener itemClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (listener != null && listener.isApiCall()) return;

            if (v.getTag() != null) {
                // Tag format: "<position>_<code>"
                String[] strs = v.getTag().toString().split("_");

                if (type == Type.FILTER_CTG) {
                    if (v.isSelected()) return;
                    // Categories tell the listener first and skip the item that is already
                    // selected.
                    if (listener != null && strs.length > 1) listener.onFilterCategory(Integer.parseInt(strs[0]), strs[1]);

                    updateSelection(Integer.parseInt(strs[0]), v.isSelected());
                } else {
                    updateSelection(Integer.parseInt(strs[0]), v.isSelected());
                    // The brand selection is updated first, so the listener receives the view's
                    // new state.
                    if (listener != null && strs.length > 1) listener.onFilterBrand(Integer.parseInt(strs[0]), strs[1], v.isSelected());
                }
            }
        }
    };
}
