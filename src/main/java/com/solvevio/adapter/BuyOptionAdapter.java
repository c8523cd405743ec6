/*
 * Keeps the list of product options a shopper has picked in the buy sheet and works out their
 * prices, then reports totals and stock state back to the surrounding sheet. Each added option is
 * priced one of three ways: at its beauty-mileage price, at its level price, or through a
 * promotion group. Those prices feed totalMoneyMap, whose sum is the sheet's total. For delivery
 * type 2, store stock is checked before a price is reported, and options that fail are queued for
 * a stock-notification event. A LocalBroadcastManager receiver and network actions keep each
 * option's stock-notification flag in step with other screens. setRootView must be called before
 * any item is bound or setDeliveryType runs, because both read rootView.getOrderAvailData()
 * without a null check.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.BuyOptionData;
import com.solvevio.data.BuyPromotionOptionData;
import com.solvevio.data.MileageStatus;
import com.solvevio.data.OptionWithPriceData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.dialog.DeliverFreeDialog;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.NotiAddCancelAction;
import com.solvevio.network.action.StockNotiAction;
import com.solvevio.network.request.ProductOptionItem;
import com.solvevio.network.response.ResponseDeliverCoupon;
import com.solvevio.network.response.ResponseNotiAddCancel;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.DetailBuyLayerLayoutView;
import com.solvevio.viewholder.OptionDetailBuyViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The view holder calls back into this adapter through BuyOptionListener whenever quantity,
 * mileage, notification or removal changes, so every price recalculation starts in these callback
 * methods.
 */
public class BuyOptionAdapter extends RecyclerView.Adapter<OptionDetailBuyViewHolder> implements OptionDetailBuyViewHolder.BuyOptionListener {
    private Context context;
    private int viewType;
    private String productCode;
    private MileageStatus settingData;
    private ArrayList<BuyOptionData> buyOptionList = new ArrayList<>();
    /**
     * Option codes that failed the store stock check in checkCartNBuyButtonEnabled.
     * setDeliveryType joins them into the event sent when stock is short.
     */
    private ArrayList<String> notiStockCodes = new ArrayList<>();

    private List<OptionWithPriceData> sameDeliveryOptionList = new ArrayList<>();

    /**
     * Partial totals keyed either by a promotion key (see getPromotionKey) or by "NOT_PROMOTION_"
     * plus the option code. getTotalPriceInAdapter sums every value, so an option must sit under
     * exactly one of these keys or be absent when it is priced by mileage.
     */
    private HashMap<String, Integer> totalMoneyMap = new HashMap<>();
    /**
     * Promotion groups keyed by getPromotionKey. Options in one group share the N+M counters that
     * applyPromotion consumes.
     */
    private HashMap<String, BuyPromotionOptionData> promotionMap = new HashMap<>();
    private DetailBuyLayerLayoutView.BuyLayerListener selectListener = null;
    private ProductDetailActivity.ChangeNotiStatusListener notiListener = null;
    private DialogCloseListener closeDialogListener = null;
    private TextView deliveryFreeTextView = null;

    /**
     * Delivery type: 1 and 3 take the normal stock path, and 2 uses the selected store's same-day
     * stock and the nearby-store flag.
     */
    private int deliveryType = 1;
    private boolean isNearbyStore = false;
    /**
     * Key of the promotion group touched last. initData empties that group's option list.
     */
    private String currentPromotionKey = "";
    private DetailBuyLayerLayoutView rootView; // 고객수령, 매장픽업 구매 시트
    /**
     * The view holder bound last. setNearbyStoreData and setNoNearbyStorePlusMinusButtonVital act
     * only on this holder, not on every visible row.
     */
    private OptionDetailBuyViewHolder currentViewHolder = null;

    public BuyOptionAdapter(Context context, int viewType, String productCode, @NonNull MileageStatus status) {
        this.context = context;
        this.viewType = viewType;
        this.productCode = productCode;
        this.settingData = status;
        // The receiver is registered here. The buy layer unregisters it when it leaves its window
        // (its screen is destroyed) and registers it again when it comes back.
        registerStockNotiReceiver();
    }

    /**
     * Guards both register and unregister so that repeated calls never register the same receiver
     * twice and never unregister one that is not registered.
     */
    private boolean isStockNotiReceiverRegistered = false;

    /**
     * Listens only for the selected-option-list action. This adapter broadcasts a different action
     * in sendOptionListUpdate, so its own broadcasts do not come back to this receiver.
     */
    public void registerStockNotiReceiver() {
        if (!isStockNotiReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(stockNotiReceiver, new IntentFilter("INTENT_TYPE_PRODUCT_DETAIL_SELECTED_OPTION_LIST_UPDATE"));
            isStockNotiReceiverRegistered = true;
        }
    }

