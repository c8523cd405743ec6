package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.RollBannerData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

/**
 * Builds one rolling-banner page view per RollBannerData item for the base image adapter.
 */
public class RollBannerItemFactory extends BaseImageAdapter {

    public RollBannerItemFactory(Context context)
    {
        super(context);
    }

    @NonNull
    @Override
    protected View createItemView(int position, Object data, View.OnClickListener listener) {
        final String v_img_path;
        // Stays null when data is null, so despite @NonNull this method returns null for a null
        // item.
        View layout = null;
        RollBannerData bannerData = (RollBannerData) data;
        if(bannerData != null) {
            v_img_path = bannerData.getV_img_url();

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = layoutInflater.inflate(R.layout.item_curation_ep0001, null);
            FrescoImageView rollImageView        = (FrescoImageView) layout.findViewById(R.id.iv_ep0001);

            // 이미지 url 연결
            rollImageView.setOnClickListener(listener);
            // The tag carries the page position so the shared click listener can tell which banner
            // was tapped.
            rollImageView.setTag(position);

            ImageLoader.with()
                    .load(v_img_path)
                    .setFailureImage(R.drawable.fail_image_16_9)
                    .setRoundingParams()
                    .setRoundingParamsSlightly()
                    .showImage(rollImageView);

        }
        return layout;
    }
}
