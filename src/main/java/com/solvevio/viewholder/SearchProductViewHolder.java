/*
 * Binds one search-result product into a list row. initProductItemView looks up the row's views
 * and attaches one shared click listener to the row root and to the restock button.
 * bindProductData then fills the brand, name, prices, restock button, promotion and benefit tags,
 * rating, review count and spacing from mProductWithOptionData. The user level in AppGlobals
 * decides which level price and which promotion entry apply. A row tap opens product detail. A
 * restock tap shows a timeout dialog and queues an add or cancel request for a logged-in user; the
 * response callback closes that dialog, records the new state in AppManager and refreshes the
 * adapter, so the next bind shows the toggled label.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CartNotiDialog;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.SearchProductContentData;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.NotiAddCancelAction;
import com.solvevio.network.request.ProductOptionItem;
import com.solvevio.network.response.ResponseNotiAddCancel;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

import app.helpers.UiHelper;
/**
 * Subclasses fix the item type, but every binding step reads the mProductWithOptionData field, so
 * callers must set that field before calling bindProductData.
 */
public abstract class SearchProductViewHolder<ITEM extends SearchProductContentData> extends BaseItemViewHolder<ITEM> {

    // 브랜드
    private TextView brandNameText;

    // 상품명
    private TextView productNameText;

    // 판매가
    private TextView discountPriceText;

    // 원 판매가
    private TextView orgPriceText;

    // 원가 할인율
    public int mDisCountRate;

    // row 공간
    private Space priceSpace;

    // 원가
    public int mNormalPrice;

    // 할인가
    public int mLevelPrice;

    // 원플러스원 텍스트 뷰
    private TextView onePlusOneText;

    // 상품 데이터
    public SearchProductContentData mProductWithOptionData;

    // 입고 알림 버튼
    private ConstraintLayout restockLayout;

    // 입고 알림 버튼 - 터치 영역 확대
    private LinearLayoutCompat restockButtonLayout;

    // 입고 알림 텍스트 뷰
    private TextView restockText;

    // 썸네일 이미지 뷰
    private FrescoImageView thumbImage;

    // 가격 포맷
    public String mFmtDiscountPrice = "";

    // ratingValue
    public String mRatingStr = "";

    // 썸네일 하단 space
    private Space thumbnailBottomSpace;

    // list tag layout - 무료배송, 선물, 당일배송 tag layout
    private ConstraintLayout listTagLayout;

    // listTagLayout 하단 space
    private Space listTagBottomSpace;

    // 당일 배송 text view
    private TextView oneDayDeliveryTag;

    // 선물 가능 text view
    private TextView giftTag;

    // 무료 배송 text view
    private TextView shippingTag;

    // 별점 구분 바
    private View ratingBarView;

    // 별 이미지
    private ImageView starPointImage;

    // 별점 텍스트 뷰
    private TextView ratingText;

    // 리뷰 카운트 텍스트 뷰
    private TextView reviewCountText;

    // 할인율
    private TextView discountPerText;

    // 알림 요청 중 표시되는 다이얼로그
    private DialogCloseListener dialog = null;

    // root 레이아웃
    private RelativeLayout rootLayout;

    // 클릭 리스너
    private SingleClickListener clickListener = new SingleClickListener() {
        // Passes on the clicked view's id and tag. The restock button's tag carries the function
        // type set during binding; the tag of the row root is passed but not read for that case.
        @Override
        public void onSingleClick(View v) {
            if (null != v) {
                handleItemClick(v.getId(), v.getTag());
            }
        }
    };

