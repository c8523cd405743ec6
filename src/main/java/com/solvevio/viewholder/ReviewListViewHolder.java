/*
 * Fills one row of a review list from a ReviewDetailData item. The factory inflates the row, and
 * the constructor looks up each child view once. It wires the base class's shared clickListener to
 * the row, the like button, the profile image, the name, the skin info, the content and the photo,
 * then sets review type 2. onBindView stores the item for the base class and runs bindReviewState.
 * It then sets every view from the item: avatar, masked ID or nick name, a slash-joined age and
 * skin line, top-reviewer badge, star rating, tag chips, option, content, first photo with a
 * count, and the formatted date. Fields that are absent either hide their view or keep the text
 * from an earlier bind.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.EllipsizeTextView;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

public class ReviewListViewHolder extends BaseReviewViewHolder<ReviewDetailData> {

    private FrescoImageView profileImage;
    private TextView userNameText;
    private TextView skinInfoText;
    private View skinInfoLine;
    private TextView topReviewerText;
    private AppCompatRatingBar ratingBar;
    private LinearLayout tagLayout;
    private TextView bestTagText;
    private TextView experienceTagText;
    private TextView experienceMoreDetailText;
    private TextView monthTagText;
    private TextView rebuyTagText;
    private TextView optionNameText;
    private EllipsizeTextView reviewContentText;
    private ConstraintLayout reviewPhotoRoot;
    private FrescoImageView reviewPhotoImage;
    private TextView photoCountText;
    private TextView reviewDateText;

    private ReviewListViewHolder(ViewGroup parent, @NonNull View itemView) {
        super(itemView);
        RecyclerView.Adapter adapter = (parent instanceof RecyclerView) ? ((RecyclerView) parent).getAdapter() : null;

        bindViews();

        // The root and the like button share the base class's clickListener, so what each click
        // does is decided there.
        itemView.findViewById(R.id.cl_root).setOnClickListener(clickListener);
        itemView.findViewById(R.id.ll_review_like).setOnClickListener(clickListener);

        profileImage = itemView.findViewById(R.id.img_profile);
        userNameText = itemView.findViewById(R.id.tv_user_name);
        skinInfoText = itemView.findViewById(R.id.tv_user_skin_info);
        skinInfoLine = itemView.findViewById(R.id.v_user_skin_info_line);
        topReviewerText = itemView.findViewById(R.id.tv_top_reviewer);
        ratingBar = itemView.findViewById(R.id.rb_review_star);
        tagLayout = itemView.findViewById(R.id.ll_review_tag);
        bestTagText = itemView.findViewById(R.id.tv_best_tag);
        experienceTagText = itemView.findViewById(R.id.tv_experience_tag);
        experienceMoreDetailText = itemView.findViewById(R.id.experience_tag_more_detail_text_view);
        monthTagText = itemView.findViewById(R.id.tv_month_tag);
        rebuyTagText = itemView.findViewById(R.id.tv_rebuy_tag);
        optionNameText = itemView.findViewById(R.id.tv_option_name);
        reviewContentText = itemView.findViewById(R.id.tv_review_contents);
        reviewPhotoRoot = itemView.findViewById(R.id.cl_review_photo_root);
        reviewPhotoImage = itemView.findViewById(R.id.img_review_photo);
        photoCountText = itemView.findViewById(R.id.tv_photo_cnt);
        reviewDateText = itemView.findViewById(R.id.tv_review_date);

        profileImage.setOnClickListener(clickListener);
        userNameText.setOnClickListener(clickListener);
        skinInfoText.setOnClickListener(clickListener);
        reviewContentText.setOnClickListener(clickListener);
        reviewPhotoImage.setOnClickListener(clickListener);

        setReviewType(2);
    }

    public static ReviewListViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_holder_review_list, parent, false);
        return new ReviewListViewHolder(parent, view);
    }

    @Override
    public void onBindView(final ReviewDetailData item) {
        // A null item returns at once, leaving every view as the previous bind set it.
        if (item == null) return;

        // Stored before the other steps, because bindReviewState and the date step below read
        // this.item rather than the parameter.
        this.item = item;
        bindReviewState(item);

        // Only a null URL falls back to the bundled default directly. An empty or broken URL still
        // goes to the loader, which shows the same default as its failure image.
        if(item.getProfileImageUrl() == null){
            ImageLoader.with().load(R.drawable.img_profile_default)
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .showImage(profileImage);
        }else{
            ImageLoader.with().load(item.getProfileImageUrl())
                    .setFailureImage(R.drawable.img_profile_default)
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .showImage(profileImage);
        }

        if(item.getUserNickName() == null){
            String v_userInd = item.getV_userid();
            // When there is no nick name and the ID is empty, the name text is not touched and
            // keeps whatever an earlier bind set.
            if(!TextUtils.isEmpty(v_userInd)){
                int v_userid_len;
                // Five characters or fewer give a count of 1; longer IDs give length minus 4. For
                // example, an 8-character ID passes 4 to setStringAsterisk.
                v_userid_len = v_userInd.length() <= 5 ? 1 : v_userInd.length() - 4;
                v_userInd = CommonUtil.getInstance().setStringAsterisk(v_userInd, v_userid_len);
                userNameText.setText(v_userInd);
            }
        }else{
            userNameText.setText(item.getUserNickName());
        }

        // Each part that is present is followed by "/", and the age gets the "대" suffix. For
        // example, age "20" plus a skin tone gives "20대/tone/" here, which is trimmed to
        // "20대/tone" below.
        StringBuilder skinInfoStr = new StringBuilder();
        if (StringValidator.getInstance().isValidString(item.getAge())) {
            skinInfoStr.append(item.getAge());
            skinInfoStr.append("대");
            skinInfoStr.append("/");
        }
        if (StringValidator.getInstance().isValidString(item.getV_skin_typenm())) {
            skinInfoStr.append(item.getV_skin_typenm());
            skinInfoStr.append("/");
        }
        if (StringValidator.getInstance().isValidString(item.getSkinToneNm())) {
            skinInfoStr.append(item.getSkinToneNm());
            skinInfoStr.append("/");
        }
        if (skinInfoStr.length() > 0) {
            // Removes the trailing slash that the last appended part left behind.
            skinInfoStr.deleteCharAt(skinInfoStr.length() - 1);
            skinInfoText.setText(skinInfoStr.toString());
            skinInfoText.setVisibility(View.VISIBLE);
        } else {
            skinInfoText.setVisibility(View.GONE);
        }

        // The separator line and the badge are shown and hidden together.
        if(item.isTopReviewer()){
            skinInfoLine.setVisibility(View.VISIBLE);
            topReviewerText.setVisibility(View.VISIBLE);
        }else{
            skinInfoLine.setVisibility(View.GONE);
            topReviewerText.setVisibility(View.GONE);
        }

        // Negative recommendation points are clamped to 0 stars.
        ratingBar.setRating(Math.max(item.getN_recom_point(), 0));

        // Set by any of the four tags that is shown, so the tag row is hidden when none of them
        // apply.
        boolean hasTag = false;
        if(item.isBestReview()){
            bestTagText.setVisibility(View.VISIBLE);
            hasTag = true;
        }else{
            bestTagText.setVisibility(View.GONE);
        }

        // The tester code from resources is compared to the item's type code ignoring case; a null
        // type code compares as not equal. This one check shows or hides both the tag and its
        // detail text.
        if (context.getString(R.string.review_type_beauty_tester_code).equalsIgnoreCase(item.getV_typecd())) {
            experienceTagText.setVisibility(View.VISIBLE);
            experienceMoreDetailText.setVisibility(View.VISIBLE);
            hasTag = true;
        } else {
            experienceTagText.setVisibility(View.GONE);
            experienceMoreDetailText.setVisibility(View.GONE);
        }

        if(item.isMonthReview()){
            monthTagText.setVisibility(View.VISIBLE);
            hasTag = true;
        }else{
            monthTagText.setVisibility(View.GONE);
        }

        if(item.isRebuy()){
            rebuyTagText.setVisibility(View.VISIBLE);
            hasTag = true;
        }else{
            rebuyTagText.setVisibility(View.GONE);
        }

        if (hasTag) {
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        // A null option name is skipped, not cleared, so recycled text can remain; null content
        // clears the text.
        if(item.getV_optionnm() != null){
            optionNameText.setText(item.getV_optionnm());
        }

        if(item.getV_content() != null){
            reviewContentText.setText(item.getV_content());
        } else {
            reviewContentText.setText("");
        }

        // Only the first image is loaded, while the count text reports the size of the whole list
        // through fmt_review_photo_cnt.
        if(item.getReview_img_list() != null && item.getReview_img_list().size() > 0){
            reviewPhotoRoot.setVisibility(View.VISIBLE);
            ImageLoader.with().load(item.getReview_img_list().get(0).getV_img_path())
                    .setFailBgResId(R.drawable.fail_image_1_1)
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .showImage(reviewPhotoImage);

            photoCountText.setText(String.format(context.getString(R.string.fmt_review_photo_cnt), item.getReview_img_list().size()));
        }else{
            reviewPhotoRoot.setVisibility(View.GONE);
        }

        // Converts the yyyyMMddHHmmss registration stamp to yyyy.MM.dd, for example
        // "20230105093000" to "2023.01.05". A null stamp leaves the previous date text.
        if(item.getV_reg_dtm() != null){
            String date = StringValidator.getInstance().convertDatePattern(this.item.getV_reg_dtm(), "yyyyMMddHHmmss", "yyyy.MM.dd");
            reviewDateText.setText(date);
        }

    }
}
