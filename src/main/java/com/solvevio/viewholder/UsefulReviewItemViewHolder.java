/*
 * Binds one useful-review card with a single photo, the brand, product and review text, and the
 * writer's profile image and name. The constructor sets the review type and points the card root
 * and the profile area at the inherited clickListener. onBindView stores the row in item and fills
 * each view, loading images through ImageLoader with fallback drawables.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.UserFulReviewData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 사용자들의 도움이 된 리뷰 리스트(1 이미지 형태)
 *
 */

public class UsefulReviewItemViewHolder extends BaseReviewViewHolder<UserFulReviewData> {

    private FrescoImageView photoImageView;
    /**
     * Text views for brand, product, review body and writer name; of these, only the body is
     * cleared when its value is null.
     */
    private TextView brandText, productText, contentsText, userNameText;
    private FrescoImageView profileImageView;

    /**
     * Private; holders are built through newInstance, which inflates the card layout.
     */
    private UsefulReviewItemViewHolder(@NonNull View itemView) {
        super(itemView);

        // Marks this holder as review type 4; the base class is expected to use this value when
        // handling clicks.
        setReviewType(4);

        itemView.findViewById(R.id.cl_root).setOnClickListener(clickListener);
        // The card and the profile area share the same inherited clickListener.
        itemView.findViewById(R.id.ll_user_profile).setOnClickListener(clickListener);

        photoImageView = itemView.findViewById(R.id.img_photo);
        brandText = itemView.findViewById(R.id.tv_brand);
        productText = itemView.findViewById(R.id.tv_product);
        contentsText = itemView.findViewById(R.id.tv_contents);


        profileImageView = itemView.findViewById(R.id.img_profile);
        userNameText = itemView.findViewById(R.id.tv_user_name);
    }

    public static UsefulReviewItemViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.item_review_useful, parent, false);
        return new UsefulReviewItemViewHolder(view);
    }

    @Override
    public void onBindView(UserFulReviewData row) {
        if(row == null) return;

        // Stored in the inherited item field before the views are filled, so the base class holds
        // the current row.
        item = row;


        if (row.getV_img_path() != null) {
            String imageUrl = row.getV_img_path();

            // Only images on this host get a size parameter appended; other URLs are loaded as
            // they are.
            if (imageUrl.contains("cdn.store.example")) {
                // The suffix begins with "&", so it is joined onto the path as one more query
                // parameter.
                imageUrl = UiHelper.concat(imageUrl , "&fitting=small|200:200");
            }

            ImageLoader.with().load(imageUrl)
                    .setFailureImage(R.drawable.fail_image_1_1)
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .showImage(photoImageView);
        } else {
            // With no path at all, the failure drawable is loaded directly, and no remote load is
            // made.
            ImageLoader.with().load(R.drawable.fail_image_1_1).showImage(photoImageView);
        }

        // Null names keep whatever text an earlier bind left, because a recycled holder is not
        // cleared; null content clears the text.
        if (row.getV_brandnm() != null) {
            brandText.setText(row.getV_brandnm());
        }

        if (row.getV_productnm() != null) {
            productText.setText(row.getV_productnm());
        }

        if (row.getV_content() != null) {
            // Non-breaking spaces stop line wrapping at spaces, so text breaks by character
            // instead of by word.
            contentsText.setText(row.getV_content().replaceAll(" ", "\u00A0"));

        } else {
            contentsText.setText("");
        }

        // A URL that fails isValidString gets the default drawable directly; a valid one still
        // falls back to that drawable if loading fails.
        if (StringValidator.getInstance().isValidString(row.getProfileImageUrl())) {
            ImageLoader.with().load(row.getProfileImageUrl())
                    .setFailureImage(R.drawable.img_profile_default)
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .showImage(profileImageView);
        } else {
            ImageLoader.with().load(R.drawable.img_profile_default).showImage(profileImageView);
        }

        // A null nickname falls back to a masked user id; an empty id leaves the previous text in
        // place.
        if (row.getUserNickName() == null) {
            String userId = row.getV_userid();
            if(!TextUtils.isEmpty(userId)) {
                // Example: a 9-character id gets 5 asterisks and one of 5 or fewer characters gets
                // 1; ids longer than 5 keep 4 characters shown.
                int asteriskCount = (userId.length() <= 5 ? 1 :userId.length() - 4);
                userNameText.setText(CommonUtil.getInstance().setStringAsterisk(userId, asteriskCount));
            }
        } else {
            // A non-null nickname, even an empty one, is shown as it is and takes priority over
            // the masked user id.
            userNameText.setText(row.getUserNickName());
        }

    }

}