    // 알림 신청, 해제 Callback (Request -> ResponseCallback -> notifyItemChanged(position))
    private ResponseCallback responseListener = new ResponseCallback<ResponseNotiAddCancel>() {
        @Override
        public void onResponseError(String errorMessage) {
            // On failure only the dialog is closed, with code 2; the stored notification state and
            // the list are left as they were.
            Logger.LogE("onResponseError == " + errorMessage);
            dismissDialog(2);
        }

        @Override
        public void onResponseResult(ResponseNotiAddCancel response) {
            // A null response leaves the timeout dialog open, because only a non-null result
            // closes it, with code 1.
            if (null != response) {
                dismissDialog(1);

                String productId = response.getProductCd();
                String sapCode = response.getOptionCd();
                // actionType echoes the type sent in ProductOptionItem, so an add response records
                // the product as subscribed and any other type records it as cancelled.
                int actionType = response.getActionType();

                // parentAdapter takes precedence and redraws the whole list. Otherwise
                // parentAdapterRef redraws only this row, and only when position is below its item
                // count, so a position past the end causes no refresh.
                if (parentAdapter != null) {
                    if (actionType == NotiAddCancelAction.ACTION_TYPE_ADD) {
                        // The AppManager state must be updated before the refresh below, because
                        // binding reads it through isStockNoti to choose the button label.
                        AppManager.getInstance().requestStockNotiAddCancel(true, productId, sapCode);
                    } else {
                        AppManager.getInstance().requestStockNotiAddCancel(false, productId, sapCode);
                    }

                    parentAdapter.notifyDataSetChanged();
                } else if (parentAdapterRef != null && parentAdapterRef.getItemCount() > position) {
                    if (actionType == NotiAddCancelAction.ACTION_TYPE_ADD) {
                        AppManager.getInstance().requestStockNotiAddCancel(true, productId, sapCode);
                    } else {
                        AppManager.getInstance().requestStockNotiAddCancel(false, productId, sapCode);
                    }

                    // Reads the holder's position field as it is when the response arrives, not
                    // the value packed into the request.
                    parentAdapterRef.notifyItemChanged(position);
                }
            }
        }
    };

    /**
     * No views are looked up here, so initProductItemView must run before bindProductData or any
     * click can arrive.
     */
    public SearchProductViewHolder(@NonNull View v) {
        super(v);
    }

