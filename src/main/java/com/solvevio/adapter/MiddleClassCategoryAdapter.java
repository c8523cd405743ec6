/*
 * Renders a row of second-level category tabs. Position 0 is a synthetic "all" entry, and position
 * n shows categoryList[n-1]. setMiddleClassCategoryData must run before binding, because it builds
 * allCategory, which both binding and clicks dereference. Binding highlights the tab at
 * selectedPosition with a color, bold type and an underline drawable, and scrolls the list to it.
 * A click reads the position from the view tag and reports it to CategoryTabSelectedListener only
 * when it differs from the current selection. The adapter never changes selectedPosition on a
 * click.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.CategoryDetailActivity;
import com.solvevio.listener.CategoryTabSelectedListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
public class MiddleClassCategoryAdapter extends RecyclerView.Adapter<MiddleClassCategoryAdapter.MiddleClassTabViewHolder> {

    /**
     * Holds the tab container and its title text. Both get the same click listener and the same
     * position tag during binding.
     */
    public static class MiddleClassTabViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout container = null;
        private TextView titleView = null;

        public MiddleClassTabViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.cl_category_tab);
            titleView = view.findViewById(R.id.tv_category_tab);
        }

        /**
         * MiddleClassTabViewHolder 객체를 생성해서 반환한다.
         * @param parent
         * @return
         */
        public static MiddleClassTabViewHolder newInstance(ViewGroup parent) {
            View view = UiHelper.inflateView(parent, R.layout.view_category_tab_list, parent, false);
            return new MiddleClassTabViewHolder(view);
        }
    }

    private Context context;
    private RecyclerView recyclerView = null;
    /**
     * Starts empty and is replaced only by a non-empty list from one of the two setters, never by
     * an empty one.
     */
    private List<CategoryInformation> categoryList = new ArrayList<>();
    /**
     * Index into the displayed tabs, where 0 is the all tab, not an index into categoryList.
     */
    private int selectedPosition = 0;
    private CategoryInformation allCategory = null;
    private CategoryTabSelectedListener listener;

    /**
     * 중분류 카테고리 어댑터 데이터를 설정한다.
     * @param context
     * @param middleRecyclerView
     * @param tabSelectedListener
     */
    public MiddleClassCategoryAdapter(Context context, RecyclerView middleRecyclerView, CategoryTabSelectedListener tabSelectedListener) {
        this.context = context;
        this.recyclerView = middleRecyclerView;
        this.listener = tabSelectedListener;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the all tab, so three categories give four tabs. An empty
        // category list shows no tabs at all, not even the all tab.
        if (CommonUtil.getInstance().isListEmpty(categoryList)) {
            return 0;
        }

        return categoryList.size() + 1;
    }

    /**
     * Swaps in a new list only when it is non-empty. Unlike setMiddleClassCategoryData, it leaves
     * allCategory untouched.
     */
    public void notifyMiddleClassCategoryData(List<CategoryInformation> categoryList) {
        if (!CommonUtil.getInstance().isListEmpty(categoryList)) {
            this.categoryList = categoryList;
        }
    }

    /**
     * 별도의 Activity 상 중분류 카테고리 리스트뷰를 사용하여 데이터를 관리한다.
     * @param categoryListView
     * @param categoryList
     */
    public void setMiddleClassCategoryData(RecyclerView categoryListView, List<CategoryInformation> categoryList) {
        if (categoryListView != null) {
            this.recyclerView = categoryListView;
        }
        if (!CommonUtil.getInstance().isListEmpty(categoryList)) {
            this.categoryList = categoryList;
        }

        // allCategory is rebuilt on every call, and its label comes from a string resource rather
        // than from the category data.
        allCategory = new CategoryInformation();
        allCategory.setLv("2");
        allCategory.setUcategoryCd("");
        allCategory.setCategoryCd("");
        allCategory.setCategoryNm(context.getResources().getString(R.string.product_name_all_text));
    }

    /**
     * 중분류 카테고리 탭 스크롤 선택 인덱스를 변경한다.
     * @param position
     */
    public void setMiddleClassCategoryTabPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(MiddleClassTabViewHolder holder, int position) {
        // Binding is skipped entirely when the inflated layout lacks the title view.
        if (holder.titleView != null) {
            holder.titleView.setOnClickListener(tabClickListener);
            holder.container.setOnClickListener(tabClickListener);

            // Tags carry the adapter position, which the click listener reads back later. The all
            // tab at 0 takes its name from allCategory, and other tabs read categoryList shifted
            // by one.
            if (position == 0) {
                TextView titleView = holder.titleView;
                if (StringValidator.getInstance().isValidString(allCategory.getCategoryNm())) {
                    titleView.setText(allCategory.getCategoryNm());
                    titleView.setTag(position);
                    holder.container.setTag(position);
                }
            } else {
                if (categoryList.get(position - 1) != null && StringValidator.getInstance().isValidString(categoryList.get(position - 1).getCategoryNm())) {
                    String categoryTitle = categoryList.get(position - 1).getCategoryNm();
                    holder.titleView.setText(categoryTitle);
                    holder.titleView.setTag(position);
                    holder.container.setTag(position);
                }
            }

            // Ten density-independent pixels converted to pixels and rounded, so a density of 2.0
            // gives 20 px and 1.5 gives 15 px.
            int tabSidePadding = Math.round(context.getResources().getDisplayMetrics().density * 10);
            int titleHighlightColor = context.getResources().getColor(R.color.color_ee2d7a);
            int titleDeActivateColor = context.getResources().getColor(R.color.color_999999);
            int topPadding = context.getResources().getDimensionPixelOffset(R.dimen.size_14);
            int bottomPadding = context.getResources().getDimensionPixelOffset(R.dimen.size_16);
            
            String title = "";
            
            if (position == 0) {
                title = "";
            } else {
                title = categoryList.get(position - 1).getCategoryNm();
            }

            TextView titleView = holder.titleView;
            ViewGroup container = holder.container;

            // The outer tabs get double padding on their outer edge: the all tab on the left, and
            // the last tab on the right. The last tab's position equals categoryList.size()
            // because positions run from 0 to size, so with three categories position 3 is last.
            if (position == 0) {
                container.setPadding(tabSidePadding * 2, 0, tabSidePadding, 0);
            } else if (position == categoryList.size()) {
                container.setPadding(tabSidePadding, 0, tabSidePadding * 2, 0);
            } else {
                container.setPadding(tabSidePadding, 0, tabSidePadding, 0);
            }

            titleView.setPadding(0, topPadding, 0, bottomPadding);

            // The selected tab is drawn in the highlight color, in bold, with the highlighted
            // underline, and the list scrolls to keep it visible. The other branch resets all
            // three, so a recycled view loses any earlier highlight.
            if (selectedPosition == position) {
                if (position == 0) {
                    titleView.setText(allCategory.getCategoryNm());
                } else {
                    titleView.setText(title);
                }

                titleView.setTextColor(titleHighlightColor);
                titleView.setTypeface(null, Typeface.BOLD);
                CommonUtil.getInstance().setViewDrawable(context, titleView, R.drawable.best_tab_bottom_line_highlight);
                recyclerView.smoothScrollToPosition(position);
            } else {
                if (position == 0) {
                    titleView.setText(allCategory.getCategoryNm());
                } else {
                    titleView.setText(title);
                }

                titleView.setTypeface(null, Typeface.NORMAL);
                titleView.setTextColor(titleDeActivateColor);
                CommonUtil.getInstance().setViewDrawable(context, titleView, R.drawable.best_tab_bottom_line);
            }
        }
    }

    @Override
    public MiddleClassCategoryAdapter.MiddleClassTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MiddleClassTabViewHolder.newInstance(parent);
    }

    private SingleClickListener tabClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Views without a tag are ignored; the tag is the position set during binding.
            if (v == null || v.getTag() == null) {
                return;
            }

            int position = (int) v.getTag();
            String title;

            if (position == 0) {
                title = allCategory.getCategoryNm();
            } else {
                title = categoryList.get(position - 1).getCategoryNm();
            }

            int viewId = v.getId();
            // Both the container and the title are accepted, so a tap anywhere on the tab reports
            // the same selection.
            if (viewId == R.id.cl_category_tab || viewId == R.id.tv_category_tab) {
                notifyTabSelected(MiddleClassCategoryAdapter.this, position, title);
            }
        }
    };

    /**
     * 중분류 탭 클릭 상태를 통지한다.
     * @param adapter
     * @param position
     * @param title
     */
    static void notifyTabSelected(MiddleClassCategoryAdapter adapter, int position, String title) {
        // Reselecting the current tab is dropped silently. The listener receives the tab index
        // with the all slot counted, so index 1 means categoryList[0].
        if (adapter.selectedPosition != position) {
            CategoryTabSelectedListener listener = adapter.listener;

            if (listener != null) {
                listener.onSelected(position, CategoryDetailActivity.CategoryTabType.MIDDLE_CLASS_TYPE, title);
            }
        }
    }
}
