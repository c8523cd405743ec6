/*
 * Binds one ProductDetail into a product card: thumbnail, brand and name, discount rate, sale and
 * struck-through list price, option tag, restock notice, rating and review count. The card and the
 * restock button share one double-tap-guarded listener. Tapping the card sends a tagging event and
 * opens the product detail screen for result. Tapping the restock button, when logged in, shows a
 * timeout dialog and queues an add or cancel notification action. Its result arrives in
 * stockNotiCallback, which closes the dialog, records the new state in AppManager and refreshes
 * the parent adapter. The next bind then reads that state back and resets the button's tag (1 =
 * request, 2 = cancel) that the click handler depends on.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CartNotiDialog;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.NotiAddCancelAction;
import com.solvevio.network.request.ProductOptionItem;
import com.solvevio.network.response.ProductDetail;
import com.solvevio.network.response.ResponseNotiAddCancel;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.widget.glide.GlideUtil;

public class ExhibitionProductViewHolder extends BaseItemViewHolder<ProductDetail> {
    private ConstraintLayout rootLayout;                // 전체 layout

    private AppCompatImageView thumbImage;              // product image view
    private TextView brandNameText;                     // brand name text view
    private TextView productNameText;                   // product name text view

    private ImageView starPointImage;                   // star 이미지
    private TextView starPointText;                     // 리뷰 평점
    private TextView reviewCountText;                   // 리뷰 수량

    private TextView discountPerText;                   // 할인 퍼센트
    private TextView priceDiscText;                     // 할인 금액
    private TextView priceOrgText;                      // 원 금액

    private TextView onePlusOneText;                    // 1+1
    private ConstraintLayout notiRestockLayout;         // 재입고 알림
    private TextView notiRestockText;                   // 재입고 텍스트
    private LinearLayoutCompat restockButton;           // 버튼

    private ProductDetail productData;                  // 상품 데이터 정보

    /**
     * Reassigned on every bind to either the point or the won format, depending on the product's
     * beauty flag. listPriceFormat always stays the won format.
     */
    private String wonFormat = null;                    // 원
    private String listPriceFormat = null;              // 리스트 금액 (원)
    private String reviewCountFormat = null;            // 리뷰 수

    /**
     * Holds the dialog shown while a restock request is in flight, so the response callback can
     * close it. closeDialog resets it to null.
     */
    private DialogCloseListener timeOutDialog = null;   // 타임 다이얼로그 리스너

    /**
     * True by default. When false, the restock layout is hidden whatever the product status.
     */
    public boolean isFlagStockNoti;                     // 재입고 알림 표시 여부

    public ExhibitionProductViewHolder(final View itemView, ViewGroup parent) {
        super(itemView);

        isFlagStockNoti = true;
        setRecyclerAdapter(parent);

        rootLayout = rootView.findViewById(R.id.cl_root_layout);
        thumbImage = rootView.findViewById(R.id.img_thumb);
        brandNameText = rootView.findViewById(R.id.tv_brand_name_text);
        productNameText = rootView.findViewById(R.id.tv_product_name_text);

        starPointImage = rootView.findViewById(R.id.star_point_image_view);
        starPointText = rootView.findViewById(R.id.star_point_text_view);
        reviewCountText = rootView.findViewById(R.id.review_count_text_view);

        discountPerText = rootView.findViewById(R.id.item_discount_per_text_view);
        priceDiscText = rootView.findViewById(R.id.tv_item_price_disc_text);
        priceOrgText = rootView.findViewById(R.id.tv_item_price_org_text);
        onePlusOneText = rootView.findViewById(R.id.one_plus_one_image_view);

        TextView todayDeliveryText = rootView.findViewById(R.id.tv_one_day_delivery_tag);
        TextView shippingText = rootView.findViewById(R.id.tv_shipping_tag);
        TextView beautyCashText = rootView.findViewById(R.id.tv_beauty_point_tag);
        TextView sampleGiftTagText = rootView.findViewById(R.id.tv_gift_tag);
        ConstraintLayout listTagLayout = rootView.findViewById(R.id.list_tag_layout);

        notiRestockLayout = rootView.findViewById(R.id.noti_restock_layout);
        notiRestockText = rootView.findViewById(R.id.noti_restock_text_view);
        restockButton = rootView.findViewById(R.id.ll_restock);

        // Format strings are read once per holder. Only wonFormat is changed later, inside
        // onBindView.
        wonFormat = context.getString(R.string.fmt_money_number_won);
        listPriceFormat = context.getString(R.string.fmt_money_number_won);
        reviewCountFormat = context.getString(R.string.fmt_exhibition_review_count);

        // The restock button is null-guarded because it may be absent from the layout. The root
        // layout is required to exist.
        if (restockButton != null) {
            restockButton.setOnClickListener(clickListener);
        }
        rootLayout.setOnClickListener(clickListener);
    }

    public static ExhibitionProductViewHolder newInstance(ViewGroup parent) {
        View itemView = UiHelper.inflateView(parent, R.layout.item_main_exhibition_product_item, parent, false);

        return new ExhibitionProductViewHolder(itemView, parent);
    }

    /**
     * Strike Through
     */
    public void setCancelLine(TextView textView, boolean mark) {
        // Turning on adds the strike-through bit to the existing paint flags. Turning off removes
        // it and then sets the flags to 0.
        if (mark) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            textView.setPaintFlags(0);
        }
    }

    @Override
    public void onBindView(ProductDetail data) {
        productData = data;
        // Kept for later use by the click handler and the restock callback. getAdapterPosition
        // returns RecyclerView.NO_POSITION (-1) when the holder is not currently tied to an
        // adapter row.
        position = getAdapterPosition();

        if (productData != null) {
            // 썸네일 설정
            String imgUrl = productData.getV_img_web_path();
            GlideUtil.with().load(imgUrl)
                    .scaleType(GlideUtil.ScaleType.CENTER_CROP)
                    .into(thumbImage);

            // 브랜드 명
            brandNameText.setText(productData.getV_brandnm());

            // 상품 명
            productNameText.setText(productData.getV_productnm());

            // get price and list price
            int nPrice = productData.getN_price();
            int nListPrice = productData.getN_list_price();

            Logger.LogD(String.format("nPrice: %d, nListPrice: %d", nPrice, nListPrice));

            // discount rate text
            if (nPrice != nListPrice) {
                int discRate = CommonUtil.getInstance().getDisPer(nListPrice, nPrice);
                Logger.LogD("discRate: " + discRate);
                if (discountPerText != null && discRate > 0) {
                    UiHelper.setTextColor(context, R.color.color_ee2d7a, discountPerText);
                    discountPerText.setVisibility(View.VISIBLE);

                    String text = String.format(reviewCountFormat, discRate) + "%";
                    discountPerText.setText(Html.fromHtml(text));
                } else {
                    discountPerText.setVisibility(View.INVISIBLE);
                }
            } else {
                if (discountPerText != null) {
                    discountPerText.setVisibility(View.INVISIBLE);
                }
            }

            // beauty point
            String strFlagBeautyPoint = productData.getV_flag_beauty();
            // A flag of "Y" or "y" switches the sale price to the point format. Any other value or
            // null uses the won format.
            if (strFlagBeautyPoint != null && strFlagBeautyPoint.toLowerCase().equals("y")) {
                wonFormat = context.getString(R.string.fmt_money_number_point);
            } else {
                wonFormat = context.getString(R.string.fmt_money_number_won);
            }

            // When the list price is above the sale price, both prices show and the list price is
            // struck through. Otherwise both price views are hidden and the discount label is
            // reused to show the sale price in black. For example, price 10000 and list 10000
            // first hide the discount label, then show it here with 10000 in the won format.
            if (nListPrice > nPrice) {
                if (priceDiscText != null && priceOrgText != null) {
                    priceDiscText.setVisibility(View.VISIBLE);
                    priceOrgText.setVisibility(View.VISIBLE);
                    discountPerText.setVisibility(View.VISIBLE);

                    String prc = String.format(wonFormat, nPrice);
                    String list = String.format(listPriceFormat, nListPrice);

                    priceDiscText.setText(Html.fromHtml(prc));
                    priceOrgText.setText(Html.fromHtml(list));
                    setCancelLine(priceOrgText, true);
                }
            } else {
                if (priceOrgText != null && priceDiscText != null && discountPerText != null) {
                    priceDiscText.setVisibility(View.INVISIBLE);
                    priceOrgText.setVisibility(View.INVISIBLE);
                    discountPerText.setVisibility(View.VISIBLE);

                    UiHelper.setTextColor(context, R.color.color_000000, discountPerText);
                    UiHelper.setFormattedHtmlText(listPriceFormat, new Object[] { nPrice }, discountPerText);
                    setCancelLine(priceOrgText, false);
                }
            }

            // 1+1 tag
            if (onePlusOneText != null) {
                // Hidden first, so a recycled holder never keeps the previous product's tag. It is
                // shown only when the option name passes isValidString.
                onePlusOneText.setVisibility(View.INVISIBLE);
                boolean isValid = StringValidator.getInstance().isValidString(productData.getV_oponm());
                if (isValid) {
                    onePlusOneText.setVisibility(View.VISIBLE);
                    onePlusOneText.setText(productData.getV_oponm());
                } else {
                    onePlusOneText.setVisibility(View.INVISIBLE);
                }
            }

            // 재입고 알림
            String productStatus = productData.getV_statuscd();
            int stockQty = productData.getN_stockqty();
            // The notice shows for status "0002", or for status "0001" with no stock left. For
            // example, "0001" with stockQty 0 shows it, while "0001" with 5 hides it.
            if (isFlagStockNoti && productStatus != null && ((productStatus.equals("0002")) || (productStatus.equals("0001") && stockQty <= 0))) {
                if (notiRestockLayout != null && notiRestockText != null) {
                    notiRestockLayout.setVisibility(View.VISIBLE);
                    // AppManager tracks requested notifications per product and option. Tag 2
                    // makes the next tap cancel an existing request, and tag 1 makes it a new
                    // request. The click handler reads the tag from restockButton.
                    boolean isReq = AppManager.getInstance().isStockNoti(productData.getV_productcd(), productData.getV_optioncd());
                    if (isReq) {
                        notiRestockText.setTag(2);
                        restockButton.setTag(2);
                        notiRestockText.setText(R.string.str_noti_action_request_cancel);
                    } else {
                        notiRestockText.setTag(1);
                        restockButton.setTag(1);
                        notiRestockText.setText(R.string.str_noti_action_request_ok);
                    }
                }
            } else {
                if (notiRestockLayout != null) {
                    notiRestockLayout.setVisibility(View.GONE);
                }
            }

            // 별 포인트
            if (productData.getN_single_point() >= 0) {
                String rating = StringValidator.getInstance().setConvertComma(productData.getN_single_point2(), false);
                if (rating.length() == 1) {
                    String convertText = String.format("%s.0", rating);
                    starPointText.setText(convertText);
                } else {
                    starPointText.setText(rating);
                }
            }

            // 리뷰 수
            int reviewCount = productData.getN_review_cnt();
            // Counts above 9999 show a fixed string instead of the number. For example, 12000
            // shows the fixed string, while 9999 is formatted with reviewCountFormat.
            if (reviewCount > 9999) {
                starPointImage.setVisibility(View.VISIBLE);
                starPointText.setVisibility(View.VISIBLE);
                reviewCountText.setVisibility(View.VISIBLE);
                reviewCountText.setText(R.string.str_review_like_max_cnt_bracket_unit);
            } else {
                starPointImage.setVisibility(View.VISIBLE);
                starPointText.setVisibility(View.VISIBLE);
                reviewCountText.setVisibility(View.VISIBLE);

                String reviewCountValue = String.format(reviewCountFormat, reviewCount);
                // The HTML-parsed count is appended after a fixed "리뷰 " prefix. Calling toString
                // drops any spans, so only plain text is set.
                String reviewCountValueText = UiHelper.newBuilderWith("리뷰 ").append(
                        Html.fromHtml(reviewCountValue)).toString();
                reviewCountText.setText(reviewCountValueText);
            }
        }
    }

    /**
     * 연타에 대응
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.cl_root_layout:
                    String productCd = productData.getV_productcd();
                    // Navigation needs a non-empty product code. The option and type codes are
                    // passed through even if they are null.
                    if (productCd == null || TextUtils.isEmpty(productCd)) {
                        return;
                    }
                    String optionCd = productData.getV_optioncd();
                    String typeCd = productData.getV_typecd();

                    String productTagNm = productData.getV_productnm();

                    // Any tagging exception is logged and swallowed, so the detail screen still
                    // opens.
                    try {
                        AmoreTagger.getInstance().sendEvt("MAIN", "기획전", productTagNm);

                    } catch (Exception e) {
                        Logger.LogE("Contoso Tagging ExhibitionContentProductViewHolder Error: " + e.getMessage());

                    } finally {
                        Logger.LogD("Contoso Tagging ExhibitionContentProductViewHolder finally");
                    }

                    // Requires the holder's context to be an Activity, or the cast throws
                    // ClassCastException. The bound position is passed along with the product
                    // codes.
                    WebNavigator.getInstance().moveProductDetailActivityResult((Activity) context, productCd, optionCd, position, typeCd);
                    break;

                case R.id.ll_restock:
                    // Both the product code and the option code must be present before any request
                    // is made.
                    if (productData.getV_productcd() == null) {
                        return;
                    }

                    if (productData.getV_optioncd() == null) {
                        return;
                    }

                    // Logged-out users get the login dialog instead, and no request is queued.
                    if (AppGlobals.gIsLoginStatus) {
                        // The tag set in onBindView decides the action: 1 adds a request, 2
                        // cancels one, and any other value does nothing.
                        int index = (int) v.getTag();
                        if (index == 1) {
                            // 재입고 요청
                            timeOutDialog = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_NOTI_REQUEST, true);
                            ProductOptionItem item = new ProductOptionItem(NotiAddCancelAction.ACTION_TYPE_ADD, productData.getV_productcd(), productData.getV_optioncd(), position);
                            ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, stockNotiCallback, item));
                            ActionQueue.getInstance().runNext();
                        } else if (index == 2) {
                            // 재입고 취소
                            timeOutDialog = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_NOTI_CANCEL, true);
                            ProductOptionItem item = new ProductOptionItem(NotiAddCancelAction.ACTION_TYPE_CANCEL, productData.getV_productcd(), productData.getV_optioncd(), position);
                            ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, stockNotiCallback, item));
                            ActionQueue.getInstance().runNext();
                        }

                    } else {
                        AppManager.getInstance().showLoginDialog(context, CommonConstants.MOVE_TYPE_NATIVE, "DEFAULT");
                    }
                    break;
            }
        }
    };

    /**
     * Close Dialog
     */
    static void closeDialog(ExhibitionProductViewHolder holder, int command) {
        if (holder.timeOutDialog != null) {
            holder.timeOutDialog.onCloseDialog(command);
        }

        holder.timeOutDialog = null;
    }

    /**
     * 재입고 알람 콜백
     */
    private ResponseCallback<ResponseNotiAddCancel> stockNotiCallback = new ResponseCallback<ResponseNotiAddCancel>() {
        @Override
        public void onResponseResult(ResponseNotiAddCancel response) {
            // Only a non-null response closes the dialog and updates state. A null response leaves
            // everything as it was.
            if (response != null) {
                closeDialog(ExhibitionProductViewHolder.this, 1);
                String productCd = response.getProductCd();
                String optionCd = response.getOptionCd();
                int actionType = response.getActionType();
                // A full refresh through parentAdapter is preferred. Otherwise, through
                // parentAdapterRef, only this row is rebound, provided the stored position is
                // still within its item count. With neither adapter set, AppManager is not
                // updated.
                if (parentAdapter != null) {
                    if (actionType == NotiAddCancelAction.ACTION_TYPE_ADD) {
                        // Records true for an add and false for a cancel, so the next bind's
                        // isStockNoti check flips the label and tag.
                        AppManager.getInstance().requestStockNotiAddCancel(true, productCd, optionCd);
                    } else {
                        AppManager.getInstance().requestStockNotiAddCancel(false, productCd, optionCd);
                    }
                    parentAdapter.notifyDataSetChanged();
                } else if (parentAdapterRef != null && parentAdapterRef.getItemCount() > position) {
                    if (actionType == NotiAddCancelAction.ACTION_TYPE_ADD) {
                        AppManager.getInstance().requestStockNotiAddCancel(true, productCd, optionCd);
                    } else {
                        AppManager.getInstance().requestStockNotiAddCancel(false, productCd, optionCd);
                    }
                    parentAdapterRef.notifyItemChanged(position);
                }
            }
        }

        @Override
        public void onResponseError(String error) {
            // On error, the dialog is closed with command 2 and AppManager is left unchanged, so
            // the button keeps its current tag.
            closeDialog(ExhibitionProductViewHolder.this, 2);
        }
    };
}
