/*
 * Builds the page view for one band banner in an image pager adapter. The inherited context
 * inflates the layout, the shared click listener goes on the image, and ImageLoader loads the
 * banner URL with a 16:9 failure image.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.BandBannerData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

public class BandBannerItemFactory extends BaseImageAdapter {

    public BandBannerItemFactory(Context context)
    {
        super(context);
    }

    @NonNull
    @Override
    protected View createItemView(int position, Object data, View.OnClickListener listener) {
        final String v_img_path;
        View layout = null;
        BandBannerData bannerData = (BandBannerData) data;
        if(bannerData != null) {
            v_img_path = bannerData.getV_img_url();

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = layoutInflater.inflate(R.layout.item_curation_ep0002, null);
            FrescoImageView bandImageView        = (FrescoImageView) layout.findViewById(R.id.iv_ep0002);

            // 이미지 url 연결
            bandImageView.setOnClickListener(listener);
            bandImageView.setTag(position);

            ImageLoader.with()
                    .load(v_img_path)
                    .setFailureImage(R.drawable.fail_image_16_9)
                    .showImage(bandImageView);

        }
        return layout;
    }
}
