/*
 * Binds one tab of a category sub-class tab strip in a RecyclerView. Position 0 is a synthetic
 * "all" tab built on each bind, and any other position shows the categoryList entry at position -
 * 1. bindSubClassCategoryData sets the label, draws the tab bold and coloured when it matches the
 * selected index, and stores the position as a view tag. The click listener later reads that tag
 * to find the title and reports it to the tab listener, so a bind must run before any click.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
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

public class CategorySubTabViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    /**
     * 카테고리 서브 분류 리스트 형태
     */
    private RealmResults<CategoryInformation> categoryList;

    /**
     * 서브 분류 탭 선택 리스너
     */
    private CategoryTabSelectedListener tabListener;

    /**
     * 서브 분류 리스트 탭 영역
     */
    private ConstraintLayout subClassTabLayout = null;

    /**
     * 서브 분류 리스트 탭 텍스트
     */
    private AppCompatTextView subClassTabText = null;

    /**
     * Tab position drawn as selected; each bind compares it with the position being bound.
     */
    private int selectedIndex = 0;

    /**
     * 전체 카테고리 정보
     */
    private CategoryInformation allCategory = null;

    public CategorySubTabViewHolder(View itemView, Context context, RecyclerView recyclerView) {
        super(itemView);

        this.context = context;
        subClassTabLayout = (ConstraintLayout)itemView.findViewById(R.id.cl_category_sub_class_tab);
        subClassTabText = (AppCompatTextView)itemView.findViewById(R.id.tv_category_sub_class_tab);
    }

    /**
     * 카테고리 서브 분류 리스트 아이템 뷰 생성
     * @param parent
     * @return
     */
    public static CategorySubTabViewHolder newInstance(ViewGroup parent, Context context, RecyclerView recyclerView) {
        View view = UiHelper.inflateView(parent, R.layout.view_category_sub_tab_list, parent, false);
        return new CategorySubTabViewHolder(view, context, recyclerView);
    }

    /**
     * 서브 분류 리스트 데이터 바인딩
     * @param categoryInfoRealmList
     * @param selectPosition
     * @param categoryTabSelectedListener
     */
    public void bindSubClassCategoryData(RealmResults<CategoryInformation> categoryInfoRealmList,
                                         int position,
                                         int selectPosition,
                                         CategoryTabSelectedListener
                                                 categoryTabSelectedListener) {

        // A null or empty list keeps the list from an earlier bind, so a rebind never clears it; a
        // null listener below is handled the same way.
        if (!CommonUtil.getInstance().isListEmpty(categoryInfoRealmList)) {
            this.categoryList = categoryInfoRealmList;
        }

        if (categoryTabSelectedListener != null) {
            this.tabListener = categoryTabSelectedListener;
        }

        this.selectedIndex = selectPosition;

        // Rebuilt on every bind with empty codes and level "3"; its localized name labels tab 0
        // and is the title a click on tab 0 reports.
        allCategory = new CategoryInformation();
        allCategory.setLv("3");
        allCategory.setUcategoryCd("");
        allCategory.setCategoryCd("");
        allCategory.setCategoryNm( context.getResources().getString(R.string.product_name_all_text) );

        // With no list at all nothing is set, and the views keep whatever an earlier bind left,
        // including listeners and tags.
        if (!CommonUtil.getInstance().isListEmpty(categoryList)) {

            subClassTabText.setOnClickListener(tabClickListener);
            subClassTabLayout.setOnClickListener(tabClickListener);

            if (position == 0) {

                if (StringValidator.getInstance().isValidString(allCategory.getCategoryNm())) {
                    subClassTabText.setText(allCategory.getCategoryNm());
                    subClassTabText.setTag(position);
                    subClassTabLayout.setTag(position);
                }
            } else {

                // Positions are shifted by one because tab 0 is the "all" tab, so position 3 reads
                // categoryList index 2.
                if (categoryList.get(position - 1) != null) {

                    if (StringValidator.getInstance().isValidString(categoryList.get(position - 1).getCategoryNm()) && subClassTabText != null) {

                        String categoryName = categoryList.get(position - 1).getCategoryNm();
                        if (categoryName.length() > 8) {
                            subClassTabText.setText(categoryName+"...");
                        } else {
                            subClassTabText.setText(categoryName);
                        }
                        // The position is stored as an Integer tag, which the click listener casts
                        // back to int to look up the title.
                        subClassTabText.setTag(position);
                        subClassTabLayout.setTag(position);
                    }
                }
            }

            // 20 dp in pixels, for example 40 px at density 2.0, used as left padding only; right
            // padding is 0.
            int leftRightPadding = Math.round(20.0f * context.getResources().getDisplayMetrics().density);
            int selected = context.getResources().getColor( R.color.color_ee2d7a );
            int unselected = context.getResources().getColor( R.color.color_999999 );

            int pTop    = context.getResources().getDimensionPixelOffset( R.dimen.size_10 );
            int pBottom = context.getResources().getDimensionPixelOffset( R.dimen.size_10 );

            String categoryName = "";
            if (position == 0) {
            } else {
                categoryName = categoryList.get(position - 1).getCategoryNm();
            }

            subClassTabText.setPadding(leftRightPadding, pTop, 0, pBottom );

            // Both branches set the label again from the plain name; they differ only in colour
            // (the ee2d7a or the 999999 resource) and in bold or normal weight.
            if (this.selectedIndex == position) {

                if (position == 0) {
                    subClassTabText.setText(allCategory.getCategoryNm());
                } else {
                    subClassTabText.setText(categoryName );
                }
                subClassTabText.setTextColor(selected);
                subClassTabText.setTypeface(null, Typeface.BOLD);
            } else {
                if (position == 0) {
                    subClassTabText.setText(allCategory.getCategoryNm());
                } else {
                    subClassTabText.setText(categoryName);
                }
                subClassTabText.setTypeface(null, Typeface.NORMAL);
                subClassTabText.setTextColor(unselected);
            }
        }
    }

    /**
     * Shared by the tab text and its layout, which carry the same position tag, so a click on
     * either reports the same selection.
     */
    private SingleClickListener tabClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // A view that was never bound has no tag and is ignored here.
            if (v != null && v.getTag() != null) {

                int position = (int)v.getTag();

                String title = "";

                if (position == 0) {
                    title = allCategory.getCategoryNm();
                } else {
                    title = categoryList.get(position - 1).getCategoryNm();
                }

                switch (v.getId()) {

                    case R.id.cl_category_sub_class_tab:
                    case R.id.tv_category_sub_class_tab:
                        // Reports the position, SUB_CLASS_TYPE and the resolved title to whichever
                        // listener the latest bind supplied.
                        tabListener.onSelected(position, CategoryDetailActivity.CategoryTabType.SUB_CLASS_TYPE, title);
                        break;

                    default:
                        break;
                }
            }
        }
    };
}
