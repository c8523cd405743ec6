/*
 * Binds one tab in the category detail page's row of major-category tabs. setMajorClassTab sets
 * the tab's name, padding and selected or unselected style from the RealmResults list, stores the
 * list and the listener, and scrolls the tab RecyclerView to the selected tab. A tap reads the
 * position back from the view's tag and, if that category still has a valid name, reports
 * position, MAJOR_CLASS_TYPE and name to the listener.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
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

import io.realm.RealmResults;

/**
 * 카테고리 상세페이지에 노출되는 카테고리 탭 ViewHolder
 */
public class CategoryTabViewHolder extends RecyclerView.ViewHolder {
    /* Category Tab */
    private Context context;
    /**
     * Kept across binds; a null listener passed to setMajorClassTab does not replace it.
     */
    private CategoryTabSelectedListener categoryListener;
    /**
     * Set only on a bind with a valid name; clicks look names up in it.
     */
    private RealmResults<CategoryInformation> categoryList;
    private RecyclerView recyclerView;
    private ConstraintLayout rootLayout = null;
    private TextView tabText = null;

    /**
     * The selected tab's position, taken from currentPosition on each bind.
     */
    private int selectedPosition = 0;

    public CategoryTabViewHolder(View itemView, Context context, RecyclerView recyclerView) {
        super(itemView);
        this.context = context;
        this.recyclerView = recyclerView;
        rootLayout = itemView.findViewById(R.id.cl_category_tab);
        tabText = itemView.findViewById(R.id.tv_category_tab);
    }

    public static CategoryTabViewHolder newInstance(ViewGroup parent, Context context, RecyclerView recyclerView) {
        View v = UiHelper.inflateView(parent, R.layout.view_category_tab_list, parent, false);

        return new CategoryTabViewHolder(v, context, recyclerView);
    }

    /**
     * 대분류 탭리스트 설정
     * @param category 카테고리 대분류 리스트
     * @param position 탭 위치
     * @param currentPosition 선택된 탭 위치
     * @param listener 탭 선택 리스너
     */
    public void setMajorClassTab(RealmResults<CategoryInformation> category, int position, int currentPosition, CategoryTabSelectedListener listener) {
        if(tabText == null) return;

        // Stored before any checks, so it updates even when the name is invalid.
        selectedPosition = currentPosition;

        if (listener != null) {
            this.categoryListener = listener;
        }

        // Both the text and its container use the same listener, so a tap on either does the same
        // thing.
        tabText.setOnClickListener(clickListener);
        rootLayout.setOnClickListener(clickListener);

        // The list must be non-empty and the item non-null with a valid name; otherwise the texts,
        // tags and styles from the earlier bind stay.
        if (!CommonUtil.getInstance().isListEmpty(category) && category.get(position) != null
                && StringValidator.getInstance().isValidString(category.get(position).getCategoryNm())) {
            String name = category.get(position).getCategoryNm();

            tabText.setText(name);
            tabText.setTag(position);
            rootLayout.setTag(position);

            // 10dp in pixels, rounded; at density 3.0 this gives 30.
            int textSmallPadding = Math.round(context.getResources().getDisplayMetrics().density * 10);

            int textSelected = context.getResources().getColor(R.color.color_ee2d7a);
            int textDefault = context.getResources().getColor(R.color.color_999999);

            // The first tab gets double start padding and the last tab double end padding; a
            // one-tab list gets both (60 and 60 at density 3.0).
            int startPadding = position == 0 ? (textSmallPadding * 2): textSmallPadding;
            int endPadding = position == category.size() - 1 ? (textSmallPadding * 2): textSmallPadding;

            // Vertical padding of the text, taken from the size_15 dimension.
            int textBigPadding = context.getResources().getDimensionPixelOffset(R.dimen.size_15);

            categoryList = category;

            name = category.get(position).getCategoryNm();

            // Sets the container's horizontal padding and the text's vertical padding.
            if(rootLayout != null && tabText != null) {
                rootLayout.setPadding(startPadding, 0, endPadding, 0);
                tabText.setPadding(0, textBigPadding, 0, textBigPadding);
            }

            // 선택한 위치와 현재 위치와 같으면.
            if (selectedPosition == position) {
                // Selected tab: highlight color, bold text, underline-highlight background, then a
                // smooth scroll to this position in the tab list.
                tabText.setText(category.get(position).getCategoryNm());
                tabText.setTextColor(textSelected);
                tabText.setTypeface(null, Typeface.BOLD);

                CommonUtil.getInstance().setViewDrawable(context, rootLayout, R.drawable.best_tab_bottom_line);
                CommonUtil.getInstance().setViewDrawable(context, tabText, R.drawable.best_tab_bottom_line_highlight);
                recyclerView.smoothScrollToPosition(position);
            } else {
                // Unselected tab: default color, normal weight and the plain bottom-line
                // background on both views.
                tabText.setText(name);
                tabText.setTypeface(null, Typeface.NORMAL);
                tabText.setTextColor(textDefault);

                CommonUtil.getInstance().setViewDrawable(context, tabText, R.drawable.best_tab_bottom_line);
                CommonUtil.getInstance().setViewDrawable(context, rootLayout, R.drawable.best_tab_bottom_line);

            }
        }
    }

    /**
     * 탭리스트 아이템 클릭 리스너
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == null) return;
            // The tag is set only when a name is bound; a tab clicked before that has no tag, and
            // the click is ignored.
            Object tag = v.getTag();
            // Only an Integer tag is treated as a position.
            if(!(tag instanceof Integer)) return;
            int position = (int) tag;
            switch(v.getId()) {
                // 카테고리 대분류 선택.
                case R.id.cl_category_tab:
                case R.id.tv_category_tab:
                    // The name is read again from the stored list at click time, so an item that
                    // is missing or has no valid name sends nothing.
                    if(!CommonUtil.getInstance().isListEmpty(categoryList) && categoryList.get(position) != null
                            && StringValidator.getInstance().isValidString(categoryList.get(position).getCategoryNm())) {
                        String name = categoryList.get(position).getCategoryNm();

                        categoryListener.onSelected(position, CategoryDetailActivity.CategoryTabType.MAJOR_CLASS_TYPE, name);
                    }
                    break;
            }
        }
    };
}
