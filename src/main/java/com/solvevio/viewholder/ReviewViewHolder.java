/*
 * Fills one review row with the product image, brand and name, an optional color tile and option
 * name, the star rating, up to four tags, the review text, the first photo with the total photo
 * count, and the date it was written. The constructor finds every view once and wires
 * clickListener to the root and the photo. onBindView fills those views from the item and stores
 * the item.
 */
package com.solvevio.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.solvevio.R;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.helpers.UiHelper;
public class ReviewViewHolder extends BaseReviewViewHolder<ReviewDetailData> {

    private FrescoImageView productImage; //프루덕트 이미지
    private TextView brandText; //브랜드
    private TextView productText; //프로덕트
    private FrescoImageView optionImage; //옵션 이미지
    private TextView optionText; //옵션명
    private AppCompatRatingBar ratingBar; //별점
    private LinearLayout tagLayout; //태그

    private TextView bestTag; //베스트 태그
    private TextView experienceTag; //체험 태그
    private TextView monthTag; //한달 사용 태그
    private TextView rebuyTag; //재구매 태그

    private TextView contentText; //컨텐츠
    private FrescoImageView photoImage; //사진 이미지
    private TextView photoCountText; //사진 개수
    private TextView registerDateText; //작성일

    public static ReviewViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_holder_reviewer_profile_review, parent, false);
        return new ReviewViewHolder(view);
    }

    private ReviewViewHolder(@NonNull View itemView) {
        super(itemView);

        setReviewType(5);

        itemView.findViewById(R.id.cl_root).setOnClickListener(clickListener);
        productImage = itemView.findViewById(R.id.img_product);
        brandText = itemView.findViewById(R.id.tv_brand);
        productText = itemView.findViewById(R.id.tv_product);
        optionImage = itemView.findViewById(R.id.img_option);
        optionText = itemView.findViewById(R.id.tv_option);

        ratingBar = itemView.findViewById(R.id.rb_review_star);
        tagLayout = itemView.findViewById(R.id.ll_review_tag);
        bestTag = itemView.findViewById(R.id.tv_best_tag);
        experienceTag = itemView.findViewById(R.id.tv_experience_tag);
        monthTag = itemView.findViewById(R.id.tv_month_tag);
        rebuyTag = itemView.findViewById(R.id.tv_rebuy_tag);

        contentText = itemView.findViewById(R.id.tv_contents);
        photoImage = itemView.findViewById(R.id.img_review_photo);
        photoCountText = itemView.findViewById(R.id.tv_photo_cnt);
        registerDateText = itemView.findViewById(R.id.tv_register_dtm);

        photoImage.setOnClickListener(clickListener);
    }

    @Override
    public void onBindView(ReviewDetailData item) {
        // item 이 없는 경우는 업데이트 하지 않는다
        if (item == null)
            return;

        this.item = item;

        // Text fields whose value is null keep whatever an earlier bind set, and only the content
        // text is cleared to empty.
        if (item.getV_img_path() != null)
            ImageLoader.with().load(item.getV_img_path()).setFailureImage(R.drawable.fail_image_1_1).showImage(productImage);

        if (item.getV_brandnm() != null)
            brandText.setText(item.getV_brandnm());

        if (item.getV_productnm() != null)
            productText.setText(item.getV_productnm());

        // The tile shows only for color options that have a tile path, and otherwise it is hidden
        // so a reused row does not show an old tile.
        if (item.isColorOpt() && item.getV_tile_path() != null) {
            ImageLoader.with().load(item.getV_tile_path()).setFailureImage(R.drawable.fail_image_1_1).showImage(optionImage);
            optionImage.setVisibility(View.VISIBLE);
        } else
            optionImage.setVisibility(View.GONE);

        if (item.getV_optionnm() != null)
            optionText.setText(item.getV_optionnm());

        // The recommendation point is applied directly as the star rating.
        ratingBar.setRating(item.getN_recom_point());

        // Each visible tag sets isAnyTag, and the tag container is shown only if at least one tag
        // did. For example, a month review with no other tag shows just the month tag and keeps
        // the container visible, while a review with no tag hides the container.
        boolean isAnyTag = false;
        if (item.isBestReview()) {
            isAnyTag = true;
            bestTag.setVisibility(View.VISIBLE);
        }
        else
            bestTag.setVisibility(View.GONE);

        // The type code is compared with a string resource ignoring case, so upper- and lower-case
        // codes both match, and a null type code gives false.
        if (context.getString(R.string.review_type_beauty_tester_code).equalsIgnoreCase(item.getV_typecd())) {
            isAnyTag = true;
            experienceTag.setVisibility(View.VISIBLE);
        }
        else
            experienceTag.setVisibility(View.GONE);

        if (item.isMonthReview()) {
            isAnyTag = true;
            monthTag.setVisibility(View.VISIBLE);
        } else
            monthTag.setVisibility(View.GONE);

        if (item.isRebuy()) {
            isAnyTag = true;
            rebuyTag.setVisibility(View.VISIBLE);
        }
        else
            rebuyTag.setVisibility(View.GONE);

        if (isAnyTag)
            tagLayout.setVisibility(View.VISIBLE);
        else
            tagLayout.setVisibility(View.GONE);

        if (item.getV_content() != null)
            contentText.setText(item.getV_content());
        else
            contentText.setText("");

        // Only the first image is shown, but the count uses the whole list; for example, three
        // images show the first image and a count formatted with 3.
        if (item.getImages() != null && item.getImages().size() > 0) {

            // A first image without a path shows the failure drawable in its place.
            if (item.getImages().get(0).getV_img_path() != null)
                ImageLoader.with().load(item.getImages().get(0).getV_img_path()).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).setFailureImage(R.drawable.fail_image_1_1).showImage(photoImage);
            else
                ImageLoader.with().load(R.drawable.fail_image_1_1).showImage(photoImage);

            photoCountText.setText(String.format(context.getString(R.string.fmt_review_photo_cnt), item.getImages().size()));
            photoCountText.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);
        } else {
            photoCountText.setVisibility(View.GONE);
            photoImage.setVisibility(View.GONE);
        }

        if (item.getV_reg_dtm() != null) {
            // The stored date is parsed with the pattern yyyyMMddHHmmss and shown as yyyy.MM.dd,
            // which drops the time.
            String registerDate = StringValidator.getInstance().convertDatePattern(item.getV_reg_dtm(), "yyyyMMddHHmmss", "yyyy.MM.dd");
            registerDateText.setText(registerDate);
        }
    }
}
