/*
 * Renders sub-category tabs from BestSubMenusData items and tracks one selected index. Binding
 * gives the selected tab the highlight colour and drawable and scrolls the list to it. Clicking a
 * different tab updates the index, tells the selection listener and rebinds every tab. setData
 * must supply a list before the RecyclerView asks for a count, because getItemCount reads items
 * directly.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.BestSubMenusData;
import com.solvevio.listener.OnSelectedIndexListener;
import com.solvevio.utils.CommonUtil;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

/**
 *  베스트 서브카테고리
 * */

public class BestSubtabHeaderAdapter extends RecyclerView.Adapter<BestSubtabHeaderAdapter.BestSubtabViewHolder> {

    private Context context;

    /**
     * Index of the highlighted tab, starting at the first. setSubPosition changes it without
     * notifying, so the caller must trigger a redraw to see the change.
     */
    private int subPosition = 0;
    private ArrayList<BestSubMenusData> items;
    private RecyclerView recyclerView;

    private OnSelectedIndexListener selectionListener;

    public BestSubtabHeaderAdapter(Context context, RecyclerView recyclerView, OnSelectedIndexListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list reference and sends no notify, so a redraw is up to the caller.
     */
    public void setData(ArrayList<BestSubMenusData> items) {
        this.items = items;
    }

    public void setSubPosition(int position) {
        subPosition = position;
    }

    @Override
    public void onBindViewHolder(BestSubtabViewHolder holder, int position) {
        // Without items there is nothing to bind, so the row is left as inflated.
        if (items == null) {
            return;
        }

        // Only the first tab shows the leading spacer and only the last shows the trailing one,
        // which pads the ends of the strip. With a single tab both spacers show.
        if (position == 0) {
            holder.leftSpace.setVisibility(View.VISIBLE);
        } else {
            holder.leftSpace.setVisibility(View.GONE);
        }

        if (position == getItemCount() - 1) {
            holder.rightSpace.setVisibility(View.VISIBLE);
        } else {
            holder.rightSpace.setVisibility(View.GONE);
        }


        // Both branches set the same label and differ only in colour and background. The selected
        // tab also scrolls into view, and this happens on every bind of it.
        if (subPosition == position) {
            holder.subtabText.setText(items.get(position).getV_menunm());
            UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_ee2d7a, holder.subtabText)
                    .setViewDrawable(context, holder.subtabLayout, R.drawable.beauty_tip_round_p);
            recyclerView.smoothScrollToPosition(subPosition);
        } else {
            holder.subtabText.setText(items.get(position).getV_menunm());
            UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_999999, holder.subtabText)
                    .setViewDrawable(context, holder.subtabLayout, R.drawable.beauty_tip_round_n);
        }

        /**
         * 클릭 이벤트
         * */
        holder.subtabLayout.setTag(position);
        // The tag holds the position at bind time and is read back on click. notifyDataSetChanged
        // rebinds every row, so the tags are refreshed after each change.
        holder.subtabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agent's start and end events bracket the whole handler under the inner
                // class's name.
                IMQAMpmAgent.getInstance().startEvent("com/solvevio/adapter/BestSubtabHeaderAdapter$1", "onClick");

                int nPosition = (Integer) view.getTag();

                // Clicking the tab that is already selected does nothing, so the listener fires
                // only on a real change; the full rebind then moves the highlight.
                if (subPosition != nPosition) {
                    subPosition = nPosition;
                    if (selectionListener != null) {
                        selectionListener.onSelected(subPosition);
                    }

                    notifyDataSetChanged();
                }

                IMQAMpmAgent.getInstance().endEvent("com/solvevio/adapter/BestSubtabHeaderAdapter$1", "onClick");
            }
        });
    }

    @NonNull
    @Override
    public BestSubtabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent, R.layout.item_best_sub_tab, parent, false);
        return new BestSubtabViewHolder(view);
    }

    /**
     * Looks up the tab container, its label and the two edge spacers once for each inflated row.
     */
    public class BestSubtabViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout subtabLayout;
        private TextView subtabText;
        private Space leftSpace;
        private Space rightSpace;

        public BestSubtabViewHolder(View itemView) {
            super(itemView);
            subtabLayout = itemView.findViewById(R.id.ll_subtab);
            subtabText = itemView.findViewById(R.id.text_subtab);
            leftSpace = itemView.findViewById(R.id.space_left);
            rightSpace = itemView.findViewById(R.id.space_right);
        }
    }
}
