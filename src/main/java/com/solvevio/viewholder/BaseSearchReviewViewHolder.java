/*
 * Abstract RecyclerView holder that paints one search-result review card and opens the review
 * screen when the card's root is tapped. Data flows one way: the public mSearchReviewDetailData
 * field, set by the subclass, goes through bindReviewData into the views found by
 * initProductItemView. Each part of the card hides itself with GONE or INVISIBLE when its value is
 * missing or invalid. The root listener reads the same field at tap time, so replacing the field
 * later also changes where a tap leads, even without a rebind.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.data.SearchReviewDetailData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.EllipsizeTextView;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract holder that binds one search review card from mSearchReviewDetailData. A subclass must
 * call initProductItemView before bindReviewData, or every view field stays null.
 */
public abstract class BaseSearchReviewViewHolder<ITEM extends SearchReviewDetailData> extends BaseItemViewHolder<ITEM> {

    /**
     * Lower bound for the rating passed to the rating bar, so a negative rating shows as zero
     * stars.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Public and assigned from outside. bindReviewData and the root click both read it at the
     * moment they run, so it must be set before binding, and it remains the tap target until it is
     * replaced.
     */
    public SearchReviewDetailData mSearchReviewDetailData;
    /**
     * Not read anywhere in this class.
     */
    public List<String>           mTmpReviewImageList = new ArrayList<>();

    /**
     * Root of the card. It is the only view given clickListener here, and one of the four views
     * that must all be found for the photo and date section to be bound at all.
     */
    private ConstraintLayout rootLayout;                // 루트 레이아웃
    private FrescoImageView  profileImageView;        // 프로필 이미지
    private TextView         userNameView;            // 사용자 이름
    private TextView         skinInfoView;            // 피부 정보
    private AppCompatRatingBar ratingBar;                // 상품의 리뷰 점수
    private LinearLayout       tagLayout;                // 리뷰 태그 레이아웃
    private TextView         bestTagView;              // 베스트 리뷰 태그
    private TextView         oneMonthTagView;          // 한달 사용기 태그
    private TextView         rebuyTagView;             // 재구매 리뷰 태그
    private TextView         beautyExperienceTagView;  // 체험단 리뷰 태그
    private TextView         samplingTagView;          // 샘플링 리뷰 태그
    private EllipsizeTextView contentsView;            // 리뷰 내용
    /**
     * Its visibility is always switched together with reviewPhotoView, so the photo frame and the
     * image appear and disappear as one.
     */
    private ConstraintLayout reviewPhotoRootLayout;     // 사진 리뷰 영역 루트
    private FrescoImageView  reviewPhotoView;           // 사진 리뷰 영역
    private TextView         photoCountView;            // 사진 리뷰 영역 사진 갯수
    private TextView         createdDayView;            // 해당 데이터가 올라온 일자
    private TextView         brandNameView;             // 브랜드명
    private TextView         productNameView;           // 상품명
    private TextView         optionNameView;            // 옵션명

    /**
     * Finds no views itself; initProductItemView does that and must run before the first bind.
     */
    public BaseSearchReviewViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Fills every view from mSearchReviewDetailData. A null data object leaves all views as they
     * were, so a recycled holder keeps the last review's content.
     */
    public void bindReviewData() {

        if (mSearchReviewDetailData != null) {

            // 사용자 프로필 이미지
            if (profileImageView != null) {
                // A valid URL is loaded with the default profile drawable as its failure image.
                // Otherwise that drawable is loaded directly. Either way the view is reloaded, so
                // a reused holder does not keep the previous user's photo.
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getProfile_image())) {
                    ImageLoader.with().load(mSearchReviewDetailData.getProfile_image()).setFailureImage(R.drawable.img_profile_search_review_default).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(profileImageView);
                } else {
                    ImageLoader.with().load(R.drawable.img_profile_search_review_default).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(profileImageView);
                }
            }