    public void unregisterStockNotiReceiver() {
        if (isStockNotiReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stockNotiReceiver);
            isStockNotiReceiverRegistered = false;
        }
    }

    /**
     * Applies a notification flag sent by another screen: every option whose code equals the
     * extra's option code gets the boolean extra, which defaults to false when absent.
     */
    private final BroadcastReceiver stockNotiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // 재고 알림
                if (StringValidator.getInstance().isValidString(intent.getAction()) && intent.getAction().equals("INTENT_TYPE_PRODUCT_DETAIL_SELECTED_OPTION_LIST_UPDATE")) {
                    if (StringValidator.getInstance().isValidString(intent.getStringExtra("INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_OPTION_CODE"))) {
                        String optCode = intent.getStringExtra("INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_OPTION_CODE");
                        boolean isCheckNoti = intent.getBooleanExtra("INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_NOTI_DATA", false);
                        boolean isUpdateComplete = false;
                        // Several options with the same code are all updated. The list is redrawn
                        // only when at least one matched, so unrelated broadcasts cost no rebind.
                        if (!CommonUtil.getInstance().isListEmpty(buyOptionList)) {
                            for (BuyOptionData data : buyOptionList) {
                                if (data != null && StringValidator.getInstance().isValidString(data.getOptionCd())) {
                                    if (data.getOptionCd().equals(optCode)) {
                                        data.setNoti(isCheckNoti);
                                        isUpdateComplete = true;
                                    }
                                }
                            }
                        }
                        if (isUpdateComplete) {
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    @Override
    @NonNull
    public OptionDetailBuyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter's stored viewType is passed, not the framework's parameter, so all rows
        // share one layout mode.
        return OptionDetailBuyViewHolder.newInstance(parent, this, this.viewType, settingData);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionDetailBuyViewHolder viewHolder, int position) {
        if (buyOptionList.size() > position) {
            // Reads rootView without a null check, so setRootView must come before the first bind.
            currentViewHolder = viewHolder;
            viewHolder.bindView(position, deliveryType, isNearbyStore, buyOptionList.get(position), rootView.getOrderAvailData());
        }
    }

    @Override
    public int getItemCount() {
        return buyOptionList.size();
    }

    /**
     * Resets delivery type, nearby flag, option list and totals for a new product. promotionMap
     * keeps its keys, and only the group at currentPromotionKey has its option list replaced with
     * an empty one.
     */
    public void initData(int viewType, String productCode, MileageStatus settingData) {
        this.viewType = viewType;
        this.productCode = productCode;
        this.settingData = settingData;
        deliveryType = 1;
        isNearbyStore = false;
        buyOptionList.clear();
        sameDeliveryOptionList.clear();
        totalMoneyMap.clear();
        // Looks up the group once for the null test and again to reset it, so both lookups rely on
        // the map not changing in between.
        if (promotionMap.get(currentPromotionKey) != null) {
            promotionMap.get(currentPromotionKey).setOptionList(new ArrayList<>());
        }
    }

    public void initSameDeliveryOptionList(List<OptionWithPriceData> sameDeliveryOptionList) {
        this.sameDeliveryOptionList.clear();
        this.sameDeliveryOptionList.addAll(sameDeliveryOptionList);

        // For view types 1 and 3 only the first chosen option gets same-day stock copied; the
        // other types copy it to every option.
        if (viewType == 1 || viewType == 3) {
            if (buyOptionList.size() > 0) {
                BuyOptionData data = buyOptionList.get(0);
                setSameDeliveryOptionList(data);
            }
        } else {
            for (BuyOptionData option : buyOptionList) {
                setSameDeliveryOptionList(option);
            }
        }
    }

    private void setSameDeliveryOptionList(BuyOptionData option) {
        // indexOf matches by equals() on the option's parent data, so the copy happens only when
        // the new list holds an equal parent; otherwise the option keeps its old stock values.
        int findPos = sameDeliveryOptionList.indexOf(option.getParentData());

        if (findPos != -1) {
            OptionWithPriceData data = sameDeliveryOptionList.get(findPos);
            option.setSameDeliveryStock(data.isSameDeliveryStock());
            option.setSameDeliveryStockCnt(data.getSameDeliveryStockCnt());
        }

    }

    public void setNearByStore(boolean isNearbyStore) {
        this.isNearbyStore = isNearbyStore;
        // Only delivery type 2 rows show the nearby-store state, so other types skip the redraw.
        if (deliveryType == 2) {
            notifyDataSetChanged();
        }
    }

    public void setListener(DetailBuyLayerLayoutView.BuyLayerListener selectListener, ProductDetailActivity.ChangeNotiStatusListener notiListener) {
        this.selectListener = selectListener;
        this.notiListener = notiListener;
    }

    public void setDeliveryFreeTextView(TextView textView) {
        deliveryFreeTextView = textView;
    }

    /**
     * Redraws rows for the new type, then, if the order is available, either runs the store stock
     * check (type 2) or reports the current total. If the order is not available, it updates the
     * nearby-store text instead.
     */
    public void setDeliveryType(int type) {
        this.deliveryType = type;
        notifyDataSetChanged();

        if (rootView != null) {
            rootView.changedPriceInfo();
        }

        // rootView is dereferenced here even though the line above checks it, so this method needs
        // setRootView to have been called.
        if (rootView.getOrderAvailData()) {
            if (type == 2) {
                // 매장 선택이 되었는데 재고 확인 버튼이 있는 상태
                if (!isNearbyStore) {
                    if (selectListener != null) {
                        selectListener.onSelectItem(-1);
                    }
                }

                // checkCartNBuyButtonEnabled is called for its result, but it also appends failing
                // codes to notiStockCodes and reports -1 to the listener before the stock action
                // is queued.
                if (isNearbyStore && !checkCartNBuyButtonEnabled()) {
                    // The action result chooses the dialog: a coupon flag of "y" (any case) shows
                    // the free-delivery dialog, while any other value, a missing object or an
                    // error shows the stock-shortage notice.
                    ActionQueue.getInstance().

                            addAction(new StockNotiAction(context, new ResponseCallback<ResponseDeliverCoupon>() {
                                @Override
                                public void onResponseError(String resultMessage) {
                                    showLackStockDialog(false);
                                }

                                @Override
                                public void onResponseResult(ResponseDeliverCoupon result) {
                                    if (result != null && result.getObject() != null) {
                                        if (StringValidator.getInstance().isValidString(result.getObject().getDeliverycoupon_yn())) {
                                            //쿠폰 yn y, n별로 분기 다름
                                            if (result.getObject().getDeliverycoupon_yn().equalsIgnoreCase("y")) {
                                                showLackStockDialog(true);
                                            } else {
                                                showLackStockDialog(false);
                                            }
                                        } else {
                                            showLackStockDialog(false);
                                        }
                                    } else {
                                        showLackStockDialog(false);
                                    }
                                }
                            }));
                    ActionQueue.getInstance().

                            runNext();
                    // Sends an event carrying the global store code and the failing option codes
                    // joined by commas. For example, codes A and B become "A,B". The event is
                    // skipped when the store code is not valid.
                    if (notiStockCodes != null &&
                            notiStockCodes.size() > 0) {

                        String storeCode = AppGlobals.gStoreCd;
                        StringBuilder codeList = new StringBuilder();

                        for (int i = 0; i < notiStockCodes.size(); i++) {
                            String code = notiStockCodes.get(i);
                            if (StringValidator.getInstance().isValidString(code)) {

                                // The first code is added without a leading comma and each later
                                // valid code with one.
                                if (i == 0) {
                                    codeList.append(notiStockCodes.get(i));
                                } else {
                                    codeList.append("," + code);
                                }
                            }
                        }
                        String listCode = codeList.toString();


                        if (StringValidator.getInstance().isValidString(storeCode)) {
                            try {
                                AmoreTagger.getInstance().sendEvt("오늘도착-재고부족", storeCode, listCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

            } else {

                if (selectListener != null) {


                    int totalPrice = getTotalPriceInAdapter();

                    // A total of 0 means every option is priced by mileage or none is counted, so
                    // the mileage price of the first mileage option is reported instead.
                    if (totalPrice == 0) {

                        for (BuyOptionData data : buyOptionList) {

                            if (data.hasAppliedBeautyMileage()) {

                                    selectListener.onSelectItem(data.getPriceByMileage());
                                break;
                            }
                        }

                    } else {
                        selectListener.onSelectItem(totalPrice);
                    }
                }

            }
        } else {
            // With ordering unavailable, type 2 shows a message: "order not available" when a
            // nearby store exists, and "no shop nearby" otherwise.
            if (deliveryType == 2) {
                if (isNearbyStore) {

                    if (rootView != null) {
                        rootView.changeNearbyTextViewWithHtml(context.getResources().getString(R.string.str_today_delivery_order_not_available));
                    }

                } else {
                    rootView.changeNearbyTextView(context.getResources().getString(R.string.str_no_shop_nearby));
                }
            }
        }
    }

    /**
     * Casts context to Activity for runOnUiThread, so this adapter must be created with an
     * Activity context. The shortage notice appears only while
     * AppGlobals.gIsSameDayButtonCanCheckApi is set.
     */
    private void showLackStockDialog(boolean isDelivery) {
        if (isDelivery) {
            ((Activity) context).runOnUiThread(() -> new DeliverFreeDialog(context, 1001).runShow());
        } else {
            if (AppGlobals.gIsSameDayButtonCanCheckApi) {
                AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.str_notice_order_lack_msg), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
        }
    }

    /**
     * Replaces non-empty maps with new instances, so a map obtained earlier from getPromotionList
     * keeps pointing at the old, now cleared map.
     */
    public void clearTotalMoneyHashMap() {
        if (promotionMap != null && !promotionMap.isEmpty()) {
            promotionMap.clear();
            promotionMap = new HashMap<>();
        }

        if (totalMoneyMap != null && !totalMoneyMap.isEmpty()) {
            totalMoneyMap.clear();
            totalMoneyMap = new HashMap<>();
        }
    }

    public ArrayList<BuyOptionData> getBuyList() {
        return buyOptionList;
    }

    /**
     * Unlike getBuyList, returns null for an empty list, and listener calls that pass this value
     * receive null when nothing is chosen.
     */
    public ArrayList<BuyOptionData> getChosenOptionListInAdapter() {
        if (!CommonUtil.getInstance().isListEmpty(buyOptionList)) {
            return buyOptionList;
        } else {
            return null;
        }
    }

    public HashMap<String, BuyPromotionOptionData> getPromotionList() {
        return promotionMap;
    }

    /**
     * Sums every partial total. The free-delivery label switches at 20000: for example, 12000 +
     * 9000 = 21000 shows the free text, while 19990 shows the base delivery text. Every call also
     * rewrites that label as a side effect.
     */
    public int getTotalPriceInAdapter() {
        Set<String> keySet = totalMoneyMap.keySet();
        int totalPrice = 0;

        for (String key : keySet) {
            int money = totalMoneyMap.get(key);
            totalPrice = totalPrice + money;
        }

        if (totalPrice >= 20000) {
            if (deliveryFreeTextView != null) {
                deliveryFreeTextView.setText(context.getString(R.string.str_delivery_free));
            }

        } else {
            if (deliveryFreeTextView != null) {
                deliveryFreeTextView.setText(context.getString(R.string.str_base_delivery));
            }
        }

        return totalPrice;
    }

    /**
     * 옵션을 추가한다.
     *
     * @param optionData
     */
    public void addOptionInAdapter(BuyOptionData optionData) {
        // Options are unique by code compared case-insensitively, so adding "ab" when "AB" exists
        // is ignored, and prices and totals stay untouched.
        if (optionData == null) {
            return;
        }

        boolean canAdd = true;

        int size = buyOptionList.size();

        for (int i = 0; i < size; i++) {
            BuyOptionData data = buyOptionList.get(i);
            if (data.getOptionCd().toLowerCase().equals(optionData.getOptionCd().toLowerCase())) {
                canAdd = false;
                break;
            }
        }

        // 기본옵션이 이미 들어가있을 때는 옵션 또 추가하지 않음


        if (canAdd) {
            // Copies same-day stock from the matching parent before pricing, because for delivery
            // type 2 the stock limit below reads that copied count.
            int point = sameDeliveryOptionList.indexOf(optionData.getParentData());

            if (point != -1) {
                OptionWithPriceData data = sameDeliveryOptionList.get(point);
                optionData.setSameDeliveryStock(data.isSameDeliveryStock());
                optionData.setSameDeliveryStockCnt(data.getSameDeliveryStockCnt());
            }

            buyOptionList.add(optionData);

            // In mileage-only mode the option is marked as mileage-priced before pricing, which
            // routes onAddMinus down its mileage branch.
            if (settingData.isOnlyMileage) {
                optionData.setAppliedBeautyMileage(true);
            }

            int limitCnt;


            // Type 2 limits by the selected store's stock and the other types by general stock. A
            // limit of 1 or more starts the option at quantity 1.
            if (deliveryType == 2) {
                limitCnt = optionData.getSameDeliveryStockCnt();
            } else {
                limitCnt = optionData.getStockQuantity();
            }

            if (limitCnt >= 1) {
                applyBuyOption(optionData, true);
            } else {
                applyBuyOption(optionData, false);
            }
        }
    }

    /**
     * Chooses the unit price with stock. The mileage price is used only in the user's store when
     * the mileage message is shown and checkBeautyMileage approves. Otherwise a promotion option
     * joins its group and any other option takes the level price.
     */
    private void applyBuyOption(BuyOptionData option, boolean isHasFixedMoney) {
        if (option == null) {
            return;
        }

        if (isHasFixedMoney) {
            // All three non-mileage branches share the same promotion-or-level rule, so a change
            // to that rule must be made in each.
            if (AppManager.getInstance().isMyStore()) {
                if (settingData.isMileageShopEnter) { // 사용 가능 메시지 노출 되어 있을때
                    if (checkBeautyMileage(option.getPriceByMileage())) { // 뷰티 포인트 사용 가능할때 사용
                        option.setBuyPrice(option.getPriceByMileage());
                        option.setAppliedBeautyMileage(true);
                        updateTakeOutButtonState();
                    } else {
                        if (option.isShowPromMsg()) {
                            addPromotionOption(option);
                        } else {
                            option.setBuyPrice(option.getPriceByLevel());
                        }
                    }
                } else { // 사용 가능 메시지 미노출
                    if (option.isShowPromMsg()) {
                        addPromotionOption(option);
                    } else {
                        option.setBuyPrice(option.getPriceByLevel());
                    }
                }
            } else {
                if (option.isShowPromMsg()) {
                    addPromotionOption(option);
                } else {
                    option.setBuyPrice(option.getPriceByLevel());
                }
            }
            // Starts at quantity 1 and passes a delta of 1 for the last index. onAddMinus then
            // folds the option into totals and reports the new price.
            option.setBuyCount(1);
            onAddMinus(buyOptionList.size() - 1, 1, option);
        } else {
            // Out of stock for types 1 and 3: the row is shown with quantity 0 and no total
            // changes. Type 2 is priced as in stock, and its store stock is checked later by
            // checkCartNBuyButtonEnabled.
            if (deliveryType == 1 || deliveryType == 3) {
                option.setBuyCount(0);
                notifyItemInserted(buyOptionList.size() - 1);
            } else if (deliveryType == 2) {
                applyBuyOption(option, true);
            }
        }
    }

    /**
     * 프로모션 최종 가격
     */
    private boolean applyPromotion(int currentOptData, String key) {
        // HashMap에 key가 포함되어 있을때만
        if (promotionMap.containsKey(key)) {
            // Returns false when the key has no group, so callers fall back to updateBuyPrice. On
            // true, it recomputes the whole group's total from each option's current count and
            // adds currentOptData to the group's total quantity.
            BuyPromotionOptionData promotionData = promotionMap.get(key);
            ArrayList<BuyOptionData> tmpList = promotionMap.get(key).getOptionList();
            currentPromotionKey = key;
            int optionListSize = tmpList.size();

            // An emptied group is dropped from both maps, so the sum no longer counts it.
            if (optionListSize <= 0) {
                promotionMap.remove(key);
                totalMoneyMap.remove(key);
            } else {
                // N+M 데이터 관련
                promotionMap.get(key).setNpmData();

                // n is the paid count and npmCnt the cycle length. For 2+1, n = 2 and npmCnt = 3.
                int npmBuyCnt = promotionMap.get(key).getPlusBuyCnt(); // n+m 의 n
                int npmCnt = npmBuyCnt + promotionMap.get(key).getPlusGiveCnt(); // n+m 의 n+m
                int totalPrice = 0;

                for (int i = 0; i < optionListSize; i++) {
                    // A count that is a whole multiple of the cycle is priced directly. For
                    // example, 2+1 with count 6 gives 6 / 3 * 2 = 4 paid units, so a fixed price
                    // of 10000 gives 40000. A count of 0 also lands here and gives 0.
                    if (tmpList.get(i).getBuyCount() % npmCnt == 0) {
                        // 구매수량 나누기 (n+m 더한값)의 나머지가 0이다 - PLUS 행사에 해당되는 행사 상품이라면
                        int applyProductQty = (tmpList.get(i).getBuyCount() / npmCnt) * npmBuyCnt;
                        tmpList.get(i).setBuyPrice(tmpList.get(i).getPriceByFix() * applyProductQty);
                        totalPrice = totalPrice + tmpList.get(i).getBuyPrice();
                        tmpList.get(i).setIsPromotion(true);
                    } else {
                        // PLUS 행사에 해당 되지 않는 구매 수량
                        // N+M 관련 데이터
                        int npmCnt2 = promotionData.getNpmTotalCnt();
                        int remainCnt = promotionData.getRemainCnt();
                        // start is how many units of the group's N+M sequence earlier options
                        // already used. The counters live on the shared group object, so later
                        // options in this loop continue where earlier ones stopped.
                        int start = npmCnt2 - remainCnt; // 현재 상품의 N+M 패턴 적용된 몇번째 데이터인가 체크
                        int productPrice = 0;

                        int curPromotionCnt = tmpList.get(i).getBuyCount();

                        for (int j = 0; j < curPromotionCnt; j++) {
                            int itemPrice;

                            // n + m 패턴 적용시키는 경우
                            if (promotionData.getNpmPriceCnt() > 0) {
                                // Numbers each unit within the running sequence. For npmCnt 3 and
                                // start 0, units 1, 2 and 3 give 3 % 3 == 0 on the third, which
                                // gets remainAverageNpmPrice while the first two get
                                // averageNpmTotalPrice.
                                int minus = j + 1;
                                int currentItemCnt = minus + start;
                                if (currentItemCnt % npmCnt == 0) {
                                    itemPrice = promotionData.getRemainAverageNpmPrice();
                                } else {
                                    itemPrice = promotionData.getAverageNpmTotalPrice();
                                }
                                tmpList.get(i).setIsPromotion(true);
                                promotionData.setNpmPriceCnt(promotionData.getNpmPriceCnt() - 1);
                            } else {
                                // Once npmPriceCnt runs out, the final unit takes whatever
                                // remainPrice is left and earlier ones take
                                // averageNotNpmTotalPrice.
                                if (remainCnt == 1) {
                                    itemPrice = promotionData.getRemainPrice();
                                } else {
                                    itemPrice = promotionData.getAverageNotNpmTotalPrice();
                                }
                                tmpList.get(i).setIsPromotion(false);
                            }
                            productPrice = productPrice + itemPrice;

                            // Each unit is subtracted from remainPrice and remainCnt so that the
                            // last unit absorbs any rounding left by the averages.
                            int currentRemain = promotionData.getRemainPrice();
                            promotionData.setRemainPrice(currentRemain - itemPrice); // 남은 가격에서 계산한 price 를 빼준다.
                            remainCnt = remainCnt - 1; // 여기까지 계산하면서 1개 감소 된 것이므로 remainCnt - 1을 해줘야 함.
                            promotionData.setRemainCnt(remainCnt);
                        }

                        totalPrice = totalPrice + (productPrice);
                        tmpList.get(i).setBuyPrice(productPrice);
                    }
                }

                // The group's total replaces its previous entry rather than adding to it, because
                // every option in the group was repriced above.
                totalMoneyMap.put(key, totalPrice);
                promotionMap.get(key).setTotalQty(promotionMap.get(key).getTotalQty() + currentOptData);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The first option of a new key creates the group with a zero total, which applyPromotion
     * fills in on the following onAddMinus. Later options are appended to the existing group.
     */
    private void addPromotionOption(BuyOptionData option) {
        if (option.isShowPromMsg()) {
            String key = getPromotionKey(option);

            if (promotionMap.containsKey(key)) {
                promotionMap.get(key).getOptionList().add(option);
                updateBuyPrice(option);
            } else {
                promotionMap.put(key, new BuyPromotionOptionData(option.getPromotionTag()));
                promotionMap.get(key).getOptionList().add(option);
                totalMoneyMap.put(key, 0);
            }
        }
    }

    /**
     * Removes the option from its group's list but leaves the group's total alone. Callers run
     * applyPromotion afterwards to recompute or drop the group.
     */
    private void removePromotionOption(BuyOptionData option) {
        if (option.isShowPromMsg()) {
            String key = getPromotionKey(option);
            if (promotionMap.containsKey(key)) {
                ArrayList<BuyOptionData> list = promotionMap.get(key).getOptionList();

                if (list.size() > 0) {
                    list.remove(option);
                }
            }
        }
    }

    /**
     * Keeps the non-promotion entry in step. Mileage-priced options are removed from the sum,
     * other non-promotion options store their buy price, and promotion options are left to their
     * group key.
     */
    private void updateBuyPrice(BuyOptionData option) {
        if (option.hasAppliedBeautyMileage()) {
            totalMoneyMap.remove(getNotPromotionKey(option));
        } else {
            if (!option.isShowPromMsg()) {
                totalMoneyMap.put(getNotPromotionKey(option), option.getBuyPrice());
            }
        }
    }

    /**
     * 추가되었을 때
     */
    @Override
    public void onAddMinus(int pos, int productQty, BuyOptionData optionData) {
        // productQty is the quantity change added to the group's total quantity. When it is 0
        // nothing is repriced, but rows are still redrawn and the nearby-store check below still
        // runs.
        if (productQty != 0) {
            if (optionData.hasAppliedBeautyMileage()) {
                if (deliveryType == 2) {
                    if (checkCartNBuyButtonEnabled()) {
                        if (selectListener != null) {
                            selectListener.onSelectItem(optionData.getPriceByMileage());
                        }
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onSelectItem(optionData.getPriceByMileage());
                    }
                }
            } else {
                // A promotion option is repriced through its group; for any other option,
                // updateBuyPrice writes its own entry.
                if (!applyPromotion(productQty, getPromotionKey(optionData))) {
                    updateBuyPrice(optionData);
                }

                if (deliveryType == 2) {
                    if (checkCartNBuyButtonEnabled()) {
                        if (selectListener != null) {
                            selectListener.onSelectItem(getTotalPriceInAdapter(), StringValidator.getInstance().convertToString(isNearbyStore), getBuyList());
                        }
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onSelectItem(getTotalPriceInAdapter(), "", getBuyList());
                    }
                }
            }
        }
        notifyDataSetChanged();

        if (rootView != null) {
            rootView.changedPriceInfo();
        }


        // For type 2 with no nearby store, -1 with "N" is reported last, so it overrides any price
        // sent above.
        if (deliveryType == 2) {
            if (!isNearbyStore) {
                if (selectListener != null) {
                    selectListener.onSelectItem(-1, "N", getBuyList());
                }
            }
        }
    }

    /**
     * Checks options in list order and stops at the first failure: no same-day stock, zero store
     * stock, or a count above store stock. For example, store stock 2 with count 3 fails. An empty
     * list returns true.
     */
    public boolean checkCartNBuyButtonEnabled() {
        for (BuyOptionData data : buyOptionList) {
            // Maps the same-day flag to "0001" or "0002", so only the flag decides the first test.
            String cmp = data.isSameDeliveryStock() ? "0001" : "0002";
            int isStockCnt = data.getSameDeliveryStockCnt(); // 선택 매장의 재고수

            if (cmp.equals("0002")) {
                notiStockCodes.add(data.getOptionCd());

                if (selectListener != null) {
                    selectListener.onSelectItem(-1, getIsNearbyStore(), getChosenOptionListInAdapter());
                }

                return false;
            } else {
                // Reached only for options with same-day stock. The listener gets -1 plus the
                // nearby flag as "Y" or "N".
                if (isStockCnt <= 0 || data.getBuyCount() > isStockCnt) {
                    notiStockCodes.add(data.getOptionCd());

                    if (selectListener != null) {
                        selectListener.onSelectItem(-1, getIsNearbyStore(), getChosenOptionListInAdapter());
                    }

                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Turning mileage on needs the count times the mileage price to be affordable. For a promotion
     * or discount option, the switch waits for the user to confirm a dialog.
     */
    @Override
    public void onChangeMileage(int pos, boolean checkMileage, BuyOptionData optionData) {
        if (checkMileage) {
            // For example, a count of 3 at a mileage price of 5000 gives 15000, which
            // checkBeautyMileage compares with the available mileage.
            int curMultiPrice = optionData.getBuyCount() * optionData.getPriceByMileage();
            if (checkBeautyMileage(curMultiPrice)) {
                // 최근 주문 금액 * 상품의 뷰티 포인트 사용 가격 + 뷰티포인트 예상 사용 금액을 더해서 사용 가능한 뷰티포인트 금액보다 같거나 작아야 한다.
                if (optionData.isShowPromMsg() || optionData.isDiscount()) { // 뷰티 포인트 사용 가능한데 사은행사 또는 할인 상품을 구매한다면
                    // This lambda runs only after the dialog closes, so the option stays
                    // promotion-priced until then.
                    AppManager.getInstance().showCommonOneButtonDialog(context, context.getString(R.string.str_notice_promotion_lack), context.getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, result -> {
                        removePromotionOption(optionData);

                        optionData.setAppliedBeautyMileage(true);
                        optionData.setBuyPrice(curMultiPrice);

                        if (StringValidator.getInstance().isValidString(getPromotionKey(optionData))) {
                            currentPromotionKey = getPromotionKey(optionData);
                        } else {
                            currentPromotionKey = "";
                        }

                        // Passes the negative count so the group's total quantity shrinks by this
                        // option's units, and its total is recomputed without it.
                        applyPromotion(optionData.getBuyCount() * -1, getPromotionKey(optionData));
                        updateBuyPrice(optionData);
                        notifyDataSetChanged();

                        if (rootView != null) {
                            rootView.changedPriceInfo();
                        }
                        updateTakeOutButtonState();
                    });
                } else {
                    optionData.setAppliedBeautyMileage(true);
                    optionData.setBuyPrice(curMultiPrice);
                    updateBuyPrice(optionData);
                    notifyDataSetChanged();

                    if (rootView != null) {
                        rootView.changedPriceInfo();
                    }
                    updateTakeOutButtonState();
                }

            } else {
                // Without rootView there is no mileage figure to show, so the switch is silently
                // refused.
                if (rootView == null) {
                    return;
                }
                // 예상되는 사용 가격 >= 사용뷰티포인트 값

                String message = String.format(context.getString(R.string.str_notice_mileage_lack), StringValidator.getInstance().setConvertComma(rootView.getPredictBeautyMileage() + curMultiPrice, false), StringValidator.getInstance().setConvertComma(rootView.getUserBeautyMileage(), false));
                AppManager.getInstance().showCommonOneButtonDialog(context, message, context.getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
        } else {
            // Turning mileage off sends a promotion option back into its group and reprices the
            // group with its full count; any other option returns to the level price times its
            // count.
            optionData.setAppliedBeautyMileage(false);

            // addPromotionOption on an existing key calls updateBuyPrice, which does nothing for a
            // promotion option, so the repricing comes from onAddMinus.
            if (optionData.isShowPromMsg()) {
                addPromotionOption(optionData);
                onAddMinus(pos, optionData.getBuyCount(), optionData);
            } else {
                int multiPrice = optionData.getPriceByLevel();
                optionData.setBuyPrice(optionData.getBuyCount() * multiPrice);
                updateBuyPrice(optionData);
                notifyDataSetChanged();
            }

            if (rootView != null) {
                rootView.changedPriceInfo();
            }
            updateTakeOutButtonState();
        }
    }

    /**
     * Take-out is enabled only when no chosen option is priced by mileage.
     */
    private void updateTakeOutButtonState() {
        if (buyOptionList != null) {
            boolean isUseMileage = true;
            for (BuyOptionData data : buyOptionList) {
                if (data.hasAppliedBeautyMileage()) {
                    isUseMileage = false;
                    break;
                }
            }
            if (rootView != null) {
                rootView.setTakeOutButtonState(isUseMileage);
            }
        }
    }

    /**
     * Sends a notification add or cancel for one row and shows a timeout dialog. The response
     * closes that dialog with 1 on success and 2 on error.
     */
    @Override
    public void onChangeNoti(int pos, int type, BuyOptionData optData) {
        if (optData == null) {
            return;
        }

        ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, new ResponseCallback<ResponseNotiAddCancel>() {
            @Override
            public void onResponseError(String resultMessage) {
                Logger.LogE("onResponseError == " + resultMessage);
                dismissDialog(2);
            }

            @Override
            public void onResponseResult(ResponseNotiAddCancel result) {
                if (result != null) {
                    // Action type 2 is treated as a cancel and anything else as an add.
                    boolean addStatus = result.getActionType() != 2;
                    // The row is updated only if both the position and the option code still
                    // match, so a response that arrives after the list has shifted does not change
                    // the wrong row.
                    if (result.getPosition() == pos) {
                        if (result.getOptionCd().equals(optData.getOptionCd())) {
                            optData.setNoti(addStatus);
                            notifyItemChanged(pos);
                            sendOptionListUpdate();
                        }
                    }

                    if (notiListener != null) {

                        Logger.LogD("BuyOptionRecyclerAdapter mProductCd" + productCode);
                        Logger.LogD("BuyOptionRecyclerAdapter optData.getOptionCd()" + optData.getOptionCd());
                        Logger.LogD("BuyOptionRecyclerAdapter result.getActionType()" + result.getActionType());

                        notiListener.onChangeNotiStatus(productCode, optData.getOptionCd(), result.getActionType());
                        optData.getParentData().setV_flag_stock_noti(result.getActionType());
                    }
                    // Called only when the result is non-null, so a null result leaves the timeout
                    // dialog to close on its own.
                    dismissDialog(1);
                }
            }
        }, new ProductOptionItem(type, productCode, optData.getOptionCd(), pos)));

        // The timeout dialog is requested after the action is queued and run, and its close
        // listener is kept for dismissDialog.
        ActionQueue.getInstance().runNext();

        // 팝업 시간 초과 설정
        int dialogType = 2;
        // A request type of 2 uses timeout dialog type 3; all other types use 2.
        if (type == 2) {
            dialogType = 3;
        }

        closeDialogListener = AppManager.getInstance().showTimeOutDialog(context, dialogType, true);
    }

    /**
     * Removes the option, then either recomputes its promotion group with a negative count or
     * drops its non-promotion entry, so the sum no longer includes it.
     */
    @Override
    public void onRemove(int pos, BuyOptionData optionData) {
        if (buyOptionList != null) {
            buyOptionList.remove(optionData);
            removePromotionOption(optionData);

            // The count is read after removal from the list, which works because the option object
            // itself still holds its count.
            if (!applyPromotion(optionData.getBuyCount() * -1, getPromotionKey(optionData))) {
                totalMoneyMap.remove(getNotPromotionKey(optionData));
            }

            notifyDataSetChanged();

            if (rootView != null) {
                rootView.changedPriceInfo();
            }

            if (selectListener != null) {

                if (rootView != null) {
                    // Reports the sheet's total rather than this adapter's sum. For type 2 the
                    // report is sent only when the stock check passes.
                    if (deliveryType == 2) { // 매장 재고파악 호출
                        if (checkCartNBuyButtonEnabled()) {
                            selectListener.onSelectItem(rootView.getBuyTotalPrice(), getIsNearbyStore(), getChosenOptionListInAdapter());
                        }
                    } else {
                        selectListener.onSelectItem(rootView.getBuyTotalPrice(), getIsNearbyStore(), getChosenOptionListInAdapter());
                    }

                }
            }

            updateTakeOutButtonState();

            if (deliveryType == 2) {
                if (!isNearbyStore) {
                    if (selectListener != null) {
                        selectListener.onSelectItem(-1, getIsNearbyStore(), getChosenOptionListInAdapter());
                    }
                }
            }
        }
    }

    /**
     * The mileage getters report 0 when the sheet is not attached.
     */
    @Override
    public int getUsedMileage() {
        if (rootView == null) {
            return 0;
        }

        return rootView.getPredictBeautyMileage();
    }

    @Override
    public int getUserMileage() {
        if (rootView == null) {
            return 0;
        }

        return rootView.getUserBeautyMileage();
    }

    /**
     * Without a sheet no mileage is considered affordable. Otherwise the available mileage must be
     * at least the price; for example, 15000 against 15000 passes.
     */
    @Override
    public boolean checkBeautyMileage(int currentBuyPrice) {
        if (rootView == null) {
            return false;
        } else {
            return rootView.getAvailableMileage() >= currentBuyPrice;
        }
    }

    @Override
    public int getDefaultOptionListPrice() {
        if (rootView == null) {
            return 0;
        }

        return rootView.getResponseProductDetail().getProductInfo().getN_bmile_price();
    }

    /**
     * Gives each non-promotion option its own entry, such as "NOT_PROMOTION_" followed by its
     * code.
     */
    private String getNotPromotionKey(BuyOptionData option) {
        return String.format("NOT_PROMOTION_%s", option.getOptionCd());
    }

    /**
     * 프로모션이 있는경우 프로모션 적용이 가능한 상품을 묶는 키값이다.
     */
    private String getPromotionKey(BuyOptionData option) {
        // Options join one group only when fixed price, level price and tag all match. For
        // example, 10000, 9000 and tag T give "10000,9000,T".
        return String.format("%s,%s,%s", option.getPriceByFix(), option.getPriceByLevel(), option.getPromotionTag());
    }

    /**
     * Clears and replaces the list except for view type 1; totals and promotion groups are not
     * touched here.
     */
    public void removeOptionList() {
        if (!CommonUtil.getInstance().isListEmpty(buyOptionList)) {
            if (viewType != 1) {

                buyOptionList.clear();
                buyOptionList = new ArrayList<>();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses a different action from the receiver above, so this adapter does not process its own
     * update.
     */
    private void sendOptionListUpdate() {
        Intent intent = new Intent("INTENT_TYPE_PRODUCT_DETAIL_OPTION_LIST_UPDATE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * @param actionType 1 : closeSuccess, 2 : closeFail
     */
    private void dismissDialog(int actionType) {
        // The listener is cleared after use, so a second call for the same request does nothing.
        if (closeDialogListener != null) {
            closeDialogListener.onCloseDialog(actionType);
        }
        closeDialogListener = null;
    }

    public void setRootView(DetailBuyLayerLayoutView rootView) {
        this.rootView = rootView;
    }

    /**
     * Turns the nearby flag into the "Y" or "N" string passed to the listener.
     */
    public String getIsNearbyStore() {
        return isNearbyStore ? "Y" : "N";
    }

    public void setNearbyStoreData(boolean isNearbyStore) {
        this.isNearbyStore = isNearbyStore;

        // Only the last bound row learns the new flag; other rows pick it up on their next bind.
        if (currentViewHolder != null) {
            if (isNearbyStore) {
                currentViewHolder.setNearbyStoreData(true);
            } else {
                currentViewHolder.setNearbyStoreData(false);
            }
        }
    }


    /**
     * Acts only when exactly one option is chosen and a row has been bound.
     */
    public void setNoNearbyStorePlusMinusButtonVital() {
        if (currentViewHolder != null) {

            if (!CommonUtil.getInstance().isListEmpty(getBuyList()) && getBuyList().size() == 1) {
                currentViewHolder.bindingSameDelivery(false, 2, false, false);
            }
        }
    }
}
