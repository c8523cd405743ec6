/*
 * Shows a looping loading image for a list's loading row. The image is set up once in the
 * constructor. Each bind calls the optional LoadingListener's onLoading.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import com.solvevio.listener.LoadingListener;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Creation goes through newInstance, which inflates layout_vertical_loading.
 */
public class LoadingViewHolder extends BaseItemViewHolder<Object> {
    private FrescoImageView loadingImageView = null;
    private LoadingListener loadingListener = null;

    /**
     * 호출은 newInstance 에서
     */
    private LoadingViewHolder(View itemView, LoadingListener loadingListener) {
        super(itemView);

        loadingImageView = itemView.findViewById(R.id.common_loading_image_view);
        // Loads list_loading fit-centered, with the base window background color as its
        // placeholder and the loader's own loading image turned off.
        ImageLoader.with().load(R.drawable.list_loading)
                .setLoadingImage(false)
                .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceHolderRes(R.color.base_window_background_color)
                .showImage(loadingImageView);

        // With a null listener the field stays null, and binding then does nothing.
        if(loadingListener != null) this.loadingListener = loadingListener;
    }

    /**
     * 아이템 인터페이스
     */
    public static LoadingViewHolder newInstance(ViewGroup viewGroup) {
        // Creates the holder with no listener.
        return newInstance(viewGroup, null);
    }

    public static LoadingViewHolder newInstance(ViewGroup viewGroup, LoadingListener loadingListener) {
        View v = UiHelper.inflateView(viewGroup, R.layout.layout_vertical_loading, viewGroup, false);
        return new LoadingViewHolder(v, loadingListener);
    }

    @Override
    public void onBindView(Object row) {
        // Called on every bind of this row, so onLoading runs each time the loading row is bound.
        if(loadingListener != null) loadingListener.onLoading();
    }

    /**
     * 로딩 이미지 표시 설정
     * @param isVisible true : 보이기, false : 감추기
     */
    public void setVisibility(boolean isVisible) {
        // GONE instead of INVISIBLE, so a hidden image takes up no layout space.
        if(isVisible == true) loadingImageView.setVisibility(View.VISIBLE);
        else loadingImageView.setVisibility(View.GONE);
    }


}
