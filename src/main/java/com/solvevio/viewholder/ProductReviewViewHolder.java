/*
 * Displays one review card on a product or set detail screen. The card shows the author's image
 * and name, an age and skin summary, a top reviewer mark, the star rating and label tags. It also
 * shows the ordered option, the review text, the first attached photo with a photo count, and the
 * date. The constructor looks up every child view once and routes taps on the root, the like area,
 * the profile image, the nickname, the skin info and the photo to the inherited clickListener.
 * onBindView stores the record in item, passes it to the inherited bindReviewState and then fills
 * each view. A missing field either hides its view or, where no branch resets it, leaves the view
 * as it was last bound.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.ReviewData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.EllipsizeTextView;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 상품/세트 상세 - 상품평 영역 holder class
 */
public class ProductReviewViewHolder extends BaseReviewViewHolder<ReviewData> {

    private FrescoImageView profileImage;
    private TextView nicknameView;
    private TextView skinInfoView;
    private View skinInfoLine;
    private TextView topReviewerView;
    private AppCompatRatingBar ratingBar;
    private LinearLayout tagLayout;
    private TextView bestTagView;
    private TextView experienceTagView;
    private TextView monthTagView;
    private TextView rebuyTagView;
    private TextView optionNameView;
    private EllipsizeTextView contentView;
    private ConstraintLayout photoRootLayout;
    private FrescoImageView photoImage;
    private TextView photoCountView;
    private TextView reviewDateView;


    private ProductReviewViewHolder(ViewGroup parent, View itemView) {
        super(itemView);

        if (parent instanceof RecyclerView){
            ((RecyclerView) parent).getAdapter();
        }

        bindViews();
        //클릭 이벤트 바인딩
        itemView.findViewById(R.id.cl_root).setOnClickListener(clickListener);
        itemView.findViewById(R.id.ll_review_like).setOnClickListener(clickListener);

        profileImage = itemView.findViewById(R.id.img_profile);
        nicknameView = itemView.findViewById(R.id.tv_user_name);
        skinInfoView = itemView.findViewById(R.id.tv_user_skin_info);
        skinInfoLine = itemView.findViewById(R.id.v_user_skin_info_line);
        topReviewerView = itemView.findViewById(R.id.tv_top_reviewer);
        ratingBar = itemView.findViewById(R.id.rb_review_star);
        tagLayout = itemView.findViewById(R.id.ll_review_tag);
        bestTagView = itemView.findViewById(R.id.tv_best_tag);
        experienceTagView = itemView.findViewById(R.id.tv_experience_tag);
        monthTagView = itemView.findViewById(R.id.tv_month_tag);
        rebuyTagView = itemView.findViewById(R.id.tv_rebuy_tag);
        optionNameView = itemView.findViewById(R.id.tv_option_name);
        contentView = itemView.findViewById(R.id.tv_review_contents);
        photoRootLayout = itemView.findViewById(R.id.cl_review_photo_root);
        photoImage = itemView.findViewById(R.id.img_review_photo);
        photoCountView = itemView.findViewById(R.id.tv_photo_cnt);
        reviewDateView = itemView.findViewById(R.id.tv_review_date);

        //각 영역 클릭 시 같은 리스너로 처리
        profileImage.setOnClickListener(clickListener);
        nicknameView.setOnClickListener(clickListener);
        skinInfoView.setOnClickListener(clickListener);
        photoImage.setOnClickListener(clickListener);

        setReviewType(1);
    }


