/*
 * Header shown above a product's review list: title, average rating, up to five photo-review
 * thumbnails with a "more" tile, a row of keyword chips, a total-count line, a sort spinner and a
 * filter button. The constructor inflates everything and leaves the header hidden; bindView fills
 * it from a ResponseReviewList, and showHeaderView reveals it. User choices go out through
 * HeaderListener. Keyword and sort changes are reported only while isApiCall returns false;
 * otherwise they are dropped or rolled back. Photo and "more" taps open screens through
 * WebNavigator, using the productCode stored by bindView.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.solvevio.R;
import com.solvevio.adapter.ReviewFilterAdapter;
import com.solvevio.data.ImagesData;
import com.solvevio.data.ReviewListKeyWordData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.response.ResponseReviewList;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewListHeaderView extends CoordinatorLayout {

    /**
     * Must be an Activity, because the click handler casts it when opening the photo and detail
     * screens.
     */
    private final Context context;
    private View rootView;
    private HeaderListener headerListener;
    private TextView titleView;
    private AppCompatRatingBar ratingBar; // 별점
    private TextView ratingText;
    private TextView writeReviewText; // 리뷰쓰기
    private ConstraintLayout photoReviewsLayout;
    /**
     * Holds the five thumbnails in layout order. A thumbnail's position here is also its index
     * into photoTypeCds and into the bound image list.
     */
    private ArrayList<FrescoImageView> photoViews = new ArrayList<>();
    private ConstraintLayout photoMoreLayout;
    private TextView photoMoreText; // N장 더보기
    /**
     * Also sizes photoTypeCds. That array is initialised after this field, so it gets five slots.
     */
    private int maxPhotoCount = 5;
    private HorizontalScrollView keywordScroll;
    private LinearLayout keywordLayout;
    private View keywordLine;
    private TextView totalCountText;
    private String productCode = null;
    private String filterOptionCd;
    private CustomSpinner sortSpinner;
    private CharSequence[] sortNames;
    private CharSequence[] sortCodes;
    private String sortOption;
    private ConstraintLayout filterButtonLayout;
    /**
     * Every bind sets this to the type of the last non-null image; thumbnail clicks use
     * photoTypeCds instead.
     */
    private String photoTypeCd;
    private String[] photoTypeCds = new String[maxPhotoCount];
    private List<ReviewListKeyWordData> keyWordList;
    /**
     * Index into keyWordList; 0 is the all-reviews keyword that bindView inserts.
     */
    private int selectedKeyWordIndex = 0;
    /**
     * totalCount and averageRating are read only from the first bindView response; later responses
     * leave them unchanged.
     */
    private boolean isFirstBind = true;
    private int totalCount = 0;
    private double averageRating = 0.0d;
    /**
     * Set by focusingFirstKeywordView and cleared on any keyword click. While it is true,
     * rendering the selected chip scrolls the keyword row to its left edge.
     */
    boolean focusFirstKeyWord = false;

    public ReviewListHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ReviewListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // In the layout editor nothing is inflated, so every view field stays null.
        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(inflater != null) {
                rootView = inflater.inflate(R.layout.layout_review_list_header, this, false);

                // The header stays hidden until showHeaderView is called.
                setVisibility(View.INVISIBLE); //데이터 세팅 후에 작업

                rootView.findViewById(R.id.img_back).setOnClickListener(singleClickListener);
                FrescoImageView reviewPhoto1 = rootView.findViewById(R.id.img_review_photo_1);
                FrescoImageView reviewPhoto2 = rootView.findViewById(R.id.img_review_photo_2);
                FrescoImageView reviewPhoto3 = rootView.findViewById(R.id.img_review_photo_3);
                FrescoImageView reviewPhoto4 = rootView.findViewById(R.id.img_review_photo_4);
                FrescoImageView reviewPhoto5 = rootView.findViewById(R.id.img_review_photo_5);

                reviewPhoto1.setOnClickListener(singleClickListener);
                reviewPhoto2.setOnClickListener(singleClickListener);
                reviewPhoto3.setOnClickListener(singleClickListener);
                reviewPhoto4.setOnClickListener(singleClickListener);
                reviewPhoto5.setOnClickListener(singleClickListener);

                titleView = rootView.findViewById(R.id.tv_title);
                ratingBar = rootView.findViewById(R.id.rb_review_star);
                ratingText = rootView.findViewById(R.id.tv_review_rating);
                writeReviewText = rootView.findViewById(R.id.tv_write_review);
                photoReviewsLayout = rootView.findViewById(R.id.cl_photo_reviews);

                photoViews.add(reviewPhoto1);
                photoViews.add(reviewPhoto2);
                photoViews.add(reviewPhoto3);
                photoViews.add(reviewPhoto4);
                photoViews.add(reviewPhoto5);

                photoMoreLayout = rootView.findViewById(R.id.cl_review_photo_more);
                photoMoreText = rootView.findViewById(R.id.tv_review_photo_more);

                writeReviewText.setOnClickListener(singleClickListener);
                photoMoreLayout.setOnClickListener(singleClickListener);

                keywordScroll = rootView.findViewById(R.id.sv_keyword);
                keywordLayout = rootView.findViewById(R.id.ll_keyword);
                keywordLine = rootView.findViewById(R.id.v_keyword_line);
                totalCountText = rootView.findViewById(R.id.total_review_cnt_textview);

                // Initial filter value; nothing in this class reassigns it.
                filterOptionCd = context.getString(R.string.review_option_all_item); // 맨 첫번째 필터 옵션 값
                sortSpinner = rootView.findViewById(R.id.spn_sort);

                sortNames = context.getResources().getTextArray(R.array.review_order);
                sortCodes = context.getResources().getTextArray(R.array.review_order_code);

                filterButtonLayout = rootView.findViewById(R.id.filter_button_layout);

                filterButtonLayout.setOnClickListener(singleClickListener);
                // The default sort is the first code from the same array that fills sortCodes, so
                // the search below stops at index 0.
                sortOption = context.getResources().getTextArray(R.array.review_order_code)[0].toString(); // 맨 첫번째 정렬

                sortAdapter = new ReviewFilterAdapter(context, R.layout.product_list_option_sort_spinner_normal_view, sortNames);
                sortAdapter.setDropDownViewResource(R.layout.product_list_option_sort_spinner_drop_down_view);

                sortSpinner.setAdapter(sortAdapter);

                int spinerIndex = 0;
                for (int i=0; i<sortCodes.length; i++) {
                    if (sortCodes[i].equals(sortOption)) {
                        spinerIndex = i;
                        break;
                    }
                }

                // The selection is made before the listener is attached. Together with the
                // listener's check against sortOption, this keeps the initial selection from being
                // reported as a sort change.
                sortSpinner.setSelection(spinerIndex, false);
                sortSpinner.setOnItemSelectedListener(sortSelectedListener);
                sortSpinner.setSpinnerEventsListener(new ReviewSpinnerListener(this));

                addView(rootView);
            }
        }
    }

    public void focusingFirstKeywordView(){
        focusFirstKeyWord = true;
    }

    /**
     * Changes the caller's data: a default "all" keyword with an empty code is inserted at
     * position 0 of reviewListData's keyword list, and that same list object is kept in
     * keyWordList. setHeaderListener must be called first, because the keyword chips' click
     * handler calls the listener without a null check.
     */
    public void bindView(String productCode, String subject, ResponseReviewList reviewListData) {
        this.productCode = productCode;

        if (isFirstBind) {
            if (reviewListData.getRecordcnt() != null) {
                totalCount = reviewListData.getRecordcnt().getTot_count();
                averageRating = reviewListData.getRecordcnt().getN_single_point2();
            }

            isFirstBind = false;
        }

        titleView.setText(subject);
        ratingBar.setRating((float) averageRating);
        ratingText.setText(String.valueOf(averageRating));
        writeReviewText.setVisibility(reviewListData.isWriteReview() ? VISIBLE : GONE);

        List<ImagesData> reviewPhotoImgList = reviewListData.getPhotoReviewImgList();
        // When the photo list is missing or empty, this block is skipped and the photo area keeps
        // the visibility the layout gave it. Thumbnails past the list's size, or for null entries,
        // keep whatever image and tag they already had.
        if (reviewPhotoImgList != null && reviewPhotoImgList.size() > 0) {
            photoReviewsLayout.setVisibility(VISIBLE);

            // Only the first maxPhotoCount images are shown. photoTypeCd ends up holding the type
            // of the last non-null image, and each thumbnail's own type is kept in photoTypeCds.
            for (int i = 0; i < reviewPhotoImgList.size(); i++) {
                if (i < this.maxPhotoCount) {
                    ImagesData photoInfoData = reviewPhotoImgList.get(i);
                    if (photoInfoData != null) {
                        ImageLoader.with().load(photoInfoData.getV_img_path())
                                .setFailureImage(R.drawable.fail_image_1_1)
                                .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                                .showImage(photoViews.get(i));

                        photoViews.get(i).setTag(photoInfoData.getV_recordid());
                        photoTypeCd = photoInfoData.getV_typecd();
                        photoTypeCds[i] = photoInfoData.getV_typecd();
                    }
                }
            }

            // Example: with 12 top images, 12 - 4 = 8 is shown, which counts every image after the
            // first four thumbnails, including the one in the fifth slot. With 5 or fewer, the
            // more tile is left untouched.
            if (reviewListData.getReviewTopImgCnt() > maxPhotoCount) {
                int moreCount = reviewListData.getReviewTopImgCnt() - (maxPhotoCount - 1);
                photoMoreText.setText(String.format(context.getString(R.string.review_img_more), moreCount));
                photoMoreText.setVisibility(VISIBLE);
                photoMoreLayout.setVisibility(VISIBLE);
            }
        }

        if (reviewListData.getKeyWordList() != null && reviewListData.getKeyWordList().size() > 0) {
            keyWordList = reviewListData.getKeyWordList();
            // The "all" label uses the totalCount captured on first bind, formatted by
            // setConvertComma.
            String totalCntString = String.format(context.getString(R.string.fmt_review_list_keyword_all), StringValidator.getInstance().setConvertComma(totalCount, false));
            ReviewListKeyWordData defaultKeyword = new ReviewListKeyWordData(totalCntString, ""); // 맨처음 전체 키워드
            reviewListData.getKeyWordList().add(0, defaultKeyword);
            renderKeyWords(reviewListData.getKeyWordList());
        }
    }

    public String getFilterOptionCd() {
        return filterOptionCd;
    }

    public String getSortOption() {
        return sortOption;
    }

    /**
     * Returns the selection to the "all" keyword and rebuilds the chips, without telling the
     * listener.
     */
    public void initializeKeyword() {
        if (keyWordList != null) {
            selectedKeyWordIndex = 0;
            renderKeyWords(keyWordList);
        }
    }

    ReviewFilterAdapter sortAdapter;

    /**
     * Rebuilds every chip view on each call. The chip at selectedKeyWordIndex is marked selected
     * and bold; all others are unselected and normal weight.
     */
    private void renderKeyWords(List<ReviewListKeyWordData> keyWordData) {
        if (keyWordData == null || keyWordData.size() == 0) {
            keywordScroll.setVisibility(GONE);
            keywordLine.setVisibility(GONE);
        } else {
            keywordScroll.setVisibility(VISIBLE);
            keywordLine.setVisibility(VISIBLE);

            // Old chips are removed first so the row is not duplicated on each re-render.
            if (keywordLayout != null && keywordLayout.getChildCount() > 0 ) {
                keywordLayout.removeAllViews();
            }

            for (int i = 0; i < keyWordData.size(); i++) {
                ReviewListKeyWordData reviewListKeyWordData = keyWordData.get(i);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (inflater != null) {
                    View keywordItemView = inflater.inflate(R.layout.item_review_list_keyword, null);

                    TextView keywordView = keywordItemView.findViewById(R.id.tv_keyword);

                    keywordView.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            focusFirstKeyWord = false;
                            // The tag holds the chip's index, set further down when the chip is
                            // built.
                            int clickIndex = (int) v.getTag();
                            if (selectedKeyWordIndex != clickIndex) {
                                // A repeat tap on the selected chip, or a tap while the listener
                                // reports an API call, changes nothing.
                                if (keyWordList != null && !headerListener.isApiCall()) { // 인덱스 변경 이었고, 데이터가 있을 경우에만 글자 굵기 변경 및 리스트 업데이트
                                    selectedKeyWordIndex = clickIndex;
                                    renderKeyWords(keyWordList);

                                    // The "all" chip carries an empty code, so selecting it
                                    // reports "".
                                    String keywordCode = keyWordList.get(clickIndex).getKeyWordCd();
                                    headerListener.onSelectKeyWord(keywordCode);
                                }
                            }
                        }
                    });
                    keywordView.setTag(i);
                    keywordView.setText(reviewListKeyWordData.getKeyWordNm());

                    if (i == selectedKeyWordIndex) {
                        keywordView.setSelected(true);
                        keywordView.setTypeface(keywordView.getTypeface(), Typeface.BOLD); //텍스트를 진하게 표시
                    } else {
                        keywordView.setSelected(false);
                        keywordView.setTypeface(keywordView.getTypeface(), Typeface.NORMAL); //텍스트를 진하게 해제
                    }

                    // The first chip shows its left space and divider, the last shows its right
                    // space, and middle chips show only the divider. With three chips that gives
                    // left and divider, then divider, then right. With a single chip only the
                    // first branch runs, so it has no right space.
                    if (i == 0) {
                        Space spaceLeft = keywordItemView.findViewById(R.id.space_left);
                        spaceLeft.setVisibility(VISIBLE);

                        Space spaceDivider = keywordItemView.findViewById(R.id.space_divider);
                        spaceDivider.setVisibility(VISIBLE);

                    } else if (i == keyWordData.size() - 1) {
                        Space spaceRight = keywordItemView.findViewById(R.id.space_right);
                        spaceRight.setVisibility(VISIBLE);
                    } else {
                        Space spaceDivider = keywordItemView.findViewById(R.id.space_divider);
                        spaceDivider.setVisibility(VISIBLE);
                    }

                    // The scroll is requested while the selected chip is being built, before it is
                    // added to the row.
                    if(focusFirstKeyWord && selectedKeyWordIndex ==i){
                        keywordScroll.fullScroll(View.FOCUS_LEFT);
                        Logger.LogD("HorizontalScrollView Left 로 이동");
                    }
                    keywordLayout.addView(keywordItemView);
                }
            }
        }
    }

    /**
     * Shows only its argument; the totalCount field used for the "all" label is not updated.
     */
    public void setTotalCount(int totalCount){
        Logger.LogD("총 리뷰 개수 mTotalCntTextView : " + totalCountText);
        totalCountText.setText(String.format(context.getString(R.string.review_total_count_str), totalCount));
    }

    // 헤더 뷰 클릭 처리
    private SingleClickListener singleClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // The back button and the write-review text have no case of their own, so they reach
            // the default branch and go to onHeaderClick.
            switch (view.getId()) {
                case R.id.cl_review_photo_more:
                    if (productCode != null) {
                        WebNavigator.getInstance().movePhotoReviewActivity((Activity) context, productCode);
                    }
                    break;
                case R.id.img_review_photo_1:
                case R.id.img_review_photo_2:
                case R.id.img_review_photo_3:
                case R.id.img_review_photo_4:
                case R.id.img_review_photo_5:
                    // Thumbnails that bindView never filled have no tag and ignore taps. indexOf
                    // returns 0 to 4, which matches the slot written in photoTypeCds.
                    if (productCode != null && view.getTag() != null) {
                        WebNavigator.getInstance().moveReviewDetailActivity((Activity) context, productCode, view.getTag().toString(), photoTypeCds[photoViews.indexOf(view)]);
                    }
                    break;
                case R.id.filter_button_layout:
                    if(headerListener != null){
                        headerListener.onFilterBtnClick(view);
                    }
                    break;
                default:
                    if (headerListener != null) {
                        headerListener.onHeaderClick(view);
                    }
                    break;
            }
        }
    };

    private AdapterView.OnItemSelectedListener sortSelectedListener = new AdapterView.OnItemSelectedListener() {
        // Starts at 0, matching the spinner's initial selection, and is updated only when a change
        // is reported.
        private int lastPosition;
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            Logger.LogD("리뷰 정렬 아이템 선택됨. onItemSelected");
            // A selection equal to the current sortOption is ignored. This also swallows the event
            // caused by the rollback below.
            if (!sortCodes[position].toString().equalsIgnoreCase(sortOption)) {
                if (headerListener != null && !headerListener.isApiCall()) {
                    headerListener.onSelectSort(view, sortCodes[position].toString());
                    lastPosition = position;
                    sortOption = sortCodes[position].toString();
                } else {
                    // Puts the spinner back without notifying anyone. sortOption is unchanged, so
                    // the selection event this causes is ignored by the check above.
                    sortSpinner.setSelection(lastPosition, false);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            Logger.LogD("아무것도 선택되지 않음. onNothingSelected");
        }
    };

    public void setHeaderListener(HeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void showHeaderView(){
        setVisibility(View.VISIBLE);
    }

    /**
     * isApiCall gates keyword and sort changes. Filter-button taps and the default clicks are
     * forwarded whenever a listener is set.
     */
    public interface HeaderListener {
        void onFilterBtnClick(View view);
        boolean isApiCall();
        void onHeaderClick(View view);
        boolean onSelectKeyWord(String code);
        boolean onSelectOption(String code);
        boolean onSelectSort(View view, String sortCode);
    }
}
