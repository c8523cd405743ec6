/*
 * Renders one row of the popular search keyword ranking and reports taps on it. The adapter calls
 * bindPopularKeywordData with the whole list and this row's position. That call keeps the list,
 * shows the keyword and rank at that position, sets the divider and stores the position as the row
 * layout's tag. On a tap, itemClickListener reads the tag back and looks the keyword up in the
 * kept list. It then hands position, keyword and the popular keyword type to the stored
 * SearchKeywordListener.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.activity.SearchPlatformActivity;
import com.solvevio.data.SearchPopularKeywordRankInfoData;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import java.util.List;

/**
 * 인기 키워드 viewholder
 */
public class PopularKeywordViewHolder extends BaseItemViewHolder<SearchPopularKeywordRankInfoData> {

    private TextView sequenceView;
    private TextView keywordView;
    private LinearLayout keywordLayout;
    private View bottomLine;
    private List<SearchPopularKeywordRankInfoData> keywords = null;
    private SearchKeywordListener keywordListener;

    public PopularKeywordViewHolder(@NonNull View itemView, Context context, Activity activity) {
        super(itemView);
        keywordLayout = itemView.findViewById(R.id.ll_search_popular_keyword_list_item);
        sequenceView = itemView.findViewById(R.id.tv_search_popular_keyword_sequence);
        keywordView = itemView.findViewById(R.id.tv_search_popular_keyword);
        bottomLine =  itemView.findViewById(R.id.view_popular_keyword_bottom_line);

        // The anonymous listener field is initialized before this constructor body runs, so a
        // non-null listener is attached.
        keywordLayout.setOnClickListener(itemClickListener);
    }

    //인기 키워드 viewholder
    public static PopularKeywordViewHolder newInstance(ViewGroup parent, Context context, Activity activity) {
        View view = UiHelper.inflateView(parent, R.layout.item_search_popular_keyword_list, parent, false);
        return new PopularKeywordViewHolder(view, context, activity);
    }


    /**
     * 인기 키워드에  item setting
     */
    public void bindPopularKeywordData(List<SearchPopularKeywordRankInfoData> keywordRankInfoData, int position, boolean isExposeAll, SearchKeywordListener keywordListener) {
        // A null or empty list returns at once, so the views, tag and stored list keep whatever an
        // earlier bind set.
        if (CommonUtil.getInstance().isListEmpty(keywordRankInfoData)){
            return;
        }

        this.keywords = keywordRankInfoData;

        // Divider rule: one keyword hides it, and isExposeAll shows it on every row. Otherwise
        // only the last row hides it. Example: with 10 keywords and isExposeAll false, position 9
        // is GONE and position 8 is VISIBLE.
        if (keywordRankInfoData.size() == 1){ //키워드가 1개
            bottomLine.setVisibility(View.GONE);

        } else if (keywordRankInfoData.size() >= 2) {
            if(isExposeAll){
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                if (position == keywordRankInfoData.size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }
        }

        //인기 키워드
        if (keywordView != null && StringValidator.getInstance().isValidString(keywordRankInfoData.get(position).getKeyword())) {
            String keyword = keywordRankInfoData.get(position).getKeyword();
            keywordView.setText(keyword);
        }

        // 인기 키워드 순위 값
        if (sequenceView != null &&  keywordRankInfoData.get(position).getRank() > 0) {
            String sequence = String.valueOf(keywordRankInfoData.get(position).getRank());
            sequenceView.setText(sequence);
        }

        if (keywordLayout != null){
            // The boxed position is what the click handler unboxes to find the keyword.
            keywordLayout.setTag(position);
        }

        // Passing null keeps the listener stored by an earlier bind, so taps still reach it.
        if (keywordListener != null){
            this.keywordListener = keywordListener;
        }

    }

    @Override
    public void onBindView(SearchPopularKeywordRankInfoData searchPopularKeywordRankInfoData) {
    }

    private SingleClickListener itemClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view != null) {
                switch (view.getId()) {
                    case R.id.ll_search_popular_keyword_list_item: //인기검색어 item 클릭시

                        // Both the listener and the position tag come from bindPopularKeywordData,
                        // so a tap before the first bind does nothing.
                        if (keywordListener == null || keywordLayout.getTag() == null) {
                            return;
                        }

                        int position = ((int) keywordLayout.getTag());

                        if (keywords.get(position) != null){

                            String keyword = keywords.get(position).getKeyword();

                            keywordListener.onClick(position, keyword, SearchPlatformActivity.SearchKeywordType.POPULAR_KEYWORD_TYPE);
                        }

                        break;
                }
            }
        }
    };

}
