/*
 * Handles the "more" button of a curation banner. It opens the banner's more-link in a web screen
 * with no title, then tags the click with the view type, banner position and main content text.
 * The work sits between IMQA startEvent and endEvent calls that use the same names. It reads
 * holder.context and holder.dynamicContents when clicked, so both must already be bound.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * @desc    RowType(GI0004_NR009) 배너
 *          더보기 버튼 클릭 리스너
 */
class BannerMoreClickListener implements View.OnClickListener {

    final HomeCurationBannerViewHolder holder;

    BannerMoreClickListener(HomeCurationBannerViewHolder h) {
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/RowTypeGI0004_NR009ViewHolder$1", "onClick");

        // The title argument is null; the cast needs context to be an Activity.
        WebNavigator.getInstance().moveAritaumWebActivity((Activity)holder.context, holder.dynamicContents.getV_more_link(), null);

        try{
            // TextUtils.isEmpty is true for both null and "", so a missing main content is sent as
            // "".
            AmoreTagger.getInstance().sendEventEtc(holder.getItemViewType(), holder.dynamicContents.getBannerPosition(), TextUtils.isEmpty(holder.dynamicContents.getV_main_content()) ? "" : holder.dynamicContents.getV_main_content());
        } catch (Exception e){
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Lumo Tagging sendEventEtc Error\t"));
        }

        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0004_NR009ViewHolder$1", "onClick");
    }
}
