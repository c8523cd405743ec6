/*
 * Shows one purchasable product option as a RecyclerView row and edits its quantity in place.
 * newInstance inflates the row. The constructor wires views and click handlers once and picks a
 * point or won price format from the MileageStatus. bindView must then attach a BuyOptionData,
 * adapter position and view type before most clicks act. Plus and minus clicks change the bound
 * option's buy count and buy price directly, then report the change to BuyOptionListener, which
 * also supplies mileage figures and decides whether beauty mileage covers another unit. Stock,
 * order-limit and mileage checks open dialogs through AppManager, and a stock shortfall queues a
 * delivery-coupon lookup whose answer picks one of two dialogs.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.BuyOptionData;
import com.solvevio.data.FreeGoodInfo;
import com.solvevio.data.MileageStatus;
import com.solvevio.dialog.DeliverFreeDialog;
import com.solvevio.dialog.FreeGoodDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.StockNotiAction;
import com.solvevio.network.response.ResponseDeliverCoupon;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

/**
 * Holds per-row state that bindView replaces on each bind; until then buyOption is null, and the
 * plus/minus, notification and mileage handlers stop early while it is null.
 */
public class OptionDetailBuyViewHolder extends RecyclerView.ViewHolder {
    private BuyOptionData buyOption = null;
    /**
     * Decides how plus clicks are capped and which stock is counted: VIEW_TYPE_LIST uses same-day
     * delivery stock, any other value uses the option's stock quantity. Set by bindView.
     */
    private int viewType = VIEW_TYPE_ONE;
    /**
     * Stays -1 until the first bindView and is passed unchanged to every listener callback.
     */
    int position = -1;   // adapter의 index를 보관하기 위한 변수
    /**
     * With AppGlobals.gIsOrderAvail, decides whether a VIEW_TYPE_LIST row enforces stock and order
     * limits on plus clicks; written by bindView and setNearbyStoreData.
     */
    private boolean isNearbyStore;

    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_LIST = 2;
    public static final int VIEW_TYPE_STORE_FOR_ONE = 3;

    /**
     * Alpha for disabled quantity controls; VITAL_ALPHA_DATA is the full opacity restored when
     * they are enabled.
     */
    public static float DEACTIVATE_ALPHA_DATA = 0.25f;
    public static float VITAL_ALPHA_DATA = 1.0f;

    /**
     * Set by bindView only when the option has a non-empty free-gift list, and handed to
     * FreeGoodDialog when the free-gift row is tapped.
     */
    private List<FreeGoodInfo> freeGoodList;

    // Views
    private FrescoImageView thumbImage;
    private TextView optionNameText;
    private TextView priceText;
    private ConstraintLayout plusMinusLayout;
    private TextView quantityText;
    private TextView notiButton;
    private ImageView plusButton;
    private ImageView minusButton;

    private ConstraintLayout freeGoodLayout;
    private TextView freeGoodText;
    private ImageView freeGoodArrow;


    private Context context;
    private BuyOptionListener listener;
    private int mode;

    /**
     * The held object's flags are read here for the price unit and again at each click and bind
     * for the only-mileage and mileage-lack checks.
     */
    private MileageStatus buyScreenConfig;

    /**
     * priceFormat is the unit for normal prices; mileageFormat is used only when
     * setPriceTextWithColor is told the price is mileage.
     */
    private String priceFormat;
    private String mileageFormat;
    /**
     * Applied to the price text on every setPriceText call and to the quantity text whenever
     * setAllPlusMinusButtonLayout runs.
     */
    private int defaultTextColor;

    // Beauty Mileage
    private TextView percentText;

    /**
     * @param parent          - ViewGroup 부모 뷰
     * @param listener        - BuyOptionListener listener
     * @param mode            - int 구매모드
     *                        - 바로구매 : 1
     *                        - 매장모드 : 3
     * @param buyScreenConfig - MileageStatus 마일리지/뷰티포인트 설정
     */
    public static OptionDetailBuyViewHolder newInstance(@NonNull ViewGroup parent, BuyOptionListener listener, int mode, MileageStatus buyScreenConfig) {
        View view = UiHelper.inflateView(parent, R.layout.view_holder_buy_product, parent, false);
        return new OptionDetailBuyViewHolder(view, listener, mode, buyScreenConfig);
    }

