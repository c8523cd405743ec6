package com.solvevio.viewholder;

import app.helpers.UiHelper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.listener.DoubleIndexSelectListener;
import com.solvevio.utils.AmoreTagger;

/**
 * 탭 선택 시 해당 위치로 스크롤하고 태깅 이벤트를 전송
 */
class BrandTabSelectListener implements DoubleIndexSelectListener {
    final BigSaleGroupTitleViewHolder holder;

    BrandTabSelectListener(BigSaleGroupTitleViewHolder holder) {
        this.holder = holder;
    }

    /**
     * index is a position in the main tab list and is used for scrolling. groupIndex selects the group
     * name sent with the tagging event. The two can differ.
     */
    @Override
    public void onSelectedListener(int index, int groupIndex) {
        RecyclerView mMainTabRecyclerView = holder.mMainTabRecyclerView;
        if (mMainTabRecyclerView != null) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) mMainTabRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Offset 0 places the selected tab at the start edge of the list.
                layoutManager.scrollToPositionWithOffset(index, 0);
            }

            // Errors while tagging (null group data, groupIndex out of range) are logged and
            // swallowed. The scroll has already happened by then.
            try {
                AmoreTagger.getInstance().sendEventEtc(holder.getItemViewType(), holder.groupData.getGroupnmList().get(groupIndex).getName());
            } catch (Exception e) {
                UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendMainEtc Error\t"));
            }
        }
    }
}
