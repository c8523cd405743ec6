/*
 * Drives the purchase footer of a product detail screen, choosing which buttons show (buy,
 * subscription billing, restock-notification request or cancel, store-mode option, cart and
 * buy-now) and whether cart and buy-now are enabled, from the product's status and stock and from
 * the selection in a companion DetailBuyLayerLayoutView. initBuyLayer must run before initData and
 * before any click, since both read buyLayer without a null check. Purchase clicks pass through
 * checkPromotion and runIntentType to moveToOrder, which opens the order web page, or to
 * requestCartAdd, which queues a CartAddAction whose result reaches cartAddListener. Notification
 * clicks queue a NotiAddCancelAction answered through notiListener. State is shared with the rest
 * of the app through AppGlobals flags, for login, delivery-type choice and the
 * gIsRunNormalWebActivity in-flight guard, and locally through timeOutDialog and the enabled-state
 * flags.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvevio.R;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.common.AmoreTaggingDefine;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.BuyOptionData;
import com.solvevio.data.OptionsData;
import com.solvevio.data.ProductDetailInfoData;
import com.solvevio.data.ProductOption;
import com.solvevio.dialog.CartNotiDialog;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.dialog.ExplainPopupDialog;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.listener.VisibilityListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.CartAddAction;
import com.solvevio.network.action.NotiAddCancelAction;
import com.solvevio.network.request.CartRequestParams;
import com.solvevio.network.request.ProductOptionItem;
import com.solvevio.network.response.ResponseCartAddData;
import com.solvevio.network.response.ResponseNotiAddCancel;
import com.solvevio.network.response.ResponseProductDetail;
import com.solvevio.storage.database.models.CartInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;

/**
 * Registered as the buy layer's listener in initBuyLayer, so the layer calls onClose when it is
 * dismissed and onSelectItem whenever the chosen options or counts change.
 */
public class DetailBuyButtonLayoutView extends LinearLayout implements DetailBuyLayerLayoutView.BuyLayerListener {
    /**
     * Set only by initData; several click handlers return early while it is null.
     */
    ResponseProductDetail productDetail = null;
    /**
     * When true, showBuyButtons and onClose show the store-mode option layout in place of the
     * regular buy button, and requestCartAdd tags cart lines with type "S".
     */
    boolean storeMode = false;
    /**
     * Product code copied from the product info in initData; moveToOrder puts it on every order
     * line.
     */
    String productCd = "";
    /**
     * Set by setGripStoreCd or initBuyLayer; it goes into order lines, into cart lines only when
     * it is a valid string, and into the login screen opened from the guest-buy dialog.
     */
    String gripStoreCd = "";
    /**
     * Used only for tagging: on a same-day-only checkout or cart add, a valid value is copied into
     * the global tagging address.
     */
    String addressValue = "";

    //region View defines
    LinearLayout buyButtonRootLayout = null;
    /**
     * Holds the expanded option layer; buyClickListener shows it and onClose hides it, while
     * buyButtonRootLayout toggles the other way.
     */
    LinearLayout buyLayerRootLayout = null;
    LinearLayout storeModeCartLayout = null;
    LinearLayout storeModeOptionLayout = null;

    /**
     * Each of these layouts receives its click listener in initViews; initData hides them all and
     * then shows only the group that fits the product's status.
     */
    RelativeLayout billingLayout = null;
    RelativeLayout buyLayout = null;
    RelativeLayout notiRequestLayout = null;
    RelativeLayout notiCancelLayout = null;
    RelativeLayout cartLayout = null;
    RelativeLayout buyBuyLayout = null;
    /**
     * Shown in place of the layer root for products whose tailored flag is "y", and it shares
     * buyNowClickListener with the regular buy-now button.
     */
    ConstraintLayout wideIopeBuyButtonLayout = null;
    /**
     * Made visible together with the billing button in showBuyButtons.
     */
    View splitLineForPeriodically = null;

    TextView cartButtonText = null;
    TextView buyButtonText = null;
    TextView storeModeCartTitle = null;
    View splitLine = null;
    //endregion

    private boolean cartButtonEnabled;
    /**
     * Together with cartButtonEnabled, mirrors the enabled state that the two button setters last
     * applied, so refreshButtonLayout can apply it again to freshly inflated views.
     */
    private boolean buyButtonEnabled;
    /**
     * Set to true by initData and afterwards changed only through setOrderAvailData, so a value
     * set before initData is overwritten; it picks branches throughout setCartNBuyButtonLayout.
     */
    private boolean orderAvail;

    /**
     * Saved in initViews; fillOptionItem and onLoginDialogResult cast it to Activity, so the view
     * has to be inflated with an Activity context.
     */
    private Context context;
    /**
     * Set in initBuyLayer and used as the launcher for every web or login navigation started here.
     */
    Activity activity = null;
    /**
     * Null until initBuyLayer; initData, hideButtonLayout, the cart and buy-now listeners and
     * requestCartAdd all dereference it directly.
     */
    DetailBuyLayerLayoutView buyLayer = null;

    /**
     * Cleared and refilled on each requestCartAdd; when the request fails, cartAddListener hands
     * this list to the local cart database.
     */
    ArrayList<CartInformation> cartInfoList = new ArrayList<>();
    /**
     * Handle of the waiting dialog shown while a cart or notification request runs;
     * closeTimeOutDialog closes it and sets it back to null.
     */
    DialogCloseListener timeOutDialog = null;
    /**
     * Built in initData as "PROD_" followed by the product type code, so a type code of "A1"
     * becomes "PROD_A1"; it is sent with every order line.
     */
    String productTypeKey = "";
    /**
     * Blocks a second notification tap while one request is queued; notiListener clears it in both
     * callbacks, and the guest path clears it at once.
     */
    boolean notiRequesting = false;
    /**
     * Set by initData; for mileage-only products a true value makes the buy button open the layer
     * without showing either root layout.
     */
    boolean mileageFlag = false;
    ProductDetailActivity.ChangeNotiStatusListener notiStatusListener = null;
    /**
     * Told in showBuyButtons whether the product's tailored flag is set, so the host can show or
     * hide its matching image.
     */
    public VisibilityListener mImageViewListener;

    private static final String TAG = "DetailBuyButtonLayoutView";


    public DetailBuyButtonLayoutView(Context context) {
        this(context, null);
    }