    /**
     * Private, so rows are built only through newInstance. Java runs field initializers right
     * after super() returns, so both click listener fields are already non-null when attached
     * below. mileageStatus must not be null, since its flags are read here.
     */
    private OptionDetailBuyViewHolder(@NonNull View view, BuyOptionListener buyListener, int buyMode, MileageStatus mileageStatus) {
        super(view);
        this.context = view.getContext();
        this.listener = buyListener;
        this.mode = buyMode;
        this.buyScreenConfig = mileageStatus;

        // Beauty-point screens show prices in points, all others in won; the choice is fixed for
        // the life of the holder.
        if(mileageStatus.isBeautyPoint) {
            priceFormat = context.getString(R.string.fmt_money_number_point);
        } else {
            priceFormat = context.getString(R.string.fmt_money_number_won);
        }

        mileageFormat = context.getString(R.string.fmt_money_number_mileage);

        defaultTextColor = context.getResources().getColor(R.color.default_black_color);
        int selectTextColor = context.getResources().getColor(R.color.color_ee2d7a);

        // init Views
        ConstraintLayout removeLayout = view.findViewById(R.id.cl_remove_btn);
        ImageView removeImage = view.findViewById(R.id.img_remove_btn);
        LinearLayout optionLayout = view.findViewById(R.id.ll_option_layout);
        thumbImage = view.findViewById(R.id.img_thumb);
        optionNameText = view.findViewById(R.id.tv_option_name_text);
        priceText = view.findViewById(R.id.tv_price_text);
        plusMinusLayout = view.findViewById(R.id.cl_minus_plus_layout);
        quantityText = view.findViewById(R.id.tv_quantity);
        notiButton = view.findViewById(R.id.tv_noti_btn);
        plusButton = view.findViewById(R.id.img_plus_btn);
        plusButton.setOnClickListener(this.plusMinusClickListener);
        minusButton = view.findViewById(R.id.img_minus_btn);
        minusButton.setOnClickListener(this.plusMinusClickListener);
        freeGoodLayout = view.findViewById(R.id.cl_freegood_look);
        freeGoodText = view.findViewById(R.id.freegood_look_textview);
        freeGoodArrow = view.findViewById(R.id.iv_right_arrow_look_for_free_gift);

        // Beauty Mileage
        percentText = view.findViewById(R.id.tv_n_plus_n_or_sale_percent); // 1+1, 할인율.

        // Set Data
        if(this.mode == 1)  // MODE가 바로구매일 경우
        {
            // Mode 1 shows the option block, thumbnail and name and hides the remove controls;
            // mode 3 only hides the remove controls; any other mode keeps the layout's own
            // visibility.
            optionLayout.setVisibility(View.VISIBLE);
            removeLayout.setVisibility(View.GONE);
            removeImage.setVisibility(View.GONE);
            thumbImage.setVisibility(View.VISIBLE);
            optionNameText.setVisibility(View.VISIBLE);
        }
        else if(this.mode == 3) // MODE가 매장모드일 때
        {
            removeLayout.setVisibility(View.GONE);
            removeImage.setVisibility(View.GONE);
        }

        /* Mileage Management */
        if (buyScreenConfig.isOnlyMileage) {
        } else if (buyScreenConfig.isBeautyPoint) { /* Beauty Point Management */

        }
        /* /Mileage Management */

        removeLayout.setOnClickListener(this.singleClickListener);
        // The remove, notification and free-gift views all share one single-click handler that
        // switches on the view id.
        removeImage.setOnClickListener(this.singleClickListener);
        notiButton.setOnClickListener(this.singleClickListener);
        freeGoodLayout.setOnClickListener(this.singleClickListener);
        freeGoodText.setOnClickListener(this.singleClickListener);
        freeGoodArrow.setOnClickListener(this.singleClickListener);
    }

