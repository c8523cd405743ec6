/*
 * Shows a loading image between top, middle and bottom areas inflated from view_loading_progress.
 * initView inflates the layout, starts loading the default loading drawable into the
 * FrescoImageView, and adds the layout to this view. Afterwards, setBackgroundColor and both
 * setCenterLayout overloads recolor or re-weight the three areas, and setLoadindImg swaps the
 * image using the same loading options. Every constructor runs initView, so the areas are never
 * null when the public methods are called.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.utils.ImageLoader;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 상단, 중간, 하단 영역과 로딩 이미지를 표시하는 뷰
 */

public class LoadingProgressView extends LinearLayout {

    Context context;
    private View topArea = null,
                bottomArea = null;
    private LinearLayout middleArea = null;
    private FrescoImageView loadingImage;

    public LoadingProgressView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @TargetApi(21)
    public LoadingProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without attaching and added only at the end of initView, so the layout keeps
        // its own root layout params.
        View inflatedView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_loading_progress, this, false);
        topArea = inflatedView.findViewById(R.id.v_top_area);
        middleArea = inflatedView.findViewById(R.id.ll_middle_area);
        bottomArea = inflatedView.findViewById(R.id.v_bottom_area);
        loadingImage = inflatedView.findViewById(R.id.common_loading_image_view);

        // Fit-center scaling keeps the whole image visible inside the view. The placeholder uses
        // the window background color, so nothing else shows through before the image is drawn.
        ImageLoader.with()
                .load(R.drawable.web_page_loading)
                .setLoadingImage(false)
                .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceHolderRes(R.color.base_window_background_color)
                .showImage(loadingImage);

        addView(inflatedView);
    }

    @Override
    public void setBackgroundColor(int color) {
        topArea.setBackgroundColor(color);
        middleArea.setBackgroundColor(color);
        bottomArea.setBackgroundColor(color);
    }

    /**
     * Giving the three areas equal weight 1 splits the leftover space evenly. For example, 900 px
     * left over gives each area 300 px, which places the middle area at the center. The casts
     * require the areas' parent in the layout to be a LinearLayout, otherwise they throw
     * ClassCastException.
     */
    public void setCenterLayout() {
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams)topArea.getLayoutParams();
        topLayoutParams.weight = 1;
        topArea.setLayoutParams(topLayoutParams);
        topArea.setBackgroundResource(R.color.base_window_background_color);
        LinearLayout.LayoutParams middleLayoutParams = (LinearLayout.LayoutParams)middleArea.getLayoutParams();
        middleLayoutParams.weight = 1;
        middleArea.setLayoutParams(middleLayoutParams);
        middleArea.setBackgroundResource(R.color.base_window_background_color);
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams)bottomArea.getLayoutParams();
        bottomLayoutParams.weight = 1;
        bottomArea.setLayoutParams(bottomLayoutParams);
        bottomArea.setBackgroundResource(R.color.base_window_background_color);
    }

    /**
     * Same equal-weight centering as the overload above, but with a given color value instead of
     * the window background color resource.
     */
    public void setCenterLayout(int backgroundColor) {
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams)topArea.getLayoutParams();
        topLayoutParams.weight = 1;
        topArea.setLayoutParams(topLayoutParams);
        topArea.setBackgroundColor(backgroundColor);
        LinearLayout.LayoutParams middleLayoutParams = (LinearLayout.LayoutParams)middleArea.getLayoutParams();
        middleLayoutParams.weight = 1;
        middleArea.setLayoutParams(middleLayoutParams);
        middleArea.setBackgroundColor(backgroundColor);
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams)bottomArea.getLayoutParams();
        bottomLayoutParams.weight = 1;
        bottomArea.setLayoutParams(bottomLayoutParams);
        bottomArea.setBackgroundColor(backgroundColor);
    }

    /**
     * Reloads the image view with a different drawable resource, using the same options as
     * initView.
     */
    public void setLoadindImg(int loaderImageRes) {
        ImageLoader.with()
                .load(loaderImageRes)
                .setLoadingImage(false)
                .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceHolderRes(R.color.base_window_background_color)
                .showImage(loadingImage);
    }
}
