/*
 * Supplies tab views for a list of top-level CategoryInformation entries held as Realm results.
 * setMajorClassData installs the list and the selected index. Each bind hands the whole list, the
 * position, the current selection and the listener to CategoryTabViewHolder, which does the
 * drawing. The selection changes only through setSelectedMajorClassCategoryPosition or
 * setMajorClassData, and neither of them calls a notify method.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.listener.CategoryTabSelectedListener;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.viewholder.CategoryTabViewHolder;

import io.realm.RealmResults;

public class MajorClassAdapter extends RecyclerView.Adapter<CategoryTabViewHolder> {

    private Context context;
    private RecyclerView recyclerView;
    private RealmResults<CategoryInformation> majorClassList;
    private int selectedPosition = 0;
    private CategoryTabSelectedListener listener;

    /**
     * 대분류 카테고리 어댑터 데이터를 설정한다.
     * @param context
     */
    public MajorClassAdapter(Context context, RecyclerView recyclerView, CategoryTabSelectedListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Falls back to zero whenever CommonUtil's emptiness check holds.
        if (!CommonUtil.getInstance().isListEmpty(majorClassList)) {
            return majorClassList.size();
        }

        return 0;
    }

    /**
     * 별도의 Activity 상 대분류 카테고리 리스트뷰를 사용하여 데이터를 관리한다.
     * @param majorRecyclerView
     * @param categoryList
     */
    public void setMajorClassData(RecyclerView majorRecyclerView, RealmResults<CategoryInformation> categoryList, int visibleBasePosition) {
        // A non-null view replaces the stored one and scrolls smoothly to visibleBasePosition. An
        // empty categoryList is ignored and the previous list stays, but selectedPosition is still
        // set to visibleBasePosition.
        if (majorRecyclerView != null) {
            this.recyclerView = majorRecyclerView;
            recyclerView.smoothScrollToPosition(visibleBasePosition);
        }
        if (!CommonUtil.getInstance().isListEmpty(categoryList)) {
            this.majorClassList = categoryList;
        }

        this.selectedPosition = visibleBasePosition;
    }

    /**
     * 대분류 카테고리 탭 선택 인덱스를 변경한다.
     * @param position
     */
    public void setSelectedMajorClassCategoryPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(CategoryTabViewHolder holder, int position) {
        holder.setMajorClassTab(majorClassList, position, selectedPosition, listener);
    }

    @Override
    public CategoryTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the context and the RecyclerView stored at the moment it is created, so
        // holders made before setMajorClassData swaps the view keep the earlier reference.
        return CategoryTabViewHolder.newInstance(parent, context, recyclerView);
    }
}
