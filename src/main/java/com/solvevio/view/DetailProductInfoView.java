/*
 * Builds the header of a product detail page and fills it from product data. The constructor
 * inflates the layout, keeps its child views in fields and routes every click to one listener.
 * setData then writes the brand, name, tags, benefit sections, review summary and delivery texts,
 * collects the per-level price rows and calls changLoginStatus, which picks the displayed price by
 * the mileage flags or AppGlobals.gUserLevelCd. A ProductPriceInfo share payload is filled along
 * the way and is read by the two share methods. setBenefitUpCoupon and setCouponQty both control
 * the coupon area, and click handling and sharing read fields that only setData assigns, so
 * setData must run first.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.BrandInfo;
import com.solvevio.data.ImagesData;
import com.solvevio.data.PricesData;
import com.solvevio.data.ProductDetailInfoData;
import com.solvevio.data.ProductDetailPromotion;
import com.solvevio.data.ProductPriceInfo;
import com.solvevio.dialog.ShareDialog;
import com.solvevio.listener.DownloadCouponViewListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.KakaoCommerceUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.facebook.CallbackManager;

import app.helpers.UiHelper;
import java.util.ArrayList;
import java.util.List;

public class DetailProductInfoView extends LinearLayout {

    // variable
    private static final String productViewUrlPrefix = AppGlobals.SERVER_BASE_URL + "/mweb/shop/product/productView/";

    /**
     * Kept from the constructor for resources, strings and creating the coupon row views; it is
     * the same object getContext() returns here.
     */
    private final Context context;
    TextView brandNameText = null; // 브랜드명
    TextView itemNameText = null; // 상품명
    TextView standardPercentText = null; // 원가 퍼센트
    TextView standardDiscountText = null; // 할인가
    TextView standardOrgText = null; // 원가
    TextView buyCountText = null; // 구매수
    RelativeLayout standardPriceLayout = null;
    ImageView sameDayInfoImage = null;           // 당일배송 정보 이미지
    TextView sameDayTitleText = null;            // 당일배송 정보 타이틀 text
    TextView sameDayCostText = null;             // 당일배송 정보 text
    TextView sameDayFreeCaseText = null;          // 당일배송 정보 무료 배송비 text
    TextView earnBenefitsTitle;
    ConstraintLayout deliverPriceLayout;
    Guideline bottomGuideline;

    View benefitLine; //혜택 라인
    View pgBenefitLine; //혜택 라인

    DetailEarnBenefitView beautyPointView;
    DetailEarnBenefitView retinolClubView;
    DetailPGBenefitPageView pgBenefitPageView;
    DetailProductAdditionalBuyBenefitView additionalBuyBenefitView;

    TextView normalDeliverText;     // 일반배송 문구
    TextView deliveryFeeTitleText;  // 배송비 타이틀

    LinearLayout brandInfoLayout; // 브랜드관으로 전이하는 버튼
    RelativeLayout couponLayout; // 쿠폰 layout
    RelativeLayout couponTextLayout; // 쿠폰 다운 버튼
    LinearLayout couponIconLayout;

    ConstraintLayout reviewRootLayout;      // 리뷰VIEW에서 최상위 layout
    AppCompatRatingBar reviewRatingBar;     // 리뷰 별점
    TextView reviewRatingText;              // 리뷰 별점 평균 text
    TextView reviewCountText;               // 리뷰 총 개수
    View splitLine;                         // 라인

    /**
     * activity, productData, brandCd and both coupon URLs start empty and are assigned only by
     * setData. The click handlers and share methods read them, so setData must run before those
     * paths are used.
     */
    Activity activity = null;
    /**
     * couponDownPopupUrl only decides visibility in setCouponQty, while couponDownPopupUrlV2 is
     * the address the coupon click opens or passes to the login dialog.
     */
    String couponDownPopupUrl = ""; // 쿠폰다운로드 url
    String couponDownPopupUrlV2 = ""; // 쿠폰다운로드 url
    String brandCd = "";
    ProductDetailInfoData productData = null;
    List<ProductDetailPromotion> promotionList;
    /**
     * setData's price-row loop fills these, and setData never clears them, so a level missing from
     * a later call keeps its earlier value (0 before any). changLoginStatus uses level1Price by
     * default, level2Price for LV11, level3Price for LV18, and bmilePrice for mileage-only
     * products.
     */
    int listPrice = 0;
    int discountPrice = 0; // 할인가
    int discountPercent; // 할인율
    int level1Price = 0;
    int level2Price = 0;
    int level3Price = 0;
    int bmilePrice = 0; //(B-mile)

    /**
     * Format for the large price text, chosen in setData: the point format when v_flag_beauty is
     * "y" in any case, otherwise the won format. It takes the price as its only argument.
     */
    String pricePointFormat = "";
    /**
     * Six fixed chips from the layout, filled by index; tags after the sixth are not shown.
     */
    ArrayList<TextView> tagViews = null; // tag arr
    LinearLayout tagLayout = null;
    ImageView couponIcon = null; // 쿠폰 아이콘
    TextView couponText = null; // 쿠폰 문구
    ImageView couponArrow = null; // 쿠폰 화살표

    /**
     * Loaded once in the constructor from the app font asset and applied to the coupon text and
     * the normal-delivery text.
     */
    Typeface typeface;
    /**
     * Copy of setData's onlyMileageProduct argument; setData passes it to changLoginStatus as the
     * loginStatus argument.
     */
    boolean onlyMileageFlag;
    /**
     * Updated only when getRetiSaleProd is a valid string, so otherwise it keeps the value from an
     * earlier setData (false at first). It decides whether the retinol club view shows.
     */
    boolean retiSaleFlag;
    ArrayList<ImagesData> imagesData = null;
    /**
     * Share payload filled in pieces: image, URL, product name and title in setData, prices in
     * changLoginStatus. Both share methods send it as it stands at that moment.
     */
    ProductPriceInfo shareTemplateData = new ProductPriceInfo();

    CallbackManager callbackManager = null;
    private String productUrl = "";
    private ImageView shareIcon = null;
    /**
     * Assigned only when setData gets a non-null listener; the logged-in coupon click calls it
     * before opening the coupon page.
     */
    private DownloadCouponViewListener couponDownloadHandler = null;

    // 클릭 리스너 초기화
    private SingleClickListener singleClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Branches on the clicked view's id. couponLayout is registered with this listener but
            // has no case here, so only couponTextLayout starts the coupon flow.
            switch (view.getId()) {
                case R.id.cl_review_root: { // 리뷰보기 클릭시
                    // Opens the review list only once setData has supplied product data with a
                    // product code.
                    if (productData != null && productData.getV_productcd() != null) {
                        WebNavigator.getInstance().moveReviewListActivity(activity, productData.getV_productcd(), productData.getV_productnm());
                    }
                    break;
                }
                case R.id.ll_brand_info: // 브랜드관 링크
                    openBrandWebPage(DetailProductInfoView.this);

                    break;
                case R.id.share_icon: // 공유 시작하기 아이콘

                    /** Amore Analytics */
                    try {
                        // A tagging failure is caught and logged, so the share dialog below still
                        // opens.
                        AmoreTagger.getInstance().sendEvt("PDP", "공유하기", "버튼클릭");
                    } catch (Exception e) {
                        Logger.LogE("Amore Tagging mLlBrandInfo sendEvt Error" + "\t" + e.getMessage());
                    } finally {
                        Logger.LogE("Amore Tagging mLlBrandInfo Error");
                    }

                    shareProductInfo();

                    break;
                case R.id.rl_coupon_text_layout: // 쿠폰다운 클릭
                    // Logged-in users get the coupon page directly after the handler is flagged.
                    // Other users get a login dialog carrying the same page address. Nothing opens
                    // when couponDownPopupUrlV2 is not a valid string.
                    if (AppGlobals.gIsLoginStatus) { // 로그인 사용자
                        // couponDownloadHandler is set only by setData with a non-null listener,
                        // so this branch depends on that call having been made.
                        couponDownloadHandler.setDownloadCouponViewMoveFlag(true);

                        /** Amore Analytics */
                        try {
                            AmoreTagger.getInstance().sendEvt("PDP", "혜택 UP 쿠폰 받기", "");
                        } catch (Exception e) {
                            Logger.LogE("Amore Tagging sendEvt Error" + "\t" + e.getMessage());
                        } finally {
                            Logger.LogE("Amore Tagging mRlCouponTextLayout Error");
                        }
                        if (StringValidator.getInstance().isValidString(couponDownPopupUrlV2)) {
                            WebNavigator.getInstance().moveAritaumWebActivity(activity, couponDownPopupUrlV2, context.getResources().getString(R.string.str_coupon_web_title));
                        }
                    } else { // 로그인 안한 상태
                        if (StringValidator.getInstance().isValidString(couponDownPopupUrlV2)) {
                            AppManager.getInstance().showLoginDialogToWebPage(activity, couponDownPopupUrlV2);
                        }
                    }
                    break;

                case R.id.same_day_info_imgview:  // 당일배송 정보 클릭시
                    // Opens the same-day delivery info page by its server path, with a localized
                    // title.
                    WebNavigator.getInstance().moveSameDayInfoActivity(activity, "/mweb/shop/product/dayDeliveryPopup.do", context.getString(R.string.str_same_day_service_info_text));
                    break;

            }
        }
    };

    public DetailProductInfoView(Context context) {
        // Each shorter constructor forwards to the full one with null attributes and style 0, so
        // all setup happens in one place.
        this(context, null);
    }

    public DetailProductInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailProductInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // In the layout editor nothing is inflated, so every view field stays null there.
        if (!isInEditMode()) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (li == null) {
                // Without an inflater the view stays empty and every view field stays null.
                return;
            }
            // Inflated without attaching, so the lookups below run on the detached tree; addView
            // at the end inserts it exactly once.
            View v = li.inflate(R.layout.view_product_detail_info, this, false);
            brandNameText = v.findViewById(R.id.tv_brand_name_text);
            itemNameText = v.findViewById(R.id.tv_item_name_text);
            standardPercentText = v.findViewById(R.id.tv_standard_percent_text);
            standardDiscountText = v.findViewById(R.id.tv_standard_discount_text);
            standardOrgText = v.findViewById(R.id.tv_standard_org_text);
            buyCountText = v.findViewById(R.id.tv_buy_count_text);
            earnBenefitsTitle = v.findViewById(R.id.tv_earn_benefits_title);
            deliverPriceLayout = v.findViewById(R.id.cl_deliver_price);
            bottomGuideline = v.findViewById(R.id.gl_bottom);
            benefitLine = v.findViewById(R.id.v_benefit_line);
            pgBenefitLine = v.findViewById(R.id.v_pg_benefit_line);
            standardPriceLayout = v.findViewById(R.id.rl_standard_prcie_layout);
            brandInfoLayout = v.findViewById(R.id.ll_brand_info);
            shareIcon = v.findViewById(R.id.share_icon);
            // tag
            tagViews = new ArrayList<>();
            // The order of these six chips matches tag list positions 0 to 5 in setData.
            tagViews.add((TextView) v.findViewById(R.id.tv_tag_1_text));
            tagViews.add((TextView) v.findViewById(R.id.tv_tag_2_text));
            tagViews.add((TextView) v.findViewById(R.id.tv_tag_3_text));
            tagViews.add((TextView) v.findViewById(R.id.tv_tag_4_text));
            tagViews.add((TextView) v.findViewById(R.id.tv_tag_5_text));
            tagViews.add((TextView) v.findViewById(R.id.tv_tag_6_text));
            tagLayout = v.findViewById(R.id.ll_tag_layout);
            // 베네핏 정보
            beautyPointView = v.findViewById(R.id.cl_beauty_point_root);
            retinolClubView = v.findViewById(R.id.cl_retinol_club_root);
            pgBenefitPageView = v.findViewById(R.id.cl_pg_benefit_page_root);
            additionalBuyBenefitView = v.findViewById(R.id.cl_additional_buy_benefit);

            // 일반 배송 문구
            normalDeliverText = v.findViewById(R.id.normal_deliver_textview);

            // new delivery text
            deliveryFeeTitleText = v.findViewById(R.id.delivery_fee_title_textview);

            // coupon
            couponLayout = v.findViewById(R.id.rl_coupon_layout);
            couponTextLayout = v.findViewById(R.id.rl_coupon_text_layout);
            // These coupon row pieces are created in code rather than inflated. setBenefitUpCoupon
            // attaches them later and reuses the same instances on every call.
            couponIcon = new ImageView(context);
            couponText = new TextView(context);
            couponArrow = new ImageView(context);
            couponIconLayout = new LinearLayout(context);
            // custom typeface
            typeface = Typeface.createFromAsset(getResources().getAssets(), AppGlobals.APPLE_GOTHIC_NEO_TTF_STR);
            // click listener 초기화
            couponLayout.setOnClickListener(singleClickListener);
            couponTextLayout.setOnClickListener(singleClickListener);
            brandInfoLayout.setOnClickListener(singleClickListener);
            shareIcon.setOnClickListener(singleClickListener);
            // 취소선
            standardOrgText.setPaintFlags(standardOrgText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // 리뷰 정보
            reviewRootLayout = v.findViewById(R.id.cl_review_root);
            reviewRatingBar = v.findViewById(R.id.rb_review_star);
            reviewRatingText = v.findViewById(R.id.tv_review_rating);
            reviewCountText = v.findViewById(R.id.tv_review_cnt);
            splitLine = v.findViewById(R.id.v_splite_line);

            sameDayInfoImage = v.findViewById(R.id.same_day_info_imgview);
            sameDayTitleText = v.findViewById(R.id.same_day_title_textview);
            sameDayCostText = v.findViewById(R.id.same_day_cost_textview);
            sameDayFreeCaseText = v.findViewById(R.id.same_day_free_case_textview);

            // add click listener
            sameDayInfoImage.setOnClickListener(singleClickListener);
            reviewRootLayout.setOnClickListener(singleClickListener);

            addView(v);
        }

    }

    /**
     * Static, but it reads the given instance's private fields. It opens the brand page only for
     * non-picker products with a valid brand code, so pickerProductFlag from setData turns the
     * brand link off.
     */
    static void openBrandWebPage(DetailProductInfoView detailProductInfoView) {
        if (!detailProductInfoView.pickerProductFlag && StringValidator.getInstance().isValidString(detailProductInfoView.brandCd)) {
            WebNavigator.getInstance().moveBrandWebActivity(detailProductInfoView.activity, detailProductInfoView.brandCd);
        }
    }

    /**
     * The cast requires standardPriceLayout to sit in a ConstraintLayout. The top margin is size_4
     * when the tag row shows and size_0 when it is hidden.
     */
    private void updateStandardPriceMargin(boolean haveTag) {
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) standardPriceLayout.getLayoutParams();
        if (haveTag) {
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.size_4);
        } else {
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.size_0);
        }
    }

    /**
     * @param onlyMileageProduct 모바일 전용/마일리지 전용 상품
     * @param loginStatus        로그인 상태
     * @description 상품 구매제한에 따라 금액 및 마일리지 정보 변경
     */
    public void changLoginStatus(boolean onlyMileageProduct, boolean loginStatus) {
        // 단독 상품이면서 로그인한 경우
        if (onlyMileageProduct && loginStatus) {

            // A bmilePrice of 0 leaves discountPrice as it was, i.e. the last level price chosen
            // or 0. This branch only rewrites the large price text; the percent label, struck
            // price and share prices keep their earlier values.
            if (bmilePrice > 0) {
                discountPrice = bmilePrice;
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder(String.format(pricePointFormat, discountPrice));
            // Enlarges the first (digit count + 1) characters to 25dp. For example, discountPrice
            // 12000 has five digits, so the span covers indices 0 to 6, exclusive, of the
            // formatted text.
            spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, String.valueOf(discountPrice).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            standardDiscountText.setText(spannableString);
        }
        // 로그인 하지않았는경우 또는 단독상품이 아닌경우
        else {
            // Both sides are lowered, so the level match ignores case. The price starts at
            // level1Price and is swapped for level2Price on LV11 or level3Price on LV18; any other
            // level keeps level1Price.
            String userLevelCode = AppGlobals.gUserLevelCd.toLowerCase();
            String staffLevelCode = "LV11".toLowerCase();
            String vipLevelCode = "LV18".toLowerCase();

            discountPrice = level1Price;
            if (userLevelCode.equals(staffLevelCode)) {  // 2단계 할인가를 할당한다.
                discountPrice = level2Price;
            } else if (userLevelCode.equals(vipLevelCode)) { // 3단계 할인가를 할당한다.
                discountPrice = level3Price;
            }

            // The percent comes from CommonUtil using the list and chosen prices. It feeds the
            // percent label and decides whether the struck original price shows.
            discountPercent = CommonUtil.getInstance().getDisPer(listPrice, discountPrice);

            standardPercentText.setText(String.format(getContext().getString(R.string.fmt_percent), discountPercent));

            SpannableStringBuilder spannableString = new SpannableStringBuilder(String.format(pricePointFormat, discountPrice));
            spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, String.valueOf(discountPrice).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            standardDiscountText.setText(spannableString);

            UiHelper.setFormattedHtmlText(getContext().getString(R.string.fmt_money_number), new Object[]{listPrice}, standardOrgText);

            // A percent of 0 or less hides both the percent label and the struck list price,
            // leaving only the large price.
            if (discountPercent <= 0) {
                // 할인금가가 없는경우 정가 뷰 감춤
                standardPercentText.setVisibility(View.GONE);
                standardOrgText.setVisibility(View.GONE);
            } else {
                // 할인금가가 있는경우 정가 뷰 표시
                standardPercentText.setVisibility(View.VISIBLE);
                standardOrgText.setVisibility(View.VISIBLE);
            }

            // Both branches write the regular and discount prices. Only unequal prices also set
            // the fixed discount price and rate, so equal prices leave those two as any earlier
            // call set them.
            if (listPrice == discountPrice) {
                shareTemplateData.setRegularPrice(listPrice);
                shareTemplateData.setDiscountPrice(discountPrice);
            } else {
                shareTemplateData.setRegularPrice(listPrice);
                shareTemplateData.setDiscountPrice(discountPrice);

                // fix discount price
                shareTemplateData.setFixedDiscountPrice(discountPrice);
                // discount rate
                shareTemplateData.setDiscountRate(discountPercent);
            }
        }
    }

    /**
     * @param upCouponTypeFlag   쿠폰 다운 대상 유무 flag (Y or N)
     * @param couponDownloadFlag 회원 쿠폰 다운 여부 flag (Y or N)
     * @description 쿠폰여부에 따른 화면 처리
     */
    public void setBenefitUpCoupon(String upCouponTypeFlag, String couponDownloadFlag) {
        // Both flags must be non-null. The comparison ignores case, so "Y" and "y" both show the
        // coupon area, and the split line shows only while the coupon area is hidden.
        if (upCouponTypeFlag.equalsIgnoreCase("y")) { // 쿠폰이 존재함.
            couponLayout.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.GONE);

            // The icon, text and arrow are single reused instances, and Android refuses to add a
            // view that already has a parent. Both containers are therefore emptied before the row
            // is rebuilt.
            if (couponTextLayout != null && couponTextLayout.getChildCount() > 0) {
                couponTextLayout.removeAllViews();
            }

            if (couponIconLayout != null && couponIconLayout.getChildCount() > 0) {
                couponIconLayout.removeAllViews();
            }

            // coupon download 아이콘 붙이기
            LinearLayout.LayoutParams couponTicketParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            // The icon and arrow both take weight 1 and split the width left beside the text.
            // FIT_END and FIT_START push each image toward the text.
            couponIcon.setLayoutParams(couponTicketParams);
            couponIcon.setScaleType(ImageView.ScaleType.FIT_END);
            couponIcon.setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.padding_size_13), 0);

            // 쿠폰 폰트 적용
            // 쿠폰 문구 붙이기
            LinearLayout.LayoutParams couponTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The text size is in dp, but the 22 top padding below is in raw pixels.
            couponText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            couponText.setTypeface(typeface, Typeface.BOLD);
            couponText.setLayoutParams(couponTextParams);
            // Pink is applied first. Only the downloaded branch overrides it with grey, so the
            // download prompt keeps this color.
            UiHelper.setTextColor(context, R.color.color_ee2d7a, couponText);
            couponText.setPadding(0, 22, 0, 0);

            // coupon down arrow bottom icon
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            couponArrow.setLayoutParams(arrowParams);
            couponArrow.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.padding_size_10), 0, 0, 0);
            couponArrow.setScaleType(ImageView.ScaleType.FIT_START);

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            couponIconLayout.setLayoutParams(containerParams);
            couponIconLayout.setGravity(Gravity.CENTER_VERTICAL);
            couponIconLayout.setOrientation(LinearLayout.HORIZONTAL);
            couponIconLayout.addView(couponIcon);
            couponIconLayout.addView(couponText);
            couponIconLayout.addView(couponArrow);
            couponTextLayout.addView(couponIconLayout);

            // Only "N" in any case shows the download prompt; any other value shows the completed
            // state with its own icons and background.
            if (couponDownloadFlag.equalsIgnoreCase("N")) {
                couponTextLayout.setVisibility(View.VISIBLE);
                couponIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_product_coupon_download_ticket));
                couponText.setText(context.getString(R.string.str_coupon_download));
                couponArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_coupon_bottom_arrow));
                couponTextLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon_color));
            } else {
                couponTextLayout.setVisibility(View.VISIBLE);
                couponIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_product_coupon_download_ticket_complete));
                couponText.setText(context.getString(R.string.str_coupon_download_complete));
                UiHelper.setTextColor(context, R.color.color_999999, couponText);
                couponArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_coupon_bottom_arrow_complete));
                couponTextLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon_complete_color));
            }
        } else {
            couponLayout.setVisibility(View.GONE);
            splitLine.setVisibility(View.VISIBLE);

        }

    }

    /**
     * @param qty 쿠폰수량
     * @description 쿠폰수량에 따른 화면 처리
     */
    public void setCouponQty(int qty) {

        // Shows the coupon area for a quantity of at least 1 with a non-empty couponDownPopupUrl.
        // For example, qty 2 with a URL shows it and qty 0 hides it. Before setData the URL is "",
        // so the area stays hidden. Whichever of this and setBenefitUpCoupon runs last decides the
        // visibility.
        if (qty >= 1 && couponDownPopupUrl != null && !couponDownPopupUrl.equals("")) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

    }

    /**
     * setData sets this from v_base_picker_prd_yn and keeps the earlier value when that string is
     * not valid. True hides the four same-day rows and turns the brand link off.
     */
    private boolean pickerProductFlag = false;

    /**
     * Fills the whole view in one pass. data, brandInfo, productPriceData and tagArr must be
     * non-null. imagesData needs at least one element, because its first image becomes the share
     * image.
     */
    public void setData(Activity activity, ProductDetailInfoData data, int reviewTotalCount, List<PricesData> productPriceData, BrandInfo brandInfo, ArrayList<String> tagArr, String productImgPath
            , boolean onlyMileageProduct, List<ProductDetailPromotion> promotionList, ArrayList<ImagesData> imagesData, CallbackManager callbackManager, DownloadCouponViewListener downloadCouponViewListener) {
        onlyMileageFlag = onlyMileageProduct;
        this.activity = activity;
        this.productData = data;
        this.couponDownPopupUrl = data.getV_couponDownPopupUrl();
        this.couponDownPopupUrlV2 = data.getV_couponDownPopupUrlV2();
        this.brandCd = brandInfo.getBrandCd();
        this.promotionList = promotionList;

        this.imagesData = imagesData;
        this.callbackManager = callbackManager;

        if (StringValidator.getInstance().isValidString(productData.getV_base_picker_prd_yn())) {
            if (productData.getV_base_picker_prd_yn().equalsIgnoreCase("Y")) {
                pickerProductFlag = true;
            } else {
                pickerProductFlag = false;
            }
        }

        if (downloadCouponViewListener != null) {
            couponDownloadHandler = downloadCouponViewListener;
        }

        // Only the first image is used; an invalid path stores an empty image URL in the share
        // data.
        if (StringValidator.getInstance().isValidString(this.imagesData.get(0).getV_img_path())) {
            shareTemplateData.setImageUrl(this.imagesData.get(0).getV_img_path());
        } else {
            shareTemplateData.setImageUrl("");
        }

        if (StringValidator.getInstance().isValidString(productData.getV_productcd())) {
            productUrl = productViewUrlPrefix + productData.getV_productcd() + ".do";
            shareTemplateData.setUrl(productUrl);
        } else {
            shareTemplateData.setUrl("");
        }

        if (StringValidator.getInstance().isValidString(data.getRetiSaleProd())) {
            this.retiSaleFlag = data.getRetiSaleProd().equalsIgnoreCase("y");
        }

        // When the brand name is not valid, the brand text keeps whatever it showed before.
        if (StringValidator.getInstance().isValidString(brandInfo.getBrandNm())) {
            String fmtBrand = String.format(this.activity.getResources().getString(R.string.fmt_brand_detail), brandInfo.getBrandNm());
            brandNameText.setText(fmtBrand);
        }
        itemNameText.setText(data.getV_productnm());
        shareTemplateData.setProductName(data.getV_productnm());
        // listPrice is both the struck original price and the base of the discount percent in
        // changLoginStatus.
        listPrice = data.getN_list_price();
        pricePointFormat = getContext().getString(R.string.fmt_pdp_money_number_won);
        getContext().getString(R.string.fmt_money_not_html_number_won);

        // add product point format
        if (productData.getV_flag_beauty().toLowerCase().equals("y")) {
            // v_flag_beauty must be non-null; "y" in any case replaces the won format with the
            // point format.
            pricePointFormat = getContext().getString(R.string.fmt_pdp_money_number_point);
            getContext().getString(R.string.fmt_money_not_html_number_point);
        }

        String level1 = "LV10".toLowerCase();
        String level2 = "LV11".toLowerCase();
        String level3 = "LV18".toLowerCase();

        int length = productPriceData.size();
        boolean basePriceFound = false;
        boolean staffPriceFound = false;
        // Example: rows [LV11 9000, LV10 10000]. The first row sets level2Price and level1Price to
        // 9000. The second sets level1Price to 10000 but leaves level2Price at 9000, because an
        // LV11 row was already seen. An LV18 row sets level3Price only.
        for (int i = 0; i < length; i++) {
            String str = productPriceData.get(i).getV_levelcd().toLowerCase();
            // A "LV10" row fills the level 1 price and a "LV11" row the level 2 price. While only
            // one of the two codes is present, its price fills the other level too.
            if (str.equals(level1)) {
                level1Price = productPriceData.get(i).getN_price();
                basePriceFound = true;
                if (!staffPriceFound) {
                    level2Price = productPriceData.get(i).getN_price();
                }
            } else if (str.equals(level2)) {
                level2Price = productPriceData.get(i).getN_price();
                staffPriceFound = true;
                if (!basePriceFound) {
                    level1Price = productPriceData.get(i).getN_price();
                }
            } else if (str.equals(level3)) {
                level3Price = productPriceData.get(i).getN_price();
            }
        }

        // bmilePrice is read only under the same two conditions that send changLoginStatus into
        // its mileage branch below.
        if (data.isOnlyMileageProduct()) {
            if (onlyMileageProduct) {
                bmilePrice = data.getN_bmile_price();
            }
        }

        // Must follow the price loop, because it reads the level prices and bmilePrice to choose
        // and format the displayed price.
        changLoginStatus(data.isOnlyMileageProduct(), onlyMileageFlag);
        if (data.getN_sale_cnt() >= 1000) { // 주문수 1,000개 이상이면 판매수 문구를 설정하지만 표시하지 않는다.
            buyCountText.setText(String.format(getContext().getString(R.string.fmt_sale_count), data.getN_sale_cnt()));
            buyCountText.setVisibility(View.GONE);
        } else {
            buyCountText.setVisibility(View.GONE);
        }
        int tagViewNum = tagViews.size();

        // An empty tag list hides the whole row and drops the price margin to zero.
        if (tagArr.size() <= 0) {
            tagLayout.setVisibility(View.GONE); // 태그리스트 영역을 표시하지 않는다.
            updateStandardPriceMargin(false);
        } else {
            updateStandardPriceMargin(true);

            for (int i = 0; i < tagViewNum; i++) { // tag view array loop
                // Every slot is hidden and unselected first, so chips from an earlier call don't
                // remain when the new list is shorter.
                tagViews.get(i).setVisibility(View.GONE); // 우선 숨김처리한다.
                tagViews.get(i).setSelected(false);

                if (tagArr.size() > i) {
                    String tag = tagArr.get(i);

                    // A tag equal to str_available_mileage is styled and selected but stays
                    // hidden.
                    if (tag.equals(context.getString(R.string.str_available_mileage))) {

                        tagViews.get(i).setText(tag);
                        tagViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.color_5f9ee5));
                        tagViews.get(i).setBackground(context.getResources().getDrawable(R.drawable.selector_bg_tag_type_2_etc));
                        tagViews.get(i).setSelected(true);
                        tagViews.get(i).setVisibility(View.GONE);

                    } else if (tag.equals(context.getString(R.string.str_same_day_delivery))) {
                        // 11월 1일 이후 same day delivery 제거
                        if (CommonUtil.getInstance().isPassedNovemberFirst()) {
                            // When isPassedNovemberFirst is true the same-day chip stays hidden;
                            // otherwise it shows with its own background and color.
                            tagViews.get(i).setVisibility(View.GONE); // 당일배송
                        } else {
                            tagViews.get(i).setText(tag);
                            tagViews.get(i).setBackground(context.getResources().getDrawable(R.drawable.selector_bg_tag_type_3_etc));
                            tagViews.get(i).setSelected(true);
                            tagViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.color_one_day_delivery));
                            tagViews.get(i).setVisibility(View.VISIBLE); // 당일배송
                        }

                    } else {
                        // Any other tag shows as plain text in the default black color.
                        tagViews.get(i).setText(tag);
                        tagViews.get(i).setVisibility(View.VISIBLE);
                        tagViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.default_black_color));
                    }
                }
            }

            // 11월 1일 이후 same day delivery 제거
            if (CommonUtil.getInstance().isPassedNovemberFirst()) {
                // same day only 가 있을 때 탭을 붙이지 않는다.
                if (tagArr.size() == 1 && StringValidator.getInstance().isValidString(tagArr.get(0))) {
                    // A single tag equal to the same-day string hides the whole row, since its
                    // only chip was hidden above. A single other tag, or several tags, show the
                    // row.
                    String onlyHaveSameDay = tagArr.get(0);
                    if (UiHelper.matchesStringResource(context, R.string.str_same_day_delivery, onlyHaveSameDay)) {
                        tagLayout.setVisibility(GONE);
                    } else { // 당일 배송이 없는 단독 상태
                        tagLayout.setVisibility(VISIBLE);
                    }
                } else { // 태그가 여러 개인 상태
                    tagLayout.setVisibility(VISIBLE);
                }

            } else {
                tagLayout.setVisibility(View.VISIBLE); // 태그리스트 영역을 표시한다.
            }
        }
        // end set tag

        // 베네핏 정보 초기화
        beautyPointView.resetView();
        // Each benefit view is reset before binding, so repeated setData calls start from a clean
        // view.
        beautyPointView.bindData(data);

        retinolClubView.resetView();
        retinolClubView.bindData(data);

        // 추가 구매 혜택
        if (null != promotionList && promotionList.size() > 0) {
            // The additional-buy block shows only when the list is non-empty, AppManager finds
            // settings in it, and a valid promotion detail URL exists. Every other case hides it.
            if (AppManager.getInstance().isEmptyAdditionalBuyBenefit(promotionList)) {
                // setting 데이터 없는 프로모션 처리
                additionalBuyBenefitView.setVisibility(View.GONE);
            } else {
                if (StringValidator.getInstance().isValidString(productData.getV_promotion_detail_url())) {
                    String promotionUrl = productData.getV_promotion_detail_url();

                    additionalBuyBenefitView.resetView();
                    additionalBuyBenefitView.setVisibility(View.VISIBLE);
                    additionalBuyBenefitView.setData(promotionList, promotionUrl);
                } else {
                    // promotion_detail_url empty 처리
                    additionalBuyBenefitView.setVisibility(View.GONE);
                }
            }

        } else {
            // 구매혜택 정보 비활성화
            additionalBuyBenefitView.setVisibility(View.GONE);
        }

        // PG Benefit
        if (null != productData.getV_mainBenefit() && productData.getV_mainBenefit().size() > 0) {
            // A non-empty main benefit list shows the PG benefit page and its line; the
            // tailored-flag check further down can hide that line again.
            pgBenefitPageView.setVisibility(View.VISIBLE);
            pgBenefitLine.setVisibility(View.VISIBLE);
            pgBenefitPageView.resetView();
            pgBenefitPageView.setData(productData);
        } else {
            pgBenefitPageView.setVisibility(View.GONE);
            pgBenefitLine.setVisibility(View.GONE);
        }

        // 레티놀클럽 사용여부 추출해서 변경
        if (retiSaleFlag) {
            // With the retinol club hidden, beauty point becomes the last benefit section and gets
            // the bottom spacing.
            retinolClubView.setVisibility(View.VISIBLE);
        } else {
            retinolClubView.setVisibility(View.GONE);
            beautyPointView.setVisibleSpaceBottom(); // 아래여백
        }

        // The earn-benefits title follows the beauty point view's own visibility check.
        boolean beautyPointVisible = beautyPointView.checkVisibilityBeautyPoint();
        if (earnBenefitsTitle != null) {
            if (beautyPointVisible) {
                earnBenefitsTitle.setVisibility(View.VISIBLE);
            } else {
                earnBenefitsTitle.setVisibility(GONE);
            }
        }

        if (productData != null && StringValidator.getInstance().isValidString(productData.getV_productcd())) {
            productData.getV_productcd();
        }

        // An invalid rating string keeps this at 0, and 0 keeps the review block hidden.
        float ratingPoint = 0.0f;
        if (StringValidator.getInstance().isValidString(productData.getN_single_point2())) {
            ratingPoint = Float.parseFloat(productData.getN_single_point2());
        }

        // 리뷰 정보 표시
        if (reviewTotalCount > 0 && ratingPoint > 2) {

            // The review block shows only with at least one review and a rating above 2. For
            // example, 10 reviews rated "4.5" show it, while "2.0" hides it.
            reviewRatingBar.setRating(ratingPoint);

            if (StringValidator.getInstance().isValidString(productData.getN_single_point2())) {
                String ratingFmtStr = productData.getN_single_point2();
                // A whole-number string goes through fmt_review_star_count, while a decimal string
                // is shown unchanged.
                if (StringValidator.getInstance().isIntegerFromStr(ratingFmtStr)) { // 5점 일 경우 소수점 값이 없을 경우에... 처리..
                    reviewRatingText.setText(String.format(context.getResources().getString(R.string.fmt_review_star_count), ratingFmtStr));
                } else {
                    reviewRatingText.setText(ratingFmtStr);
                }
            }

            UiHelper.setFormattedHtmlText(context.getString(R.string.fmt_review_cnt), new Object[]{reviewTotalCount}, reviewCountText);
            reviewRootLayout.setVisibility(View.VISIBLE);


        } else {
            reviewRootLayout.setVisibility(View.GONE);
        }


        // Runs after the PG benefit step, so for a valid flag its pgBenefitLine choice wins. "y"
        // hides the delivery price and line and sets the guideline end to 0. Other values show
        // them with a text_size_20 end offset. An invalid flag leaves both as the earlier steps
        // set them.
        if (deliverPriceLayout != null && pgBenefitLine != null && StringValidator.getInstance().isValidString(data.getI_sFlagIopeLabTailored())) {
            if (data.getI_sFlagIopeLabTailored().equalsIgnoreCase("y")) {
                deliverPriceLayout.setVisibility(View.GONE);
                pgBenefitLine.setVisibility(View.GONE);
                bottomGuideline.setGuidelineEnd(0);
            } else {
                deliverPriceLayout.setVisibility(View.VISIBLE);
                pgBenefitLine.setVisibility(View.VISIBLE);
                bottomGuideline.setGuidelineEnd(context.getResources().getDimensionPixelOffset(R.dimen.text_size_20));
            }
        }


        // The share title is replaced only when the comment is valid; otherwise it keeps any
        // earlier title.
        if (productData != null && StringValidator.getInstance().isValidString(productData.getV_comment())) {
            shareTemplateData.setTitle(productData.getV_comment());
        }

        // Picker products hide the four same-day rows. The next check may hide them for every
        // product.
        if (pickerProductFlag) {
            sameDayInfoImage.setVisibility(GONE);
            sameDayTitleText.setVisibility(GONE);
            sameDayCostText.setVisibility(GONE);
            sameDayFreeCaseText.setVisibility(GONE);
        } else {
            sameDayInfoImage.setVisibility(VISIBLE);
            sameDayTitleText.setVisibility(VISIBLE);
            sameDayCostText.setVisibility(VISIBLE);
            sameDayFreeCaseText.setVisibility(VISIBLE);
        }

        // 11월 1일 이후 same day delivery 제거
        if (CommonUtil.getInstance().isPassedNovemberFirst()) {
            // This runs after the picker check, so a true isPassedNovemberFirst hides the rows
            // whatever pickerProductFlag is.
            if (sameDayInfoImage != null && sameDayTitleText != null && sameDayCostText != null && sameDayFreeCaseText != null) {
                sameDayInfoImage.setVisibility(GONE);
                sameDayTitleText.setVisibility(GONE);
                sameDayCostText.setVisibility(GONE);
                sameDayFreeCaseText.setVisibility(GONE);
            }
        }

        // new delivery text
        if (deliveryFeeTitleText != null && normalDeliverText != null) {
            // When isPassedNovemberFirst is true, the fee title hides and the delivery text
            // becomes the return-delivery title in bold. Otherwise it shows the normal-delivery
            // title in regular weight.
            if (CommonUtil.getInstance().isPassedNovemberFirst()) {
                deliveryFeeTitleText.setVisibility(GONE);
                UiHelper.setTextFromRes(context, R.string.str_return_delivery_price_title, normalDeliverText);
                normalDeliverText.setTypeface(typeface, Typeface.BOLD);
            } else {
                deliveryFeeTitleText.setVisibility(VISIBLE);
                UiHelper.setTextFromRes(context, R.string.str_normal_delivery_title, normalDeliverText);
                normalDeliverText.setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }

    /**
     * 상품 정보 공유하기
     */
    public void shareProductInfo() {
        // Reads productData, productUrl, callbackManager and shareTemplateData, all set by
        // setData, so it must run after that call. The prices sent are the ones changLoginStatus
        // last wrote.
        new ShareDialog(context, productUrl, "", productData.getV_free_img_path(), context.getResources().getString(R.string.str_kakao_commerce_type), shareTemplateData, callbackManager).runShow();
    }


    /**
     * 커머스로 공유하기
     */
    public void shareProductInfoThroughKakaoCommerce() {
        // 커머스로 공유하기
        KakaoCommerceUtil.getInstance().shareThroughCommerceTemplate(context, shareTemplateData);
    }
}
