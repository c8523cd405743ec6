/*
 * Builds one page view per review image for a BaseImageAdapter slider: it inflates the photo
 * layout and loads the item's image path into a FrescoImageView. The load uses fit-center scaling
 * and shows a fixed failure drawable when the image can't be loaded.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.ImagesData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

public class ReviewLoopImageAdapter extends BaseImageAdapter {
    public enum Type {
        IMAGES, DETAIL
    }

    /**
     * The type stays null until setType is called, and a null type takes the else branch in
     * createItemView.
     */
    private Type type;

    public ReviewLoopImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected @NonNull
    View createItemView(int index, Object objects, View.OnClickListener onClickListener) {
        View convertView = null;
        // objects must be an ImagesData, otherwise the cast throws ClassCastException.
        ImagesData itemData = (ImagesData) objects;
        if (itemData != null) {
            String imgPath = itemData.getV_img_path();

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with no parent, so the slider attaches it and its layout params
            // come from the slider, not the root.
            convertView = layoutInflater.inflate(R.layout.item_review_photo_detail, null);

            FrescoImageView productImageView = (FrescoImageView) convertView.findViewById(R.id.img_review_photo);

            if(type == Type.DETAIL) {
                ImageLoader.with()
                        .load(imgPath)
                        .setFailureImage(R.drawable.fail_image_1_1)
                        .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .showImage(productImageView);
            } else {
                ImageLoader.with()
                        .load(imgPath)
                        .setFailureImage(R.drawable.fail_image_1_1)
                        .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .showImage(productImageView);
            }
        }
        return convertView;
    }

    public void setType(Type type) {
        this.type = type;
    }

}
