/*
 * Shows one entry of a recent search keyword list, with keyword, save date, close button and
 * bottom divider line, and reports taps to a SearchKeywordListener. Data arrives through
 * bindSearchKeywordListData rather than onBindView: it keeps a reference to the whole list, writes
 * the row position into the tags of the item layout and close button, and stores the callback. On
 * a tap, the shared click listener sends close button taps to deleteKeyword and row taps to
 * selectKeyword, which read the position back from the tag, look the keyword up in the stored list
 * and pass both to the callback.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.activity.SearchPlatformActivity;
import com.solvevio.data.RecentSearchData;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class RecentKeywordViewHolder extends BaseItemViewHolder<RecentSearchData> {

    /**
     * Starts empty so the click handlers do nothing until bindSearchKeywordListData supplies
     * items.
     */
    private List<RecentSearchData> keywords = new ArrayList<>();
    private ImageView closeButton;
    private LinearLayout itemLayout;
    private TextView keywordView, dateView;
    private View bottomLine;
    private SearchKeywordListener keywordCallback;

    public RecentKeywordViewHolder(@NonNull View itemView, Context context, Activity activity) {
        super(itemView);
        itemLayout = (itemView).findViewById(R.id.ll_search_keyword_list_item);
        keywordView = (itemView).findViewById(R.id.tv_search_keyword);
        dateView = (itemView).findViewById(R.id.tv_search_keyword_save_date);
        closeButton = (itemView).findViewById(R.id.iv_search_keyword_close);
        bottomLine = (itemView).findViewById(R.id.view_search_keyword_item_bottom_line);

        // Both clickable views share one listener, which tells them apart by view id.
        itemLayout.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    public static RecentKeywordViewHolder newInstance(ViewGroup parent, Context context, Activity activity) {
        @NonNull View view = UiHelper.inflateView(parent, R.layout.item_search_recent_keyword_list, parent, false);
        return new RecentKeywordViewHolder(view, context, activity);
    }

    @Override
    public void onBindView(RecentSearchData data) {

    }

    /**
     * Wraps the dispatch in a startEvent/endEvent pair with the same name strings; ids other than
     * the two handled fall through with no action.
     */
    private View.OnClickListener clickListener = v -> {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/SearchRecentKeywordListViewHolder$1", "onClick");
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_search_keyword_close:
                    deleteKeyword(RecentKeywordViewHolder.this);
                    break;

                case R.id.ll_search_keyword_list_item:
                    selectKeyword(RecentKeywordViewHolder.this);
                    break;
            }
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/SearchRecentKeywordListViewHolder$1", "onClick");
    };

    public void bindSearchKeywordListData(List<RecentSearchData> items, int position, boolean isOnlyOneData, SearchKeywordListener callBack) {
        // With a null or empty list nothing in the row changes, but a non-null callback is still
        // stored below.
        if (!CommonUtil.getInstance().isListEmpty(items)) {
            this.keywords = items;

            // A single item never shows the divider; with two or more, isOnlyOneData forces it on,
            // otherwise only the last row hides it, e.g. with three items positions 0 and 1 show
            // it and position 2 hides it.
            if (items.size() == 1) {
                bottomLine.setVisibility(View.GONE);
            } else if (items.size() >= 2) {
                if (isOnlyOneData) {
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    if (position == items.size() - 1) {
                        bottomLine.setVisibility(View.GONE);
                    } else {
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (closeButton != null) {
                // The click handlers use this stored position as the index into the kept list.
                closeButton.setTag(position);
            }
            if (itemLayout != null) {
                itemLayout.setTag(position);
            }

            if (items.get(position) != null) {

                if (StringValidator.getInstance().isValidString(items.get(position).getSearchKeyword())) {
                    String keyword = items.get(position).getSearchKeyword();
                    if (keywordView != null) {
                        keywordView.setText(keyword);
                    }
                }

                if (StringValidator.getInstance().isValidString(items.get(position).getSearchRecentDate())) {
                    String date = items.get(position).getSearchRecentDate();
                    if (dateView != null) {
                        dateView.setText(date);
                    }
                }
            }
        }

        // A null callback leaves any earlier callback in place.
        if (callBack != null) {
            this.keywordCallback = callBack;
        }
    }

    /**
     * Static and given the holder explicitly; every guard must pass (callback set, tag present,
     * list not empty, item and keyword valid) before onDelete receives the tagged position and its
     * keyword.
     */
    static void deleteKeyword(RecentKeywordViewHolder viewHolder) {
        if (viewHolder.keywordCallback != null) {
            if (viewHolder.closeButton.getTag() != null) {
                if (!CommonUtil.getInstance().isListEmpty(viewHolder.keywords)) {
                    int position = (int) viewHolder.closeButton.getTag();
                    if (viewHolder.keywords.get(position) != null) {
                        if (StringValidator.getInstance().isValidString(viewHolder.keywords.get(position).getSearchKeyword())) {
                            String keyword = viewHolder.keywords.get(position).getSearchKeyword();
                            viewHolder.keywordCallback.onDelete(position, keyword);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same guard chain as deleteKeyword, but reads the item layout's tag and reports the keyword
     * to onClick as the recent keyword type.
     */
    static void selectKeyword(RecentKeywordViewHolder viewHolder) {
        if (viewHolder.keywordCallback != null) {
            if (viewHolder.itemLayout.getTag() != null) {
                if (!CommonUtil.getInstance().isListEmpty(viewHolder.keywords)) {
                    int position = (int) viewHolder.itemLayout.getTag();
                    if (viewHolder.keywords.get(position) != null) {
                        if (StringValidator.getInstance().isValidString(viewHolder.keywords.get(position).getSearchKeyword())) {
                            String keyword = viewHolder.keywords.get(position).getSearchKeyword();
                            viewHolder.keywordCallback.onClick(position, keyword, SearchPlatformActivity.SearchKeywordType.RECENT_KEYWORD_TYPE);
                        }
                    }
                }
            }
        }
    }
}
