/*
 * Displays one selected search filter option as a removable chip and reports its removal through
 * OptionListener. bindOptionList receives the whole option list plus this row's position. It
 * formats the label by the option's filter-menu tag and stores the position as the delete button's
 * tag. clickListener reads that tag back and passes the option's fields to onDeleteOption.
 * optionList refers to the caller's list itself, so a click sees the list's contents at click
 * time.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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

public class SearchOptionViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private OptionListener listener;

    /**
     * Decides whether the bottom spacer is shown.
     */
    private SearchPlatformResultActivity.SearchTabType tabType;

    private List<Bucket> optionList = new ArrayList<>();

    private TextView optionText;
    private ConstraintLayout deleteLayout;
    private Space bottomSpace;

    public SearchOptionViewHolder(@NonNull View itemView, Context context, Activity activity, OptionListener listener, SearchPlatformResultActivity.SearchTabType tabType) {
        super(itemView);

        this.context = context;
        this.listener = listener;
        this.tabType = tabType;

        optionText = itemView.findViewById(R.id.tv_option);

        deleteLayout = itemView.findViewById(R.id.cl_option_delete);
        deleteLayout.setOnClickListener(clickListener);

        bottomSpace = itemView.findViewById(R.id.space_filter_selected_options_bottom);
    }

    public static SearchOptionViewHolder newInstance(ViewGroup parent, Context context, Activity activity, OptionListener listener, SearchPlatformResultActivity.SearchTabType tabType) {
        View view = UiHelper.inflateView(parent, R.layout.item_search_filter_selected_options, parent, false);
        return new SearchOptionViewHolder(view, context, activity, listener, tabType);
    }

    public void bindOptionList(List<Bucket> options, int position) {
        // Cleared first, so a recycled row bound to an invalid option cannot delete the option
        // from its earlier bind.
        deleteLayout.setTag(null);
        // Null or empty input only resets optionList, and the label and spacer keep their previous
        // state.
        if (CommonUtil.getInstance().isListEmpty(options)) {
            optionList = new ArrayList<>();
        } else {
            optionList = options;

            if (CommonUtil.getInstance().isListEmpty(optionList)) {
                optionList = new ArrayList<>();
            } else {
                // Both the key and the filter-menu tag must be valid strings. Otherwise the label
                // is hidden and no tag is set.
                if (StringValidator.getInstance().isValidString(optionList.get(position).getKey()) &&
                        StringValidator.getInstance().isValidString(optionList.get(position).getFilterMenuTagStr())) {

                    String key = optionList.get(position).getKey();
                    String str = optionList.get(position).getFilterMenuTagStr();
                    // Two tag values rewrite the key: one is refined by CommonUtil and one is
                    // placed into the review-rating format. Other tags show the key unchanged.
                    switch (str) {
                        case "\ud61c\ud0dd":
                            key = CommonUtil.getInstance().getRefinedOptionStr(context, key);
                            break;
                        case "\ubcc4\uc810":
                            key = String.format(context.getResources().getString(R.string.fmt_search_review_rating_option), key);
                            break;
                        default:
                            // 그 외
                            break;
                    }

                    optionText.setText(key);

                    // The bottom spacer is hidden on the product tab and shown on every other tab.
                    if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                        bottomSpace.setVisibility(View.GONE);
                    } else {
                        bottomSpace.setVisibility(View.VISIBLE);
                    }

                    // The tag is set only for a valid option; the handler ignores a click without
                    // one.
                    deleteLayout.setTag(position);

                    // 11월1일 당일배송 필터 숨김처리
                    if (CommonUtil.getInstance().isPassedNovemberFirst()) {
                        // Once CommonUtil's date check passes, a label containing the same-day
                        // delivery text is hidden, while the delete tag stays set.
                        if (key.contains(context.getResources().getString(R.string.str_same_day_delivery))) {
                            optionText.setVisibility(View.GONE);
                        } else {
                            optionText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        optionText.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Invalid options hide the label, and the tag remains null, so a delete click
                    // does nothing.
                    optionText.setVisibility(View.GONE);
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The agent's startEvent and endEvent calls bracket the whole handler.
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/SearchSortMenuFilterOptionsViewHolder$1", "onClick");
            if (view != null) {
                switch (view.getId()) {
                    case R.id.cl_option_delete:
                        Object tag = view.getTag();
                        // A missing or non-Integer tag ends handling with no callback.
                        if (!(tag instanceof Integer)) {
                            break;
                        }
                        int index = (int) tag;
                        // The listener is called only when the option exists and its key, filter
                        // tag and key position string are valid and its document count is not
                        // negative. These values and the index are then passed on.
                        if (listener != null && optionList.get(index) != null &&
                                StringValidator.getInstance().isValidString(optionList.get(index).getKey()) &&
                                StringValidator.getInstance().isValidString(optionList.get(index).getFilterMenuTagStr()) &&
                                index > -1 &&
                                StringValidator.getInstance().isValidString(optionList.get(index).getKeyPositionStr()) &&
                                optionList.get(index).getDoc_count() > -1) {
                            listener.onDeleteOption(optionList.get(index).getKey(), optionList.get(index).getFilterMenuTagStr(), index, optionList.get(index).getKeyPositionStr(), optionList.get(index).getDoc_count());
                        }
                        break;
                }
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/SearchSortMenuFilterOptionsViewHolder$1", "onClick");
        }
    };
}
