/*
 * Renders one filter option chip in search results, taking it from one of two lists chosen by tab
 * type: category buckets on the product tab and rating entries on any other tab. The bind methods
 * store the whole list and draw the entry at the given position with its key and document count,
 * highlighting it when its position string contains "same". The row index goes into the view tag.
 * A click reads that index back, checks the entry, and reports key, keyword, index, position
 * string and count to the OptionListener.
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
import com.solvevio.data.PagingInfo;
import com.solvevio.listener.OptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 자동완성 중분류,검색 결과 Major 카테고리 UI 처리
 */
public class SearchFilterMajorViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private OptionListener selectionListener;
    /**
     * Only one of the two lists is read, chosen by tabType; the other keeps whatever it last held.
     */
    private List<Bucket> majorOptions = new ArrayList<>();
    private List<PagingInfo> ratingOptions = new ArrayList<>();
    private String keyword = "";
    private TextView optionView;
    private SearchPlatformResultActivity.SearchTabType tabType;
    /**
     * Read once in the constructor and used for product tab chips; rating chips load their own
     * format on each bind.
     */
    private String optionFormat = "";

    public SearchFilterMajorViewHolder(@NonNull View itemView, Context context, Activity activity, String keyword, SearchPlatformResultActivity.SearchTabType type, OptionListener listener) {
        super(itemView);
        this.context = context;
        this.keyword = keyword;
        this.selectionListener = listener;
        this.tabType = type;
        this.optionFormat = context.getResources().getString(R.string.fmt_search_filter_option);
        this.optionView = (TextView) itemView.findViewById(R.id.tv_search_filter_option);
        optionView.setOnClickListener(optionClickListener);
    }

    public static SearchFilterMajorViewHolder newInstance(ViewGroup parent, Context context, Activity activity, String keyword, SearchPlatformResultActivity.SearchTabType type, OptionListener listener) {
        View view = UiHelper.inflateView(parent, R.layout.item_search_filter_options, parent, false);
        return new SearchFilterMajorViewHolder(view, context, activity, keyword, type, listener);
    }


    /**
     * @param data     UI에 연결된 데이터
     * @param position 해당 UI가 리스트 내에서 몇 번째 아이템인지 위치 point
     */
    public void bindRatingData(List<PagingInfo> data, int position) {
        // A list that isListEmpty rejects clears the stored ratings but leaves the view untouched,
        // so a recycled holder keeps its earlier text and visibility.
        if (!CommonUtil.getInstance().isListEmpty(data)) {
            this.ratingOptions = data;
            bindOption(position);
        }else{
            ratingOptions = new ArrayList<>();
        }
    }


    public void bindSearchFilterMajorData(List<Bucket> data, int position) {
        // Same rule as the rating bind: an empty list replaces the stored buckets and draws
        // nothing.
        if (!CommonUtil.getInstance().isListEmpty(data)) {
            this.majorOptions = data;
            bindOption(position);
        }else{
            majorOptions = new ArrayList<>();
        }

    }


    private void bindOption(int position) {
        // With no tab type nothing is drawn.
        if (tabType != null) {
            if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                // An entry with a null or invalid key hides the chip instead of showing it.
                if (majorOptions.get(position) != null && StringValidator.getInstance().isValidString(majorOptions.get(position).getKey())) {
                    String formattedStr = String.format(optionFormat, majorOptions.get(position).getKey(), majorOptions.get(position).getDoc_count());
                    optionView.setText(formattedStr);
                    // The tag carries the list index to the click listener.
                    optionView.setTag(position);
                    updateHighlight(position);

                    optionView.setVisibility(View.VISIBLE);

                } else {
                    optionView.setVisibility(View.GONE);
                }
            } else {
                // Example: rating key "4" with doc count 30 passes the integer 4 and the count 30
                // as the format arguments.
                if (ratingOptions.get(position) != null) {
                    // 별점 키는 문자열로 오므로 숫자로 변환하여 표시
                    String formattedStr = String.format(context.getResources().getString(R.string.fmt_search_review_rating), Integer.valueOf(ratingOptions.get(position).getKey()), ratingOptions.get(position).getDoc_count());
                    optionView.setText(formattedStr);
                    optionView.setTag(position);
                    updateHighlight(position);

                    optionView.setVisibility(View.VISIBLE);

                } else {
                    optionView.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * 선택되어 진 항목 Highlight 처리
     */
    private void updateHighlight(int position) {

        // Highlighted when the entry's position string contains "same" anywhere; any other string,
        // or an empty list, gives the off style.
        if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
            // Major
            if (!CommonUtil.getInstance().isListEmpty(majorOptions)) {
                // position 확인
                if (majorOptions.get(position).getKeyPositionStr().contains("same")) {
                    // 현재 클릭한 카테고리
                    setHighlighted(true);
                } else {
                    setHighlighted(false);
                }
            } else {
                setHighlighted(false);
            }
        } else {
            // Rating
            if (!CommonUtil.getInstance().isListEmpty(ratingOptions)) {
                // position 확인
                if (ratingOptions.get(position).getKeyPositionStr().contains("same")) {
                    // 현재 클릭한 카테고리
                    setHighlighted(true);
                } else {
                    setHighlighted(false);
                }
            } else {
                setHighlighted(false);
            }
        }
    }


    /**
     * The on and off states differ only in background drawable and text color.
     */
    private void setHighlighted(boolean selected) {
        if (selected) {
            optionView.setBackgroundResource(R.drawable.bg_round_item_search_filter_options_on);
            UiHelper.setTextColor(context, R.color.color_ee2d7a, optionView);
        } else {
            optionView.setBackgroundResource(R.drawable.bg_round_item_search_filter_options_off);
            UiHelper.setTextColor(context, R.color.color_666666, optionView);
        }
    }

    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/SearchFilterMajorViewHolder$1", "onClick");
            if (view != null) {
                // The index comes from the tag set in bindOption.
                handleOptionClick(view.getId(), (int) view.getTag());
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/SearchFilterMajorViewHolder$1", "onClick");
        }
    };


    private void handleOptionClick(int id, int position) {


        switch (id) {
            case R.id.tv_search_filter_option:

                // On the product tab the key must be valid before notifying; rating entries go
                // straight to notifySelected.
                if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                    if (StringValidator.getInstance().isValidString(majorOptions.get(position).getKey())) {
                        notifySelected(position);
                    }
                } else {
                    notifySelected(position);
                }

                break;
            default:
                break;
        }


    }

    private void notifySelected(int position) {

        // The callback fires only when the keyword and the entry's position string are valid and
        // the doc count is zero or more, and on the product tab the key must be valid as well. For
        // example, an empty keyword gives no callback on either tab.
        if (selectionListener != null) {

            if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                if (StringValidator.getInstance().isValidString(majorOptions.get(position).getKey()) && StringValidator.getInstance().isValidString(keyword) && position > -1 && StringValidator.getInstance().isValidString(majorOptions.get(position).getKeyPositionStr()) && majorOptions.get(position).getDoc_count() > -1) {
                    selectionListener.onSelectOption(majorOptions.get(position).getKey(), keyword, position, majorOptions.get(position).getKeyPositionStr(), majorOptions.get(position).getDoc_count());
                }
            } else {

                if (StringValidator.getInstance().isValidString(keyword) && position > -1 && StringValidator.getInstance().isValidString(ratingOptions.get(position).getKeyPositionStr()) && ratingOptions.get(position).getDoc_count() > -1) {
                    selectionListener.onSelectOption(ratingOptions.get(position).getKey(), keyword, position, ratingOptions.get(position).getKeyPositionStr(), ratingOptions.get(position).getDoc_count());
                }
            }

        }
    }


}
