/*
 * Builds the page view for one product review in an image pager adapter. It loads the product
 * image rounded and fit-centred, and fills in the product name, a masked user id and the review
 * text. The masked id is written back to the ReviewData, so later views of the same review reuse
 * it without masking again.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.ReviewData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

public class ReviewItemFactory extends BaseImageAdapter {

    public ReviewItemFactory(Context context)
    {
        super(context);
    }

    @NonNull
    @Override
    protected View createItemView(int position, Object data, View.OnClickListener listener) {
        final String v_img_path;
        View layout = null;
        ReviewData reviewData = (ReviewData) data;
        if(reviewData != null) {
            v_img_path = reviewData.getProduct().getV_img_path();

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = layoutInflater.inflate(R.layout.item_curation_nr006, null);
            LinearLayout linReview      = layout.findViewById(R.id.lin_root_layout);
            FrescoImageView reviewImageView = layout.findViewById(R.id.product_image_view);
            TextView productTitleText       = layout.findViewById(R.id.text_product_nm);
            TextView userIdText             = layout.findViewById(R.id.text_user_id);
            TextView commentText            = layout.findViewById(R.id.text_review_content);

            linReview.setOnClickListener(listener);
            linReview.setTag(position);


            // The image is fit-centred with slight rounding, and the failure image is 1:1 on a
            // white background.
            ImageLoader.with()
                    .load(v_img_path)
                    .setFailureImage(R.drawable.fail_image_1_1)
                    .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setRoundingParams()
                    .setRoundingParamsSlightly()
                    .setFailBgResId(R.color.default_white_color)
                    .showImage(reviewImageView);

            // Each text field is set only when its value is non-empty; otherwise the layout's own
            // text stays.
            if(!TextUtils.isEmpty(reviewData.getProduct().getV_productnm()))
                productTitleText.setText(reviewData.getProduct().getV_productnm());


            final String userId     = reviewData.getV_userid();

            // A stored non-empty ConvertUserId wins; masking runs only when none is stored.
            if(reviewData.getConvertUserId() != null && !"".equals(reviewData.getConvertUserId())) {
                // 이미 마스킹 처리 한 아이디가 ConvertUserId에 없으면 아래처럼 마스킹 처리
                userIdText.setText(reviewData.getConvertUserId());

            }else  if(!TextUtils.isEmpty(userId)) {
                // Ids of five or fewer characters get 1 asterisk, longer ones get length minus 4.
                // For example "ab12" gets 1, and "abcdefgh" (8) gets 4, which the helper then
                // applies to the id.
                int asteriskLength  = userId.length() <= 5 ? 1 : userId.length()-4;
                String asteriskId   = CommonUtil.getInstance().setStringAsterisk(userId, asteriskLength);

                // Caches the result so the next view built from this ReviewData takes the branch
                // above.
                reviewData.setConvertUserId(asteriskId);

                userIdText.setText(asteriskId);

            }
            if(!TextUtils.isEmpty(reviewData.getV_content())) {
                commentText.setText(reviewData.getV_content());

            }
        }
        return layout;
    }
}
