/*
 * Binds a big-sale group title row: it shows the group name with non-breaking spaces, makes the
 * title area clickable, and, when the group carries a name list, builds a selection dialog for
 * that list tied to this row's adapter position. The click listener and the tab-select listener
 * both receive this holder, so they can reach the bound data, the dialog and the main tab list set
 * through the setter.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.EventGroupData;
import com.solvevio.dialog.MainBigSaleDialog;

public class BigSaleGroupTitleViewHolder extends BaseItemViewHolder<EventGroupData> {
    EventGroupData groupData = null;
    private TextView groupTitleView = null;
    MainBigSaleDialog groupNameDialog = null;
    public RecyclerView mMainTabRecyclerView;
    /**
     * Looked up once from the inflated root; every bind attaches a new click listener to this same
     * layout.
     */
    private ConstraintLayout groupTitleLayout = (ConstraintLayout) rootView.findViewById(R.id.group_title_constraint_layout);

    private BigSaleGroupTitleViewHolder(@NonNull View view) {
        super(view);
        groupTitleView = rootView.findViewById(R.id.group_title_text_view);
    }


    public static BigSaleGroupTitleViewHolder newInstance(@NonNull ViewGroup parent) {
        final View view = UiHelper.inflateView(parent, R.layout.view_big_sale_group_title, parent, false);
        return new BigSaleGroupTitleViewHolder(view);
    }

    public void setMainTabRecyclerView(RecyclerView mainTabRecyclerView) {
        this.mMainTabRecyclerView = mainTabRecyclerView;
    }


    @Override
    public void onBindView(EventGroupData mGroupData) {
        this.groupData = mGroupData;

        if (!TextUtils.isEmpty(groupData.getV_groupnm())) {
            // Swapping spaces for non-breaking spaces keeps the TextView from breaking lines
            // between the words of the group name.
            groupTitleView.setText(this.groupData.getV_groupnm().replaceAll(" ", "\u00A0"));
        }
        groupTitleLayout.setOnClickListener(new BigSaleGroupTitleClickListener(this));

        if (groupData != null && groupData.getGroupnmList() != null) {
            // A new dialog is built on every bind and replaces the previous one; the adapter
            // position is captured at bind time.
            groupNameDialog = new MainBigSaleDialog(context, groupData.getGroupnmList(), getAdapterPosition(), new BrandTabSelectListener(this));
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            if (groupNameDialog.getWindow() != null) {
                WindowManager.LayoutParams params = groupNameDialog.getWindow().getAttributes();
                params.copyFrom(groupNameDialog.getWindow().getAttributes());
                params.width = screenWidth;

            }
        }
    }

}
