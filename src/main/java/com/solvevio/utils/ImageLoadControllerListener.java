/*
 * Fresco controller listener that sizes a FrescoImageView once its image loads or fails, then
 * passes the event on to the view's callback. ImageLoader builds one for each request, giving it
 * the view's layout params. When both sides are wrap_content, the view takes the image's pixel
 * size. When only one side is, an aspect ratio is set instead. On failure, the failure drawable's
 * size stored on the view is used instead, and a failure background may be applied.
 */
package com.solvevio.utils;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class ImageLoadControllerListener extends BaseControllerListener<ImageInfo> {
    final ViewGroup.LayoutParams layoutParams;

    final FrescoImageView view;

    ImageLoadControllerListener(ImageLoader imageLoader, ViewGroup.LayoutParams layoutParams, FrescoImageView view) {
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
        // With no image info, nothing is resized and the view's callback is not told.
        if (imageInfo == null) {
            return;
        }

        if (layoutParams.width == WRAP_CONTENT && layoutParams.height == WRAP_CONTENT) {
            layoutParams.width = imageInfo.getWidth();
            layoutParams.height = imageInfo.getHeight();

            view.setLayoutParams(layoutParams);
        } else if (layoutParams.width == WRAP_CONTENT || layoutParams.height == WRAP_CONTENT) {
            // Skipped when the height is 0, to avoid dividing by it, and when an aspect ratio was
            // fixed on the view beforehand. For example, an 800x400 image gives a ratio of 2.0.
            if (imageInfo.getHeight() != 0 && !view.mFlagAspectRatio) {
                float ratio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                view.setAspectRatio(ratio);
                view.setLayoutParams(layoutParams);
            }
        }

        if (view.mListener != null)
            view.mListener.onFinalImageSet(id, imageInfo, anim);

    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // 이미지를 로드할 수 없는 경우, 기본 높이 값을 지정한다.
        throwable.printStackTrace();

        // mImageWidth and mImageHeight were copied from the failure drawable's intrinsic size in
        // ImageLoader.buildController.
        if (layoutParams.width == WRAP_CONTENT && layoutParams.height == WRAP_CONTENT) {
            layoutParams.width = view.mImageWidth;
            layoutParams.height = view.mImageHeight;

            view.setLayoutParams(layoutParams);
        } else if (layoutParams.width == WRAP_CONTENT || layoutParams.height == WRAP_CONTENT) {
            if (view.mImageHeight != 0 && !view.mFlagAspectRatio) {
                float ratio = (float) view.mImageWidth / (float) view.mImageHeight;
                view.setAspectRatio(ratio);
                view.setLayoutParams(layoutParams);
            }
        }

        if (view.mListener != null)
            view.mListener.onFailure(id, throwable);

        // A value of -1, the default, applies the shared failure color, and a positive id applies
        // that resource. Any other value leaves the background as it is.
        if (view.mFailBgResId == -1) {
            CommonUtil.getInstance().setViewDrawable(ImageLoader.mContext, view, R.color.color_failure_bg);
        }
        else if (view.mFailBgResId > 0){
            CommonUtil.getInstance().setViewDrawable(ImageLoader.mContext, view, view.mFailBgResId);
        }

    }
}
