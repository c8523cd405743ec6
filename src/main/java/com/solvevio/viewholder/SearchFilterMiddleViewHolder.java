/*
 * Renders one middle-category option chip from a list of buckets, showing key and document count
 * through the search filter format and highlighting it when its position string contains "same".
 * bindSearchFilterMiddleData keeps the whole list so the click handler can look up the entry by
 * the index stored in the view tag. It reports key, keyword, index, position string and count to
 * the OptionListener when they pass validation. Unlike the major-category holder it has no tab
 * type, and it reads its format string on each bind.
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
import com.solvevio.data.Bucket;
import com.solvevio.listener.OptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 자동완성 중분류,검색 결과 Middle 카테고리 UI 처리
 */
public class SearchFilterMiddleViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private OptionListener selectionListener;
    /**
     * Holds the last non-empty list bound; clicks index into it by tag.
     */
    private List<Bucket> items = new ArrayList<>();
    private String keyword = "";
    private TextView optionView;

    public SearchFilterMiddleViewHolder(@NonNull View itemView, Context context, Activity activity, String keyword, OptionListener listener) {
        super(itemView);
        this.context = context;
        this.keyword = keyword;
        this.selectionListener = listener;
        this.optionView = (TextView) itemView.findViewById(R.id.tv_search_filter_option);
        optionView.setOnClickListener(optionClickListener);
    }

    public static SearchFilterMiddleViewHolder newInstance(ViewGroup parent, Context context, Activity activity, String keyword, OptionListener listener) {
        View view = UiHelper.inflateView(parent, R.layout.item_search_filter_options, parent, false);
        return new SearchFilterMiddleViewHolder(view, context, activity, keyword, listener);
    }


    /**
     *
     * @param data UI에 연결된 데이터
     * @param position 해당 UI가 리스트 내에서 몇 번째 아이템인지 위치 point
     */
    public void bindSearchFilterMiddleData(List<Bucket> data, int position) {

        // A list that isListEmpty rejects replaces items with an empty list and leaves the view as
        // it was.
        if(!CommonUtil.getInstance().isListEmpty(data)){
            this.items = data;
            // An entry with a null or invalid key hides the chip.
            if (items.get(position) != null && StringValidator.getInstance().isValidString(items.get(position).getKey())) {

                    String formattedStr = String.format(context.getResources().getString(R.string.fmt_search_filter_option), items.get(position).getKey(), items.get(position).getDoc_count());
                    optionView.setText(formattedStr);
                    // The tag carries the list index to the click listener.
                    optionView.setTag(position);


                // Highlighted when the entry's position string contains "same"; otherwise the off
                // style is applied.
                if (!CommonUtil.getInstance().isListEmpty(items)) {
                    // position 확인
                    if (items.get(position).getKeyPositionStr().contains("same")) {
                        // 현재 클릭한 카테고리
                        setHighlighted(true);
                    } else {
                        setHighlighted(false);
                    }
                }else{
                    setHighlighted(false);
                }
                // Made visible after text and style are set, undoing a GONE from an earlier bind
                // of a recycled holder.
                optionView.setVisibility(View.VISIBLE);

            } else {
                optionView.setVisibility(View.GONE);
            }
        }else{
            items = new ArrayList<>();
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
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/SearchFilterMiddleViewHolder$1", "onClick");
            if (view != null) {
                // The index comes from the tag set during binding.
                handleOptionClick(view.getId(), (int) view.getTag());
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/SearchFilterMiddleViewHolder$1", "onClick");
        }
    };


    private void handleOptionClick(int id, int position) {

        switch (id) {
            case R.id.tv_search_filter_option:
                // The callback needs a valid key, keyword and position string and a doc count of
                // zero or more; for example, a doc count of -1 or an empty keyword gives no
                // callback.
                if (StringValidator.getInstance().isValidString(items.get(position).getKey())) {
                    if (selectionListener != null) {
                        if (StringValidator.getInstance().isValidString(items.get(position).getKey()) && StringValidator.getInstance().isValidString(keyword) && position > -1 && StringValidator.getInstance().isValidString(items.get(position).getKeyPositionStr()) && items.get(position).getDoc_count() > -1) {

                            selectionListener.onSelectOption(items.get(position).getKey(), keyword, position, items.get(position).getKeyPositionStr(), items.get(position).getDoc_count());
                        }

                    }
                }

                break;
            default:
                break;
        }
    }


}
