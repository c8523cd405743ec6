/*
 * Builds the purchase layer of a product page and drives it. It inflates one layout, caches its
 * child views and routes every click through one listener that dispatches on view id. Two
 * RecyclerViews share the screen: one lists the selectable options through OptionListAdapter, the
 * other lists the chosen purchase rows through BuyOptionAdapter, and selection callbacks recompute
 * the predicted mileage and the payment amount shown. The delivery mode (normal, same-day or
 * take-out) is held in deliveryType and pushed into both adapters, while orderAvail, nearbyStore
 * and nearbyTimeData decide which same-day message appears in the nearby-store text. initLayout
 * and initData must run before showLayer and before the methods that use buyAdapter without a null
 * check, and a local broadcast receiver keeps the nearby-store text current while the view is
 * attached.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.DividerDecoration;
import com.solvevio.R;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.activity.ShippingAddressActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.BuyOptionData;
import com.solvevio.data.BuyPromotionOptionData;
import com.solvevio.data.OptionWithPriceData;
import com.solvevio.data.OptionsData;
import com.solvevio.data.OrderAvailabilityInfo;
import com.solvevio.data.MileageStatus;
import com.solvevio.data.ProductDetailInfoData;
import com.solvevio.adapter.BuyOptionAdapter;
import com.solvevio.adapter.OptionListAdapter;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.dialog.DeliverFreeDialog;
import com.solvevio.listener.CheckTypeListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.StockNotiAction;
import com.solvevio.network.response.ResponseDeliverCoupon;
import com.solvevio.network.response.ResponseProductDetail;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.OptionDetailSelectViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DetailBuyLayerLayoutView extends LinearLayout implements OptionDetailSelectViewHolder.OnItemSelectedListener{

    /**
     * Currently selected delivery mode, one of the three DELIVERY_TYPE constants. It changes only
     * in setDeliveryCheck, which is reached directly or through setTakeOutButtonState.
     * checkNearbyStore reads it to decide whether the same-day flow runs.
     */
    int deliveryType = 1;
    public static final int DELIVERY_TYPE_COMMON = 1;
    public static final int DELIVERY_TYPE_SAME_DAY = 2;
    public static final int DELIVERY_TYPE_TAKE_OUT = 3;

    /**
     * Mode handed to BuyOptionAdapter, set in initData. With one option it is TAKE_OUT or COMMON
     * depending on showTakeOut. Otherwise it is the literal 2, which equals
     * DELIVERY_TYPE_SAME_DAY. initMileage fills the predicted mileage only when this is COMMON.
     */
    int buyMode;

    private Context appContext;

    /**
     * Parsed from the promotion tag in initData, so a tag reading 2+1 gives a base of 2, a bonus
     * of 1 and a total of 3. All three are reset to 0 before parsing whenever a tag is present.
     */
    int promotionTotal = 0;
    int promotionBaseCount = 0;
    int promotionBonusCount = 0;

    ProductDetailInfoData productDetailInfo;
    List<OptionWithPriceData> optionList;
    ConstraintLayout buyOptionLayout = null;

    RelativeLayout promLayout = null;
    TextView tagText = null;
    TextView promotionMessage = null;
    TextView promotionMessageAppend = null;

    RelativeLayout optionLayout = null;
    ImageView arrowImage = null;
    RecyclerView optionRecyclerView = null;
    RecyclerViewMaxHeight buyRecyclerView = null;

    ConstraintLayout deliveryKindLayout = null;
    View shippingDivider2 = null;
    ImageView normalCheckImage = null;
    TextView normalDeliveryText = null;

    ConstraintLayout beautyTakeOutLayout = null;
    ImageView takeOutImage = null;
    TextView takeOutText = null;

    ImageView visitReceivedImage = null;

    /**
     * Supplied by initLayout. showLayer and hideLayout dereference it without a null check, so
     * initLayout must be called before either of them.
     */
    SwipeBackLayout swipeLayout = null;
    OptionListAdapter optionAdapter = null;

    BuyOptionAdapter buyAdapter = null;
    /**
     * Receives selection totals and the close event. It is also handed to buyAdapter both in
     * setEventListener and again on each initData.
     */
    BuyLayerListener eventListener = null;
    /**
     * Must be set through setChangeNotiStatusListener before the first initData. OptionListAdapter
     * is built only once and keeps whatever value this field holds at that moment, while
     * buyAdapter receives it again on every initData.
     */
    ProductDetailActivity.ChangeNotiStatusListener notiStatusListener = null;

    ConstraintLayout beautyMileageInfoLayout = null;
    TextView beautyMileageInfoText = null;

    ConstraintLayout priceInfoLayout = null;
    TextView predictOrderText = null;
    TextView predictOrderTitle = null;

    ConstraintLayout normalDayLayout = null;
    ConstraintLayout visitReceivedLayout = null;
    ConstraintLayout sameDayLayout = null;

    ConstraintLayout deliveryAddrLayout = null;
    View shippingDivider1 = null;
    ImageView sameDayCheckImage = null;
    TextView sameDayText = null;
    TextView shippingAddrText = null;
    TextView nearbyStoreInfoText = null;
    ImageView sameDayInfoImage = null;
    ImageView takeOutInfoImage = null;
    TextView changeAddrText = null;

    ResponseProductDetail responseDetail = null;

    /**
     * Snapshot of the user's mileage balance, refreshed from productDetailInfo on each initData.
     */
    int userBeautyMileage = 0;
    /**
     * Mileage the current selection would spend. initData resets it to 0, and changedPriceInfo and
     * initMileage recompute it. getAvailableMileage subtracts it from userBeautyMileage.
     */
    int predictBeautyMileage = 0;

    /**
     * Set from v_flag_beauty in initData. When true, take-out is disabled and the amounts are
     * shown in the point format.
     */
    boolean beautyFlag = false;
    boolean beautyMileageEnabled = false;
    /**
     * Result of the nearby-store check, written by checkNearbyStore and setNearbyStoreData.
     */
    boolean nearbyStore = false;

    /**
     * Last non-null same-day schedule passed to putTimeOnNearbyText. The receiver,
     * putTextStockShortageInCenter and showCouponResult replay it. Until a schedule has been
     * passed in, those replays return at once.
     */
    private OrderAvailabilityInfo nearbyTimeData;

    /**
     * Written only by setOrderAvailData. It picks the branch taken in the receiver, in
     * checkNearbyStore and in putTimeOnNearbyText.
     */
    private boolean orderAvail = false;

    /**
     * Shared by every clickable child that the constructor wires, and dispatched on view id.
     * Nothing happens for a null view or an id not listed.
     */
    private final SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v != null) {
                switch (v.getId()) {
                    case R.id.cl_close_bg:
                    case R.id.img_close_bg:
                        // isShown is true only while this view and all its ancestors are visible,
                        // so a tap after the layer is hidden does not call onClose again.
                        if (isShown()) {
                            hideLayout();
                        }
                        break;
                    // Tapping the option header opens or closes the option picker.
                    case R.id.rl_option_layout:
                        setRvLayout();
                        break;
                    case R.id.img_delivery_check_normal:
                    case R.id.delivery_normal_textview:
                        // Normal delivery clears the take-out global, selects COMMON, hides the
                        // address block and reports true to the CheckTypeListener. That listener
                        // is assigned at the end of initData, so these branches depend on initData
                        // having run.
                        AppGlobals.gIsClickedBeautyTakeOut = false;
                        setDeliveryCheck(DELIVERY_TYPE_COMMON);
                        changeVisibilityAddrLayout(false);
                        deliveryCheckListener.onCheckNormalSame(true);
                        break;
                    case R.id.img_delivery_check_sameday:
                    case R.id.delivery_sameday_textview:
                        // The two bounds are epoch seconds and the comparison includes both ends.
                        // A tap inside that window only shows a one-button notice and returns, so
                        // the mode does not change.
                        long startDate = 1632063600L; // 20210920 00:00:00 KST
                        long endDate = 1632322799L; // 20210922 23:59:59 KST
                        // Milliseconds are divided by 1000 so the current time is in seconds, the
                        // same unit as the bounds.
                        long now = System.currentTimeMillis() / 1000;

                        if (now >= startDate && now <= endDate) {
                            AppManager.getInstance().showCommonOneButtonDialog(appContext, appContext.getString(R.string.str_same_delivery_ban_info), appContext.getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                            return;
                        }

                        {
                            // This global is set before the login check, so it becomes true
                            // whether or not the user is logged in.
                            AppGlobals.gIsSameDayRadioBtnNoLogin = true;
                        }

                        // A logged-in user gets same-day selected, the address block shown and
                        // false reported to the listener. Any tagging failure is printed and does
                        // not stop the selection.
                        if (AppGlobals.gIsLoginStatus) {
                            AppGlobals.gIsClickedBeautyTakeOut = false;
                            setDeliveryCheck(DELIVERY_TYPE_SAME_DAY);
                            changeVisibilityAddrLayout(true);

                            try {
                                AmoreTagger.getInstance().sendEvtCommon(R.id.img_delivery_check_sameday);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            deliveryCheckListener.onCheckNormalSame(false);
                        } else {
                            // For a logged-out user the selection stays unchanged and a two-button
                            // dialog appears. Only a result of 1 opens login. The cast requires
                            // appContext to be an Activity.
                            AppManager.getInstance().showCommonTwoButtonDialog(appContext, appContext.getString(R.string.store_mode_login_message_text), appContext.getString(R.string.str_confirm), appContext.getString(R.string.str_cancel), 2, 2, (selectedButton) -> {
                                if (selectedButton == 1) {
                                    WebNavigator.getInstance().moveLoginActivity((Activity)appContext);
                                }
                            });
                        }
                        break;
                    case R.id.sameday_info_imgview:
                        // Casting appContext to an Activity works only when the view was created
                        // from an Activity context.
                        Activity activity = (Activity)appContext;
                        WebNavigator.getInstance().moveSameDayInfoActivity(activity, "/mweb/shop/product/dayDeliveryPopup.do", appContext.getString(R.string.str_same_day_service_info_text));
                        break;
                    // Take-out records the global, hides the address block and notifies the
                    // listener. It does not call setDeliveryCheck, so deliveryType and the
                    // selected images stay as they were.
                    case R.id.takeout_textview:
                    case R.id.takeout_imgview:
                        AppGlobals.gIsClickedBeautyTakeOut = true;
                        changeVisibilityAddrLayout(false);
                        deliveryCheckListener.onCheckTakeOut();
                        break;
                    // The result of startActivityForResult is delivered to the hosting Activity's
                    // onActivityResult under REQUEST_CODE_CHANGE_ADDRESS, not to this view.
                    case R.id.change_addr_textview: {
                            Intent intent = new Intent(appContext, ShippingAddressActivity.class);
                            ((Activity)appContext).startActivityForResult(intent, CommonConstants.REQUEST_CODE_CHANGE_ADDRESS);
                        }
                        break;
                    case R.id.takeout_info_imgview:
                        AppManager.getInstance().showExplainDialog(appContext, "", "", 1, null);
                        break;
                }
            }
        }
    };

    CheckTypeListener deliveryCheckListener;

    /**
     * Callbacks to the host. The one-argument onSelectItem carries a price only. The
     * three-argument form adds a nearby-store flag, which may be Y, N or empty, and an option
     * list. onClose follows hideLayout. Some branches of checkNearbyStore pass -1 as the price.
     */
    public interface BuyLayerListener {
        void onSelectItem(int merchandiseMoney);
        void onSelectItem(int merchandiseMoney, String isNearbyStore, ArrayList<BuyOptionData> chosenOptions);
        void onClose();
    }

    /**
     * Local broadcast actions. The receiver is registered only for the first three, so
     * NOT_NEAR_STORE and STOCK_SET never reach it.
     */
    public static final String INTENT_TODAY_DELIVERY_CAN_BUY = "INTENT_TODAY_DELIVERY_CAN_BUY";
    public static final String INTENT_TODAY_DELIVERY_CAN_NOT_BUY = "INTENT_TODAY_DELIVERY_CAN_NOT_BUY";
    public static final String INTENT_TODAY_DELIVERY_CAN_NOT_BUY_CAUSE_NOT_NEAR = "INTENT_TODAY_DELIVERY_CAN_NOT_BUY_CAUSE_NOT_NEAR";
    public static final String INTENT_TODAY_DELIVERY_NOT_NEAR_STORE = "INTENT_TODAY_DELIVERY_NOT_NEAR_STORE";
    public static final String INTENT_TODAY_DELIVERY_STOCK_SET = "INTENT_TODAY_DELIVERY_STOCK_SET";


    /**
     * Rewrites the nearby-store text when a same-day result arrives. With orderAvail true, CAN_BUY
     * replays the saved schedule, CAN_NOT_BUY shows the centre stock-shortage string and
     * CAUSE_NOT_NEAR shows the no-shop string. With orderAvail false, CAN_BUY and CAUSE_NOT_NEAR
     * both show the no-shop string and any other action shows the not-available HTML.
     */
    private BroadcastReceiver todayDeliveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents with no usable action are ignored before the switch, so the switch never
            // sees a null action.
            if (intent != null && StringValidator.getInstance().isValidString(intent.getAction())) {
                String action = intent.getAction();
                if(orderAvail) {
                    switch (action) {
                        case INTENT_TODAY_DELIVERY_CAN_BUY:
                            putTimeOnNearbyText(nearbyTimeData); // 오픈시간
                            break;
                        case INTENT_TODAY_DELIVERY_CAN_NOT_BUY:
                            // This branch writes the field directly instead of calling
                            // changeNearbyTextView, so it does not force the text to VISIBLE.
                            nearbyStoreInfoText.setText(appContext.getResources().getString(R.string
                                    .str_today_delivery_stock_shortage_in_center)); // 재고부족
                            break;
                        case INTENT_TODAY_DELIVERY_CAN_NOT_BUY_CAUSE_NOT_NEAR:
                            changeNearbyTextView(appContext.getResources().getString(R.string.str_no_shop_nearby));
                            break;
                    }
                }else {
                    switch(action){
                        case INTENT_TODAY_DELIVERY_CAN_BUY:
                        case INTENT_TODAY_DELIVERY_CAN_NOT_BUY_CAUSE_NOT_NEAR:
                            changeNearbyTextView(appContext.getResources().getString(R.string.str_no_shop_nearby));
                            break;
                        default:
                            changeNearbyTextViewWithHtml(appContext.getResources().getString(R.string.str_today_delivery_order_not_available));
                            break;
                    }
                }
            }

        }
    };

    /**
     * This view holds the response for the host and never reads it itself.
     */
    public ResponseProductDetail getResponseProductDetail() {
        return responseDetail;
    }

    public void setResponseProductDetail(ResponseProductDetail responseProductDetail) {
        this.responseDetail = responseProductDetail;
    }

    /**
     * Both shorter constructors chain into the three-argument one, so inflation and wiring always
     * happen in one place.
     */
    public DetailBuyLayerLayoutView(Context context) {
        this(context, null);
    }

    public DetailBuyLayerLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailBuyLayerLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Kept for resources, dialogs and the Activity casts in the click and coupon paths, so it
        // must be an Activity whenever those paths run.
        appContext = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation, the wiring below, receiver registration and the initial GONE state all happen
        // only when the inflater service is returned.
        if (inflater != null) {
            // Inflated without attaching so listeners and lookups can be set first. The view is
            // then added at index 0 near the end of this block.
            View view = inflater.inflate(R.layout.view_buy_layout, this, false);
            view.findViewById(R.id.cl_close_bg).setOnClickListener(clickListener);
            view.findViewById(R.id.img_close_bg).setOnClickListener(clickListener);
            buyOptionLayout = view.findViewById(R.id.cl_buy_option);

            promLayout = view.findViewById(R.id.rl_prom_layout);
            optionLayout = view.findViewById(R.id.rl_option_layout);
            RelativeLayout dataLayout = view.findViewById(R.id.rl_data_layout);
            deliveryKindLayout = view.findViewById(R.id.deliver_kind_layout);
            shippingDivider2 = view.findViewById(R.id.shipping_divider_2);
            normalDayLayout = view.findViewById(R.id.normal_day_const_layout);
            sameDayLayout = view.findViewById(R.id.same_day_const_layout);
            visitReceivedLayout = view.findViewById(R.id.visit_received_const_layout);

            tagText = view.findViewById(R.id.tv_tag_text);
            promotionMessage = view.findViewById(R.id.tv_promotion_message);
            promotionMessageAppend = view.findViewById(R.id.tv_promotion_message_append);

            arrowImage = view.findViewById(R.id.img_arrow);
            optionRecyclerView = view.findViewById(R.id.rv_option_data);
            buyRecyclerView = view.findViewById(R.id.rv_buy_data);
            normalCheckImage = view.findViewById(R.id.img_delivery_check_normal);
            normalDeliveryText = view.findViewById(R.id.delivery_normal_textview);
            beautyTakeOutLayout = view.findViewById(R.id.beauty_take_out_const_layout);
            takeOutImage = view.findViewById(R.id.takeout_imgview);
            takeOutText = view.findViewById(R.id.takeout_textview);
            visitReceivedImage = view.findViewById(R.id.visit_received_img_view);
            beautyMileageInfoLayout = view.findViewById(R.id.cl_beauty_mileage_info);
            beautyMileageInfoText = view.findViewById(R.id.tv_beauty_mileage_info);
            priceInfoLayout = view.findViewById(R.id.cl_price_info);
            predictOrderText = view.findViewById(R.id.tv_predict_order);
            predictOrderTitle = view.findViewById(R.id.tv_predict_order_title);

            deliveryAddrLayout = view.findViewById(R.id.delivery_addr_layout);
            sameDayCheckImage = view.findViewById(R.id.img_delivery_check_sameday);
            sameDayText = view.findViewById(R.id.delivery_sameday_textview);
            shippingDivider1 = view.findViewById(R.id.shipping_divider_1);
            changeAddrText = view.findViewById(R.id.change_addr_textview);
            shippingAddrText = view.findViewById(R.id.shipping_addr_textview);
            nearbyStoreInfoText = view.findViewById(R.id.nearby_store_info_textview);
            sameDayInfoImage = view.findViewById(R.id.sameday_info_imgview);
            takeOutInfoImage = view.findViewById(R.id.takeout_info_imgview);

            // Only the list of chosen rows gets this white divider. The option picker has no
            // decoration.
            DividerItemDecoration divider = new DividerDecoration(context, DividerItemDecoration.VERTICAL);
            Drawable dr = context.getResources().getDrawable(R.drawable.bg_driver_white);
            divider.setDrawable(dr);

            optionRecyclerView.setLayoutManager(new LinearLayoutManager(context)) ;
            // Both lists grow and shrink as options are chosen, so neither is marked as having a
            // fixed size.
            optionRecyclerView.setHasFixedSize(false);
            buyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            buyRecyclerView.addItemDecoration(divider);
            buyRecyclerView.setHasFixedSize(false);

            sameDayCheckImage.setOnClickListener(clickListener);
            sameDayText.setOnClickListener(clickListener);
            changeAddrText.setOnClickListener(clickListener);
            sameDayInfoImage.setOnClickListener(clickListener);
            takeOutInfoImage.setOnClickListener(clickListener);

            normalCheckImage.setOnClickListener(clickListener);
            normalDeliveryText.setOnClickListener(clickListener);
            takeOutImage.setOnClickListener(clickListener);
            takeOutText.setOnClickListener(clickListener);
            optionLayout.setOnClickListener(clickListener);

            // Registered once per filter here. onAttachedToWindow unregisters before registering
            // again, so the receiver is never held twice for the same filter.
            LocalBroadcastManager.getInstance(appContext).registerReceiver(todayDeliveryReceiver, new IntentFilter(INTENT_TODAY_DELIVERY_CAN_BUY));
            LocalBroadcastManager.getInstance(appContext).registerReceiver(todayDeliveryReceiver, new IntentFilter(INTENT_TODAY_DELIVERY_CAN_NOT_BUY));
            LocalBroadcastManager.getInstance(appContext).registerReceiver(todayDeliveryReceiver, new IntentFilter(INTENT_TODAY_DELIVERY_CAN_NOT_BUY_CAUSE_NOT_NEAR));

            addView(view, 0);
            // The layer starts hidden until showLayer reveals it.
            setVisibility(View.GONE);
        }
    }

    /**
     * Resets the layer for one product and fills it. With one option, a row is prebuilt at the
     * mileage price when store mode applies and at the normal price otherwise. With several
     * options, a row is prebuilt only when optionCode matches, and the picker header is shown.
     * Delivery then defaults to COMMON, the promotion tag is parsed, take-out and the adapters are
     * set up, and the row is passed to addOptionInAdapter even when it is null.
     */
    public void initData(ProductDetailInfoData productDetailInfo, List<OptionWithPriceData> productOptionList,
                         boolean showTakeOut, boolean showNormalOrSame, boolean showBeautyMileage,
                         CheckTypeListener listener, String optionCode) {

        // 데이터가 이미 존재하면 삭제 후 설정
        if (this.productDetailInfo != null) {
            this.productDetailInfo = null;
        }

        if (optionList != null) {
            optionList.clear();
            this.optionList = null;
        }

        this.productDetailInfo = productDetailInfo;
        this.optionList = productOptionList;
        this.beautyMileageEnabled = showBeautyMileage;

        // The picker header is hidden by default, and only the multi-option branch shows it again.
        optionLayout.setVisibility(GONE);
        buyRecyclerView.setVisibility(VISIBLE);
        optionRecyclerView.setVisibility(GONE);

        // With take-out shown the delivery-kind chooser is hidden, and nothing in this method
        // shows it again. showDeliveryLayoutButton does that.
        if (showTakeOut) {
            deliveryKindLayout.setVisibility(GONE);
        }

        BuyOptionData buyData = null;

        // The option count selects the branch: exactly one, more than one, or none.
        int productOptionSize = optionList.size();

        if (productOptionSize == 1) {
            // This local shadows the field. The field deliveryType is set further down by
            // setDeliveryCheck.
            int deliveryType = showTakeOut ? DELIVERY_TYPE_TAKE_OUT : DELIVERY_TYPE_COMMON;
            buyMode = deliveryType;
            OptionWithPriceData opData = optionList.get(0);
            buyData = new BuyOptionData(opData);

            // With 3000 mileage, a mileage price of 2500, showBeautyMileage true and isMyStore
            // true, the row costs 2500 and is flagged as paid by mileage. With 2000 mileage the
            // same row uses getN_price instead.
            int userBeautyMileage = productDetailInfo.getUserMileage();
            int requiredMileage = productDetailInfo.getN_bmile_price();
            boolean isStoreMode = showBeautyMileage && AppManager.getInstance().isMyStore() && (userBeautyMileage >= requiredMileage);

            if (isStoreMode) {
                    buyData.setBuyPrice(productDetailInfo.getN_bmile_price());
                    buyData.setAppliedBeautyMileage(true);
            } else {
                buyData.setBuyPrice(productDetailInfo.getN_price());
            }
        } else if (productOptionSize > 1) {
            int deliveryType = 2;

            // The loop has no break, so when several options share the code the last match wins.
            // An invalid optionCode leaves buyData null.
            if (StringValidator.getInstance().isValidString(optionCode)) {
                for (int i = 0; i < optionList.size(); i++) {
                    if (optionCode.equals(optionList.get(i).getV_optioncd())) {
                        OptionWithPriceData opData = optionList.get(i);
                        buyData = new BuyOptionData(opData);
                        buyData.setBuyPrice(optionList.get(i).getN_price());
                    }
                }
            }

            optionLayout.setVisibility(VISIBLE);
            buyMode = deliveryType;
        } else {
            // With no options the mode is 2 and no row is prebuilt.
            int deliveryType = 2;
            buyMode = deliveryType;
        }

        // default 일반배송으로 설정
        setDeliveryCheck(DELIVERY_TYPE_COMMON);

        // A present, non-blank tag is shown as-is, then split around a literal plus sign. Each
        // side keeps only its digits, so a tag like 2+1 gives 2 and 1.
        if (productDetailInfo.getV_oponm() != null && !productDetailInfo.getV_oponm().equals("")) {
            promLayout.setVisibility(VISIBLE);
            tagText.setText(productDetailInfo.getV_oponm());

            String[] promotionArray = productDetailInfo.getV_oponm().split("[+]");

            promotionBaseCount = 0;
            promotionBonusCount = 0;
            promotionTotal = 0;

            // A tag without a plus keeps all three counts at 0 but is still shown, and
            // setPromotionLayout receives zeros.
            if (promotionArray.length >= 2) {
                promotionBaseCount = Integer.parseInt(promotionArray[0].replaceAll("[^0-9]", ""));
                promotionBonusCount = Integer.parseInt(promotionArray[1].replaceAll("[^0-9]", ""));
                promotionTotal = promotionBaseCount + promotionBonusCount;

            }

            setPromotionLayout(promotionTotal, promotionBaseCount);
        } else {
            promLayout.setVisibility(GONE);
            promotionTotal = 0;
        }

        // The flag is lowercased first, so Y and y both count. Beauty products get a disabled
        // take-out image.
        beautyFlag = productDetailInfo.getV_flag_beauty().toLowerCase().equals("y");
        if (beautyFlag) {
            takeOutImage.setEnabled(false);
        } else {
            takeOutImage.setEnabled(true);
        }

        // The adapters are created on the first call and reinitialised on later calls. Each
        // MileageStatus carries the same five flags.
        if (buyAdapter == null) {
            String v_product_cd = this.productDetailInfo.getV_productcd();
            boolean isOnlyMileageProduct = productDetailInfo.isOnlyMileageProduct();
            MileageStatus mileStatus = new MileageStatus(beautyFlag, isOnlyMileageProduct, showTakeOut, showNormalOrSame, showBeautyMileage);
            buyAdapter = new BuyOptionAdapter(appContext, buyMode, v_product_cd, mileStatus);
        } else {
            String v_product_cd = this.productDetailInfo.getV_productcd();
            boolean isOnlyMileageProduct = productDetailInfo.isOnlyMileageProduct();
            MileageStatus mileStatus = new MileageStatus(beautyFlag, isOnlyMileageProduct, showTakeOut, showNormalOrSame, showBeautyMileage);
            buyAdapter.initData(buyMode, v_product_cd, mileStatus);
        }

        if (optionAdapter == null) {
            String v_product_cd = this.productDetailInfo.getV_productcd();
            boolean isOnlyMileageProduct = productDetailInfo.isOnlyMileageProduct();
            MileageStatus mileStatus = new MileageStatus(beautyFlag, isOnlyMileageProduct, showTakeOut, showNormalOrSame, showBeautyMileage);
            optionAdapter = new OptionListAdapter(appContext, optionList, this, notiStatusListener, optionCode, v_product_cd, mileStatus);
        } else {
            optionAdapter.initData(this.optionList);
        }

        buyAdapter.setRootView(this);

        // Mileage state is reset before the prebuilt row is added, so predicted mileage starts at
        // 0 for every product.
        userBeautyMileage = productDetailInfo.getUserMileage();
        predictBeautyMileage = 0;
        buyAdapter.addOptionInAdapter(buyData);

        // Each adapter is attached to its list only once. Later calls just refresh the adapter
        // already attached.
        if (buyRecyclerView.getAdapter() == null) {
            buyRecyclerView.setAdapter(buyAdapter);
        } else {
            buyAdapter.notifyDataSetChanged();
        }

        if (optionRecyclerView.getAdapter() == null) {
            optionRecyclerView.setAdapter(optionAdapter);
        } else {
            optionAdapter.notifyDataSetChanged();
        }

        buyAdapter.setListener(eventListener, notiStatusListener);

        // The take-out layout is hidden when its flag is n in any case. Otherwise its visibility
        // follows a CommonUtil check.
        if (StringValidator.getInstance().isValidString(this.productDetailInfo.getV_flag_beauty_takeout()) &&
                this.productDetailInfo.getV_flag_beauty_takeout().equalsIgnoreCase("n")) {
            beautyTakeOutLayout.setVisibility(GONE);
        } else {
            if (CommonUtil.getInstance().isPassedOctoberFirst()) {
                beautyTakeOutLayout.setVisibility(GONE);
            } else {
                beautyTakeOutLayout.setVisibility(VISIBLE);
            }
        }

        // Mileage-only products show an HTML info line, and other products hide it.
        if (this.productDetailInfo.isOnlyMileageProduct()) {
            beautyMileageInfoLayout.setVisibility(VISIBLE);
            beautyMileageInfoText.setText(Html.fromHtml(appContext.getResources().getString(R.string.str_mileage_prd_info)));
        } else {
            beautyMileageInfoLayout.setVisibility(GONE);
        }

        // When take-out is not shown and the product is mileage-only, the payment title changes to
        // the mileage wording.
        if (!showTakeOut) {
            if (this.productDetailInfo.isOnlyMileageProduct()) {
                predictOrderTitle.setText(R.string.str_predict_order_mileage);
            } else {
                this.productDetailInfo.isMileageViewGone();
            }
        }

        // The check listener is stored last, the address block starts hidden, and the tailored
        // flag decides which delivery rows stay visible.
        deliveryCheckListener = listener;
        changeVisibilityAddrLayout(false);
        changeVisibilityIopeTailored(this.productDetailInfo.getI_sFlagIopeLabTailored());
    }

    /**
     * Must be called before showLayer or hideLayout, because both use this layout without checking
     * it.
     */
    public void initLayout(SwipeBackLayout layout) {
        swipeLayout = layout;
    }

    /**
     * Works before or after initData. The listener is stored for initData to pass on, and an
     * existing adapter receives it at once.
     */
    public void setEventListener(BuyLayerListener listener) {
        eventListener = listener;
        if (buyAdapter != null) {
            buyAdapter.setListener(listener, notiStatusListener);
        }
    }

    /**
     * Edge swipe stays off while the layer is shown, and hideLayout turns it back on. The sheet
     * slides in using anim_slide_in_down.
     */
    public void showLayer() {
        swipeLayout.setSwipeFromEdge(false);
        setVisibility(VISIBLE);
        buyOptionLayout.setVisibility(VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.anim_slide_in_down);
        buyOptionLayout.startAnimation(anim);
    }

    /**
     * Hides the layer at once, with no animation, then reports onClose if a listener is set.
     */
    public void hideLayout() {
        swipeLayout.setSwipeFromEdge(true);
        setVisibility(GONE);
        if (eventListener != null) {
            eventListener.onClose();
        }
    }

    public void removeOptionList() {
        if (buyAdapter != null) {
            buyAdapter.removeOptionList();
        }
    }

    /**
     * The first message is formatted with the total and the second with the base count, so a 2+1
     * tag gives 3 and 2.
     */
    public void setPromotionLayout(int promotionTotal, int promotionBaseCount) {
        String promotionMessageString = String.format(appContext.getString(R.string.str_detail_promotion_message), promotionTotal);
        String promotionMessageAppendString = String.format(appContext.getString(R.string.str_detail_promotion_message_append), promotionBaseCount);

        promotionMessage.setText(promotionMessageString);
        promotionMessageAppend.setText(promotionMessageAppendString);
    }

    /**
     * When true, the number gets comma grouping and goes into the mileage string. When false, the
     * raw number goes into the won string. Every call in this view passes false.
     */
    private void setMileageText(boolean showMileageText, int number, TextView textView) {
        if (showMileageText) {
            textView.setText(String.format(appContext.getResources().getString(R.string.str_mileage), StringValidator.getInstance().setConvertComma(number, false)));
        } else {
            textView.setText(String.format(appContext.getResources().getString(R.string.fmt_money_pdp_predict_number_won), number));
        }
    }

    /**
     * The current state is read from the picker's own visibility, so calls simply alternate. An
     * open picker hides the price summary and the chosen rows and shows the up arrow, and closing
     * it restores both and shows the drop arrow.
     */
    public void setRvLayout() {
        if (optionRecyclerView.getVisibility() == GONE) {
            optionRecyclerView.setVisibility(VISIBLE);
            priceInfoLayout.setVisibility(GONE);
            buyRecyclerView.setVisibility(GONE);
            arrowImage.setImageResource(R.drawable.iconselectup);
        } else {
            optionRecyclerView.setVisibility(GONE);
            priceInfoLayout.setVisibility(VISIBLE);
            buyRecyclerView.setVisibility(VISIBLE);
            arrowImage.setImageResource(R.drawable.iconselectdrop);
        }
    }

    /**
     * A chosen option closes the picker, adds the row and then recomputes the totals, in that
     * order, so the new row is counted.
     */
    @Override
    public void onSelectedItem(int merchandiseMoney, BuyOptionData data) {
        setRvLayout();
        buyAdapter.addOptionInAdapter(data);
        changedPriceInfo();
    }

    /**
     * Only updates the nearby-store text. Away from a store it shows the no-shop text. Near a
     * store with orderAvail false it shows the not-available string as plain text. Otherwise the
     * row's stock flag decides through putTextStockShortageInCenter.
     */
    @Override
    public void onSelectedItemWithPopup(BuyOptionData data) {
        if (data != null) {
            if (nearbyStore) {
                if (!orderAvail) {
                    changeNearbyTextView(appContext.getResources().getString(R.string.str_today_delivery_order_not_available));
                } else {
                    putTextStockShortageInCenter(data);
                }
            } else {
                changeNearbyTextView(appContext.getResources().getString(R.string.str_no_shop_nearby));
            }
        }
    }

    /**
     * Adds up the buy prices of rows paid by mileage, so rows of 1500 and 2000 give 3500, and
     * stores the sum as predictBeautyMileage. Rows paid in money are skipped. The amount is then
     * redrawn.
     */
    public void changedPriceInfo() {
        if (buyAdapter == null) {
            return;
        }

        int beautyMileage = 0;
        ArrayList<BuyOptionData> deliveryProductList = buyAdapter.getBuyList();
        for (BuyOptionData data : deliveryProductList) {
            if (data.hasAppliedBeautyMileage()) {
                beautyMileage += data.getBuyPrice();
            }
        }


        predictBeautyMileage = beautyMileage;
        setEstimatedPaymentAmount(false);
    }

    /**
     * Goes through each promotion group in buyAdapter and collects the option names of rows not
     * flagged as promotion. The result is empty when there are no groups.
     */
    public ArrayList<String> getNotPromotionProduct() {
        ArrayList<String> notPromotion = new ArrayList<>();
        Set set = buyAdapter.getPromotionList().keySet();
        for (Object anSet : set) {
            String aKey = (String) anSet;
            BuyPromotionOptionData promotionOptionData = buyAdapter.getPromotionList().get(aKey);
            for (BuyOptionData optionData : promotionOptionData.getOptionList()) {
                if (!optionData.getIsPromotion()) {
                    notPromotion.add(optionData.getOptionName());
                }
            }
        }

        return notPromotion;
    }

    /**
     * Prefers the base count parsed from the tag, so a 2+1 tag returns 2 without reading the
     * adapter. Otherwise it takes the group whose key comes first in the key set, and returns 0
     * when there is none.
     */
    public int getBaseQuantity() {
        if (promotionBaseCount > 0) {
            return promotionBaseCount;
        } else if (buyAdapter.getPromotionList().size() > 0) {
            BuyPromotionOptionData buyPromotionOptionData = buyAdapter.getPromotionList().get(buyAdapter.getPromotionList().keySet().toArray()[0]);
            return buyPromotionOptionData.getPlusBuyCnt();
        }
        return 0;
    }

    /**
     * Same fallback order as getBaseQuantity, but returns the bonus count, so a 2+1 tag returns 1.
     */
    public int getBonusQuantity() {
        if (promotionBonusCount > 0) {
            return promotionBonusCount;
        } else if (buyAdapter.getPromotionList().size() > 0) {
            BuyPromotionOptionData buyPromotionOptionData = buyAdapter.getPromotionList().get(buyAdapter.getPromotionList().keySet().toArray()[0]);
            return buyPromotionOptionData.getPlusGiveCnt();
        }
        return 0;
    }

    public int getUserBeautyMileage() {
        return userBeautyMileage;
    }

    public int getPredictBeautyMileage() {
        return predictBeautyMileage;
    }

    /**
     * Balance minus planned spend, so 5000 minus 3500 gives 1500. The result is not clamped at
     * zero.
     */
    public int getAvailableMileage() {
        return userBeautyMileage - predictBeautyMileage;
    }

    /**
     * Predicted mileage is left alone when the product is not mileage-only and any of these holds:
     * mileage is off, store mode is off, or the balance is below the mileage price. Otherwise, and
     * only in COMMON mode, it becomes the mileage price, for example 2500. The amount is redrawn
     * in both cases.
     */
    public void initMileage() {
        if (!productDetailInfo.isOnlyMileageProduct() &&
            (!beautyMileageEnabled || !AppManager.getInstance().isMyStore() || (userBeautyMileage < productDetailInfo.getN_bmile_price()))) {
            setEstimatedPaymentAmount(false);
        } else {
            if (buyMode == DELIVERY_TYPE_COMMON) {
                predictBeautyMileage = productDetailInfo.getN_bmile_price();
            }

            setEstimatedPaymentAmount(false);
        }
    }

    /**
     * Shows the price summary. The drop arrow is set only when there is more than one option, and
     * the arrow image is left as it is otherwise.
     */
    public void initPriceInfoRootLayout() {
        if (priceInfoLayout != null && arrowImage != null) {
            priceInfoLayout.setVisibility(VISIBLE);
            boolean isOverMoreThanSizeOne = !CommonUtil.getInstance().isListEmpty(optionList) && optionList.size() != 0 && (optionList.size() > 1) ? true : false;
            if (isOverMoreThanSizeOne) {
                arrowImage.setImageResource(R.drawable.iconselectdrop);
            }
        }
    }

    /**
     * Never returns null. A new empty list is returned when optionList is empty, so writing into
     * that result does not reach this view.
     */
    public List<OptionWithPriceData> getProductOptionList() {
        List<OptionWithPriceData> emptyList = new ArrayList<>();
        return !CommonUtil.getInstance().isListEmpty(optionList) ? optionList : emptyList;
    }

    /**
     * When isEmpty is true, a zero is written in the format for the product kind (mileage-only,
     * beauty points or money) and the adapter's total map is cleared. When false, mileage-only
     * products show the predicted mileage and other products show the adapter total as points or
     * money.
     */
    public void setEstimatedPaymentAmount(boolean isEmpty) {
        if (isEmpty) {
            if (predictOrderText != null) {
                if (productDetailInfo != null && productDetailInfo.isOnlyMileageProduct()) {
                    predictOrderText.setText(String.format(appContext.getResources().getString(R.string.fmt_money_number_mileage_bold), 0));
                } else {
                    if (beautyFlag) {
                        predictOrderText.setText(String.format(appContext.getResources().getString(R.string.fmt_money_number_point), 0));
                    } else {
                        setMileageText(false, 0, predictOrderText);
                    }
                }

                if (buyAdapter != null) {
                    buyAdapter.clearTotalMoneyHashMap();
                }
            }
        } else {
            if (productDetailInfo != null && productDetailInfo.isOnlyMileageProduct()) {
                predictOrderText.setText(String.format(appContext.getString(R.string.fmt_money_number_mileage_bold), predictBeautyMileage));
            } else {
                if (buyAdapter != null) {

                    if (beautyFlag) {

                        int buyprice = buyAdapter.getTotalPriceInAdapter();

                        predictOrderText.setText(String.format(appContext.getString(R.string.fmt_money_number_point), buyprice));
                    } else {
                        setMileageText(false, buyAdapter.getTotalPriceInAdapter(), predictOrderText);
                    }
                }
            }
        }
    }

    /**
     * Money total plus predicted mileage, so 12000 plus 2500 gives 14500. buyAdapter must already
     * exist.
     */
    public int getBuyTotalPrice() {
        int predictPrice = predictBeautyMileage;
        return buyAdapter.getTotalPriceInAdapter() + predictPrice;
    }

    /**
     * Saves the schedule, then builds a window label from it. v_day 0, 1 and 2 select a day word,
     * and any other value leaves the word empty. With no chosen options it shows the window when
     * orderAvail is true and the server message otherwise. With chosen options the text depends on
     * nearbyStore, orderAvail, whether every option is filled and, for a single option, its stock.
     */
    public void putTimeOnNearbyText(OrderAvailabilityInfo todayDeliveryInfo){
        if(todayDeliveryInfo==null) return;

        this.nearbyTimeData = todayDeliveryInfo;

        String message = this.nearbyTimeData.getMessage();

        String sameDayStringDate = "";

        if(this.nearbyTimeData.getV_day().equals("0")) sameDayStringDate = "오늘";
        else if(this.nearbyTimeData.getV_day().equals("1")) sameDayStringDate = "내일";
        else if(this.nearbyTimeData.getV_day().equals("2")) sameDayStringDate = "모레";

        // With a day word, a start of 10 and 00 and an end of 18 and 00, this gives the day word
        // followed by " 10:00~18:00". The parts are joined as given, without padding.
        String sameDayStringTIme = sameDayStringDate + " " + this.nearbyTimeData.getV_start_hour() + ":" + this.nearbyTimeData.getV_start_min()+ "~" +
                                    this.nearbyTimeData.getV_end_hour()+ ":" + this.nearbyTimeData.getV_end_min();

        boolean isChosenOptionsEmpty = CommonUtil.getInstance().isListEmpty(buyAdapter.getChosenOptionListInAdapter());

        if(isChosenOptionsEmpty) {
            if (orderAvail) {
                changeNearbyTextViewWithHtml(String.format(appContext.getResources().getString(R.string.str_time_stock), sameDayStringTIme));
            } else {
                changeNearbyTextViewWithHtml(message);
            }
        } else {
            // This local shadows the optionList field and holds the chosen rows, not the product's
            // options.
            ArrayList<BuyOptionData> optionList = buyAdapter.getChosenOptionListInAdapter();
            if (nearbyStoreInfoText != null) {
                if (nearbyStore) {
                    if (orderAvail) {
                        boolean isOptionsFilled = CommonUtil.getInstance().isAllExistInSelectedOptionList(optionList);
                        if (isOptionsFilled) {
                            // Only a single chosen row is checked against stock. With several rows
                            // the window is shown without any stock check.
                            if (optionList.size() == 1) {
                                boolean isCanBuyThis = isCanBuyProduct(optionList);
                                if (isCanBuyThis) {
                                    changeNearbyTextViewWithHtml(String.format(appContext.getResources().getString(R.string.str_time_stock), sameDayStringTIme));
                                } else {
                                    changeNearbyTextView(appContext.getResources().getString(R.string.str_today_delivery_stock_shortage_in_center));
                                }
                            } else {
                                changeNearbyTextViewWithHtml(String.format(appContext.getResources().getString(R.string.str_time_stock), sameDayStringTIme));
                            }
                        } else {
                            changeNearbyTextView(appContext.getResources().getString(R.string.str_today_delivery_stock_shortage_in_center));
                        }
                    } else {
                        changeNearbyTextViewWithHtml(message);
                    }
                } else {
                    if (orderAvail) {
                        changeNearbyTextView(appContext.getResources().getString(R.string.str_no_shop_nearby));
                    } else {
                        changeNearbyTextViewWithHtml(message);
                    }
                }
            }
        }
    }

    /**
     * Looks only at the first row. With a stock of 3 and a count of 2 it returns true, and with a
     * stock of 1 and a count of 2 it returns false. A null first row gives false, and the list
     * must not be empty.
     */
    public boolean isCanBuyProduct(ArrayList<BuyOptionData> optionList) {
        boolean isCanBuyThis = false;
        if (optionList.get(0) != null) {
            BuyOptionData sameDayData = optionList.get(0);
            if (sameDayData.getSameDeliveryStockCnt() >= sameDayData.getBuyCount()) {
                isCanBuyThis = true;
            } else {
                isCanBuyThis = false;
            }
        }

        return isCanBuyThis;
    }

    /**
     * Uses the single-argument Html.fromHtml, which renders the text as legacy HTML, and makes the
     * text visible.
     */
    public void changeNearbyTextViewWithHtml(String text) {
        if(nearbyStoreInfoText != null) {
            nearbyStoreInfoText.setText(Html.fromHtml(text));
            nearbyStoreInfoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the store result and passes it to the adapter. With orderAvail true, only same-day
     * mode acts. Near a store it either reports the total or, if buying is not enabled, queues a
     * coupon check. Away from a store it reports -1, logs a tag event and shows a notice. With
     * orderAvail false, same-day reports -1 or the total with N, and any other mode reports the
     * total with an empty flag.
     */
    public void checkNearbyStore(boolean selectedNearbyStore) {
        this.nearbyStore = selectedNearbyStore;
        if (buyAdapter != null) {
            buyAdapter.setNearByStore(selectedNearbyStore);
        }

        if (orderAvail){
            if(deliveryType == DELIVERY_TYPE_SAME_DAY) {

                if (buyAdapter != null) {
                    if (selectedNearbyStore) {
                        if(buyAdapter.checkCartNBuyButtonEnabled()){

                            // A money total of 0 makes the method report the mileage price of the
                            // first row paid by mileage. When no such row exists, nothing is
                            // reported.
                            int priceSum = buyAdapter.getTotalPriceInAdapter();

                            if(priceSum == 0){
                                ArrayList<BuyOptionData> items = buyAdapter.getBuyList();
                                for (BuyOptionData item: items) {
                                    if(item.hasAppliedBeautyMileage()){
                                        eventListener.onSelectItem(item.getPriceByMileage());
                                        return;
                                    }
                                }
                                return;
                            }

                            eventListener.onSelectItem(buyAdapter.getTotalPriceInAdapter(), StringValidator.getInstance().convertToString(selectedNearbyStore), getBuyInfoList());
                        }else {
                            // cart/buy not enabled: check whether a delivery coupon applies
                            ActionQueue.getInstance().addAction(new StockNotiAction(appContext, new ResponseCallback<ResponseDeliverCoupon>() {
                                @Override
                                public void onResponseError(String response) {
                                    showCouponResult(false);
                                }

                                // Every failure path, whether an error, a missing object or any
                                // value other than y, leads to the no-coupon result.
                                @Override
                                public void onResponseResult(ResponseDeliverCoupon object) {
                                    if (object != null && object.getObject() != null) {
                                        if (StringValidator.getInstance().isValidString(object.getObject().getDeliverycoupon_yn())) {
                                            if (object.getObject().getDeliverycoupon_yn().equalsIgnoreCase("y")) {
                                                showCouponResult(true);
                                            } else {
                                                showCouponResult(false);
                                            }
                                        } else {
                                            showCouponResult(false);
                                        }
                                    } else {
                                        showCouponResult(false);
                                    }
                                }
                            }));

                            // The queue is told to run right after the action is added.
                            ActionQueue.getInstance().runNext();
                        }
                    } else {
                        // The free-delivery dialog appears only after the address-coupon global is
                        // set.
                        if (AppGlobals.gIsAddressCouponDone){
                            new DeliverFreeDialog(appContext, DeliverFreeDialog.NO_ADDRESS).runShow();
                        }

                        if (eventListener!= null) {
                            eventListener.onSelectItem(-1, getIsNearbyStore(), buyAdapter.getChosenOptionListInAdapter());
                        }

                        // 매장불가 Tagging
                        try {
                            // A tagging failure is printed and does not stop the flow.
                            String addrTagging = AppGlobals.gAddr1ForTagging;
                            AmoreTagger.getInstance().sendEvt("오늘도착", "매장불가", addrTagging);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only a dialog result of 2 rewrites the nearby text as no-shop.
                        AppManager.getInstance().showCommonOneButtonDialog(appContext, appContext.getResources().getString(R.string.str_notice_near_by_not_store), appContext.getResources().getString(R.string.str_confirm), 2, (selectedButton) -> {
                            if (selectedButton == 2) {
                                changeNearbyTextView(appContext.getResources().getString(R.string.str_no_shop_nearby));
                            }
                        });
                    }
                }
            }
        }else{
            if (deliveryType == DELIVERY_TYPE_SAME_DAY) {
                if (nearbyStore) {
                    eventListener.onSelectItem(-1);
                    changeNearbyTextView(nearbyTimeData.getMessage());
                } else {
                    changeNearbyTextView(appContext.getResources().getString(R.string.str_no_shop_nearby));
                    eventListener.onSelectItem(getBuyTotalPrice(), "N", getBuyInfoList());
                    AppManager.getInstance().showCommonOneButtonDialog(appContext, appContext.getResources().getString(R.string.str_notice_near_by_not_store), appContext.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
            } else {
                eventListener.onSelectItem(getBuyTotalPrice(), "", buyAdapter.getChosenOptionListInAdapter());
            }
        }
    }

    public boolean getOrderAvailData(){
        return orderAvail;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    /**
     * Converts the store flag to Y or N for the listener.
     */
    public String getIsNearbyStore(){
        return nearbyStore? "Y" : "N";
    }

    /**
     * Requires buyAdapter, so it works only after initData.
     */
    public ArrayList<BuyOptionData> getBuyInfoList() {
        return buyAdapter.getBuyList();
    }

    /**
     * Clears all seven selected states, then selects the pair for the requested mode. Any value
     * other than COMMON or SAME_DAY selects the take-out pair. visitReceivedImage is only ever
     * cleared here. Both adapters then receive the mode, and in same-day mode the option adapter
     * also receives nearbyStore.
     */
    public void setDeliveryCheck(int deliveryCheck) {
        deliveryType = deliveryCheck;
        normalCheckImage.setSelected(false);
        normalDeliveryText.setSelected(false);
        sameDayCheckImage.setSelected(false);
        sameDayText.setSelected(false);
        takeOutImage.setSelected(false);
        takeOutText.setSelected(false);
        visitReceivedImage.setSelected(false);

        switch (deliveryType) {
            case DELIVERY_TYPE_COMMON:
                normalCheckImage.setSelected(true);
                normalDeliveryText.setSelected(true);
                break;
            case DELIVERY_TYPE_SAME_DAY:
                sameDayCheckImage.setSelected(true);
                sameDayText.setSelected(true);
                break;
            default:
                takeOutImage.setSelected(true);
                takeOutText.setSelected(true);
                break;
        }

        if (optionAdapter != null) {
            if (deliveryCheck == DELIVERY_TYPE_SAME_DAY) {
                if (nearbyStore) {
                    optionAdapter.setDeliveryType(deliveryCheck, nearbyStore);
                } else {
                    optionAdapter.setDeliveryType(deliveryCheck, nearbyStore);
                }
            } else {
                optionAdapter.setDeliveryType(deliveryCheck);
            }
        }

        if (buyAdapter != null) {
            buyAdapter.setDeliveryType(deliveryCheck);
        }
    }

    /**
     * Disabling take-out while it is selected falls back to COMMON, so canTakeOut false with
     * take-out selected calls setDeliveryCheck(1).
     */
    public void setTakeOutButtonState(boolean canTakeOut) {
        if (takeOutImage != null) {
            takeOutImage.setEnabled(canTakeOut);

            if (!canTakeOut && takeOutImage.isSelected()) {
                setDeliveryCheck(DELIVERY_TYPE_COMMON);
            }
        }
    }

    /**
     * The chooser and its divider are hidden together, and only when both were found.
     */
    public void hideDeliveryLayoutButton() {
        if (deliveryKindLayout != null && shippingDivider2 != null) {
            deliveryKindLayout.setVisibility(GONE);
            shippingDivider2.setVisibility(GONE);
        }
    }

    /**
     * Shows both together under the same condition as hideDeliveryLayoutButton.
     */
    public void showDeliveryLayoutButton() {
        if (deliveryKindLayout != null && shippingDivider2 != null) {
            deliveryKindLayout.setVisibility(VISIBLE);
            shippingDivider2.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides only the same-day row. deliveryType is not changed.
     */
    public void showSameDayButton() {
        if (sameDayLayout != null) {
            sameDayLayout.setVisibility(VISIBLE);
        }
    }

    public void hideSameDayButton() {
        if (sameDayLayout != null) {
            sameDayLayout.setVisibility(GONE);
        }
    }

    /**
     * The address block and its divider are shown only for same-day.
     */
    public void changeVisibilityAddrLayout(boolean isCheckedSameDay) {
        if (isCheckedSameDay) {
            deliveryAddrLayout.setVisibility(VISIBLE);
            shippingDivider1.setVisibility(VISIBLE);
        } else {
            deliveryAddrLayout.setVisibility(GONE);
            shippingDivider1.setVisibility(GONE);
        }
    }

    /**
     * A valid address is shown in black. Otherwise the prompt to enter an address is shown and the
     * current text color is kept.
     */
    public void changeShippingTextView(String str){
        if(shippingAddrText != null) {
            if(StringValidator.getInstance().isValidString(str)) {
                shippingAddrText.setText(str);
                shippingAddrText.setTextColor(ResourcesCompat.getColor(this.appContext.getResources(), R.color.default_black_color,null));
            } else {
                Logger.LogD("SameDay NO SHIPPING DATA");
                String address = appContext.getString(R.string.str_you_have_to_write_addr);
                shippingAddrText.setText(address);
            }
        }
    }

    /**
     * Unlike checkNearbyStore, this only records the flag and passes it to the adapter, with no
     * callbacks or dialogs.
     */
    public void setNearbyStoreData(boolean nearbyStore) {
        this.nearbyStore = nearbyStore;
        if(buyAdapter != null){
            if(nearbyStore)
            buyAdapter.setNearbyStoreData(true);
            else
            buyAdapter.setNearbyStoreData(false);
        }
    }

    /**
     * Plain-text version of changeNearbyTextViewWithHtml. It also forces the text to be visible.
     */
    public void changeNearbyTextView(String str) {
        if(nearbyStoreInfoText != null) {
            nearbyStoreInfoText.setText(str);
            nearbyStoreInfoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the parent option's same-day stock flag. N shows the shortage string when orderAvail
     * is true and the not-available HTML otherwise. Any other valid value replays the saved
     * schedule. Missing data or an invalid flag leaves the text unchanged.
     */
    public void putTextStockShortageInCenter(BuyOptionData data){
        if(data==null || data.getParentData() == null) return;
        if(StringValidator.getInstance().isValidString(data.getParentData().getSameDeliveryStockYn())){
            if(data.getParentData().getSameDeliveryStockYn().equalsIgnoreCase("N")){
                if(nearbyStoreInfoText != null) {
                    if(orderAvail){//when available
                        changeNearbyTextView(appContext.getResources().getString(R.string.str_today_delivery_stock_shortage_in_center));
                    }else{//when not available
                        changeNearbyTextViewWithHtml(appContext.getResources().getString(R.string.str_today_delivery_order_not_available));
                    }
                }
            }else{
                putTimeOnNearbyText(nearbyTimeData); // 오픈시간
            }
        }
    }

    /**
     * A flag of y in any case hides the normal, same-day and take-out rows, shows the
     * visit-received row and selects its image. Any other value only hides visit-received and
     * leaves the other rows unchanged. The argument must not be null.
     */
    public void changeVisibilityIopeTailored(String isVisible) {
        if (isVisible.equalsIgnoreCase("y")) {
            if (normalDayLayout != null) {
                normalDayLayout.setVisibility(View.GONE);
            }
            if (sameDayLayout != null) {
                sameDayLayout.setVisibility(View.GONE);
            }


            if (beautyTakeOutLayout != null) {
                beautyTakeOutLayout.setVisibility(View.GONE);
            }


            if (visitReceivedLayout != null) {
                visitReceivedLayout.setVisibility(View.VISIBLE);
            }

            if (visitReceivedImage != null) {
                visitReceivedImage.setSelected(true);
            }
        } else {
            if (visitReceivedLayout != null) {
                visitReceivedLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The receiver is unregistered first, so it ends up registered once per filter even though
        // the constructor already registered it. The adapters register their own receivers again
        // as well.
        super.onAttachedToWindow();
        if (nearbyStoreInfoText != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(appContext);
            manager.unregisterReceiver(todayDeliveryReceiver);
            manager.registerReceiver(todayDeliveryReceiver, new IntentFilter(INTENT_TODAY_DELIVERY_CAN_BUY));
            manager.registerReceiver(todayDeliveryReceiver, new IntentFilter(INTENT_TODAY_DELIVERY_CAN_NOT_BUY));
            manager.registerReceiver(todayDeliveryReceiver, new IntentFilter(INTENT_TODAY_DELIVERY_CAN_NOT_BUY_CAUSE_NOT_NEAR));
        }
        if (buyAdapter != null) {
            buyAdapter.registerStockNotiReceiver();
        }
        if (optionAdapter != null) {
            optionAdapter.registerOptionReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors onAttachedToWindow and releases all three receivers before super runs.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(todayDeliveryReceiver);
        if (buyAdapter != null) {
            buyAdapter.unregisterStockNotiReceiver();
        }
        if (optionAdapter != null) {
            optionAdapter.unregisterOptionReceiver();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Receivers, the adapters' among them, are unregistered when the view is detached from its
     * window and registered again when it is attached. Finalization unregisters this view's own
     * receiver as well.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // LocalBroadcastManager ignores a receiver it no longer holds, so this call has no effect
        // when onDetachedFromWindow already removed it.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(todayDeliveryReceiver);
    }

    /**
     * Uses only VISIBLE or GONE, never INVISIBLE, so a hidden text gives up its space.
     */
    public void setVisibleNearbyInfoStoreTextView(boolean visibility) {

        if (visibility) {
            nearbyStoreInfoText.setVisibility(View.VISIBLE);
        }
        else{
            nearbyStoreInfoText.setVisibility(View.GONE);
        }

    }


    /**
     * Sets the text only when the message is valid, and leaves visibility unchanged.
     */
    public void putTimeCannotOrderNow(String currentTimetableMessageForTimeSaleAndRightNow) {
        if(StringValidator.getInstance().isValidString(currentTimetableMessageForTimeSaleAndRightNow)){
            if(nearbyStoreInfoText != null) {
                nearbyStoreInfoText.setText(currentTimetableMessageForTimeSaleAndRightNow);
            }
        }
    }
    /**
     * Must be called before the first initData, because OptionListAdapter keeps the value from its
     * construction.
     */
    public void setChangeNotiStatusListener(ProductDetailActivity.ChangeNotiStatusListener listener) {
        notiStatusListener = listener;
    }

    /**
     * A value of N in any case sets orderAvail to true. Any other value, and any invalid string,
     * sets it to false.
     */
    public void setOrderAvailData(String nearByBuyValue) {
        if(StringValidator.getInstance().isValidString(nearByBuyValue)){
            if(nearByBuyValue.equalsIgnoreCase("N")){
                orderAvail = true;
            }else{
                orderAvail = false;
            }
        }else{
            orderAvail = false;
        }
    }

    /**
     * Reached from the coupon callbacks. With a coupon, the free-delivery dialog for the stock
     * case is posted through runOnUiThread. Without one, the saved schedule is replayed and the
     * stock-shortage notice is shown.
     */
    private void showCouponResult(boolean isTenbenCoupon) {
        if (isTenbenCoupon) {
            Activity activity = (Activity)appContext;
            activity.runOnUiThread(()->{
                new DeliverFreeDialog(appContext, DeliverFreeDialog.NO_STOCK).runShow();
            });
        } else {
            putTimeOnNearbyText(nearbyTimeData); // 오픈시간
            AppManager.getInstance().showCommonOneButtonDialog(appContext, appContext.getResources().getString(R.string.str_notice_order_lack_msg), appContext.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
        }
    }

    // 선택된 옵션 리스트 반환
    public ArrayList<BuyOptionData> getSelectedProducList() {
        // Returns null both before initData and when nothing is chosen, and never returns an empty
        // list.
        if (buyAdapter == null) {
            return null;
        }

        if (CommonUtil.getInstance().isListEmpty(buyAdapter.getBuyList())) {
            return null;
        }

        return buyAdapter.getBuyList();
    }

    /**
     * Delegates to the adapter and does nothing before initData.
     */
    public void setMinusPlusButtonLayout() {
        if (buyAdapter != null) {
            buyAdapter.setNoNearbyStorePlusMinusButtonVital();
        }
    }

    // 당일배송 전용 옵션 데이터 초기화
    public void initSameDayDeliveryData(List<OptionWithPriceData> sameDeliveryList) {
        // Each same-day entry has its option code replaced by its same-day code and is then
        // matched through indexOf, which relies on OptionWithPriceData.equals. A matched original
        // takes the same-day stock flag and count and joins the new list, kept in sameDeliveryList
        // order. Unmatched entries are dropped, and the entries of sameDeliveryList are changed in
        // place.
        if (optionList != null && sameDeliveryList != null) {
            ArrayList<OptionWithPriceData> newOptionList = new ArrayList<>();
            for (int i = 0; i < sameDeliveryList.size(); i++) {
                OptionWithPriceData data = sameDeliveryList.get(i);
                data.setV_optioncd(data.getSameDeliveryOptionCd());

                int index = optionList.indexOf(data);

                if (index != -1) {
                    OptionWithPriceData oriData = optionList.get(index);
                    oriData.setSameDeliveryStock(data.getSameDeliveryStockYn());
                    oriData.setSameDeliveryStockCnt(data.getSameDeliveryStockCnt());
                    newOptionList.add(oriData);
                }
            }

            // Both adapters receive the same filtered list, so the picker and the chosen rows see
            // the same same-day stock.
            if (optionAdapter != null) {
                optionAdapter.initSameDeliveryOptionList(newOptionList);
            }

            if (buyAdapter != null) {
                buyAdapter.initSameDeliveryOptionList(newOptionList);
            }
        }
    }

}
