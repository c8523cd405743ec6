/*
 * Shows one banner image in a list row and opens the banner's mobile link in a web screen when it
 * is tapped. newInstance inflates the row and builds the holder. onBindView keeps the bound item
 * in a field that the click listener reads later, so a tap acts on the item bound last.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.ImagesData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

import app.helpers.UiHelper;
/**
 * 배너 이미지를 위한 View Holder 입니다
 */
public class BannerViewHolder extends BaseItemViewHolder<ImagesData> {

    private FrescoImageView bannerImage;
    private ImagesData data;

    private BannerViewHolder(@NonNull View itemView) {
        super(itemView);

        bannerImage = itemView.findViewById(R.id.evt_banner_image_view);
        // Field initializers run right after super(), before this body, so clickListener is
        // already set here even though it is declared further down.
        bannerImage.setOnClickListener(clickListener);
    }

    public static BannerViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_myaritaum_banner_image, parent, false);
        return new BannerViewHolder(view);
    }

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // A tap before any bind, or after a null bind, does nothing.
            if(data == null) {
                return;
            }

            // The holder's context is cast to Activity, so this holder must live under an Activity
            // context.
            if (data.getV_mobile_link() != null)
                WebNavigator.getInstance().moveAritaumWebActivity((Activity)context, data.getV_mobile_link(), "");
        }
    };

    @Override
    public void onBindView(ImagesData item) {
        data = item;

        if (null != data) {
            if (null != data.getV_img_path()) {
                ImageLoader.with().load(item.getV_img_path())
                        .setFailureImage(R.drawable.fail_image_16_9)
                        .showImage(bannerImage);
            }
        }
    }
}