    // 삭제/재입고 알림/마일리지 적용/사은품 보기 클릭 처리
    private final SingleClickListener singleClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Notification and mileage actions require AppGlobals.gIsLoginStatus; when logged out
            // they open the login dialog instead of calling the listener.
            switch (v.getId()) {
                case R.id.cl_remove_btn:
                case R.id.img_remove_btn:
                    if (listener != null) {
                        listener.onRemove(position, buyOption);
                    }
                    break;
                case R.id.tv_noti_btn:
                    if (AppGlobals.gIsLoginStatus) {
                        if (buyOption == null) {
                            break;
                        }
                        // bindView sets the tag to the Integer 1 or 2 on out-of-stock rows;
                        // String.valueOf then parseInt turns it back into the type passed to
                        // onChangeNoti. A null tag makes no call.
                        if (listener != null && v.getTag() != null) {
                            listener.onChangeNoti(position, Integer.parseInt(String.valueOf(v.getTag())), buyOption);
                        }
                    } else {
                        AppManager.getInstance().showLoginDialog(context);
                    }
                    break;
                case R.id.tv_mileage_apply_state:
                    if (AppGlobals.gIsLoginStatus) {
                        if (listener == null) {
                            break;
                        }
                        if (buyOption == null) {
                            break;
                        }
                        // Passes the view's selected state as it is; this handler does not toggle
                        // it.
                        listener.onChangeMileage(position, v.isSelected(), buyOption);
                    } else {
                        AppManager.getInstance().showLoginDialog(context);
                    }
                    break;
                case R.id.cl_freegood_look:
                case R.id.freegood_look_textview:
                case R.id.iv_right_arrow_look_for_free_gift:
                    // Shows the list captured by the most recent bindView that found free gifts.
                    FreeGoodDialog freeGoodDialog = new FreeGoodDialog(context, freeGoodList);
                    freeGoodDialog.show();
                    break;
            }
        }
    };

    // + - 버튼 클릭 이벤트 처리
    private final View.OnClickListener plusMinusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every return path below calls endEvent with the same class and method strings, so
            // each startEvent is paired.
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/OptionDetailBuyViewHolder$2", "onClick");
            if (buyOption == null) {
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/OptionDetailBuyViewHolder$2", "onClick");
                return;
            }
            if (listener == null) {
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/OptionDetailBuyViewHolder$2", "onClick");
                return;
            }

            // 매장검색 & 가까운 매장 상세보기 잔여(e:order)수량 체크를 위함
            if (viewType != VIEW_TYPE_LIST || (isNearbyStore && AppGlobals.gIsOrderAvail)) {
                // 플러스 버튼 체크
                if (R.id.img_plus_btn == v.getId()) {
                    int maxCount = viewType == VIEW_TYPE_LIST ? buyOption.getSameDeliveryStockCnt() : buyOption.getStockQuantity(); // 개별구매 커스텀은 당일배송 재고, 그 외는 재고수량 기준

                    // All three limits must exceed the current count: stock, the per-option order
                    // maximum and a fixed cap of 100. Example: maxCount 5, order max 10, count 3
                    // passes and the count becomes 4; count 5 with maxCount 5 goes to the stock
                    // branch; maxCount 10, order max 5, count 5 shows the order-maximum dialog.
                    if ((maxCount > buyOption.getBuyCount())
                            && (buyOption.getOptionOrderMaxCnt() > buyOption.getBuyCount())
                            && (100 > buyOption.getBuyCount())
                    ) {
                        // With beauty mileage applied, the extra unit is allowed only for a
                        // logged-in user and only if the listener confirms mileage covers one more
                        // unit's mileage price.
                        if (buyOption.hasAppliedBeautyMileage()) {
                            int mPrice = buyOption.getPriceByMileage();
                            if (AppGlobals.gIsLoginStatus) {
                                // 뷰티 마일리지 사용가능여부 체크
                                boolean isAvailUseMileage = listener.checkBeautyMileage(mPrice);

                                if (isAvailUseMileage) {
                                    // The count is raised before the price is recomputed, so price
                                    // = mileage price × new count, e.g. 1500 × 4 = 6000.
                                    buyOption.setBuyCount(buyOption.getBuyCount() + 1);
                                    buyOption.setBuyPrice(buyOption.getPriceByMileage() * buyOption.getBuyCount());

                                    listener.onAddMinus(position, 1, buyOption);
                                } else {
                                    // Only-mileage screens with a known shortfall get the
                                    // dedicated dialog: mode 1 quotes this option's mileage price,
                                    // other modes the listener's default option list price.
                                    // Otherwise the generic message shows used mileage plus this
                                    // unit (e.g. 3000 + 1500 = 4500) against the user's mileage,
                                    // both comma-formatted.
                                    if (buyScreenConfig.isOnlyMileage && buyScreenConfig.isUserMileageLack) {
                                        if (mode == 1) {
                                            AppManager.getInstance().showOnlyMileageLackDialog(context, mode, buyOption.getPriceByMileage(), listener.getUserMileage());
                                        } else {
                                            AppManager.getInstance().showOnlyMileageLackDialog(context, mode, listener.getDefaultOptionListPrice(), listener.getUserMileage());
                                        }
                                    } else {
                                        AppManager.getInstance().showCommonOneButtonDialog(context, String.format(context.getResources().getString(R.string.str_notice_mileage_lack),
                                                StringValidator.getInstance().setConvertComma(listener.getUsedMileage() + mPrice, false),
                                                StringValidator.getInstance().setConvertComma(listener.getUserMileage(), false)
                                        ), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                                    }
                                }
                            } else {
                                AppManager.getInstance().showLoginDialog(context);
                            }
                        } else {
                            // Without beauty mileage no mileage check runs; price follows the
                            // level price, e.g. 12000 × 4 = 48000.
                            buyOption.setBuyCount(buyOption.getBuyCount() + 1);
                            buyOption.setBuyPrice(buyOption.getPriceByLevel() * buyOption.getBuyCount());
                            listener.onAddMinus(position, 1, buyOption);
                        }
                    } else if (maxCount <= buyOption.getBuyCount()) {
                        // Action 클래스를 정의하여 큐에 넣고 순서대로 처리
                        ActionQueue.getInstance().addAction(new StockNotiAction(context, new ResponseCallback<ResponseDeliverCoupon>() {
                            @Override
                            public void onResponseResult(ResponseDeliverCoupon response) {
                                // 정상처리가 되지 않았을 경우.
                                if (response == null || response.getObject() == null) {
                                    onDeliveryCouponResult(false);
                                    return;
                                }

                                // Only a valid deliverycoupon_yn equal to "y" in any case yields
                                // true; a null response or object, an invalid or other value, and
                                // onResponseError all yield false.
                                if (StringValidator.getInstance().isValidString(response.getObject().getDeliverycoupon_yn())) {
                                    if (response.getObject().getDeliverycoupon_yn().equalsIgnoreCase("y")) {    // 배송쿠폰 보유 시
                                        onDeliveryCouponResult(true);
                                    } else {
                                        onDeliveryCouponResult(false);
                                    }
                                } else {
                                    onDeliveryCouponResult(false);
                                }
                            }

                            @Override
                            public void onResponseError(String errorMsg) {
                                onDeliveryCouponResult(false);
                            }
                        }));
                        ActionQueue.getInstance().runNext();
                        // 재고부족 이벤트 태깅
                        if (viewType == VIEW_TYPE_LIST) {
                            // Tagging runs only for list rows with a valid store code; exceptions
                            // from the tagger are caught and printed so the click continues.
                            String tempStoreCd = AppGlobals.gStoreCd;
                            String tempOptionCd = buyOption.getOptionCd();

                            if (StringValidator.getInstance().isValidString(tempStoreCd)) {
                                try {
                                    AmoreTagger.getInstance().sendEvt("오늘도착-재고부족", tempStoreCd, tempOptionCd);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Reached when stock remains but the order maximum or the cap of 100 is
                        // already met.
                        showOrderMaxDialog();
                    }
                    // Refreshed after every plus outcome, including those that left the count
                    // unchanged.
                    quantityText.setText(String.valueOf(buyOption.getBuyCount()));
                } else {
                    // 마이너스 버튼 체크
                    if (buyOption.getBuyCount() > 1) {
                        // Decrements only from 2 or more, so the count stays at least 1; price is
                        // recomputed with the same mileage/level rule as the plus path, e.g. level
                        // price 12000 and count 3→2 gives 24000.
                        buyOption.setBuyCount(buyOption.getBuyCount() - 1);
                        // 수량 조절할 때마다 구매금액 반영
                        if (buyOption.hasAppliedBeautyMileage()) {
                            buyOption.setBuyPrice(buyOption.getPriceByMileage() * buyOption.getBuyCount());
                        } else {
                            buyOption.setBuyPrice(buyOption.getPriceByLevel() * buyOption.getBuyCount());
                        }
                        // onAddMinus gets -1 after buyOption already holds the new count and
                        // price.
                        listener.onAddMinus(position, -1, buyOption);
                        quantityText.setText(String.valueOf(buyOption.getBuyCount()));
                    } else {
                        // 순수마일리지 구매이면서 보유 마일리지가 부족한 경우 안내
                        if (buyScreenConfig.isOnlyMileage && buyScreenConfig.isUserMileageLack) {
                            // At count 1 the click cannot decrement; it only shows this dialog on
                            // only-mileage screens with a shortfall and otherwise does nothing.
                            if (mode == 1) {
                                AppManager.getInstance().showOnlyMileageLackDialog(context, mode, buyOption.getPriceByMileage(), listener.getUserMileage());
                            } else {
                                AppManager.getInstance().showOnlyMileageLackDialog(context, mode, listener.getDefaultOptionListPrice(), listener.getUserMileage());
                            }
                        }
                    }
                }
            } else {
                // 플러스 버튼 체크
                if (R.id.img_plus_btn == v.getId()) {
                    // This path has no upper limit. It prices by mileage when beauty mileage is
                    // applied and by level otherwise, the same as when the count goes down.
                    buyOption.setBuyCount(buyOption.getBuyCount() + 1);
                    if (buyOption.hasAppliedBeautyMileage()) {
                        buyOption.setBuyPrice(buyOption.getPriceByMileage() * buyOption.getBuyCount());
                    } else {
                        buyOption.setBuyPrice(buyOption.getPriceByLevel() * buyOption.getBuyCount());
                    }

                    listener.onAddMinus(position, 1, buyOption);
                    quantityText.setText(String.valueOf(buyOption.getBuyCount()));
                } else {
                    // 마이너스 버튼 체크
                    if (buyOption.getBuyCount() > 1) {
                        buyOption.setBuyCount(buyOption.getBuyCount() - 1);
                        // 수량 조절할 때마다 구매금액 반영
                        if (buyOption.hasAppliedBeautyMileage()) {
                            buyOption.setBuyPrice(buyOption.getPriceByMileage() * buyOption.getBuyCount());
                        } else {
                            buyOption.setBuyPrice(buyOption.getPriceByLevel() * buyOption.getBuyCount());
                        }
                        listener.onAddMinus(position, -1, buyOption);
                        quantityText.setText(String.valueOf(buyOption.getBuyCount()));
                    } else {
                        // 순수마일리지 구매이면서 보유 마일리지가 부족한 경우 안내
                        if (buyScreenConfig.isOnlyMileage && buyScreenConfig.isUserMileageLack) {
                            if (mode == 1) {
                                AppManager.getInstance().showOnlyMileageLackDialog(context, mode, buyOption.getPriceByMileage(), listener.getUserMileage());
                            } else {
                                AppManager.getInstance().showOnlyMileageLackDialog(context, mode, listener.getDefaultOptionListPrice(), listener.getUserMileage());
                            }
                        }
                    }
                }
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/OptionDetailBuyViewHolder$2", "onClick");
        }
    };

    // 최대 주문수량 안내 dialog
    private void showOrderMaxDialog() {
        // Formats the per-option order maximum into the notice, using 0 when no option is bound.
        String orderMaxMsg = "";

        if (buyOption != null) {
            orderMaxMsg = String.format(context.getResources().getString(R.string.fmt_notice_order_max_msg), buyOption.getOptionOrderMaxCnt());
        } else {
            orderMaxMsg = String.format(context.getResources().getString(R.string.fmt_notice_order_max_msg), 0);
        }

        AppManager.getInstance().showCommonOneButtonDialog(context, orderMaxMsg,
                context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
    }

    // 배송쿠폰 조회 결과 처리
    private void onDeliveryCouponResult(boolean isYes) {
        // The true path posts through runOnUiThread, which needs context to be an Activity; the
        // cast throws ClassCastException otherwise. The false path shows the generic lack notice
        // through AppManager directly.
        if (isYes) {
            ((Activity) this.context).runOnUiThread(() -> {
                new DeliverFreeDialog(this.context, 1001).runShow();
            });
        } else {
            AppManager.getInstance()
                    .showCommonOneButtonDialog(this.context,
                            this.context.getResources().getString(R.string.str_notice_order_lack_msg),
                            this.context.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                            null);
        }
    }

    /**
     * 하단 금액 업데이트
     *
     * @param price -  int형 price 정보
     *              - 일반구매 : priceByLevel
     *              - 개별구매 커스텀 : BuyPrice
     */
    private void setPriceText(int price) {
        // Always uses the non-mileage unit and the default text color, so it also resets any
        // earlier price color.
        setPriceTextWithColor(false, defaultTextColor, price);
    }

    /**
     * @param usingMileage - 전체 옵션 가격이 마일리지인지 여부
     * @param priceColor   - 가격 textView텍스트 색상
     * @param price        - 화면 하단의 옵션 가격
     */
    private void setPriceTextWithColor(boolean usingMileage, int priceColor, int price) {
        // Does nothing without the price view; otherwise sets the text, then the percent badge,
        // then the color, in that order.
        if (priceText != null) {    // 에러회피
            if (usingMileage) {
                UiHelper.setFormattedHtmlText(mileageFormat, new Object[]{price}, priceText);  // 마일리지 단위 표기
            } else {
                UiHelper.setFormattedHtmlText(priceFormat, new Object[]{price}, priceText);    // 원/포인트 단위 표기
            }

            // A discounted option shows a percent that CommonUtil computes from its fixed and
            // level prices, but only when the fixed price is non-zero; any other case hides the
            // badge.
            if (percentText != null) {
                if (buyOption != null && buyOption.isDiscount()) {
                    int fixPrice = buyOption.getPriceByFix();
                    if (fixPrice != 0) {
                        int dispercent = CommonUtil.getInstance().getDisPer(fixPrice, buyOption.getPriceByLevel());

                        percentText.setText(context.getResources().getString(R.string.fmt_percent, dispercent));
                        percentText.setVisibility(View.VISIBLE);
                    } else {
                        percentText.setVisibility(View.GONE);
                    }
                } else
                    percentText.setVisibility(View.GONE);
            }

            // A hidden badge is reused for the promotion tag only for a non-discounted option, so
            // a discounted option with fixed price 0 stays hidden, and so does a badge with no
            // bound option.
            if (percentText != null && percentText.getVisibility() == View.GONE) {
                if (buyOption != null && !buyOption.isDiscount()) {
                    if (StringValidator.getInstance().isValidString(buyOption.getPromotionTag())) {
                        percentText.setText(buyOption.getPromotionTag());

                        percentText.setVisibility(View.VISIBLE);
                    } else {
                        percentText.setVisibility(View.GONE);
                    }
                }
            }

            // -1 keeps the current color; both callers in this class pass a real color.
            if (priceColor != -1) {
                priceText.setTextColor(priceColor);
            }
        }
    }

    private void setFreeGoodVisible(boolean visible) {
        // The three views are toggled together and only when all exist, so the layout, label and
        // arrow never disagree.
        if (freeGoodLayout != null && freeGoodText != null && freeGoodArrow != null) {
            if (visible) {
                freeGoodLayout.setVisibility(View.VISIBLE);
                freeGoodText.setVisibility(View.VISIBLE);
                freeGoodArrow.setVisibility(View.VISIBLE);
            } else {
                freeGoodLayout.setVisibility(View.GONE);
                freeGoodText.setVisibility(View.GONE);
                freeGoodArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param position    - int 현재 선택한 옵션 index
     * @param viewType    - int 개별구매 방식
     *                    - 일반구매 : VIEW_TYPE_ONE (1)
     *                    - 개별구매 커스텀 : VIEW_TYPE_LIST (2)
     * @param isLoadStore - boolean 개별구매 방식이 VIEW_TYPE_LIST 일 경우
     *                    매장검색 탭에서 이동 SameDeliveryStockCnt 있는지 없는지 판별
     *                    매장상세 탭에서 이동은 SameDeliveryStockCnt 수량 있음
     * @param itemCount   - BuyOptionData 개별구매 옵션
     * @param isDisable   - boolean false면 모든 수량 증감버튼 활성
     */
    public void bindView(int position, int viewType, boolean isLoadStore, BuyOptionData itemCount, boolean isDisable) {
        // Stores the option, position, view type and nearby flag first, since the click handlers
        // read these fields later. The parameter named itemCount is the option itself.
        buyOption = itemCount;
        this.position = position;
        this.viewType = viewType;
        this.isNearbyStore = isLoadStore;

        // 상품 옵션 컬러/옵션 이미지 분기처리
        FrescoImageView tempThumb = thumbImage;

        // Color options show an RGB swatch when getOptionRgb is non-empty, falling back to the
        // base background if Color.parseColor throws; without RGB they load getOptionUrl and hide
        // the thumbnail if the URL is not valid. Non-color options hide it.
        if (itemCount.isOptionColor()) {
            tempThumb.setVisibility(View.VISIBLE);
            if (itemCount.getOptionRgb() != null && !itemCount.getOptionRgb().equals("")) { // rgb값이 있을 경우 색상을, 없을 경우 이미지(or 기본색상)를 표기한다.
                tempThumb.
                        setImageResource(R.color.base_window_background_color);

                try {
                    tempThumb.setBackgroundColor(Color.parseColor(itemCount.getOptionRgb()));
                } catch (Exception e) {
                    tempThumb.setBackgroundResource(R.color.base_window_background_color);
                }
            } else {
                tempThumb.setBackgroundResource(R.color.base_window_background_color);
                ImageLoader.with().load(itemCount.getOptionUrl()).setFailureImage(R.color.base_window_background_color).showImage(tempThumb);

                if (!StringValidator.getInstance().isValidString(itemCount.getOptionUrl())) { // 이미지 URL이 없으면 썸네일 숨김
                    thumbImage.setVisibility(View.GONE);
                }
            }
        } else {
            tempThumb.setVisibility(View.GONE);
        }

        // A null or empty option name hides both the name and the thumbnail, overriding the
        // thumbnail choice above.
        if (itemCount.getOptionName() == null || itemCount.getOptionName().equals("")) {
            thumbImage.setVisibility(View.GONE);
            optionNameText.setVisibility(View.GONE);
        } else {
            optionNameText.setVisibility(View.VISIBLE);
        }

        // The free-gift row shows only when the flag is "Y" in any case and the gift list is
        // non-empty.
        if (itemCount.getOptionFreeGood() != null) {
            if (itemCount.getOptionFreeGood().equalsIgnoreCase("Y")) {
                setFreeGoodVisible(true);

                if (itemCount.getV_sap_free_list() != null && itemCount.getV_sap_free_list().size() > 0) {
                    freeGoodList = itemCount.getV_sap_free_list();
                } else {
                    setFreeGoodVisible(false);
                }
            } else {
                setFreeGoodVisible(false);
            }
        } else {
            setFreeGoodVisible(false);
        }

        optionNameText.setText(itemCount.getOptionName());

        int userCount = itemCount.getBuyCount();
        quantityText.setText(String.valueOf(userCount));

        String optionStatusCode = "";

        // List rows derive the status from same-day stock; other rows use the option's own status
        // code.
        if (this.viewType == VIEW_TYPE_LIST) {
            if (itemCount.isSameDeliveryStock()) {
                optionStatusCode = "0001";
            } else {
                optionStatusCode = "0002";
            }
        } else {
            optionStatusCode = itemCount.getOptStatusCd();
        }

        // Same stock source the plus handler uses for maxCount.
        int stockCount = this.viewType == VIEW_TYPE_LIST ? buyOption.getSameDeliveryStockCnt() : buyOption.getStockQuantity();   // 개별구매 커스텀은 당일배송 재고, 그 외는 재고수량 기준

        // 품절처리
        if (optionStatusCode.equals("0002")
                || (optionStatusCode.equals("0001") && stockCount <= 0)) {
            // "0002" always reaches this branch, "0001" only with stock of 0 or less; e.g. "0001"
            // with stock 0 lands here, with stock 3 it does not. List rows keep the quantity
            // controls with plus dimmed; other rows swap them for the notification button.
            if (viewType == VIEW_TYPE_LIST) {
                setPriceText(itemCount.getBuyPrice());
                bindingSameDelivery(false, viewType, isLoadStore, isDisable);
            } else {
                setPriceText(itemCount.getPriceByLevel());

                plusMinusLayout.setVisibility(View.INVISIBLE);
                notiButton.setVisibility(View.VISIBLE);

                if (itemCount.isNoti()) {
                    notiButton.setSelected(true);
                    notiButton.setText(R.string.str_buy_layout_noti_cancel);
                    // Tag 2 pairs with the cancel text when isNoti is true, tag 1 with the request
                    // text; onSingleClick passes it to onChangeNoti.
                    notiButton.setTag(2);
                } else {
                    notiButton.setSelected(false);
                    notiButton.setText(R.string.str_buy_layout_noti_request);
                    notiButton.setTag(1);
                }

                // Passes true, so the plus state is enabled while the controls stay invisible
                // behind the notification button.
                bindingSameDelivery(true, viewType, isLoadStore, isDisable);
            }
        } else {
            // For example, a count of 4 against same-day stock 3 takes this branch; equal counts
            // do not.
            if (viewType == VIEW_TYPE_LIST && userCount > stockCount) { // 구매수량이 당일배송 재고보다 많으면 + 버튼 비활성

                setPriceText(itemCount.getBuyPrice());

                bindingSameDelivery(false, viewType, isLoadStore, isDisable);
            } else {
                // Only-mileage screens show the buy price in the mileage unit.
                if (this.buyScreenConfig.isOnlyMileage) {
                    setPriceTextWithColor(true, defaultTextColor, itemCount.getBuyPrice());
                } else {
                    setPriceText(itemCount.getBuyPrice());
                }

                plusMinusLayout.setVisibility(View.VISIBLE);
                notiButton.setVisibility(View.GONE);

                if (!this.buyScreenConfig.isOnlyMileage && !this.buyScreenConfig.isBeautyPoint && !this.buyScreenConfig.isStoreMode && itemCount.isUseBeautyMileage()) {
                    itemCount.getBuyPrice();
                }

                bindingSameDelivery(true, viewType, isLoadStore, isDisable);
            }
        }
    }

    /**
     * 동일날짜 배송에 따른 마이너스 플러스 버튼 처리
     *
     * @param isDisable - boolean 플러스 버튼 활성여부
     *                  - false (플러스 버튼 비활성)
     *                  - true (플러스 버튼 활성)
     * @param viewType  - int 개별구매 방식
     *                  - 일반구매 : VIEW_TYPE_ONE (1)
     *                  - 개별구매 커스텀 : VIEW_TYPE_LIST (2)
     * @param isLoadStore - boolean 개별구매 방식이 VIEW_TYPE_LIST 일 경우
     *                    매장검색 탭에서 이동 SameDeliveryStockCnt 있는지 없는지 판별
     *                    매장상세 탭에서 이동은 SameDeliveryStockCnt 수량 있음
     * @param isSameDay - boolean false면 모든 수량 증감버튼 활성
     */
    public void bindingSameDelivery(boolean isDisable, int viewType, boolean isLoadStore, boolean isSameDay) {
        // The global same-day flag equal to "N" overrides every other input and disables both
        // buttons.
        if (StringValidator.getInstance().isValidString(AppGlobals.gIsAvailTodayDelivery) && AppGlobals.gIsAvailTodayDelivery.equalsIgnoreCase("N")) { // 당일배송 불가 시 모든 수량 증감버튼 비활성
            setAllPlusMinusButtonLayout(false);
        } else {
            // List rows not from a nearby store get both buttons enabled with no stock check.
            if (viewType == VIEW_TYPE_LIST && !isLoadStore) {
                setAllPlusMinusButtonLayout(true);
            } else {
                // Minus is always enabled here; plus follows isDisable, and when plus is off the
                // count is drawn in the highlight color.
                this.minusButton.setEnabled(true);
                this.minusButton.setAlpha(VITAL_ALPHA_DATA);

                if (isDisable) {
                    this.plusButton.setEnabled(true);
                    this.plusButton.setAlpha(VITAL_ALPHA_DATA);

                    this.quantityText.setTextColor(ContextCompat.getColor(context, R.color.color_010000));
                    this.quantityText.setAlpha(VITAL_ALPHA_DATA);
                } else {
                    this.plusButton.setEnabled(false);
                    this.plusButton.setAlpha(DEACTIVATE_ALPHA_DATA);

                    this.quantityText.setTextColor(ContextCompat.getColor(context, R.color.color_ee2d7a));
                    this.quantityText.setAlpha(VITAL_ALPHA_DATA);
                }

                // bindView passes its own isDisable as isSameDay, so a row bound with isDisable
                // false gets both buttons re-enabled even after plus was dimmed, and the count
                // color returns to default.
                if (!isSameDay) {
                    setAllPlusMinusButtonLayout(true);
                }
            }
        }
    }

    /**
     * 모든 수량 증감버튼 활성/비활성화 처리
     *
     * @param isEnabled - boolean 수량 증감버튼 타입
     *                  - false (비활성)
     *                  - true (활성)
     */
    public void setAllPlusMinusButtonLayout(boolean isEnabled) {
        // Resets the count color first, clearing any highlight set by bindingSameDelivery; the
        // disabled state also dims the count text.
        this.quantityText.setTextColor(defaultTextColor);

        if (isEnabled) {
            this.plusButton.setEnabled(true);
            this.plusButton.setAlpha(VITAL_ALPHA_DATA);
            this.minusButton.setEnabled(true);
            this.minusButton.setAlpha(VITAL_ALPHA_DATA);
            this.quantityText.setAlpha(VITAL_ALPHA_DATA);
        } else {
            this.plusButton.setEnabled(false);
            this.plusButton.setAlpha(DEACTIVATE_ALPHA_DATA);
            this.minusButton.setEnabled(false);
            this.minusButton.setAlpha(DEACTIVATE_ALPHA_DATA);
            this.quantityText.setAlpha(DEACTIVATE_ALPHA_DATA);
        }
    }

    /**
     * @param isNearby - boolean 개별구매 방식이 VIEW_TYPE_LIST 일 경우
     *                 매장검색 탭에서 이동 SameDeliveryStockCnt 있는지 없는지 판별
     *                 매장상세 탭에서 이동은 SameDeliveryStockCnt 수량 있음
     */
    public void setNearbyStoreData(boolean isNearby) {
        // Only updates the flag; it takes effect at the next plus or minus click, not on the
        // current bind.
        if (isNearby) {
            isNearbyStore = true;
        } else {
            isNearbyStore = false;
        }
    }


    /**
     * 개별구매 Listener
     */
    public interface BuyOptionListener {
        /**
         * getUsedMileage and getUserMileage feed the mileage-lack messages;
         * getDefaultOptionListPrice is quoted in the only-mileage dialog when mode is not 1.
         */
        int getUsedMileage();

        int getUserMileage();

        int getDefaultOptionListPrice();

        void onRemove(int position, BuyOptionData optionData);

        /**
         * count is +1 or -1, sent after the holder has already updated the option's buy count and
         * buy price.
         */
        void onAddMinus(int position, int count, BuyOptionData optionData);

        /**
         * type is the notification button tag, 1 or 2.
         */
        void onChangeNoti(int position, int type, BuyOptionData optionData);

        void onChangeMileage(int position, boolean isSelected, BuyOptionData optionData);

        /**
         * @param selectedMileage - int 추가할 마일리지 금액
         * @return boolean 마일리지 사용 가능 여부
         */
        boolean checkBeautyMileage(int selectedMileage);
    }
}
