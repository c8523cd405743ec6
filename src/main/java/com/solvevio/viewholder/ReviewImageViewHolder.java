/*
 * Shows one review image as a square, centre-cropped picture and opens the review detail screen
 * when it is tapped. onBindView stores the item, and setData loads it at the size given to
 * newInstance; setProductCd must be called for the click to pass a product code.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import com.solvevio.data.ImagesData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 리뷰 이미지 리스트 아이템 ViewHolder
 */
public class ReviewImageViewHolder extends BaseItemViewHolder<ImagesData> {

    private FrescoImageView      imageView;
    private ImagesData           imageData;
    /**
     * Static, so each newInstance call resets the load size for every holder of this class at its
     * next setData.
     */
    private static int           imageWidth;
    private static int           imageHeight;
    private String               productCd; // 상품 코드

    private ReviewImageViewHolder(View view){
        super(view);

        imageView = (FrescoImageView) itemView.findViewById(R.id.image_review);
    }

    public static ReviewImageViewHolder newInstance(ViewGroup parent, int width, int height){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_review_image, parent, false);
        imageWidth = width;
        imageHeight = height;
        return new ReviewImageViewHolder(view);
    }


    /**
     *  이미지 설정
     */
    public void setData(){
        // A null item leaves the view untouched. The click lambda reads productCd and imageData
        // when tapped, not when it is set, and casts the context to Activity, so the item view
        // must come from an Activity.
        if(imageData == null){
            return;
        }

        // 이미지 설정하기
        ImageLoader.with().load(imageData.getV_img_path())
                .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setAspectRatio(1f)    // 1:1
                .setFailureImage(R.drawable.fail_image_1_1)
                .setResize(imageWidth, imageHeight)
                .showImage(imageView);

        // 해당 이미지에 대한 클릭 이벤트 설정
        imageView.setOnClickListener(v-> WebNavigator.getInstance().moveReviewDetailActivity((Activity)context, productCd, imageData.getV_recordid(), imageData.getV_typecd()));
    }

    /**
     *  상품 코드값 설정
     * @param productCd
     */
    public void setProductCd(String productCd) {
        this.productCd = productCd;
    }

    @Override
    public void onBindView(final ImagesData data) {
        this.imageData = data;
        setData();
    }


}