            // 사용자 닉네임
            if (userNameView != null) {
                // With no valid nickname the text is not cleared, so a reused holder can show the
                // previous user's name.
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getNickname())) {
                    userNameView.setText(mSearchReviewDetailData.getNickname());
                }
            }

            // 피부나이/피부타입/피부톤 정보
            if (skinInfoView != null) {
                // Each present part is followed by "/" and the last slash is dropped afterwards.
                // For example, an age group, "Dry" and "Warm" give "<age>/Dry/Warm". With no parts
                // the view is hidden.
                StringBuilder builder = new StringBuilder();

                // 피부 나이 str
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getAge_group())) {
                    // The age group is wrapped by the fmt_age_group format resource, while skin
                    // type and tone are appended exactly as the data gives them.
                    builder.append(context.getResources().getString(R.string.fmt_age_group, mSearchReviewDetailData.getAge_group()));
                    builder.append("/");
                }

                // 피부 타입 str
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getSkin_type())) {
                    builder.append(mSearchReviewDetailData.getSkin_type());
                    builder.append("/");
                }

                // 피부 톤 str
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getSkin_tone())) {
                    builder.append(mSearchReviewDetailData.getSkin_tone());
                    builder.append("/");
                }

                if (builder.length() > 0) {
                    // Removes the trailing "/" left by the last appended part.
                    builder.deleteCharAt(builder.length() - 1);
                    skinInfoView.setText(builder.toString());
                    skinInfoView.setVisibility(View.VISIBLE);
                }
                else {
                    skinInfoView.setVisibility(View.GONE);
                }
            }

            // 리뷰 평점
            if (ratingBar != null) {
                if (mSearchReviewDetailData.getRating() != null) {
                    // intValue truncates the rating, so 4.7 shows as 4 stars, and a negative value
                    // is clamped to DEFAULT_VALUE.
                    ratingBar.setRating(Math.max(mSearchReviewDetailData.getRating().intValue(), DEFAULT_VALUE));
                    ratingBar.setVisibility(View.VISIBLE);
                }
                else {
                    // INVISIBLE rather than GONE, so the row keeps its height when there is no
                    // rating.
                    ratingBar.setVisibility(View.INVISIBLE);
                }
            }

            // 리뷰 게시판 타입에 따른 설정
            if (!CommonUtil.getInstance().isListEmpty(mSearchReviewDetailData.getBoard_type())) {
                // An empty string means a label was not found. Each tag view below is shown only
                // when the loop set its text, so the order of labels in the list does not matter.
                String bestText = "";
                String oneMonthText = "";
                String rebuyText = "";
                String experienceText = "";
                String samplingText = "";

                // 리스트를 돌면서 체크
                List<String> boardTypeList = mSearchReviewDetailData.getBoard_type();
                // Duplicate or unknown board types are harmless: each case only sets its text
                // again, and anything unmatched is ignored.
                for (String selectedBoardType : boardTypeList) {
                    // A String switch matches exact text only, so a label with extra spaces or a
                    // different spelling falls into default and shows no tag.
                    switch (selectedBoardType) {
                        case "베스트리뷰":
                            // The tag shows this constant, which equals the label that matched, so
                            // the displayed text is exactly the case label.
                            bestText = "베스트리뷰";
                            break;
                        case "한달사용기":
                            oneMonthText = "한달사용기";
                            break;
                        case "재구매리뷰":
                            rebuyText = "재구매리뷰";
                            break;
                        case "체험단리뷰":
                            experienceText = "체험단리뷰";
                            break;
                        case "샘플링리뷰":
                            samplingText = "샘플링리뷰";
                            break;
                        default:
                            break;
                    }
                }

                // With a non-empty list, tagLayout is not touched inside this branch; the
                // visibility check after the if and else decides it.
                if (bestTagView != null) {
                    // For example, a list holding only the best-review and rebuy labels shows
                    // bestTagView and rebuyTagView and hides the other three tag views.
                    if (!bestText.equals("")) {
                        bestTagView.setText(bestText);
                        bestTagView.setVisibility(View.VISIBLE);
                    }
                    else {
                        bestTagView.setVisibility(View.GONE);
                    }
                }

                if (oneMonthTagView != null) {
                    if (!oneMonthText.equals("")) {
                        oneMonthTagView.setText(oneMonthText);
                        oneMonthTagView.setVisibility(View.VISIBLE);
                    }
                    else {
                        oneMonthTagView.setVisibility(View.GONE);
                    }
                }

                if (rebuyTagView != null) {
                    if (!rebuyText.equals("")) {
                        rebuyTagView.setText(rebuyText);
                        rebuyTagView.setVisibility(View.VISIBLE);
                    }
                    else {
                        rebuyTagView.setVisibility(View.GONE);
                    }
                }

                if (beautyExperienceTagView != null) {
                    if (!experienceText.equals("")) {
                        beautyExperienceTagView.setText(experienceText);
                        beautyExperienceTagView.setVisibility(View.VISIBLE);
                    }
                    else {
                        beautyExperienceTagView.setVisibility(View.GONE);
                    }
                }

                if (samplingTagView != null) {
                    if (!samplingText.equals("")) {
                        samplingTagView.setText(samplingText);
                        samplingTagView.setVisibility(View.VISIBLE);
                    }
                    else {
                        samplingTagView.setVisibility(View.GONE);
                    }
                }
            }
            else {
                // On an empty tag list the layout and every individual tag view are hidden, so the
                // check below sees no visible tag.
                bestTagView.setVisibility(View.GONE);
                oneMonthTagView.setVisibility(View.GONE);
                rebuyTagView.setVisibility(View.GONE);
                beautyExperienceTagView.setVisibility(View.GONE);
                samplingTagView.setVisibility(View.GONE);
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.GONE);
                }
            }

            // 리뷰 태그 뷰를 가지고 있는 레이아웃의 비활성화
            if (bestTagView.getVisibility() != View.VISIBLE &&
                    oneMonthTagView.getVisibility() != View.VISIBLE &&
                    rebuyTagView.getVisibility() != View.VISIBLE &&
                    beautyExperienceTagView.getVisibility() != View.VISIBLE &&
                    samplingTagView.getVisibility() != View.VISIBLE) {
                // Runs whether or not the tag list was empty. It dereferences the tag views and
                // tagLayout directly, so initProductItemView must have found all of them.
                tagLayout.setVisibility(View.GONE);
            }
            else {
                // At least one tag is visible, so the tag row is shown again even if an earlier
                // bind of this holder hid it.
                tagLayout.setVisibility(View.VISIBLE);
            }

            // 리뷰 내용
            if (contentsView != null) {
                // Text is set only when valid. INVISIBLE keeps the block's space, and a reused
                // holder's old text stays in the view, only hidden.
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getContent())) {

                    contentsView.setText(mSearchReviewDetailData.getContent());
                    contentsView.setVisibility(View.VISIBLE);
                }
                else {
                    contentsView.setVisibility(View.INVISIBLE);
                }
            }

            // 리뷰 이미지
            if (rootLayout != null && createdDayView != null && reviewPhotoView != null && photoCountView != null) {

                // Only the first image is shown as a thumbnail. The count label appears only when
                // there are two or more images.
                if (!CommonUtil.getInstance().isListEmpty(mSearchReviewDetailData.getReview_image())) {
                    // 사진 리뷰 이미지 및 사진 갯수 표시 여부
                    if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getReview_image().get(0))) {
                        // Loads the first image URL scaled with FIT_XY, with fail_image_1_1 set as
                        // the failure background.
                        ImageLoader.with()
                                .load(mSearchReviewDetailData.getReview_image().get(0))
                                .setFailBgResId(R.drawable.fail_image_1_1)
                                .setRoundingParamsSlightly()
                                .setImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                                .showImage(reviewPhotoView);

                        // reviewPhotoRootLayout is not null-checked here, unlike the views in the
                        // guarding condition above.
                        reviewPhotoRootLayout.setVisibility(View.VISIBLE);
                        reviewPhotoView.setVisibility(View.VISIBLE);
                    }
                    else {
                        // An invalid first entry hides the thumbnail even when later entries are
                        // valid, but the count below still counts every entry in the list.
                        reviewPhotoRootLayout.setVisibility(View.GONE);
                        reviewPhotoView.setVisibility(View.GONE);
                    }

                    // For example, three entries give the fmt_review_photo_cnt text formatted with
                    // 3, while a single entry hides the label.
                    if (mSearchReviewDetailData.getReview_image().size() > 1) {
                        photoCountView.setText(String.format(context.getString(R.string.fmt_review_photo_cnt), mSearchReviewDetailData.getReview_image().size()));
                        photoCountView.setVisibility(View.VISIBLE);
                    }
                    else {
                        photoCountView.setVisibility(View.GONE);
                    }
                }
                else {
                    // An empty image list hides the whole photo area along with its count label.
                    photoCountView.setVisibility(View.GONE);
                    reviewPhotoRootLayout.setVisibility(View.GONE);
                    reviewPhotoView.setVisibility(View.GONE);
                }

                // 작성 일자
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getCreated())) {
                    // Reformats the server timestamp to a date only, for example "2020-03-05
                    // 01:02:03" becomes "2020.03.05".
                    String createdTime = StringValidator.getInstance().convertDatePattern(mSearchReviewDetailData.getCreated(), "yyyy-MM-dd hh:mm:ss", "yyyy.MM.dd");
                    createdDayView.setText(createdTime);
                    createdDayView.setVisibility(View.VISIBLE);
                }
                else {
                    // INVISIBLE keeps the date's space in the row. As with the other optional
                    // texts, the previous text is not cleared.
                    createdDayView.setVisibility(View.INVISIBLE);
                }
            }

            // Brand Name
            if (brandNameView != null) {
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getBrand_name())) {
                    brandNameView.setText(mSearchReviewDetailData.getBrand_name());
                    brandNameView.setVisibility(View.VISIBLE);
                }
                else {
                    // Brand, product and option names follow the same rule. Valid text is shown;
                    // otherwise the view becomes INVISIBLE, keeping its space so the rest of the
                    // card does not shift.
                    brandNameView.setVisibility(View.INVISIBLE);
                }
            }

            // Product Name
            if (productNameView != null) {
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getProduct_name())) {
                    productNameView.setText(mSearchReviewDetailData.getProduct_name());
                    productNameView.setVisibility(View.VISIBLE);
                }
                else {
                    productNameView.setVisibility(View.INVISIBLE);
                }
            }

            // Option Name
            if (optionNameView != null) {
                if (StringValidator.getInstance().isValidString(mSearchReviewDetailData.getOption_name())) {
                    optionNameView.setText(mSearchReviewDetailData.getOption_name());
                    optionNameView.setVisibility(View.VISIBLE);
                }
                else {
                    optionNameView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Looks up all views by id and attaches the click listener to the root. Call this before
     * bindReviewData.
     */
    public void initProductItemView() {
        // Each lookup yields null when the id is absent from the inflated layout. bindReviewData
        // skips most of these views when they are null.
        rootLayout            = itemView.findViewById(R.id.cl_root);
        profileImageView      = itemView.findViewById(R.id.img_profile);
        userNameView          = itemView.findViewById(R.id.tv_user_name);
        skinInfoView          = itemView.findViewById(R.id.tv_user_skin_info);
        ratingBar             = itemView.findViewById(R.id.rb_review_star);
        tagLayout             = itemView.findViewById(R.id.ll_review_tag);
        bestTagView           = itemView.findViewById(R.id.tv_best_tag);
        oneMonthTagView       = itemView.findViewById(R.id.tv_one_month_use_tag);
        rebuyTagView          = itemView.findViewById(R.id.tv_rebuy_tag);
        beautyExperienceTagView  = itemView.findViewById(R.id.tv_beauty_experience_tag);
        samplingTagView       = itemView.findViewById(R.id.tv_sampling_review_tag);
        contentsView          = itemView.findViewById(R.id.tv_review_contents);
        reviewPhotoRootLayout = itemView.findViewById(R.id.cl_review_photo_root);
        reviewPhotoView       = itemView.findViewById(R.id.img_review_photo);
        photoCountView        = itemView.findViewById(R.id.tv_photo_cnt);
        createdDayView        = itemView.findViewById(R.id.tv_created_day);
        brandNameView         = itemView.findViewById(R.id.tv_brand_name);
        productNameView       = itemView.findViewById(R.id.tv_product_name);
        optionNameView        = itemView.findViewById(R.id.tv_option_name);

        // 클릭 이벤트
        rootLayout.setOnClickListener(clickListener);
    }

    /**
     * 클릭 이벤트 적용 시키기.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {

            if (view != null) {

                // Only cl_root is handled. Since only rootLayout gets this listener here, any
                // other view a subclass attaches it to is ignored.
                if (view.getId() == R.id.cl_root) {
                    // Navigation happens only when both the product id and the review id are
                    // valid. Otherwise the tap does nothing.
                    if (mSearchReviewDetailData != null && StringValidator.getInstance().isValidString(mSearchReviewDetailData.getProduct_id())
                            && StringValidator.getInstance().isValidString(mSearchReviewDetailData.getReview_id())) {

                        // The third code is sent as an empty string, unlike BaseReviewViewHolder,
                        // which passes the item's type code. context must be an Activity for the
                        // cast.
                        WebNavigator.getInstance().moveReviewWebActivity((Activity) context, mSearchReviewDetailData.getProduct_id(), mSearchReviewDetailData.getReview_id(), "");
                    }
                }
            }
        }
    };
}
