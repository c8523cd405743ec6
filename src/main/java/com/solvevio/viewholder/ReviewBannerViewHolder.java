/*
 * Shows a single review banner image from an EventMngData row. Binding loads the image path and
 * shows a fallback image if loading fails; a null path hides the image. A tap opens the row's
 * v_more_link in a web activity. The context is taken from itemView and cast to Activity.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.EventMngData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

public class ReviewBannerViewHolder extends RecyclerView.ViewHolder {

    private FrescoImageView bannerImageView;
    /**
     * The row from the latest bind; it is null until the first bind.
     */
    private EventMngData bannerData;

    private ReviewBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerImageView = itemView.findViewById(R.id.img_banner);
        bannerImageView.setOnClickListener(clickListener);
    }

    public static ReviewBannerViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.item_review_banner, parent, false);
        return new ReviewBannerViewHolder(view);
    }

    public void onBindView(EventMngData row) {
        // A null row is ignored, so the banner and its click target stay as they were.
        if(row == null) return;

        bannerData = row;

        if (row.getV_banner_image_path() != null) {
            bannerImageView.setVisibility(View.VISIBLE);
            ImageLoader.with().load(row.getV_banner_image_path())
                    .setFailureImage(R.drawable.fail_image_16_9)
                    .showImage(bannerImageView);
        } else {
            // Hidden here; a later bind with an image path shows it again.
            bannerImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Set on the image in the constructor.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // A tap before any bind, or on a row without a link, does nothing.
            if (bannerData == null) return;
            if (bannerData.getV_more_link() != null) {
                WebNavigator.getInstance().moveAritaumWebActivity((Activity) itemView.getContext(), bannerData.getV_more_link(), "");
            }
        }
    };
}