    // 아이템 클릭 처리 (입고 알림 신청/해제, 상품 상세 이동)
    private void handleItemClick(int resId, Object objData) {
        // Uses the first SAP code only when the list is non-empty and that entry is a valid
        // string, otherwise an empty string; for example, a list of two codes sends only the first
        // one.
        String sapCode = CommonUtil.getInstance().isListEmpty(mProductWithOptionData.getSap_code()) == false && StringValidator.getInstance().isValidString(mProductWithOptionData.getSap_code().get(0)) ? mProductWithOptionData.getSap_code().get(0) : "";

        switch (resId) {
            // 재입고 알림
            case R.id.ll_restock:
                // Restock taps do nothing at all when the product id is not a valid string.
                if (StringValidator.getInstance().isValidString(mProductWithOptionData.getProduct_id())) {
                    if (AppGlobals.gIsLoginStatus) {
                        // The tag set in bindProductData is unboxed to an int, so the button must
                        // have been bound with status 0002 first. A value of 1 sends an add
                        // request; any other value, which is 2 when the user is already
                        // subscribed, sends a cancel.
                        int funcType = (int) objData;
                        if (funcType == 1) {
                            // The dialog is stored in the field so that the response callback can
                            // close it through dismissDialog.
                            dialog = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_NOTI_REQUEST, true);
                            // 알림 신청 전송
                            ProductOptionItem item = new ProductOptionItem(NotiAddCancelAction.ACTION_TYPE_ADD, mProductWithOptionData.getProduct_id(), sapCode, position);
                            // The action is queued first and the queue is then told to run its
                            // next action; the result comes back through responseListener.
                            ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, responseListener, item));
                            ActionQueue.getInstance().runNext();
                        } else {
                            dialog = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_NOTI_CANCEL, true);
                            // 알림 신청 취소
                            ProductOptionItem item = new ProductOptionItem(NotiAddCancelAction.ACTION_TYPE_CANCEL, mProductWithOptionData.getProduct_id(), sapCode, position);
                            ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, responseListener, item));
                            ActionQueue.getInstance().runNext();
                        }
                    } else {
                        // A logged-out user gets a login prompt instead, and no request is queued.
                        AppManager.getInstance().showLoginDialog(context, CommonConstants.MOVE_TYPE_NATIVE, "DEFAULT");
                    }
                }
                break;
            // 상품 상세 이동
            case R.id.rl_root_layout:
                if (StringValidator.getInstance().isValidString(mProductWithOptionData.getProduct_id())) {
                    // Product detail opens with the same first SAP code and this row's position,
                    // and only for a valid product id.
                    WebNavigator.getInstance().moveProductDetailActivityResult((Activity) context, mProductWithOptionData.getProduct_id(), sapCode, position, "");
                }
                break;
        }
    }

    // dialog dismiss - event
    private void dismissDialog(int code) {
        // Both callbacks end here; a null dialog is skipped, so a call made after the dialog was
        // already closed does nothing.
        if (null != dialog) {
            dialog.onCloseDialog(code);
        }
        // Clearing the field makes any later dismiss a no-op, for example a second response after
        // the first one closed the dialog.
        dialog = null;
    }

    /**
     * A null item leaves every view as it was last bound. Most views are checked for null first,
     * but the three benefit tags, priceSpace, brandNameText, listTagLayout and both spacers at the
     * end are used directly, so the layout must contain them.
     */
    public void bindProductData() {
        if (null != mProductWithOptionData) {
            // 썸네일
            if (null != thumbImage && StringValidator.getInstance().isValidString(mProductWithOptionData.getMain_image())) {
                // The image is requested only for a valid URL; otherwise the thumbnail view is not
                // touched in this bind.
                ImageLoader.with()
                        .load(mProductWithOptionData.getMain_image())
                        .setFailureImage(R.drawable.fail_image_1_1)
                        .setFailBgResId(-1)
                        .setRoundingParamsSlightly()
                        .showImage(thumbImage);
            }

            // 브랜드
            if (null != brandNameText) {
                // The brand, its name and the Korean text are checked in order, so a missing link
                // at any step hides the brand.
                if (null == mProductWithOptionData.getBrand() || null == mProductWithOptionData.getBrand().getName() || !StringValidator.getInstance().isValidString(mProductWithOptionData.getBrand().getName().getKo())) {
                    brandNameText.setVisibility(View.GONE);
                } else {
                    brandNameText.setText(mProductWithOptionData.getBrand().getName().getKo());
                    brandNameText.setVisibility(View.VISIBLE);
                }
            }

            // 상품명
            if (null != productNameText) {
                // Hidden when the name object or its Korean text is missing or is not a valid
                // string.
                if (null == mProductWithOptionData.getName() || !StringValidator.getInstance().isValidString(mProductWithOptionData.getName().getKo())) {
                    productNameText.setVisibility(View.GONE);
                } else {
                    productNameText.setText(mProductWithOptionData.getName().getKo());
                    productNameText.setVisibility(View.VISIBLE);
                }
            }


            // 판매가
            if (!CommonUtil.getInstance().isListEmpty(mProductWithOptionData.getLevel_list_price())) {
                // Index 0 of the level price list applies to LV10 and LV11, and index 1 to LV18.
                // For any other level, or an invalid entry, mLevelPrice stays at the list price.
                mLevelPrice = mProductWithOptionData.getList_price();
                switch (AppGlobals.gUserLevelCd) {
                    case "LV10":
                    case "LV11":
                        if (StringValidator.getInstance().isValidString(mProductWithOptionData.getLevel_list_price().get(0))) {
                            // Integer.parseInt throws NumberFormatException if a valid-looking
                            // entry is not a plain integer.
                            mLevelPrice = Integer.parseInt(mProductWithOptionData.getLevel_list_price().get(0));
                        }
                        break;
                    case "LV18":
                        if (StringValidator.getInstance().isValidString(mProductWithOptionData.getLevel_list_price().get(1))) {
                            // Reads entry 1, so for LV18 the level price list needs at least two
                            // entries.
                            mLevelPrice = Integer.parseInt(mProductWithOptionData.getLevel_list_price().get(1));
                        }
                        break;
                }

                // The discount rate is recomputed only when the two prices differ; a rate of 0 or
                // less hides the percentage label.
                mNormalPrice = mProductWithOptionData.getList_price();
                if (mLevelPrice != mNormalPrice) {
                    mDisCountRate = CommonUtil.getInstance().getDisPer(mNormalPrice, mLevelPrice);

                    if (null != discountPerText) {
                        if (mDisCountRate > 0) {
                            discountPerText.setText(UiHelper.appendIntAndString(new StringBuilder(), mDisCountRate, "%"));
                            discountPerText.setVisibility(View.VISIBLE);
                        } else {
                            discountPerText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (null != discountPerText) {
                        discountPerText.setVisibility(View.GONE);
                    }
                }

                // A format string taking one number, used for both the sale price and the
                // struck-through original price.
                mFmtDiscountPrice = context.getResources().getString(R.string.fmt_pdp_money_number_won);
                // Price views are updated only when both orgPriceText and discountPerText exist in
                // the layout.
                if (orgPriceText != null && discountPerText != null) {
                    if (null != discountPriceText) {
                        discountPriceText.setVisibility(View.VISIBLE);
                    }
                    // For example, a list price of 20000 and a level price of 18000 show 18000 as
                    // the price with 20000 struck through, and hide the spacer. Equal prices show
                    // only the single price and keep the spacer visible.
                    if (mNormalPrice > mLevelPrice) {
                        UiHelper.setFormattedHtmlText(mFmtDiscountPrice, new Object[]{mLevelPrice}, discountPriceText);
                        orgPriceText.setVisibility(View.VISIBLE);
                        orgPriceText.setText(Html.fromHtml(String.format(mFmtDiscountPrice, mNormalPrice)));
                        StringValidator.getInstance().setCancelLine(orgPriceText, true);

                        priceSpace.setVisibility(View.GONE);
                    } else {
                        orgPriceText.setVisibility(View.GONE);
                        UiHelper.setFormattedHtmlText(mFmtDiscountPrice, new Object[]{mLevelPrice}, discountPriceText);

                        priceSpace.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Without level prices both price views are hidden, and mLevelPrice, mNormalPrice
                // and mDisCountRate keep their values from the previous bind.
                if (null != orgPriceText) {
                    orgPriceText.setVisibility(View.GONE);
                }
                if (null != discountPriceText) {
                    discountPriceText.setVisibility(View.GONE);
                }
            }

            // 판매 상태에 따른 입고 알림 노출
            if (StringValidator.getInstance().isValidString(mProductWithOptionData.getSale_status())) {
                // Status 0001 hides the restock button and 0002 shows it; any other status leaves
                // its visibility as last set.
                switch (mProductWithOptionData.getSale_status()) {
                    case "0001": {
                        if (null != restockLayout) {
                            restockLayout.setVisibility(View.GONE);
                        }
                    }
                    break;

                    case "0002": {
                        if (null != restockLayout && null != restockText) {
                            restockLayout.setVisibility(View.VISIBLE);

                            // 알림 신청/해제
                            String sapCode = CommonUtil.getInstance().isListEmpty(mProductWithOptionData.getSap_code()) == false && StringValidator.getInstance().isValidString(mProductWithOptionData.getSap_code().get(0)) ? mProductWithOptionData.getSap_code().get(0) : "";
                            // The label follows AppManager's stored state, which the response
                            // callback updates, so each tap toggles the label on the next bind.
                            boolean isStockNoti = AppManager.getInstance().isStockNoti(mProductWithOptionData.getProduct_id(), sapCode);

                            // Tag 2 means already subscribed, so the next tap cancels; tag 1 means
                            // the next tap requests. Both the text and its button receive the tag,
                            // and the click handler reads the button's tag.
                            int funcType = isStockNoti == true ? 2 : 1;
                            restockText.setTag(funcType);
                            restockButtonLayout.setTag(funcType);

                            if (funcType == 2) {
                                restockText.setText(R.string.str_noti_action_request_cancel);
                            } else {
                                restockText.setText(R.string.str_noti_action_request_ok);
                            }
                        }
                    }
                    break;

                    default:

                        break;
                }
            }

            // 원플러스원 노출
            if (null != onePlusOneText) {
                // All four tags start hidden, so a row never keeps a tag from an earlier bind; the
                // promotion and benefit checks below show them again where they apply.
                onePlusOneText.setVisibility(View.GONE);
            }

            if (null != giftTag) {
                giftTag.setVisibility(View.GONE);
            }

            if (null != oneDayDeliveryTag) {
                oneDayDeliveryTag.setVisibility(View.GONE);
            }

            if (null != shippingTag) {
                shippingTag.setVisibility(View.GONE);
            }

            if (null != onePlusOneText) {
                if (!CommonUtil.getInstance().isListEmpty(mProductWithOptionData.getPromotion())) {
                    // Uses the same level mapping as the price: LV10 and LV11 read entry 0, LV18
                    // reads entry 1 and so needs two entries, and any other level hides the label.
                    switch (AppGlobals.gUserLevelCd) {
                        case "LV10":
                        case "LV11":
                            if (StringValidator.getInstance().isValidString(mProductWithOptionData.getPromotion().get(0))) {
                                onePlusOneText.setText(mProductWithOptionData.getPromotion().get(0));
                                onePlusOneText.setVisibility(View.VISIBLE);
                            } else {
                                onePlusOneText.setVisibility(View.GONE);
                            }

                            break;
                        case "LV18":
                            if (StringValidator.getInstance().isValidString(mProductWithOptionData.getPromotion().get(1))) {
                                onePlusOneText.setText(mProductWithOptionData.getPromotion().get(1));
                                onePlusOneText.setVisibility(View.VISIBLE);
                            } else {
                                onePlusOneText.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            onePlusOneText.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    onePlusOneText.setVisibility(View.GONE);
                }
            }

            if (!CommonUtil.getInstance().isListEmpty(mProductWithOptionData.getBenefit())) {
                String maintenanceNotice = "";
                String billingContent = "";
                String oneDayDeliveryContent = "";
                // Each known benefit code fills one tag's text; an unknown code is ignored, and a
                // repeated code overwrites the earlier text.
                for (String benefit : mProductWithOptionData.getBenefit()) {
                    if (StringValidator.getInstance().isValidString(benefit)) {
                        switch (benefit) {
                            case "FREEGOOD" :
                                maintenanceNotice = CommonUtil.getInstance().getRefinedOptionStr(context, benefit);
                                break;
                            case "BILLING" :
                                // The billing benefit shows a fixed resource string rather than
                                // refined option text.
                                billingContent = context.getResources().getString(R.string.str_buy_btn_title_delivery);
                                break;
                            case "DAY_DELIVERY" :
                                oneDayDeliveryContent = CommonUtil.getInstance().getRefinedOptionStr(context, benefit);
                                break;
                        }
                    }
                }

                if (StringValidator.getInstance().isValidString(oneDayDeliveryContent)) {
                    // Once CommonUtil's date check returns true, the same-day delivery tag stays
                    // hidden even when the benefit is present.
                    if (CommonUtil.getInstance().isPassedNovemberFirst()) {
                        oneDayDeliveryTag.setVisibility(View.GONE);
                    } else {
                        oneDayDeliveryTag.setText(oneDayDeliveryContent);
                        oneDayDeliveryTag.setVisibility(View.VISIBLE);
                    }
                } else {
                    oneDayDeliveryTag.setVisibility(View.GONE);
                }


                if (StringValidator.getInstance().isValidString(maintenanceNotice)) {
                    giftTag.setText(maintenanceNotice);
                    giftTag.setVisibility(View.VISIBLE);
                } else {
                    giftTag.setVisibility(View.GONE);
                }

                if (StringValidator.getInstance().isValidString(billingContent)) {
                    shippingTag.setText(billingContent);
                    shippingTag.setVisibility(View.VISIBLE);
                } else {
                    shippingTag.setVisibility(View.GONE);
                }
            } else {
                // With no benefits all three tags are hidden, which repeats the reset made above.
                oneDayDeliveryTag.setVisibility(View.GONE);
                giftTag.setVisibility(View.GONE);
                shippingTag.setVisibility(View.GONE);
            }

            if (null != listTagLayout) {
                // The tag row shows when at least one tag is visible, so this check must run after
                // all three tags have been set.
                if (oneDayDeliveryTag.getVisibility() == View.VISIBLE || shippingTag.getVisibility() == View.VISIBLE || giftTag.getVisibility() == View.VISIBLE) {
                    listTagLayout.setVisibility(View.VISIBLE);
                } else {
                    listTagLayout.setVisibility(View.GONE);
                }
            }

            //별점
            if (null != ratingText) {
                // The rating is turned into text. If that text is not a valid string, the label
                // shows 0.0 instead; the star and the bar are shown in both cases.
                mRatingStr = String.valueOf(mProductWithOptionData.getRating());
                if (StringValidator.getInstance().isValidString(mRatingStr)) {
                    if (null != starPointImage && null != ratingBarView) {
                        starPointImage.setVisibility(View.VISIBLE);
                        ratingBarView.setVisibility(View.VISIBLE);
                    }

                    ratingText.setText(mRatingStr);
                    ratingText.setVisibility(View.VISIBLE);
                } else {
                    if (null != starPointImage && null != ratingBarView) {
                        starPointImage.setVisibility(View.VISIBLE);
                        ratingBarView.setVisibility(View.VISIBLE);
                    }

                    ratingText.setVisibility(View.VISIBLE);
                    ratingText.setText("0.0");
                }
            }

            // 리뷰 카운트
            if (null != reviewCountText) {
                int reviewCount = mProductWithOptionData.getReview_count();
                // Counts above 9999 show a fixed capped label; for example, 10000 uses the
                // max-count string, while 9999 is formatted through both format strings.
                if (reviewCount > 9999) {
                    reviewCountText.setText(R.string.str_review_like_max_cnt_bracket_unit);
                } else {
                    // The inner format puts in the number and is parsed as HTML; the outer format
                    // wraps that result for the search list.
                    String fmtString = String.format(context.getString(R.string.fmt_exhibition_review_count), reviewCount);

                    reviewCountText.setText(String.format(context.getResources().getString(R.string.fmt_search_product_review_count), Html.fromHtml(fmtString)));
                }
                reviewCountText.setVisibility(View.VISIBLE);
            }

            // 태그 레이아웃과 브랜드명 노출 여부에 따라 하단 space 조정
            if (listTagLayout.getVisibility() == View.VISIBLE && brandNameText.getVisibility() == View.VISIBLE) {
                thumbnailBottomSpace.setVisibility(View.VISIBLE);
                listTagBottomSpace.setVisibility(View.VISIBLE);
            }

            if (listTagLayout.getVisibility() == View.VISIBLE && brandNameText.getVisibility() == View.GONE) {
                thumbnailBottomSpace.setVisibility(View.VISIBLE);
                listTagBottomSpace.setVisibility(View.GONE);
            }

            if (listTagLayout.getVisibility() == View.GONE && brandNameText.getVisibility() == View.VISIBLE || listTagLayout.getVisibility() == View.GONE && brandNameText.getVisibility() == View.GONE) {
                thumbnailBottomSpace.setVisibility(View.VISIBLE);
                listTagBottomSpace.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 상품 정보 아이템 초기화
     */
    public void initProductItemView() {
        // Must run once before bindProductData. A lookup returns null when the layout lacks that
        // id, which most binding steps tolerate; the row root and the restock button then get the
        // shared click listener.
        rootLayout = itemView.findViewById(R.id.rl_root_layout);
        thumbImage = itemView.findViewById(R.id.img_thumb);
        brandNameText = itemView.findViewById(R.id.tv_brand_name_text);
        productNameText = itemView.findViewById(R.id.tv_product_name_text);
        discountPriceText = itemView.findViewById(R.id.tv_item_price_disc_text);
        onePlusOneText = itemView.findViewById(R.id.one_plus_one_image_view);
        orgPriceText = itemView.findViewById(R.id.tv_item_price_org_text_grid);
        restockLayout = itemView.findViewById(R.id.noti_restock_layout);
        restockButtonLayout = itemView.findViewById(R.id.ll_restock);
        restockText = itemView.findViewById(R.id.noti_restock_text_view);
        thumbnailBottomSpace = itemView.findViewById(R.id.space_thumbnail_bottom);
        RelativeLayout infoLayout = itemView.findViewById(R.id.rl_info_layout);
        listTagLayout = itemView.findViewById(R.id.list_tag_layout);
        listTagBottomSpace = itemView.findViewById(R.id.space_list_tag_layout_bottom);
        oneDayDeliveryTag = itemView.findViewById(R.id.tv_one_day_delivery_tag);
        giftTag = itemView.findViewById(R.id.tv_gift_tag);
        shippingTag = itemView.findViewById(R.id.tv_shipping_tag);
        starPointImage = itemView.findViewById(R.id.star_point_image_view);
        ratingText = itemView.findViewById(R.id.star_point_text_view);
        ratingBarView = itemView.findViewById(R.id.bar_view);
        reviewCountText = itemView.findViewById(R.id.review_count_text_view);
        discountPerText = itemView.findViewById(R.id.item_discount_per_text_view);
        priceSpace = itemView.findViewById(R.id.space_between_org_price_and_disc_price);

        // item root (rl) click listener
        rootLayout.setOnClickListener(clickListener);

        // 입고 알림
        restockButtonLayout.setOnClickListener(clickListener);
    }
}
