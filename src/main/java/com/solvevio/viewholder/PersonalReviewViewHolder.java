/*
 * Review card for a personal review list, showing a product image, brand, product name, star
 * rating with its number, and review text for one ReviewDetailData. The constructor sets review
 * type 3 and routes taps on the whole card to clickListener from BaseReviewViewHolder. onBindView
 * stores the item in the inherited item field and fills the views.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.solvevio.R;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

public class PersonalReviewViewHolder extends BaseReviewViewHolder<ReviewDetailData> {
    private FrescoImageView image = null;
    private TextView brandText = null;
    private TextView productText = null;
    private AppCompatRatingBar ratingBar = null;
    private TextView ratingText = null;
    private TextView contentText = null;

    public static PersonalReviewViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.item_review_personal, parent, false);
        return new PersonalReviewViewHolder(view);
    }

    private PersonalReviewViewHolder(@NonNull View itemView) {
        super(itemView);
        setReviewType(3);
        itemView.findViewById(R.id.cl_root).setOnClickListener(clickListener);

        image = (FrescoImageView) itemView.findViewById(R.id.img_prd);
        brandText = (TextView) itemView.findViewById(R.id.tv_brand);
        productText = (TextView) itemView.findViewById(R.id.tv_product);
        ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.rb_review_star);
        ratingText = (TextView) itemView.findViewById(R.id.tv_review_rating);
        contentText = (TextView) itemView.findViewById(R.id.tv_review_contents);
    }

    @Override
    public void onBindView(ReviewDetailData item) {
        // A null item leaves the previous review's content on screen.
        if(item == null) {
            return;
        }

        this.item = item;

        // The image, brand and product name are set only when non-null, so a null field keeps
        // whatever a recycled card showed before.
        if(item.getV_img_path() != null) {
            ImageLoader.with().load(item.getV_img_path())
                    .setFailureImage(R.drawable.fail_image_1_1)
                    .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .showImage(image);
        }

        if(item.getV_brandnm() != null) {
            brandText.setText(item.getV_brandnm());
        }

        if(item.getV_productnm() != null) {
            productText.setText(item.getV_productnm());
        }

        ratingBar.setRating(item.getN_recom_point());
        // Double.valueOf makes the label a decimal, so a point of 4 shows as "4.0".
        ratingText.setText(String.valueOf(Double.valueOf(item.getN_recom_point())));
        // Swaps normal spaces for non-breaking ones so TextView won't wrap lines at spaces. Null
        // content clears the text, so a recycled card does not show the previous review's.
        if(item.getV_content() != null) {
            contentText.setText(item.getV_content().replaceAll(" ", "\u00A0"));
        } else {
            contentText.setText("");
        }
    }
}
