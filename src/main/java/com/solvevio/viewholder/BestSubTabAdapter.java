/*
 * Drives a horizontal strip of sub-tabs whose labels come from the menu list when it is non-empty,
 * and otherwise from the age strings. getItemCount and onBindViewHolder check the two lists in the
 * same order, so a position always indexes the list that was counted. The selected tab is drawn
 * with the highlight colour and a rounded background, and the strip scrolls to it each time that
 * row is bound. A tap on another tab updates selectedPosition and reports it to the listener. The
 * setters and the click handler never call notify, so highlights only move when rows are rebound.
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
import com.solvevio.data.BestMenusData;
import com.solvevio.listener.OnSelectedIndexListener;
import com.solvevio.utils.CommonUtil;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class BestSubTabAdapter extends RecyclerView.Adapter<BestSubTabAdapter.SubTabViewHolder> {
    private Context context;
    private List<BestMenusData> bestMenus;
    private ArrayList<String> ageStrings;
    private OnSelectedIndexListener subTabListener;
    private RecyclerView recyclerView;

    /**
     * Index into whichever list is active. It starts at 0, so the first tab is highlighted until
     * setSubPosition or a tap changes it. Changing it does not rebind any row by itself.
     */
    private int selectedPosition = 0;

    public BestSubTabAdapter(Context context, RecyclerView recyclerView, OnSelectedIndexListener subTabListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.subTabListener = subTabListener;
    }

    @Override
    public int getItemCount() {
        // The menu list wins whenever it holds at least one item. For example, an empty menu list
        // with three age strings gives a count of 3, and two null lists give 0.
        if (bestMenus != null && bestMenus.size() > 0) {
            return bestMenus.size();
        } else if (ageStrings != null && ageStrings.size() > 0) {
            return ageStrings.size();
        }
        return 0;
    }

    /**
     * Only the reference is swapped. RecyclerView re-reads the count and rows only after one of
     * its notify methods is called, so the caller must trigger one.
     */
    public void setAgeStrData(ArrayList<String> data) {
        ageStrings = data;
    }

    public void setData(List<BestMenusData> data) {
        bestMenus = data;
    }

    public void setSubPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(@NonNull SubTabViewHolder holder, int position) {
        // Uses the same precedence as getItemCount, so position is within range of bestMenus here.
        if (bestMenus != null && bestMenus.size() > 0) {
            // spaceLeft and spaceRight pad only the outer ends of the strip, while tabLeftSpace
            // and tabRightSpace pad between tabs. Holders are recycled, so visibility must be set
            // on every bind rather than left at layout defaults.
            if (position == 0) {
                holder.spaceLeft.setVisibility(View.VISIBLE);
                holder.tabLeftSpace.setVisibility(View.GONE);
            } else {
                holder.spaceLeft.setVisibility(View.GONE);
                holder.tabLeftSpace.setVisibility(View.VISIBLE);
                holder.tabRightSpace.setVisibility(View.VISIBLE);
            }

            // This runs after the first-position check, so on the last tab it overrides the
            // tabRightSpace made visible above. With a single tab, position 0 is also the last, so
            // both outer spaces show and both inner spaces are gone.
            if (position == getItemCount() - 1) {
                holder.spaceRight.setVisibility(View.VISIBLE);
                holder.tabRightSpace.setVisibility(View.GONE);
            } else {
                holder.spaceRight.setVisibility(View.GONE);
            }

            if (selectedPosition == position) {
                holder.tabText.setText(bestMenus.get(position).getV_menunm());
                UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_ee2d7a, holder.tabText)
                        .setViewDrawable(context, holder.tabText, R.drawable.best_sub_tab_improved_round);
                // Scrolling happens during binding, so the selected tab is brought into view
                // whenever its row is bound again, for example after a data refresh.
                recyclerView.smoothScrollToPosition(selectedPosition);
            } else {
                holder.tabText.setText(bestMenus.get(position).getV_menunm());
                UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_999999, holder.tabText)
                        .setViewDrawable(context, holder.tabText, R.drawable.best_sub_tab_improved_round_clear);
            }

            // The position is stored on the view so the click handler reads the index of the row's
            // latest bind from the clicked view.
            holder.tabText.setTag(position);
            holder.tabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start and end events bracket the handler body for the performance agent.
                    // They use fixed strings as the event names.
                    IMQAMpmAgent.getInstance()
                            .startEvent("com/solvevio/viewholder/BestSubTabHeaderImprovedAdapterV2$1", "onClick");
                    int index = (int)v.getTag();
                    // Tapping the tab that is already selected does nothing. The listener is
                    // optional and is skipped when null.
                    if (selectedPosition != index) {
                        selectedPosition = index;
                        if (subTabListener != null) {
                            subTabListener.onSelected(selectedPosition);
                        }
                    }
                    IMQAMpmAgent.getInstance()
                            .endEvent("com/solvevio/viewholder/BestSubTabHeaderImprovedAdapterV2$1", "onClick");
                }
            });
        } else {
            // Mirrors the menu branch for the age strings. The one difference is that position 0
            // here also explicitly shows tabRightSpace.
            if (ageStrings != null && ageStrings.size() > 0) {
                if (position == 0) {
                    holder.spaceLeft.setVisibility(View.VISIBLE);
                    holder.tabLeftSpace.setVisibility(View.GONE);
                    holder.tabRightSpace.setVisibility(View.VISIBLE);
                } else {
                    holder.spaceLeft.setVisibility(View.GONE);
                    holder.tabLeftSpace.setVisibility(View.VISIBLE);
                    holder.tabRightSpace.setVisibility(View.VISIBLE);
                }

                if (position == getItemCount() - 1) {
                    holder.spaceRight.setVisibility(View.VISIBLE);
                    holder.tabRightSpace.setVisibility(View.GONE);
                } else {
                    holder.spaceRight.setVisibility(View.GONE);
                }

                if (selectedPosition == position) {
                    holder.tabText.setText(ageStrings.get(position));
                    UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_ee2d7a, holder.tabText)
                            .setViewDrawable(context, holder.tabText, R.drawable.best_sub_tab_improved_round);
                    recyclerView.smoothScrollToPosition(selectedPosition);
                } else {
                    holder.tabText.setText(ageStrings.get(position));
                    UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_999999, holder.tabText)
                            .setViewDrawable(context, holder.tabText, R.drawable.best_sub_tab_improved_round_clear);
                }

                holder.tabText.setTag(position);
                holder.tabText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMQAMpmAgent.getInstance()
                                .startEvent("com/solvevio/viewholder/BestSubTabHeaderImprovedAdapterV2$2", "onClick");
                        int index = (int) v.getTag();
                        if (selectedPosition != index) {
                            selectedPosition = index;
                            if (subTabListener != null) {
                                subTabListener.onSelected(selectedPosition);
                            }
                        }
                        IMQAMpmAgent.getInstance()
                                .endEvent("com/solvevio/viewholder/BestSubTabHeaderImprovedAdapterV2$2", "onClick");
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public SubTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without attaching it to the parent, because RecyclerView attaches
        // item views itself.
        View view = UiHelper.inflateView(parent, R.layout.item_best_sub_tab_improved, parent, false);
        return new SubTabViewHolder(view);
    }

    /**
     * Looks up the text view and the four spacers once per holder, so binding only toggles their
     * text, colours and visibility.
     */
    public class SubTabViewHolder extends RecyclerView.ViewHolder {
        private TextView tabText;
        private Space spaceLeft;
        private Space spaceRight;
        private Space tabLeftSpace;
        private Space tabRightSpace;

        public SubTabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabText = itemView.findViewById(R.id.tv_subtab);
            spaceLeft = itemView.findViewById(R.id.space_left);
            spaceRight = itemView.findViewById(R.id.space_right);
            tabLeftSpace = itemView.findViewById(R.id.space_tv_subtab_left);
            tabRightSpace = itemView.findViewById(R.id.space_tv_subtab_right);
        }
    }
}
