/*
 * Shows one search-filter option chip, backed by a Bucket, in a recycler list and reports taps to
 * an OptionListener. The adapter creates the holder with the search keyword, the listener and the
 * tab type, then calls bindSearchFilterMiddleData with the whole option list and this row's
 * position. Binding stores the list, writes the label with its document count, saves the position
 * as the view's tag, and picks the selected or unselected style. A tap reads the tag back, and
 * handleOptionClick looks up the same entry in the stored list to decide whether to notify the
 * listener. Binding therefore has to happen before the chip can be clicked.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.data.Bucket;
import com.solvevio.listener.OptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterOptionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Replaced by reference on every bind, not copied, so it always points at the list from the
     * latest bind.
     */
    private List<Bucket> filterOptions = new ArrayList<>();
    private Context context;
    private TextView optionView;

    private OptionListener optionSelectListener;
    private SearchPlatformResultActivity.SearchTabType tabType;

    private String searchKeyword = "";

    public SearchFilterOptionViewHolder(@NonNull View itemView, Context ctx, final Activity activity, String searchKeyword, OptionListener optionSelectListener, SearchPlatformResultActivity.SearchTabType tabType) {
        super(itemView);
        context = ctx;
        this.searchKeyword = searchKeyword;
        this.optionSelectListener = optionSelectListener;
        this.tabType = tabType;

        optionView = itemView.findViewById(R.id.tv_search_filter_option);
        optionView.setOnClickListener(optionClickListener);
    }

    /**
     * The selected state pairs the "on" background with color_ee2d7a text; the unselected state
     * pairs the "off" background with color_666666 text.
     */
    private void setOptionSelected(boolean flag) {
        if (flag) {
            optionView.setBackgroundResource(R.drawable.bg_round_item_search_filter_options_on);
            UiHelper.setTextColor(context, R.color.color_ee2d7a, optionView);
        } else {
            optionView.setBackgroundResource(R.drawable.bg_round_item_search_filter_options_off);
            UiHelper.setTextColor(context, R.color.color_666666, optionView);
        }
    }

    public static SearchFilterOptionViewHolder newInstance(ViewGroup parent, Context ctx, final Activity activity, String searchKeyword, OptionListener optionSelectListener, SearchPlatformResultActivity.SearchTabType tabType) {
        View view = UiHelper.inflateView(parent, R.layout.item_search_filter_options, parent, false);
        return new SearchFilterOptionViewHolder(view, ctx, activity, searchKeyword, optionSelectListener, tabType);
    }

    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click is wrapped in a start and end event pair of the monitoring agent.
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/SearchFilterSubViewHolder$1", "onClick");
            if (view != null) {
                // the tag holds the option's position in the list
                handleOptionClick(SearchFilterOptionViewHolder.this, view.getId(), (Integer) view.getTag());
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/SearchFilterSubViewHolder$1", "onClick");
        }
    };

    /**
     * Static, and it takes the holder explicitly, so it reads the holder's list, listener and
     * keyword as they are at click time. It forwards only when the id is the option view, a
     * listener is set, the key, the search keyword and the key-position string all pass
     * isValidString, and the document count is 0 or more. It then passes the key, keyword,
     * position, key-position string and count.
     */
    static void handleOptionClick(SearchFilterOptionViewHolder filterOptionViewHolder, int id, int tag) {
        if (id == R.id.tv_search_filter_option && StringValidator.getInstance().isValidString(filterOptionViewHolder.filterOptions.get(tag).getKey()) && filterOptionViewHolder.optionSelectListener != null) {
            if (StringValidator.getInstance().isValidString(filterOptionViewHolder.filterOptions.get(tag).getKey()) && StringValidator.getInstance().isValidString(filterOptionViewHolder.searchKeyword) && tag > -1) {
                if (StringValidator.getInstance().isValidString(filterOptionViewHolder.filterOptions.get(tag).getKeyPositionStr()) && filterOptionViewHolder.filterOptions.get(tag).getDoc_count() > -1) {
                    filterOptionViewHolder.optionSelectListener.onSelectOption(filterOptionViewHolder.filterOptions.get(tag).getKey(), filterOptionViewHolder.searchKeyword, tag, filterOptionViewHolder.filterOptions.get(tag).getKeyPositionStr(), filterOptionViewHolder.filterOptions.get(tag).getDoc_count());
                }
            }
        }
    }

    public void bindSearchFilterMiddleData(List<Bucket> filterOptions, int position) {
        String allStr;
        // A null or empty list resets the stored list and returns without touching the view, so
        // its text, tag and visibility stay as the previous bind left them.
        if (CommonUtil.getInstance().isListEmpty(filterOptions)) {
            this.filterOptions = new ArrayList<>();
            return;
        } else {
            this.filterOptions = filterOptions;
        }

        // An entry needs both a key and a filter-menu tag string to be shown; otherwise the chip
        // is hidden.
        if (this.filterOptions.get(position) != null && StringValidator.getInstance().isValidString(this.filterOptions.get(position).getKey()) && StringValidator.getInstance().isValidString(this.filterOptions.get(position).getFilterMenuTagStr())) {
            allStr = this.filterOptions.get(position).getKey();
            // On the product tab the key is first refined through getRefinedOptionStr. Other tabs
            // format the raw key. Both use fmt_search_filter_option with the document count.
            if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                allStr = String.format(context.getResources().getString(R.string.fmt_search_filter_option), CommonUtil.getInstance().getRefinedOptionStr(context, allStr), this.filterOptions.get(position).getDoc_count());
            } else {
                allStr = String.format(context.getResources().getString(R.string.fmt_search_filter_option), allStr, this.filterOptions.get(position).getDoc_count());
            }

            optionView.setText(allStr);
            // This position is the index handleOptionClick later uses to find the entry.
            optionView.setTag(position);
            if (!CommonUtil.getInstance().isListEmpty(this.filterOptions)) {
                // The chip is styled as selected when its key-position string contains "same".
                if (this.filterOptions.get(position).getKeyPositionStr().contains("same")) {
                    setOptionSelected(true);
                } else {
                    setOptionSelected(false);
                }
            } else {
                setOptionSelected(false);
            }

            // Once isPassedNovemberFirst is true, any chip whose label contains the
            // same-day-delivery string is hidden. Before that, every valid chip is shown.
            if (CommonUtil.getInstance().isPassedNovemberFirst()) {
                if (allStr.contains(context.getResources().getString(R.string.str_same_day_delivery))) {
                    optionView.setVisibility(View.GONE);
                }
                else {
                    optionView.setVisibility(View.VISIBLE);
                }
            } else {
                optionView.setVisibility(View.VISIBLE);
            }

        } else {
            // A hidden chip keeps its old text and tag.
            optionView.setVisibility(View.GONE);
        }
    }
}
