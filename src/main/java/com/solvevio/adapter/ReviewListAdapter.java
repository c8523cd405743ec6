/*
 * Feeds a review search result list made of BaseRowAdapter rows. The first row is a sort menu
 * carrying the total count, followed by one row per review, or by one empty-result row when there
 * are none. Spinner and filter listeners are stored first and handed to the sort-menu holder when
 * onCreateViewHolder creates it, so they must be set before that row is laid out.
 * changeFilterIcon, refreshOptionList and setSpinnerBackground forward to the stored holder and do
 * nothing until it exists. addReviewItems appends further review rows without a new sort row.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.data.Bucket;
import com.solvevio.data.SearchReviewDetailData;
import com.solvevio.listener.FilterIconClickListener;
import com.solvevio.listener.OptionListener;
import com.solvevio.listener.StringSelectListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.view.CustomSpinner;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.EmptySearchRecommendViewHolder;
import com.solvevio.viewholder.SearchPlatformReviewViewHolder;
import com.solvevio.viewholder.SearchResultProductSortMenuViewHolder;
import com.solvevio.viewholder.SearchResultReviewSortMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReviewListAdapter extends BaseRowAdapter {

    private Context viewContext;
    private Activity activity;
    private CustomSpinner.SpinnerEventsListener sortListener;
    private StringSelectListener sortSpinnerListener;
    /**
     * Most recent sort-menu holder made in onCreateViewHolder; null until that row is first
     * created.
     */
    private SearchResultReviewSortMenuViewHolder sortMenuHolder;
    private FilterIconClickListener filterClickListener;

    public ReviewListAdapter(Context context, Activity activity) {
        viewContext = context;
        this.activity = activity;
    }

    public void addReviewItems(List<SearchReviewDetailData> items) {
        ArrayList<Row> rows = new ArrayList<>();

        // A null or empty list adds nothing.
        if (!CommonUtil.getInstance().isListEmpty(items)) {
            for (SearchReviewDetailData item : items) {
                rows.add(BaseRowAdapter.Row.create(item, ROW_TYPE_SEARCH_REVIEW));
            }
            // New rows go in at the index getItemCount reports, after the rows already held.
            int idx = getItemCount();
            this.items.addAll(idx, rows);
        }
    }

    public void changeFilterIcon(final boolean isMotherBest) {
        if (sortMenuHolder != null) {
            sortMenuHolder.changeFilterIcon(isMotherBest);
        }
    }


    public void refreshOptionList(final List<Bucket> listMenus,
                                  final OptionListener optionListener,
                                  final int productCount,
                                  final SearchPlatformResultActivity.SearchTabType searchTabType) {

        if (sortMenuHolder != null) {
            sortMenuHolder.setFilterOptionsData(listMenus, optionListener, productCount, searchTabType);
        }
    }

    public void setFilterClickListener(FilterIconClickListener listener) {
        // A null listener keeps the one already stored.
        if (listener != null) this.filterClickListener = listener;
    }

    public void setItems(List<SearchReviewDetailData> reviewItems, int totalCnt) {
        ArrayList<Row> rows = new ArrayList<>();

        // The sort-menu row's data is the boxed total count; setReviewEmptyItems passes null there
        // instead.
        rows.add(Row.create(Integer.valueOf(totalCnt), ROW_TYPE_SEARCH_SORT_MENU_TYPE));

        if (!CommonUtil.getInstance().isListEmpty(reviewItems)) {
            for (SearchReviewDetailData reviewItem : reviewItems) {
                rows.add(BaseRowAdapter.Row.create(reviewItem, ROW_TYPE_SEARCH_REVIEW));
            }
        } else {
            // A null or empty review list yields a single empty-result row, so the list always
            // holds at least two rows.
            rows.add(Row.create(null, ROW_TYPE_SEARCH_REVIEW_NONE));
        }
        setRows(rows);
    }

    public void setReviewEmptyItems() {
        ArrayList<Row> rows = new ArrayList<>();

        rows.add(Row.create(null, ROW_TYPE_SEARCH_SORT_MENU_TYPE));
        rows.add(Row.create(null, ROW_TYPE_SEARCH_REVIEW_NONE));

        setRows(rows);
    }

    public void setReviewItems(List<SearchReviewDetailData> items, int totalCnt) {
        ArrayList<Row> rows = new ArrayList<>();

        // Builds the same rows as setItems: the count row, then the reviews or one empty-result
        // row.
        rows.add(Row.create(Integer.valueOf(totalCnt), ROW_TYPE_SEARCH_SORT_MENU_TYPE));

        if (!CommonUtil.getInstance().isListEmpty(items)) {
            for (SearchReviewDetailData item : items) {
                rows.add(BaseRowAdapter.Row.create(item, ROW_TYPE_SEARCH_REVIEW));
            }
        } else {
            rows.add(Row.create(null, ROW_TYPE_SEARCH_REVIEW_NONE));
        }
        setRows(rows);
    }

    public void setSortMenuSpinnerListener(final CustomSpinner.SpinnerEventsListener listener, final StringSelectListener sortSpinnerListener) {
        // Null arguments keep the earlier listeners. These reach the sort menu only through
        // newInstance, so a holder that already exists keeps the listeners it was built with.
        if (listener != null) this.sortListener = listener;
        if (sortSpinnerListener != null) this.sortSpinnerListener = sortSpinnerListener;
    }

    public void setSpinnerBackground(final Drawable backgroundDrawable, final Drawable rightDrawable) {
        // Ignored unless the sort-menu holder exists and both drawables are given.
        if (sortMenuHolder != null && backgroundDrawable != null && rightDrawable != null) {
            sortMenuHolder.setSpinnerBackground(backgroundDrawable, rightDrawable);
        }
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ROW_TYPE_SEARCH_SORT_MENU_TYPE:
                // Each creation replaces the stored holder, so the forwarding methods act on the
                // newest one.
                sortMenuHolder = SearchResultReviewSortMenuViewHolder.newInstance(parent, viewContext, activity,
                        SearchResultProductSortMenuViewHolder.SearchSpinnerType.SEARCH_REVIEW,
                        sortListener, sortSpinnerListener, filterClickListener);
                return sortMenuHolder;
            case ROW_TYPE_SEARCH_REVIEW:
                return SearchPlatformReviewViewHolder.newInstance(parent, viewContext, activity);
            case ROW_TYPE_SEARCH_REVIEW_NONE:
                return EmptySearchRecommendViewHolder.newInstance(parent, viewContext);
            // View type 999 gets a loading row, and any type not listed here gets an empty holder.
            case 999:
                return LoadingViewHolder.newInstance(parent);
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }
}
