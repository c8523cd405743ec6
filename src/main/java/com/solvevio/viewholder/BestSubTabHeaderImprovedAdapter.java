/*
 * Adapts a list of sub-menu entries into tab chips, keeping the selected index in subPosition.
 * setData supplies the list and setSubPosition the selection; neither notifies the adapter, so the
 * caller must refresh it. Binding draws the selected tab with the highlight color and rounded
 * drawable and scrolls the list toward it. A click on another tab updates subPosition, reports it
 * to the OnSelectedIndexListener and rebinds every row.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.BestSubMenusData;
import com.solvevio.listener.OnSelectedIndexListener;
import com.solvevio.utils.CommonUtil;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class BestSubTabHeaderImprovedAdapter extends RecyclerView.Adapter<BestSubTabHeaderImprovedAdapter.SubTabViewHolder> {
    private Context context;
    private ArrayList<BestSubMenusData> items;
    /**
     * Index of the highlighted tab; it starts at 0, so the first tab is selected until set
     * otherwise.
     */
    private int subPosition = 0;
    private OnSelectedIndexListener listener;
    /**
     * The list that shows these tabs, used to scroll the selected one into view during binding.
     */
    private RecyclerView recyclerView;

    public BestSubTabHeaderImprovedAdapter(Context context, RecyclerView recyclerView, OnSelectedIndexListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (items != null && items.size() > 0)
            return items.size();

        return 0;
    }

    public void setData(ArrayList<BestSubMenusData> items) {
        this.items = items;
    }

    public void setAgeStrData(ArrayList<String> items){

    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    public class SubTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private Space leftSpace;
        private Space rightSpace;

        public SubTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_subtab);
            leftSpace = (Space) itemView.findViewById(R.id.space_left);
            rightSpace = (Space) itemView.findViewById(R.id.space_right);
        }
    }

    @Override
    @NonNull
    public BestSubTabHeaderImprovedAdapter.SubTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent, R.layout.item_best_sub_tab_improved, parent, false);

        return new SubTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BestSubTabHeaderImprovedAdapter.SubTabViewHolder holder, int position) {
        // Guards rows bound before setData; they keep what the inflated layout shows.
        if (items == null) return;
        // 왼쪽 간격
        if (0 == position)
            holder.leftSpace.setVisibility(View.VISIBLE);
        else
            holder.leftSpace.setVisibility(View.GONE);

        // 오른쪽 간격
        if (getItemCount() - 1 == position)
            holder.rightSpace.setVisibility(View.VISIBLE);
        else
            holder.rightSpace.setVisibility(View.GONE);

        // Title text is the same on both branches; only color and background differ. With 5 tabs
        // and subPosition 2, row 2 gets color_ee2d7a and the rounded drawable, while rows 0, 1, 3
        // and 4 get color_999999 and the clear drawable.
        if (subPosition == position) {
            holder.titleView.setText(items.get(position).getV_menunm());
            UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_ee2d7a, holder.titleView).setViewDrawable(context, holder.titleView, R.drawable.best_sub_tab_improved_round);
            // Runs on every bind of the selected row, including the full rebind that follows a
            // click.
            recyclerView.smoothScrollToPosition(subPosition);
        } else {
            holder.titleView.setText(items.get(position).getV_menunm());
            UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_999999, holder.titleView).setViewDrawable(context, holder.titleView, R.drawable.best_sub_tab_improved_round_clear);
        }
        // The row index is stored as the tag because the click listener reads it back from the
        // view; a fresh listener replaces the old one on each bind.
        holder.titleView.setTag(position);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/BestSubTabHeaderImprovedAdapter$1", "onClick");
                int size = (int) v.getTag();
                // Clicking the tab that is already selected does nothing: no callback and no
                // rebind.
                if (subPosition != size) {
                    subPosition = size;
                    if (listener != null) listener.onSelected(subPosition);
                    // A full refresh lets the previously selected row lose its highlight and the
                    // new one gain it.
                    notifyDataSetChanged();
                }
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/BestSubTabHeaderImprovedAdapter$1", "onClick");
            }
        });
    }
}