    public static ProductReviewViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_holder_product_review, parent, false);
        return new ProductReviewViewHolder(parent, view);
    }

    /**
     * @param data 상품평 데이터
     */
    @Override
    public void onBindView(ReviewData data) {
        if (data == null) {
            return;
        }

        this.item = data;
        // item is assigned first, so bindReviewState and the date step below both work on this
        // record.
        bindReviewState(data);


        //프로필 이미지
        if (data.getProfileImageUrl() == null) {
            // With no URL the default picture is loaded directly. With a URL, the same picture
            // serves only as the failure image.
            ImageLoader.with().load(R.drawable.img_profile_default).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(profileImage);
        } else {
            ImageLoader.with().load(data.getProfileImageUrl()).setFailureImage(R.drawable.img_profile_default).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(profileImage);
        }

        //닉네임
        if (data.getUserNickName() == null) {

            // Without a nickname the user id is shown, passed to setStringAsterisk with an end
            // index. Ids of up to 5 characters use index 1. Longer ids use length minus 4, so an
            // 8-character id gives index 4. An empty id leaves the view's text unchanged.
            String nickName = data.getV_userid();

            if (!TextUtils.isEmpty(nickName)) {
                //디폴트 값으로 셋팅
                int endAsteriskIndex = 1;
                //5글자 초과일 경우 길이 - 4 위치를 기준으로 *표시
                if (nickName.length() > 5) {
                    endAsteriskIndex = nickName.length() - 4;
                }

                nicknameView.setText(CommonUtil.getInstance().setStringAsterisk(nickName, endAsteriskIndex));
            }
        } else {
            nicknameView.setText(data.getUserNickName());
        }

        //사용자 상태 정보 (나이 / 피부타입 / 피부톤)
        StringBuilder skinInfoSb = new StringBuilder();
        // Each valid part is appended with a trailing slash, and age gets the "대" suffix. Example:
        // age "30", skin type "Dry" and no tone build "30대/Dry/".
        if (StringValidator.getInstance().isValidString(data.getAge())) {
            skinInfoSb.append(data.getAge());
            skinInfoSb.append("대");
            skinInfoSb.append("/");
        }
        if (StringValidator.getInstance().isValidString(data.getV_skin_typenm())) {
            skinInfoSb.append(data.getV_skin_typenm());
            skinInfoSb.append("/");
        }
        if (StringValidator.getInstance().isValidString(data.getSkinToneNm())) {
            skinInfoSb.append(data.getSkinToneNm());
            skinInfoSb.append("/");
        }

        if (skinInfoSb.length() > 0) {
            // This removes the last trailing slash, turning "30대/Dry/" into "30대/Dry". If no part
            // is valid the view is hidden.
            skinInfoSb.deleteCharAt(skinInfoSb.length() - 1);

            skinInfoView.setText(skinInfoSb.toString());
            skinInfoView.setVisibility(View.VISIBLE);
        } else {
            skinInfoView.setVisibility(View.GONE);
        }

        //TOP 리뷰어
        if (data.isTopReviewer()) {
            // The separator line and the top reviewer label always share one visibility.
            skinInfoLine.setVisibility(View.VISIBLE);
            topReviewerView.setVisibility(View.VISIBLE);
        } else {
            skinInfoLine.setVisibility(View.GONE);
            topReviewerView.setVisibility(View.GONE);
        }

        //별점
        if (data.getN_recom_point() > 0) {
            // A point value of 0 or below shows an empty rating.
            ratingBar.setRating(data.getN_recom_point());
        } else {
            ratingBar.setRating(0.0F);
        }

        //리뷰 구분 표시
        boolean isLabel = false;

        if (data.isBestReview()) {
            isLabel = true;
            bestTagView.setVisibility(View.VISIBLE);
        } else {
            bestTagView.setVisibility(View.GONE);
        }

        // equalsIgnoreCase returns false for a null type code, so a review without one never gets
        // the tester tag.
        if (context.getString(R.string.review_type_beauty_tester_code).equalsIgnoreCase(data.getV_typecd())) {
            isLabel = true;
            experienceTagView.setVisibility(View.VISIBLE);
        } else {
            experienceTagView.setVisibility(View.GONE);
        }

        if (data.isMonthReview()) {
            isLabel = true;
            monthTagView.setVisibility(View.VISIBLE);
        } else {
            monthTagView.setVisibility(View.GONE);
        }

        if (data.isRebuy()) {
            isLabel = true;
            rebuyTagView.setVisibility(View.VISIBLE);
        } else {
            rebuyTagView.setVisibility(View.GONE);
        }

        if (isLabel) {
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }


        //주문 옵션 명
        if (data.getProduct() != null) {
            // With no product attached, the option text is left as it was.
            optionNameView.setText(data.getProduct().getV_optionnm());
        }

        //리뷰 내용
        if (data.getV_content() != null) {
            contentView.setText(data.getV_content());
        } else {
            contentView.setText("");
        }

        //첨부 이미지
        if (data.getImages() != null && data.getImages().size() > 0) {
            // Only the first image is loaded. The count text formats the total number of images
            // through a string resource.
            photoRootLayout.setVisibility(View.VISIBLE);

            ImageLoader.with().load(data.getImages().get(0).getV_img_path())
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).setFailBgResId(R.drawable.fail_image_1_1)
                    .showImage(photoImage);

            //첨부 이미지 개수
            photoCountView.setText(String.format(context.getString(R.string.fmt_review_photo_cnt), data.getImages().size()));
        } else {
            photoRootLayout.setVisibility(View.GONE);
        }


        //등록일
        if (data.getV_reg_dtm() != null) {
            // The stored timestamp is reformatted from yyyyMMddHHmmss to yyyy.MM.dd. With no
            // timestamp, the date view keeps its earlier text.
            String regDate = StringValidator.getInstance().convertDatePattern(item.getV_reg_dtm(), "yyyyMMddHHmmss", "yyyy.MM.dd");
            reviewDateView.setText(regDate);
        }
    }


}
