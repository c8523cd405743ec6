/*
 * Shows a search keyword guide text. The text is set through bindSearchKeywordGuideData, while
 * onBindView only logs the item.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.utils.StringValidator;

public class SearchKeywordGuideViewHolder extends BaseItemViewHolder<String> {
    /**
     * Context passed in separately from the holder's own context; it is used for the str_update
     * resource lookup.
     */
    private Context guideContext;
    private TextView guideText;
    public SearchKeywordGuideViewHolder(@NonNull View itemView, Context context, Activity activity) {
        super(itemView);
        this.guideContext = context;
        guideText = itemView.findViewById(R.id.tv_guide);
    }

    public static SearchKeywordGuideViewHolder newInstance(ViewGroup parent, Context context, Activity activity){
        View view = UiHelper.inflateView(parent, R.layout.item_search_keyword_guide_text, parent, false);
        return new SearchKeywordGuideViewHolder(view, context, activity);
    }

    public void bindSearchKeywordGuideData(String guideStr){
        StringValidator validator = StringValidator.getInstance();
        if(validator.isValidString(guideStr)){
            // A guide string that contains the str_update text is treated as a format string, and
            // a fixed update date fills its placeholder. Other valid strings are shown as they
            // are, and invalid ones leave the previous text.
            if(guideStr.contains(guideContext.getResources().getString(R.string.str_update))){
                String updateDate = "2021.12.01";
                guideText.setText(String.format(guideStr, updateDate));
            } else{
                guideText.setText(guideStr);
            }
        }
    }
    @Override
    public void onBindView(String item) {
        UiHelper.logDebugStrings("guideStr : ",item);

    }

}
