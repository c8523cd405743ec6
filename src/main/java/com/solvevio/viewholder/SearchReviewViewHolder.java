/*
 * Shows one review in search results. It draws the product image, brand, product and option names,
 * best tag, star rating, content, the first review photo with a photo count, and the registration
 * date. Tapping the row sends a tagging event and opens the review page; tapping the photo opens
 * the review's images from the first. The click listener reads the reviewData field that
 * onBindView sets, so it does nothing before a bind and acts on the latest bound review.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.solvevio.R;
import com.solvevio.data.ReviewData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

public class SearchReviewViewHolder extends BaseItemViewHolder<ReviewData> {
    private FrescoImageView productImageView;
    private TextView brandText;
    private TextView productText;
    private TextView optionText;
    private AppCompatRatingBar ratingBar;
    private LinearLayout tagLayout;
    private TextView bestTagText;
    private TextView contentsText;
    private FrescoImageView photoImageView;
    private TextView photoCountText;
    private TextView registerDateText;

    private ReviewData reviewData;
    /**
     * Field initializers run after super(v) returns, so this listener already exists when the
     * constructor attaches it to the root and the photo.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (reviewData == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.cl_root:  // 리뷰 게시글 이동
                    // The review page needs a product code and a review code; if either is
                    // missing, the tap does nothing, not even tagging.
                    if (reviewData.getProduct() != null &&
                            reviewData.getProduct().getV_productcd() != null &&
                            reviewData.getV_reviewcd() != null) {
                        String content = reviewData.getV_content();
                        // The label is the product name, a slash, then the first ten content
                        // characters. Example: content "Great serum, light" gives "Great seru".
                        // Content of ten characters or fewer is used whole, and a null value turns
                        // into the text null.
                        String paramg = reviewData.getProduct().getV_productnm() + "/"
                                + (content != null && content.length() > 10 ? content.substring(0, 10) : content);

                        // Tagging failures are only logged, so navigation still follows.
                        try {
                            AmoreTagger.getInstance().sendEvt(
                                    "SEARCH RESULT",
                                    "\ub9ac\ubdf0\ud0ed",
                                    paramg);
                        } catch (Exception e) {
                            Logger.LogD("Amore Tagging SearchReviewViewHolder Error" + e.getMessage());
                        } finally {
                            Logger.LogD("Amore Tagging SearchReviewViewHolder finally");
                        }

                        // The stored context is cast to Activity, so the holder must be inflated
                        // under an activity context.
                        WebNavigator.getInstance().moveReviewWebActivity((Activity) context, reviewData.getProduct().getV_productcd(), reviewData.getV_reviewcd(), reviewData.getV_typecd());
                    }
                    break;
                case R.id.img_review_photo:  // 리뷰 대표이미지 클릭
                    // Opens the image list at index 0. A review without images does nothing here;
                    // onBindView hides the photo view in that case.
                    if (reviewData.getImages() != null && reviewData.getImages().size() > 0) {
                        WebNavigator.getInstance().moveReviewImagesActivity((Activity) context, reviewData.getImages(), 0);
                    }
                    break;

            }
        }
    };

    private SearchReviewViewHolder(View v) {
        super(v);
        // The root and the photo share clickListener and are told apart by view id.
        rootView.findViewById(R.id.cl_root).setOnClickListener(clickListener);

        productImageView = rootView.findViewById(R.id.img_product);
        // 상품이미지
        productImageView = rootView.findViewById(R.id.img_product);
        // 브랜드명
        brandText = rootView.findViewById(R.id.tv_brand);
        // 상품명
        productText = rootView.findViewById(R.id.tv_product);
        // 옵션 이미지
        FrescoImageView optionImage = rootView.findViewById(R.id.img_option);
        // 옵션명
        optionText = rootView.findViewById(R.id.tv_option);
        // 별점
        ratingBar = rootView.findViewById(R.id.rb_review_star);
        // 베스트 리뷰 여부
        tagLayout = rootView.findViewById(R.id.ll_review_tag);
        bestTagText = rootView.findViewById(R.id.tv_best_tag);
        TextView experienceTag = rootView.findViewById(R.id.tv_experience_tag);
        TextView monthTag = rootView.findViewById(R.id.tv_month_tag);
        TextView rebuyTag = rootView.findViewById(R.id.tv_rebuy_tag);

        // 리뷰 내용
        contentsText = rootView.findViewById(R.id.tv_contents);
        // 리뷰 대표이미지
        photoImageView = rootView.findViewById(R.id.img_review_photo);
        // 리뷰 이미지 개수
        photoCountText = rootView.findViewById(R.id.tv_photo_cnt);
        // 리뷰 등록일
        registerDateText = rootView.findViewById(R.id.tv_register_dtm);

        photoImageView.setOnClickListener(clickListener);
    }

    public static SearchReviewViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_search_review_layout, parent, false);
        return new SearchReviewViewHolder(view);
    }

    @Override
    public void onBindView(ReviewData reviewData) {
        this.reviewData = reviewData;

        // A null review only clears the field; the views keep what the last bind drew.
        if (this.reviewData != null) {
            // Each product text is set only when non-null, so a missing value leaves older text on
            // a recycled row.
            if (this.reviewData.getProduct() != null) {
                ImageLoader.with().load(reviewData.getProduct().getV_img_path()).setFailureImage(R.drawable.fail_image_1_1).showImage(productImageView);
                if (reviewData.getProduct().getBrand() != null && reviewData.getProduct().getBrand().getBrandNm() != null) {
                    brandText.setText(reviewData.getProduct().getBrand().getBrandNm());
                }
                if (reviewData.getProduct().getV_productnm() != null) {
                    productText.setText(reviewData.getProduct().getV_productnm());
                }
                if (reviewData.getProduct().getV_optionnm() != null) {
                    optionText.setText(reviewData.getProduct().getV_optionnm());
                }
            }

            // Only Y, ignoring case, shows the tag layout and the best tag; N, any other value or
            // a missing flag hides both.
            if (StringValidator.getInstance().isValidString(reviewData.getV_flag_best())) {
                String vOptionYn = reviewData.getV_flag_best();
                if (vOptionYn.equalsIgnoreCase("Y")) { //베스트만 노출 (그 외 값이 들어오면 안나오도록 처리)
                    tagLayout.setVisibility(View.VISIBLE);
                    bestTagText.setVisibility(View.VISIBLE);
                } else if (vOptionYn.equalsIgnoreCase("N")) {
                    tagLayout.setVisibility(View.GONE);
                    bestTagText.setVisibility(View.GONE);
                } else {
                    tagLayout.setVisibility(View.GONE);
                    bestTagText.setVisibility(View.GONE);
                }
            } else {//값이 없음
                tagLayout.setVisibility(View.GONE);
                bestTagText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(Integer.toString(reviewData.getN_recom_point()))) { //별점
                ratingBar.setRating(reviewData.getN_recom_point());
            }

            // The first image stands for the review, and a null path shows the fail drawable
            // instead; the count uses the whole list. Example: three images fill
            // fmt_review_photo_cnt with 3.
            if (this.reviewData.getImages() != null && this.reviewData.getImages().size() > 0) {
                if (this.reviewData.getImages().get(0).getV_img_path() != null) {
                    ImageLoader.with()
                            .load(this.reviewData.getImages().get(0).getV_img_path())
                            .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                            .setFailureImage(R.drawable.fail_image_1_1)
                            .showImage(photoImageView);
                } else {
                    ImageLoader.with()
                            .load(R.drawable.fail_image_1_1)
                            .showImage(photoImageView);
                }

                photoCountText.setText(String.format(context.getString(R.string.fmt_review_photo_cnt), reviewData.getImages().size()));
                photoCountText.setVisibility(View.VISIBLE);
                photoImageView.setVisibility(View.VISIBLE);
            } else {
                photoCountText.setVisibility(View.GONE);
                photoImageView.setVisibility(View.GONE);
            }

            // A null date leaves the previous text in place on a recycled row; null content
            // clears the text.
            if (this.reviewData.getV_content() != null) {
                contentsText.setText(this.reviewData.getV_content());
            } else {
                contentsText.setText("");
            }

            // Converts the stored date from yyyyMMddHHmmss to yyyy.MM.dd through StringValidator
            // before showing it.
            if (this.reviewData.getV_reg_dtm() != null) {
                String registerDtm = StringValidator.getInstance().convertDatePattern(reviewData.getV_reg_dtm(), "yyyyMMddHHmmss", "yyyy.MM.dd");
                registerDateText.setText(registerDtm);
            }
        }
    }
}