    public DetailBuyButtonLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so initViews runs whichever way the view is created.
     */
    public DetailBuyButtonLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Shows the mileage-shortage dialog: with exactly one option it passes mode 1 and that
     * option's list price, otherwise mode 2 and the product's list price, always alongside the
     * user's current mileage.
     */
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (productDetail == null) {
                return;
            } else if (productDetail.getOptions() == null) {
                return;
            }
            int userMileage = productDetail.getProductInfo().getUserMileage();
            int totalOptionSize = productDetail.getOptions().size();
            // For example, a product with three options takes the second call and shows the
            // product list price, not any option price.
            if (totalOptionSize == 1) {
                AppManager.getInstance().showOnlyMileageLackDialog(context, 1, productDetail.getOptions().get(0).getN_list_price(), userMileage);
            } else {
                AppManager.getInstance().showOnlyMileageLackDialog(context, 2, productDetail.getProductInfo().getN_list_price(), userMileage);
            }
        }
    };

    /**
     * Returns early in the layout editor preview and when no inflater is available, leaving every
     * view field null. cartAddListener calls this again after removeAllViews, so each view field
     * and listener is then rebound to new children carrying the layout's default visibility.
     */
    private void initViews(final Context context) {
        if (isInEditMode()) {
            return;
        }

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        // Inflated without attaching so that addView can place the footer explicitly at index 0 of
        // this LinearLayout.
        View view = inflater.inflate(R.layout.view_detail_buy_button_layout, this, false);

        buyButtonRootLayout = view.findViewById(R.id.ll_buy_button_root_layout);
        buyLayerRootLayout = view.findViewById(R.id.ll_buy_layer_root_layout);

        CustomWebView customWebView = new CustomWebView(this.context);
        billingLayout = view.findViewById(R.id.rl_button_biiling_layout);
        splitLineForPeriodically = view.findViewById(R.id.v_splite_line_for_periodically);
        buyLayout = view.findViewById(R.id.rl_button_buy_layout);
        splitLine = view.findViewById(R.id.v_splite_line);

        notiRequestLayout = view.findViewById(R.id.rl_button_noti_request_layout);
        notiCancelLayout = view.findViewById(R.id.rl_button_noti_cancel_layout);
        cartLayout = view.findViewById(R.id.rl_buy_cart_layout);
        buyBuyLayout = view.findViewById(R.id.rl_buy_buy_layout);

        storeModeCartLayout = view.findViewById(R.id.ll_store_mode_cart_layout);
        storeModeOptionLayout = view.findViewById(R.id.ll_store_mode_option_layout);

        wideIopeBuyButtonLayout = view.findViewById(R.id.wide_iope_buy_btn_layout);

        storeModeCartTitle = view.findViewById(R.id.tv_store_mode_cart_title);
        cartButtonText = view.findViewById(R.id.tv_cart_btn_text);
        buyButtonText = view.findViewById(R.id.tv_buy_btn_text);

        // These tags become the notification action type in notiClickListener: 1 requests a
        // restock notice and 2 cancels it; notiListener treats action type 2 as "now cancelled".
        notiRequestLayout.setTag(1);
        notiCancelLayout.setTag(2);

        billingLayout.setOnClickListener(billingClickListener);

        buyLayout.setOnClickListener(buyClickListener);
        notiRequestLayout.setOnClickListener(notiClickListener);
        notiCancelLayout.setOnClickListener(notiClickListener);
        cartLayout.setOnClickListener(cartClickListener);
        buyBuyLayout.setOnClickListener(buyNowClickListener);

        // The wide button shares the buy-now listener, so it also needs a positive total in the
        // buy layer before anything happens.
        wideIopeBuyButtonLayout.setOnClickListener(buyNowClickListener);

        storeModeCartLayout.setOnClickListener(storeModeCartClickListener);
        storeModeOptionLayout.setOnClickListener(storeModeOptionClickListener);

        buyLayout.setVisibility(VISIBLE);
        addView(view, 0);
    }


    public void setImageView(ConstraintLayout imageView) {
    }

    public void setGripStoreCd(String gripStoreCd) {
        this.gripStoreCd = gripStoreCd;
    }

    /**
     * Either branch leaves addressValue equal to the argument; the value matters only for the
     * same-day tagging address.
     */
    public void setAddressValue(String addressValue) {
        if (StringValidator.getInstance().isValidString(this.addressValue)) {
            this.addressValue = "";
            this.addressValue = addressValue;
        } else {
            this.addressValue = addressValue;
        }
    }

    /**
     * Requires initBuyLayer first, since the button state is computed from buyLayer's current
     * total and selection. It resets the footer to the collapsed state, then shows the
     * notification buttons for a sold-out product or single option and the buy buttons otherwise,
     * and finally reads the base-picker settings that buyClickListener consults.
     */
    public void initData(ResponseProductDetail product, boolean storeMode, boolean mileageFlag, VisibilityListener listener) {
        this.productDetail = product;
        this.storeMode = storeMode;
        this.mileageFlag = mileageFlag;
        mImageViewListener = listener;

        // For example, a type code "B2" gives the key "PROD_B2".
        productTypeKey = String.format("PROD_%s", product.getProductInfo().getV_typecd());
        productCd = product.getProductInfo().getV_productcd();

        buyButtonRootLayout.setVisibility(VISIBLE);
        buyLayerRootLayout.setVisibility(GONE);

        storeModeCartLayout.setVisibility(GONE);
        storeModeOptionLayout.setVisibility(GONE);
        wideIopeBuyButtonLayout.setVisibility(GONE);

        // Reset before computing the enabled state, which discards any value given earlier through
        // setOrderAvailData.
        orderAvail = true;
        setCartNBuyButtonLayout(buyLayer.getBuyTotalPrice(), null, buyLayer.getBuyInfoList());

        ProductDetailInfoData productInfo = product.getProductInfo();
        String brandCd = product.getBrand().getBrandCd();
        int stockQty = productInfo.getN_list_stockqty();
        // These flags are true only for "y" in either case; null or any other value gives false.
        boolean isBilling = productInfo.getV_flag_billing_normal() != null ? productInfo.getV_flag_billing_normal().toLowerCase().equals("y") : false;
        boolean isBillingPause = productInfo.getV_flag_billing_event() != null ? productInfo.getV_flag_billing_event().toLowerCase().equals("y") : false;
        boolean isNoti = productInfo.getV_flag_stock_noti() != null ? productInfo.getV_flag_stock_noti().toLowerCase().equals("y") : false;
        // Lowercased before the comparisons; a null status becomes "" and matches none of the
        // codes below.
        String status = productInfo.getV_statuscd() != null ? productInfo.getV_statuscd().toLowerCase() : "";

        boolean isWideIope = StringValidator.getInstance().isValidString(productInfo.getI_sFlagIopeLabTailored()) ? productInfo.getI_sFlagIopeLabTailored().equalsIgnoreCase("y") : false;

        billingLayout.setVisibility(GONE);
        splitLine.setVisibility(GONE);
        buyLayout.setVisibility(GONE);
        notiRequestLayout.setVisibility(GONE);
        notiCancelLayout.setVisibility(GONE);
        storeModeCartLayout.setVisibility(GONE);
        storeModeOptionLayout.setVisibility(GONE);

        // Status "0002", or status "0001" with no stock left, counts as sold out; then a product
        // already subscribed for notices (isNoti) gets the cancel button and any other product
        // gets the request button. For example, "0001" with a stock of 0 and isNoti false shows
        // only the request button.
        if ("0002".equals(status) || ("0001".equals(status) && stockQty <= 0)) {
            if (isNoti) {
                notiCancelLayout.setVisibility(VISIBLE);
            } else {
                notiRequestLayout.setVisibility(VISIBLE);
            }
        } else if (product.getOptions().size() == 1) {
            OptionsData options = product.getOptions().get(0);
            String subStatus = options.getOptStatusCd();
            int substockQty = options.getN_stockqty();
            if (subStatus.equals("0002") || (substockQty <= 0 && subStatus.equals("0001"))) {
                if (isNoti) {
                    notiCancelLayout.setVisibility(VISIBLE);
                } else {
                    notiRequestLayout.setVisibility(VISIBLE);
                }
            } else {
                showBuyButtons(isBilling, productInfo, isWideIope);
            }
        } else {
            showBuyButtons(isBilling, productInfo, isWideIope);
        }

        // "Y" in any case turns the base picker on and stores the total count; any other valid
        // value turns it off, and an invalid or empty value leaves the previous setting untouched.
        if (productDetail != null && productDetail.getProductInfo() != null) {
            if (StringValidator.getInstance().isValidString(productDetail.getProductInfo().getV_base_picker_prd_yn())) {
                if (productDetail.getProductInfo().getV_base_picker_prd_yn().equalsIgnoreCase("Y")) {
                    basePickerEnabled = true;
                    basePickerTotalCount = productDetail.getN_base_picker_total_cnt();
                    if (AppGlobals.gIsLoginStatus) {
                        if (StringValidator.getInstance().isValidString(productDetail.getV_base_picker_usercd())) {
                            productDetail.getV_base_picker_usercd();
                        }
                        // Copied only for logged-in users, so guests keep the previous value;
                        // onBasePickerClick then shows the login dialog for them anyway.
                        basePickerUserOrdYn = productDetail.getV_base_picker_user_ord_yn();
                    }
                } else {
                    basePickerEnabled = false;
                }
            }
        }
    }

    /**
     * In store mode only the option layout is shown and the listener is not called. Otherwise the
     * buy button is shown, the billing button and its split line are added for subscription
     * products, and the listener is told whether the tailored flag is set.
     */
    private void showBuyButtons(boolean isBilling, ProductDetailInfoData productInfo, boolean isWideIope) {
        if (storeMode) {
            storeModeCartLayout.setVisibility(GONE);
            storeModeOptionLayout.setVisibility(VISIBLE);
        } else {
            buyLayout.setVisibility(VISIBLE);
            if (isBilling) {
                billingLayout.setVisibility(VISIBLE);
                splitLineForPeriodically.setVisibility(VISIBLE);
                String deliveryCard = productInfo.getV_flag_routine_delivery_gift();
            }
            if (isWideIope) {
                if (mImageViewListener != null) {
                    mImageViewListener.onVisible(true);
                }
            } else {
                if (mImageViewListener != null) {
                    mImageViewListener.onVisible(false);
                }
            }
        }
    }

    /**
     * Delegates to the buy layer, which owns the expanded option panel.
     */
    public void hideButtonLayout() {
        buyLayer.hideLayout();
    }

    /**
     * Returns false as soon as any entry's buy count exceeds its same-delivery stock count; for
     * example, a count of 3 against a stock of 2 gives false. A null or empty list returns true.
     */
    public boolean isCanBuyProduct(ArrayList<BuyOptionData> buyList) {
        boolean isAvailToBay = true;

        if (!CommonUtil.getInstance().isListEmpty(buyList)) {
            for (BuyOptionData buyOptionData : buyList) {
                if (buyOptionData.getBuyCount() > buyOptionData.getSameDeliveryStockCnt()) {
                    isAvailToBay = false;
                }
            }
        }

        return isAvailToBay;
    }

    /**
     * Enables exactly one of the two buttons: true enables only cart, drawing its text in full
     * color and the buy-now text translucent, while false does the reverse. The store-mode cart
     * title always follows the buy-now color.
     */
    public void setVitalCartButtonLayout(boolean isCartButton) {
        if (isCartButton) {
            cartButtonText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_ee2d7a));
            buyButtonText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_8CFFFFFF));
            storeModeCartTitle.setTextColor((CommonUtil.getInstance().getColor(context, R.color.color_8CFFFFFF)));

            buyBuyLayout.setEnabled(false);
            buyButtonEnabled = false;
            cartLayout.setEnabled(true);
            cartButtonEnabled = true;
        } else {
            cartButtonText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_8CEE2D7A));
            buyButtonText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.default_white_color));
            storeModeCartTitle.setTextColor((CommonUtil.getInstance().getColor(context, R.color.default_white_color)));

            buyBuyLayout.setEnabled(true);
            buyButtonEnabled = true;
            cartLayout.setEnabled(false);
            cartButtonEnabled = false;
        }
    }

    /**
     * Enables or disables cart and buy-now together and records the same value in both flags,
     * which keeps refreshButtonLayout consistent.
     */
    public void setCartNBuyButtonLayout(boolean isActive) {
        if (isActive) {
            cartButtonText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_ee2d7a));
            buyButtonText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.default_white_color));
            storeModeCartTitle.setTextColor((CommonUtil.getInstance().getColor(context, R.color.default_white_color)));

            buyBuyLayout.setEnabled(true);
            cartLayout.setEnabled(true);
            buyButtonEnabled = true;
            cartButtonEnabled = true;
        } else {
            cartButtonText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_8CEE2D7A));
            buyButtonText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_8CFFFFFF));
            storeModeCartTitle.setTextColor((CommonUtil.getInstance().getColor(context, R.color.color_8CFFFFFF)));

            buyBuyLayout.setEnabled(false);
            cartLayout.setEnabled(false);
            buyButtonEnabled = false;
            cartButtonEnabled = false;
        }
    }

    /**
     * Two stages decide the button state. The first stage chooses from the selected list,
     * orderAvail and whether the buy layer reports a nearby store. The second stage can override
     * that choice by delivery type and also broadcasts a same-day-delivery status intent, except
     * when the global today-delivery flag is "N", where both buttons are disabled and nothing is
     * broadcast.
     */
    public void setCartNBuyButtonLayout(int totalCount, String isSameDeliveryEnable,
            ArrayList<BuyOptionData> buyList) {
        if (StringValidator.getInstance().isValidString(AppGlobals.gIsAvailTodayDelivery) && AppGlobals.gIsAvailTodayDelivery
                .equalsIgnoreCase("N")) {
            setCartNBuyButtonLayout(false);
        } else {
            if (!CommonUtil.getInstance().isListEmpty(buyList)) {
                if (orderAvail) {
                    // With one option selected and its count within same-delivery stock, a
                    // same-delivery flag of "N" leaves only cart enabled and any other value
                    // enables both; a count above stock always leaves only cart.
                    if (buyList.size() == 1) {
                        if (isCanBuyProduct(buyList)) {
                            if (isSameDeliveryEnable.equalsIgnoreCase("N")) {
                                setVitalCartButtonLayout(true);
                            } else {
                                setCartNBuyButtonLayout(true);
                            }
                        } else {
                            setVitalCartButtonLayout(true); //if exceed, set only cart.
                        }
                    } else {
                        // With several options selected, all within stock enables both buttons.
                        // Otherwise "N" from the nearby-store check leaves only cart, and any
                        // other value disables both.
                        if (isCanBuyProduct(buyList)) {
                            setCartNBuyButtonLayout(true);
                        } else {
                            if (buyLayer.getIsNearbyStore().equalsIgnoreCase("N"))//주변 매장 없음
                            {
                                setVitalCartButtonLayout(true);
                            } else {
                                setCartNBuyButtonLayout(false);
                            }
                        }
                    }
                } else {
                    // This inner check always sees a non-empty list here, so an order-unavailable
                    // state with a selection leaves only cart enabled.
                    if (!CommonUtil.getInstance().isListEmpty(buyList)) {
                        setVitalCartButtonLayout(true);
                    } else {
                        setCartNBuyButtonLayout(false);
                    }
                }
            } else {
                // With nothing selected, a nearby store enables both buttons when orders are
                // allowed and the options list is present, or only cart when orders are not
                // allowed; without a nearby store both are disabled.
                if (buyLayer.getIsNearbyStore().equalsIgnoreCase("Y"))//주변 매장 있음
                {

                    if (orderAvail)
                    {
                        if (productDetail.getOptions() != null) {
                            if (productDetail.getOptions().size() == 1) {
                                setCartNBuyButtonLayout(true);
                            } else {

                                setCartNBuyButtonLayout(true);
                            }
                        }

                    } else {
                        setVitalCartButtonLayout(true);
                    }

                } else { //주변 매장 없음
                    if (!CommonUtil.getInstance().isListEmpty(buyList)) {
                        setVitalCartButtonLayout(true);
                    } else {
                        setCartNBuyButtonLayout(false);
                    }
                }
            }
            if (totalCount <= 0 && totalCount != 0) {
                Intent intent = new Intent();
                if (StringValidator.getInstance().isValidString(isSameDeliveryEnable)) {
                    if (isSameDeliveryEnable.equalsIgnoreCase("Y")) {
                        intent = new Intent("INTENT_TODAY_DELIVERY_CAN_NOT_BUY");
                    } else {
                        if (!orderAvail) {
                            intent = new Intent("");
                        } else {
                            intent = new Intent("INTENT_TODAY_DELIVERY_CAN_NOT_BUY_CAUSE_NOT_NEAR");
                        }
                    }
                } else {
                    if (!orderAvail)
                    {
                        setVitalCartButtonLayout(true);
                    } else {
                        setCartNBuyButtonLayout(false);
                    }
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                // For same-day delivery the intent names whether buying is possible, and an
                // empty-action intent is sent when orders are not allowed. For other delivery
                // types the chosen options are checked one by one for a sold-out status.
                Intent intent = new Intent();
                if (buyLayer.getDeliveryType() == DetailBuyLayerLayoutView.DELIVERY_TYPE_SAME_DAY) {
                    if (!orderAvail)
                    {
                        // When orders are not allowed, a product with two or more options is
                        // disabled only if nothing is selected and otherwise keeps the first
                        // stage's choice, while a single-option product is switched to cart only.
                        if (productDetail.getOptions().size() >= 2) {
                            if (CommonUtil.getInstance().isListEmpty(buyList)) {
                                setCartNBuyButtonLayout(false);
                            }
                        } else {
                            setVitalCartButtonLayout(true);
                        }
                        intent = new Intent("");
                    } else {
                        if (CommonUtil.getInstance().isListEmpty(buyList)) {
                            setCartNBuyButtonLayout(false);
                        }
                        intent = new Intent("INTENT_TODAY_DELIVERY_CAN_BUY");
                    }
                } else {
                    if (CommonUtil.getInstance().isListEmpty(buyList)) {
                        setCartNBuyButtonLayout(false);
                    } else {
                        // Any selected option with status "0002", or "0001" with no stock,
                        // disables both buttons. For example, options at ("0001", 5) and ("0001",
                        // 0) give isAvail false; entries without a valid status code are ignored.
                        boolean isAvail = true;
                        if (!CommonUtil.getInstance().isListEmpty(buyList)) {
                            for (BuyOptionData buyOptionData : buyList) {
                                if (StringValidator.getInstance()
                                        .isValidString(buyOptionData.getOptStatusCd())) {
                                    String status = buyOptionData.getOptStatusCd();
                                    int stockQty = buyOptionData.getStockQuantity();
                                    if (!(status.equals("0002") || ("0001".equals(status) && stockQty <= 0))) {
                                    } else {
                                        isAvail = false;
                                    }
                                }
                            }
                        } else {
                            isAvail = true;
                        }
                        if (isAvail) {
                            setCartNBuyButtonLayout(true);
                        } else {
                            setCartNBuyButtonLayout(false);
                        }
                    }
                }
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for these actions receive it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * For logged-in users whose level code is not "LV18", any selected option that applies beauty
     * mileage shows an info dialog and returns false, which stops the order or cart step in
     * runIntentType. Guests and users with that level always pass.
     */
    private boolean checkMileageLimit() {
        if (AppGlobals.gIsLoginStatus && !AppGlobals.gUserLevelCd.equals("LV18")) {
            ArrayList<BuyOptionData> buyInfoList = buyLayer.getBuyInfoList();
            for (BuyOptionData option : buyInfoList) {
                if (option.hasAppliedBeautyMileage()) {
                    AppManager.getInstance().showCommonOneButtonDialog(context, context.getString(R.string.str_mileage_add_cart_and_buy_info), context.getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Handles the cart-add result by rebuilding the footer, collapsing the buy layer and closing
     * the waiting dialog, then updating the header cart count, moving on to a cart page when
     * needed and sending tagging. A null response skips all of that and only releases the global
     * in-flight flag.
     */
    ResponseCallback cartAddListener = new ResponseCallback<ResponseCartAddData>() {
        @Override
        public void onResponseResult(ResponseCartAddData response) {

            boolean isDoOtherTask = true;

            if (response != null) {
                // Drops the old footer and inflates a new one, so every view field now points to a
                // new child view.
                removeAllViews();
                initViews(context);
                // The layer is collapsed and its option list cleared, so the next selection starts
                // empty.
                buyLayer.hideLayout();
                buyLayer.removeOptionList();

                // The layer's buyMode picks the initial state: 1 enables both buttons and any
                // other value disables both.
                if (buyLayer.buyMode == 1) {
                    setCartNBuyButtonLayout(true);
                } else {
                    setCartNBuyButtonLayout(false);
                }

                // The flags were just written by the setter above, so this applies the same state
                // again through the matching setter.
                refreshButtonLayout();
                closeTimeOutDialog(CartNotiDialog.CLOSE_TYPE_WAIT);
                AppManager.getInstance().setCartTotalToHeader(context, response);

                // After-do type 3 is the one requestCartAdd sets for the take-out path; that path
                // jumps straight to the cart page and leaves gIsRunNormalWebActivity set, because
                // isDoOtherTask turns false.
                if (response.getAfterDoType() == 3) {
                    AppManager.getInstance().addCartDataListDbAndMoveCart(activity, "/mweb/cart/beauty.do", null);
                    isDoOtherTask = false;
                }

                // In store mode the store cart list opens as well, with the cart-list info string
                // passed along.
                if (storeMode) {
                    //장바구니 이동 화살표 팝업 띄우기
                    String storeCartInfo = context.getResources()
                            .getString(R.string.beauty_scanner_cart_list);

                    AppManager.getInstance()
                            .addCartDataListDbAndMoveCart(activity,
                                    "/mweb/storemode/storeCartList.do",
                                    storeCartInfo);
                }

                // Tagging failures are caught and logged so they cannot abort the cart-add
                // handling above.
                try {
                    if (buyLayer.getDeliveryType() == DetailBuyLayerLayoutView.DELIVERY_TYPE_COMMON) {
                        // The take-out choice wins first, then same-day without normal, then
                        // normal without same-day; any other combination stays NORMAL. For
                        // example, same-day true with normal false gives SAME_DAY and copies a
                        // valid address for tagging.
                        AmoreTaggingDefine.RadioType checkoutType = AmoreTaggingDefine.RadioType.NORMAL;
                        if (AppGlobals.gIsClickedBeautyTakeOut) {
                            checkoutType = AmoreTaggingDefine.RadioType.BEAUTY_TAKEOUT;
                        } else if (AppGlobals.gIsClickedSameday && !AppGlobals.gIsClickedNormal) {
                            checkoutType = AmoreTaggingDefine.RadioType.SAME_DAY;
                            if (StringValidator.getInstance().isValidString(addressValue)) {
                                AppGlobals.gAddr1ForTagging = addressValue;
                            }
                        } else if (!AppGlobals.gIsClickedSameday && AppGlobals.gIsClickedNormal) {
                            checkoutType = AmoreTaggingDefine.RadioType.NORMAL;
                        }
                        AmoreTagger.getInstance()
                                .sendECommerceForAddress(AmoreTaggingDefine.Commerce.PRD_ADD_CART,
                                        new Object[]{buyLayer.getResponseProductDetail(), buyLayer
                                                .getBuyInfoList()}, checkoutType);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Amore Tagging sendECommerce Error\t" + e.toString());
                }
            }
            if (isDoOtherTask) {
                AppGlobals.gIsRunNormalWebActivity = false;
            }

        }

        @Override
        public void onResponseError(String code) {
            closeTimeOutDialog(CartNotiDialog.CLOSE_TYPE_WAIT);
            AppManager.getInstance().setCartListDb(context, cartInfoList);
            AppGlobals.gIsRunNormalWebActivity = false;
        }
    };
    /**
     * Null-safe and idempotent: the reference is cleared after closing, so later calls do nothing
     * until a new dialog is stored.
     */
    private void closeTimeOutDialog(int successFlag) {
        if (timeOutDialog != null) {
            timeOutDialog.onCloseDialog(successFlag);
        }
        timeOutDialog = null;
    }

    /**
     * Reapplies the state recorded in the two flags through the matching setter. Each setter
     * writes the flags back to values that satisfy its own condition, so only one branch takes
     * effect per call.
     */
    private void refreshButtonLayout() {
        if (cartButtonEnabled == true && buyButtonEnabled == true) {
            setCartNBuyButtonLayout(true);
        }
        if (cartButtonEnabled == false && buyButtonEnabled == true) {
            setVitalCartButtonLayout(false);
        }
        if (cartButtonEnabled == false && buyButtonEnabled == false) {
            setCartNBuyButtonLayout(false);
        }
        if (cartButtonEnabled == true && buyButtonEnabled == false) {
            setVitalCartButtonLayout(true);
        }
    }

    /**
     * A result code of "0" closes the waiting dialog; any other code leaves it open. Action type 2
     * means the notice was cancelled, so the request button returns, and any other type shows the
     * cancel button. The change is forwarded to notiStatusListener, and notiRequesting is cleared
     * even for a null response.
     */
    ResponseCallback notiListener = new ResponseCallback<ResponseNotiAddCancel>() {
        @Override
        public void onResponseResult(ResponseNotiAddCancel response) {
            if (response != null) {
                if (response.getResCd().equals("0")) {
                    closeTimeOutDialog(CartNotiDialog.CLOSE_TYPE_WAIT);
                }
                if (response.getActionType() == 2) {
                    notiCancelLayout.setVisibility(GONE);
                    notiRequestLayout.setVisibility(VISIBLE);
                } else {
                    notiCancelLayout.setVisibility(VISIBLE);
                    notiRequestLayout.setVisibility(GONE);
                }
                if (notiStatusListener != null) {
                    notiStatusListener.onChangeNotiStatus(response.getProductCd(), response.getOptionCd(), response.getActionType());
                }
            }
            notiRequesting = false;
        }

        @Override
        public void onResponseError(String code) {
            // Errors close the dialog with the immediate close type instead of the wait type used
            // on success.
            closeTimeOutDialog(CartNotiDialog.CLOSE_TYPE_NOW);
            notiRequesting = false;
        }
    };

    //region Click Listener
    View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (productDetail == null) {
                return;
            } else if (productDetail.getProductInfo() == null) {
                return;
            }

            // Mileage-only products require login first. With mileageFlag set, the layer opens
            // while both root layouts stay hidden; otherwise these products follow the same
            // base-picker or layer path as ordinary ones below.
            if (productDetail.getProductInfo().isOnlyMileageProduct()) {
                if (!AppGlobals.gIsLoginStatus) {
                    AppManager.getInstance().showLoginDialog(context);
                } else {
                    if (mileageFlag) {
                        buyButtonRootLayout.setVisibility(GONE);
                        buyLayerRootLayout.setVisibility(GONE);
                        buyLayer.showLayer();
                    } else {
                        if (basePickerEnabled) {
                            onBasePickerClick(v.getId());
                        } else {
                            buyButtonRootLayout.setVisibility(GONE);
                            buyLayerRootLayout.setVisibility(VISIBLE);
                            buyLayer.showLayer();
                            // Products whose tailored flag is "y" hide the layer root again right
                            // after showing it and show the wide buy button instead, which then
                            // runs buyNowClickListener.
                            if (productDetail.getProductInfo().getI_sFlagIopeLabTailored().equalsIgnoreCase("y")) {
                                buyButtonRootLayout.setVisibility(GONE);
                                buyLayerRootLayout.setVisibility(GONE);
                                wideIopeBuyButtonLayout.setVisibility(VISIBLE);
                                buyLayer.showLayer();
                            }
                        }
                    }
                }
            } else {
                // Base-picker products skip the option layer entirely and go to onBasePickerClick,
                // passing the clicked view's id for tagging.
                if (basePickerEnabled) {
                    onBasePickerClick(v.getId());
                } else {

                    buyButtonRootLayout.setVisibility(GONE);
                    buyLayerRootLayout.setVisibility(VISIBLE);
                    buyLayer.showLayer();
                    if (productDetail.getProductInfo().getI_sFlagIopeLabTailored()
                            .equalsIgnoreCase("y")) {
                        buyButtonRootLayout.setVisibility(GONE);
                        buyLayerRootLayout.setVisibility(GONE);
                        wideIopeBuyButtonLayout.setVisibility(VISIBLE);
                        buyLayer.showLayer();
                    }
                }
            }
        }
    };
    View.OnClickListener billingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The subscription URL is opened with a billing-event parameter of N appended; guests
            // get the login dialog with the native move type instead.
            if (AppGlobals.gIsLoginStatus) {
                String url = productDetail.getProductInfo().getBillingSubscripeUrl() + "&i_sFlagBillingEvent=N";
                WebNavigator.getInstance().moveAritaumWebActivity(activity, url, null);
            } else {
                AppManager.getInstance().showLoginDialog(context, CommonConstants.MOVE_TYPE_NATIVE, "DEFAULT");
            }
        }
    };
    View.OnClickListener notiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap while a request is pending is ignored; the flag is set before the login check,
            // so the guest path has to clear it again.
            if (notiRequesting) {
                return;
            }
            notiRequesting = true;
            if (AppGlobals.gIsLoginStatus) {
                ProductOptionItem option = new ProductOptionItem();
                // The request is queued only when fillOptionItem resolves an option code;
                // ActionQueue.runNext starts it, and the waiting dialog is stored so that
                // notiListener can close it.
                if (fillOptionItem(option)) {
                    // The tag set in initViews is turned back into an int, so 1 means request and
                    // 2 means cancel; for example, the cancel button yields 2 and the NOTI_CANCEL
                    // dialog type.
                    int actionType = Integer.parseInt(String.valueOf(v.getTag()));
                    option.setNotiActionType(actionType);
                    ActionQueue.getInstance().addAction(new NotiAddCancelAction(getContext(), notiListener, option));
                    ActionQueue.getInstance().runNext();

                    int type = (actionType == 1) ? CartNotiDialog.DIALOG_TYPE_NOTI_REQUEST : CartNotiDialog.DIALOG_TYPE_NOTI_CANCEL;
                    timeOutDialog = AppManager.getInstance().showTimeOutDialog(getContext(), type, true);
                }
            } else {
                AppManager.getInstance().showLoginDialog(context, CommonConstants.MOVE_TYPE_NATIVE, "DEFAULT");
                notiRequesting = false;
            }

        }
    };
    View.OnClickListener cartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens until the buy layer holds a positive total, so an empty selection
            // cannot reach the cart.
            if (buyLayer.getBuyTotalPrice() <= 0) {
                return;
            }

            // Take-out needs login. When take-out was chosen, the info dialog opens with type 2,
            // and its confirm button continues with checkPromotion(2). Other delivery types send
            // members to checkPromotion(2), while guests call requestCartAdd directly and skip
            // both the promotion dialog and the mileage check.
            if (buyLayer.getDeliveryType() == DetailBuyLayerLayoutView.DELIVERY_TYPE_TAKE_OUT) {
                if (AppGlobals.gIsLoginStatus) {
                    if (AppGlobals.gIsClickedBeautyTakeOut) {
                        AppManager.getInstance().showExplainBeautyInfoDialog(context, "", context.getString(R.string.str_confirm), 2, explainTwoButtonsDialogListener);
                    } else {
                        checkPromotion(2);
                    }
                } else {
                    AppManager.getInstance().showLoginDialog(context);
                }
            } else {
                if (AppGlobals.gIsLoginStatus) {
                    checkPromotion(2);
                } else {
                    requestCartAdd(false);
                }
            }
        }
    };
    View.OnClickListener storeModeCartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buyLayer.getBuyTotalPrice() <= 0) {
                return;
            }

            // Store-mode cart uses intent type 4 and sends a tagging event after starting it; a
            // tagging error is only printed.
            if (AppGlobals.gIsLoginStatus) {
                checkPromotion(4);
                try {
                    AmoreTagger.getInstance()
                            .sendEvt("STOREMODE", "PROD DETAIL", "장바구니담기 버튼");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppManager.getInstance().showLoginDialog(context);
            }

        }
    };
    View.OnClickListener storeModeOptionClickListener = new DetailBuyButtonClickListener(this);
    View.OnClickListener buyNowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Take-out needs login and goes through the info dialog with type 3, which ends in
            // checkPromotion(1). Other delivery types offer guests a guest-buy or login choice
            // through optionDialogCallback, and members go straight to checkPromotion(1).
            if (buyLayer.getBuyTotalPrice() <= 0) {
                return;
            }

            if (buyLayer.getDeliveryType() == DetailBuyLayerLayoutView.DELIVERY_TYPE_TAKE_OUT) {
                if (AppGlobals.gIsLoginStatus) {
                    AppManager.getInstance().showExplainBeautyInfoDialog(context, "", context.getString(R.string.str_confirm), 3, explainTwoButtonsDialogListener);
                } else {
                    AppManager.getInstance().showLoginDialog(context);
                }
            } else {
                if (!AppGlobals.gIsLoginStatus) {
                    AppManager.getInstance().showExplainBuyDialog(getContext(), getContext().getString(R.string.str_explain_buy_nonmember_buy), getContext().getString(R.string.str_login_footer), optionDialogCallback, 1);
                } else {
                    checkPromotion(1);
                }
            }
        }
    };
    /**
     * For the promotion and N+N dialogs only the left button continues, by running the pending
     * intent type. The guest-buy dialog sends the right button to login with the grip store code
     * and any other action straight to moveToOrder, which skips the mileage check.
     */
    ExplainPopupDialog.ExplainDialogListener optionDialogCallback = new BuyButtonOptionCallback(this) {

        @Override
        public void onClick(int action, int dialogType, int intentType) {
            switch (dialogType) {
                case ExplainPopupDialog.EXPLAIN_DIALOG_OPTION_PROMOTION:
                case ExplainPopupDialog.EXPLAIN_DIALOG_OPTION_N_PLUS_N:
                    if (action == ExplainPopupDialog.COMMON_DIALOG_LEFT_BUTTON) {
                        runIntentType(intentType);
                    }
                    break;
                case ExplainPopupDialog.EXPLAIN_DIALOG_OPTION_BUY:
                    if (action == ExplainPopupDialog.COMMON_DIALOG_RIGHT_BUTTON) {
                        WebNavigator.getInstance().moveLoginActivityWithGrip(activity, gripStoreCd);
                    } else {
                        moveToOrder();
                    }
                    break;
            }
        }
    };
    /**
     * Builds one order line for each option with a count of at least 1, marked "Y" when that
     * option applies beauty mileage and "N" otherwise; for example, counts 2 and 0 give a single
     * line. Same-day-only checkout opens the day-delivery order page, and every other case opens
     * the normal one. The checkout tagging afterwards picks its type by the same rules as the cart
     * tagging.
     */
    private void moveToOrder() {
        ArrayList<ProductOption> productList = new ArrayList<>();
        ArrayList<BuyOptionData> buyList = buyLayer.getBuyInfoList();
        String isApplied;
        for (BuyOptionData option : buyList) {
            if (option.getBuyCount() >= 1) {
                isApplied = "N";
                if (option.hasAppliedBeautyMileage()) {
                    isApplied = "Y";
                }
                ProductOption productOption = new ProductOption(productCd, productTypeKey, option.getOptionCd(), option.getBuyCount(), isApplied, gripStoreCd);
                productList.add(productOption);
            }
        }
        if (AppGlobals.gIsClickedSameday && !AppGlobals.gIsClickedNormal) {
            WebNavigator.getInstance().moveOrderWebActivity(activity, "/mweb/order/order_day_delivery_step1.do", productList, true);
        } else {
            WebNavigator.getInstance().moveOrderWebActivity(activity, "/mweb/order/order_normal_step1.do", productList);
        }

        try {
            AmoreTaggingDefine.RadioType checkoutType = AmoreTaggingDefine.RadioType.NORMAL;
            if(AppGlobals.gIsClickedBeautyTakeOut){
                checkoutType = AmoreTaggingDefine.RadioType.BEAUTY_TAKEOUT;
            }else if(AppGlobals.gIsClickedSameday && !AppGlobals.gIsClickedNormal){
                checkoutType = AmoreTaggingDefine.RadioType.SAME_DAY;
                if(StringValidator.getInstance().isValidString(addressValue)) {
                    AppGlobals.gAddr1ForTagging = addressValue;
                }
            }else if(!AppGlobals.gIsClickedSameday && AppGlobals.gIsClickedNormal){
                checkoutType = AmoreTaggingDefine.RadioType.NORMAL;
            }
            AmoreTagger.getInstance()
                    .sendECommerceForAddress(AmoreTaggingDefine.Commerce.CHECKOUT2,
                            new Object[]{buyLayer.getResponseProductDetail(), buyLayer.getBuyInfoList()}, checkoutType);
        } catch (Exception e) {
            Log.e(TAG, "Amore Tagging sendECommerce Error\t" + e.toString());
        }
    }

    /**
     * When the buy layer reports products outside the promotion, an N+N dialog shows the base and
     * bonus quantities and carries intentType, so its left button resumes through
     * optionDialogCallback and runIntentType. With no such products the action runs at once.
     */
    public void checkPromotion(final int intentType) {
        ArrayList<String> notPromotionProductList = buyLayer.getNotPromotionProduct();
        if (notPromotionProductList.size() > 0) {
            int base_product_qty = buyLayer.getBaseQuantity();
            int promotion_product_qty = buyLayer.getBonusQuantity();
            AppManager.getInstance().showExplainNPlusNDialog(getContext(), getContext().getString(R.string.str_confirm), getContext().getString(R.string.str_cancel), optionDialogCallback, notPromotionProductList, base_product_qty, promotion_product_qty, intentType);
        } else {
            runIntentType(intentType);
        }
    }

    /**
     * 1 orders, 2 adds to the cart and 4 adds to the store-mode cart, each only after
     * checkMileageLimit passes. 3 adds with after-do type 3 and no mileage check, and any other
     * value does nothing.
     */
    public void runIntentType(int intentType) {
        switch (intentType) {
            case 1:
                if (checkMileageLimit()) {
                    moveToOrder();
                }
                break;
            case 2:
                if (checkMileageLimit()) {
                    requestCartAdd(false);
                }
                break;
            case 4:
                if (checkMileageLimit()) {
                    requestCartAdd(false);
                }
                break;
            case 3:
                requestCartAdd(true);
                break;
        }
    }

    /**
     * For the take-out info dialog, which shows only its right (confirm) button: dialog type 2 goes
     * on to the cart, 3 to the order.
     */
    ExplainPopupDialog.ExplainTwoButtonDialogCallback explainTwoButtonsDialogListener = new BuyButtonPromotionCallback(this) {
        public void onCallbackFunction(int action, int dialogType) {
            switch (dialogType) {
                case 2:
                    if (action == ExplainPopupDialog.COMMON_DIALOG_RIGHT_BUTTON) {
                        checkPromotion(2);
                    }
                    break;
                case 3:
                    if (action == ExplainPopupDialog.COMMON_DIALOG_RIGHT_BUTTON) {
                        checkPromotion(1);
                    }
                    break;
            }
        }
    };

    /**
     * Listener of the buy-flow dialogs (guest buy, N+N) bound to this view.
     */
    abstract static class BuyButtonOptionCallback implements ExplainPopupDialog.ExplainDialogListener {
        final DetailBuyButtonLayoutView layoutView;

        BuyButtonOptionCallback(DetailBuyButtonLayoutView layoutView) {
            this.layoutView = layoutView;
        }
    }

    /**
     * Listener of the take-out info dialog bound to this view; it goes on with checkPromotion.
     */
    abstract static class BuyButtonPromotionCallback extends ExplainPopupDialog.ExplainTwoButtonDialogCallback {
        final DetailBuyButtonLayoutView layoutView;

        BuyButtonPromotionCallback(DetailBuyButtonLayoutView layoutView) {
            this.layoutView = layoutView;
        }
    }

    /**
     * gIsRunNormalWebActivity is a global in-flight guard: a call while it is set returns at once.
     * It is set here and released by cartAddListener, or below when nothing is selected. isBeauty
     * asks the server for after-do type 3 and shows no waiting dialog.
     */
    private void requestCartAdd(boolean isBeauty) {
        if (AppGlobals.gIsRunNormalWebActivity) {
            return;
        }

        AppGlobals.gIsRunNormalWebActivity = true;
        // With more than one product option, the layer is told to use the estimated payment
        // amount.
        if (buyLayer != null && !CommonUtil.getInstance().isListEmpty(buyLayer.getProductOptionList())) {
            if (buyLayer.getProductOptionList().size() > 1) {
                buyLayer.setEstimatedPaymentAmount(true);
            }
        }

        // Store mode gives "S", take-out "T" and any other choice "O", while same-day without
        // normal overrides all of them with "D". For example, a take-out selection outside store
        // mode gives "T" unless same-day alone is chosen.
        String type = storeMode ? "S" : (buyLayer.getDeliveryType() == DetailBuyLayerLayoutView.DELIVERY_TYPE_TAKE_OUT) ? "T" : "O";
        if (AppGlobals.gIsClickedSameday && !AppGlobals.gIsClickedNormal) {
            type = "D";
        }

        cartInfoList.clear();
        ArrayList<BuyOptionData> buyInfoList = buyLayer.getBuyInfoList();
        int totalSize = buyInfoList.size();
        if (totalSize > 0) {
            BuyOptionData option;
            for (int i = 0; i < totalSize; i++) {
                option = buyInfoList.get(i);

                // Options with a count of zero are skipped, so only chosen options become cart
                // lines.
                if (option.getBuyCount() >= 1) {
                    CartInformation cartInformation = new CartInformation();
                    cartInformation.setProductCd(productDetail.getProductInfo().getV_productcd());
                    cartInformation.setOptionCd(option.getOptionCd());
                    cartInformation.setCount(option.getBuyCount());
                    if (StringValidator.getInstance().isValidString(gripStoreCd)) {
                        cartInformation.setGripStoreCd(gripStoreCd);
                    }
                    cartInformation.setOneSet(false);
                    cartInformation.setType(type);
                    cartInformation.setUsedBeautyMileage(option.hasAppliedBeautyMileage());
                    cartInfoList.add(cartInformation);
                }
            }

            CartRequestParams cartRequestParams = new CartRequestParams(cartInfoList);
            if (isBeauty) {
                cartRequestParams.setAfterDoType(3);
            } else {
                timeOutDialog = AppManager.getInstance().showTimeOutDialog(getContext(), CartNotiDialog.DIALOG_TYPE_CART_ADD, true);
            }

            // Same-day-only additions also carry the globally selected address code and store
            // code.
            if (AppGlobals.gIsClickedSameday && !AppGlobals.gIsClickedNormal) {
                String addressCd = AppGlobals.gAddressCdFinal;
                String storeCd = AppGlobals.gStoreCd;
                ActionQueue.getInstance().addAction(new CartAddAction(getContext(), cartAddListener, cartRequestParams, addressCd, storeCd));
                ActionQueue.getInstance().runNext();
            } else {
                ActionQueue.getInstance().addAction(new CartAddAction(getContext(), cartAddListener, cartRequestParams));
                ActionQueue.getInstance().runNext();
            }
        } else {
            // With no options in the layer nothing is sent, so the guard is released here.
            AppGlobals.gIsRunNormalWebActivity = false;
        }
    }

    /**
     * Resolves the option code in this order: the product's own option code, then an option whose
     * trimmed name equals the trimmed default option name, then the "g" extra of the launching
     * intent, then the first option. With no options at all it shows the not-available dialog and
     * returns false. The product and option codes are written into option only on success.
     */
    private boolean fillOptionItem(ProductOptionItem option) {
        boolean validOption = false;

        if (productDetail == null || productDetail.getProductInfo() == null) {
            return false;
        }

        String pCode = productDetail.getProductInfo().getV_productcd();
        String oCode = productDetail.getProductInfo().getV_optioncd();

        if (StringValidator.getInstance().isValidString(oCode)) {
            validOption = true;
        } else {
            String defaultOption = productDetail.getDefaultOptionNm().trim();

            // region 기본옵션 이름으로 비교
            boolean isExistOptionFromOptionName = false;
            if (productDetail.getOptions() != null) {
                for (OptionsData info : productDetail.getOptions()) {
                    if (defaultOption.equals(info.getV_optionnm().trim())) {
                        isExistOptionFromOptionName = true;
                        oCode = info.getV_optioncd();
                        break;
                    }
                }
            }

            validOption = isExistOptionFromOptionName;

            if (!isExistOptionFromOptionName) {
                // region 인텐트로 전달된 OptionCd 값과 비교
                String optioncdFromQr = ((Activity) context).getIntent().getStringExtra("g");
                if (StringValidator.getInstance().isValidString(optioncdFromQr)) {
                    oCode = optioncdFromQr;
                    validOption = true;
                } else {
                    if (productDetail.getOptions() != null && productDetail.getOptions().size() > 0) {
                        validOption = true;
                        oCode = productDetail.getOptions().get(0).getV_optioncd();
                    } else {
                        AppManager.getInstance()
                                .showCommonOneButtonDialog(
                                        context,
                                        context.getResources().getString(R.string.str_not_available_stock_noti),
                                        context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
                }
                // endregion
            }

        }
        if (validOption) {
            option.setProductCd(pCode);
            option.setOptionCd(oCode);
        }
        return validOption;
    }

    /**
     * Must run before initData and before any button is used; it stores the launcher activity, the
     * buy layer and the grip store code, and registers this view for the layer's callbacks.
     */
    public void initBuyLayer(Activity activity, DetailBuyLayerLayoutView buyLayer, String dialogResult, String gripStoreCd) {
        this.activity = activity;
        this.buyLayer = buyLayer;
        this.buyLayer.setEventListener(this);
        this.gripStoreCd = gripStoreCd;
    }

    public void setChangeNotiStatusListener(ProductDetailActivity.ChangeNotiStatusListener listener) {
        this.notiStatusListener = listener;
    }

    /**
     * When the layer closes, store mode returns to the option layout, and other modes show the
     * button root again with the wide buy button hidden.
     */
    @Override
    public void onClose() {
        buyLayerRootLayout.setVisibility(GONE);
        if (storeMode) {
            storeModeOptionLayout.setVisibility(VISIBLE);
            storeModeCartLayout.setVisibility(GONE);
        } else {
            buyButtonRootLayout.setVisibility(VISIBLE);
            wideIopeBuyButtonLayout.setVisibility(GONE);
        }
    }
    //endregion

    @Override
    public void onSelectItem(int totalCount) {
        // Passes a null list and flag, so only the branches written for an empty selection apply.
        setCartNBuyButtonLayout(totalCount, null, null);
    }

    @Override
    public void onSelectItem(int totalCount, String isSameDeliveryEnable, ArrayList<BuyOptionData> buyList) {
        setCartNBuyButtonLayout(totalCount, isSameDeliveryEnable, buyList);
    }

    /**
     * "N" in any case sets orderAvail to true and any other valid string sets it false; an empty
     * or invalid value leaves it unchanged. Because initData resets orderAvail, call this
     * afterwards.
     */
    public void setOrderAvailData(String orderAvaialData) {
        if (StringValidator.getInstance().isValidString(orderAvaialData)) {
            if (orderAvaialData.equalsIgnoreCase("N")) {
                orderAvail = true;
            } else {
                orderAvail = false;
            }
        }
    }

    //region  Base Picker
    private boolean basePickerEnabled = false;
    /**
     * Filled in initData from the product detail; a value above 50 blocks the picker with a limit
     * dialog.
     */
    private int basePickerTotalCount = 0;
    /**
     * Read only for logged-in users: "Y" opens the picker, "N" shows the limit-exceeded dialog,
     * and any other value does nothing.
     */
    private String basePickerUserOrdYn = "";

    /**
     * For a logged-in user with order flag "Y" and a valid user code, the picker web page opens
     * with the user code posted as form data, and tagging receives the clicked view id. Guests get
     * a two-button login dialog whose result goes to onLoginDialogResult.
     */
    private void onBasePickerClick(int from) {
        String title = context.getResources().getString(R.string.str_base_picker_title);

        if (basePickerTotalCount > 50) {
            AppManager.getInstance().showCommonOneWhiteButtonDialog(context, context.getResources()
                            .getString(R.string.str_base_picker_product_limit_count_message),
                    context.getResources().getString(R.string.str_confirm),
                    2, 2,
                    new DetailPickerClickListener(this));
        } else {
            if (AppGlobals.gIsLoginStatus) {
                if(StringValidator.getInstance().isValidString(basePickerUserOrdYn)){
                    if(basePickerUserOrdYn.equals("Y")){
                        if(StringValidator.getInstance().isValidString(productDetail.getV_base_picker_usercd())){
                            String webUrl = "https://picker.shop.example/search";
                            String postData = "user_code=" + productDetail.getV_base_picker_usercd();
                            WebNavigator.getInstance().moveBasePickerWebActivity(activity, webUrl, postData);
                            try{
                                AmoreTagger.getInstance().sendEvtCommon(from);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources()
                                            .getString(R.string.str_only_base_picker_user_code_not_valid),
                                    context.getResources().getString(R.string.str_confirm),
                                    CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                        }
                    }else if(basePickerUserOrdYn.equals("N")){
                        AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources()
                                        .getString(R.string.str_only_base_picker_personal_product_number_exceed),
                                context.getResources().getString(R.string.str_confirm),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
                }
            } else {
                AppManager.getInstance().showCommonTwoButtonDialogBasePicker(context,
                        context.getString(R.string.store_mode_login_message_text),
                        context.getString(R.string.str_cancel),
                        context.getString(R.string.login),
                        2, 2, result -> {
                            onLoginDialogResult(result);
                        });
            }
        }
    }

    /**
     * Only action 2, the login button of the guest dialog, opens the login screen; any other
     * action just closes the dialog.
     */
    public void onLoginDialogResult(int action){
        if (action == 2) {
            WebNavigator.getInstance()
                    .moveLoginActivity((Activity) context);
        }
    }

    //endregion
}
