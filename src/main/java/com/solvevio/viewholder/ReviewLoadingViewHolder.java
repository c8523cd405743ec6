/*
 * Footer row for review lists that shows a looping loading image and, on every bind, asks a
 * LoadingListener to fetch more. setVisibility lets the owner hide the image when loading ends,
 * while the row stays in place.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import com.solvevio.data.ReviewData;
import com.solvevio.listener.LoadingListener;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Footer row shown while more reviews load; each bind tells the listener to load the next page.
 */
public class ReviewLoadingViewHolder extends BaseReviewViewHolder<ReviewData> {
    private FrescoImageView imageView = null;
    /**
     * Null when the holder is built through the one-argument newInstance; binding then only shows
     * the image.
     */
    private LoadingListener listener = null;

    private ReviewLoadingViewHolder(View v, LoadingListener listener) {
        super(v);
        // Looked up once and kept, because setVisibility toggles this same view.
        imageView = (FrescoImageView) v.findViewById(R.id.common_loading_image_view);
        // Loads the looping loading image once, when the holder is created, not on each bind.
        ImageLoader.with().load(R.drawable.list_loading)
                .setLoadingImage(false)
                .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceHolderRes(R.color.base_window_background_color)
                .showImage(imageView);

        if(listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Builds a footer with no listener, so its binds trigger no loading.
     */
    public static ReviewLoadingViewHolder newInstance(ViewGroup parent) {
        return newInstance(parent, null);
    }

    public static ReviewLoadingViewHolder newInstance(ViewGroup parent, LoadingListener listener) {
        View view = UiHelper.inflateView(parent, R.layout.layout_vertical_loading, parent, false);
        return new ReviewLoadingViewHolder(view, listener);
    }

    @Override
    public void onBindView(ReviewData imageListData) {
        // Fires every time the row is bound, so the listener may be called more than once for the
        // same page.
        if(listener != null) {
            listener.onLoading();
        }
    }

    /**
     * Toggles only the image, not the item view, so the row itself stays in the list.
     */
    public void setVisibility(boolean isVisible) {
        if(isVisible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // GONE, so the hidden footer takes no space in the list.
            imageView.setVisibility(View.GONE);
        }
    }
}
