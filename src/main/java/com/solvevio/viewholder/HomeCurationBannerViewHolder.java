/*
 * Shows one curated home banner image from dynamic content data. When an item has no usable image
 * URL, it tells the parent through NoDataListener and passes the adapter position. Each bind also
 * records the adapter position in the inherited position field and attaches a new banner click
 * listener built from this holder.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.listener.NoDataListener;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

public class HomeCurationBannerViewHolder extends BaseItemViewHolder<DynamicContentsData> {
    private NoDataListener listener;

    private FrescoImageView bannerImageView;
    DynamicContentsData dynamicContents;


    /**
     * 홈추천 nr009 배너
     */
    HomeCurationBannerViewHolder(View view, NoDataListener listener) {
        super(view);
        this.listener = listener;

        // 배너 이미지뷰 바인딩
        bannerImageView = rootView.findViewById(R.id.nr009_banner_image_view);
    }

    public static HomeCurationBannerViewHolder newInstance(ViewGroup parent, NoDataListener listener) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_curation_nr009, parent, false);
        return new HomeCurationBannerViewHolder(view, listener);
    }

    @Override
    public void onBindView(DynamicContentsData data) {
        dynamicContents = data;

        // Stored before the null check, so the position updates even when the data is null.
        position = getAdapterPosition();    // position 설정

        if (dynamicContents != null) {
            String bannerImgUrl = dynamicContents.getV_banner_image_path();     // 배너이미지 URL

            if (StringValidator.getInstance().isValidString(bannerImgUrl)) {
                // 이미지 로딩
                ImageLoader.with().load(bannerImgUrl)
                        .setFailureImage(R.drawable.fail_image_16_9)
                        .showImage(bannerImageView);
            } else {
                // Reports the item's adapter position; the click listener below is still attached
                // to the image.
                listener.noImage(getAdapterPosition());
            }

            // 배너 클릭
            bannerImageView.setOnClickListener(new BannerMoreClickListener(this));
        }
    }

}
