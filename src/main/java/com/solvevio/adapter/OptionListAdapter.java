/*
 * Lists a product's options in a RecyclerView and handles restock-notification toggles from its
 * rows. When a row reports a toggle, the adapter either shows a notice (deliveryType 2) or records
 * the tapped position and option, queues a NotiAddCancelAction and opens a timeout dialog.
 * notiCallback then applies a matching response to that option, refreshes the row, sends a local
 * broadcast, informs detailCallback and closes the dialog. A local receiver registered in the
 * constructor redraws the whole list until unregisterOptionReceiver removes it.
 */
package com.solvevio.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.data.MileageStatus;
import com.solvevio.data.OptionWithPriceData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.NotiAddCancelAction;
import com.solvevio.network.request.ProductOptionItem;
import com.solvevio.network.response.ResponseNotiAddCancel;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.OptionDetailSelectViewHolder;

import app.helpers.UiHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * class : OptionListAdapter
 * description : 상품 옵션 어댑터
 */

public class OptionListAdapter extends RecyclerView.Adapter<OptionDetailSelectViewHolder>
{
    private ProductDetailActivity.ChangeNotiStatusListener detailCallback = null;
    private OptionDetailSelectViewHolder.OnItemSelectedListener viewListener;

    Context context;
    private MileageStatus dataHolder = null;

    /**
     * Holds its own copy of the option list; its size is the item count in every delivery mode.
     */
    private List<OptionWithPriceData> options = new ArrayList<>();
    private String productType = "";

    /**
     * Read only when deliveryType is 2. initData empties it, so calling initData after
     * initSameDeliveryOptionList discards the same-day options.
     */
    private List<OptionWithPriceData> sameDeliveryOptions = new ArrayList<>();

    /**
     * A value of 2 selects the same-day branch in onBindViewHolder and blocks notification
     * requests; any other value uses the main list.
     */
    private int deliveryType = 1;
    private String productCode = "";

    private OptionWithPriceData selectedOption;

    /**
     * Stays -1 until a request is sent. Together with selectedOption, it identifies the one
     * response that notiCallback applies.
     */
    private int selectedPosition = -1;

    private DialogCloseListener timeOutDialog = null;

    /**
     * Prevents registering the receiver twice, and prevents unregistering it when it is not
     * registered.
     */
    private boolean receiverRegistered = false;

    // option 에서 받을 intent type변수 설정
    private static final String INTENT_TYPE_PRODUCT_DETAIL_OPTION_LIST_UPDATE = "INTENT_TYPE_PRODUCT_DETAIL_OPTION_LIST_UPDATE";
    // option 에서 해당 데이터 업데이트 intent type변수 설정
    private static final String INTENT_TYPE_PRODUCT_DETAIL_SELECTED_OPTION_LIST_UPDATE = "INTENT_TYPE_PRODUCT_DETAIL_SELECTED_OPTION_LIST_UPDATE";

    private OptionDetailSelectViewHolder.OnNotiChangeListener notiListener = new OptionDetailSelectViewHolder.OnNotiChangeListener()
    {
        @Override
        public void onChangeNoti(int position, int type, OptionWithPriceData data)
        {
            if (data == null)
            {
                return;
            }
            // In same-day mode no request is sent and the recorded selection is left unchanged.
            if(deliveryType == 2)
            {
                AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.str_same_day_no_service_stock_noti), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
            else {
                selectedPosition = position;
                selectedOption = data;
                ProductOptionItem request = new ProductOptionItem(type, productCode, data.getV_optioncd(), position);

                // The action is queued and runNext starts the queue; the result arrives in
                // notiCallback.
                ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, notiCallback, request));
                ActionQueue.getInstance().runNext();

                // A type of 2 opens timeout dialog type 3, and any other type opens type 2. The
                // dialog stays open until closeDialog runs.
                int timeOutType = (type == 2) ? 3 : 2;
                timeOutDialog = AppManager.getInstance().showTimeOutDialog(context, timeOutType, true);
            }
        }
    };

    /**
     * Reacts only to the option-list update action and redraws every row; any other action is
     * ignored.
     */
    private BroadcastReceiver optionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                // 브로드케스트 받기
                if (StringValidator.getInstance().isValidString(intent.getAction()) && intent.getAction().equals(INTENT_TYPE_PRODUCT_DETAIL_OPTION_LIST_UPDATE))
                {
                    // 내용 업데이트
                    notifyDataSetChanged();
                }
            }
        }
    };

    private final ResponseCallback<ResponseNotiAddCancel> notiCallback = new ResponseCallback<ResponseNotiAddCancel>()
    {
        @Override
        public void onResponseResult(ResponseNotiAddCancel response)
        {
            // 재입고 알림 신청/취소 응답 받음
            if (response != null)
            {
                // Every action type except 2 counts as added in the broadcast extra.
                boolean isAdded = (response.getActionType() != 2);
                // The response is applied only if it matches the last tapped position and option
                // code. An unmatched response changes nothing, but it still closes the dialog
                // below.
                if (selectedPosition != -1 && response.getPosition() == selectedPosition && selectedOption != null && response.getOptionCd().equals(selectedOption.getV_optioncd()))
                {
                    // 선택 포지션이 유효하면서 넘어온 포지션이 일치한다.
                    String optionCode = selectedOption.getV_optioncd();
                    // Storing the action type as the option's flag lets the rebind triggered by
                    // notifyItemChanged show the new state.
                    selectedOption.setV_flag_stock_noti(response.getActionType());
                    notifyItemChanged(selectedPosition);
                    if (StringValidator.getInstance().isValidString(optionCode))
                    {
                        Intent selectIntent = new Intent(INTENT_TYPE_PRODUCT_DETAIL_SELECTED_OPTION_LIST_UPDATE);
                        selectIntent.putExtra("INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_OPTION_CODE", optionCode);
                        selectIntent.putExtra("INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_NOTI_DATA", isAdded);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(selectIntent);
                    }

                    if (detailCallback != null)
                    {
                        detailCallback.onChangeNotiStatus(productCode, selectedOption.getV_optioncd(), response.getActionType());
                    }
                }
                // Every non-null response closes the dialog with type 1; onResponseError closes it
                // with type 2.
                closeDialog(1);
            }
        }

        @Override
        public void onResponseError(String errorData)
        {
            Logger.LogE("onResponseError == " + errorData);
            closeDialog(2);
        }
    };

    /**
     * A null option list leaves the adapter empty. The receiver is registered here, so the adapter
     * listens for list updates from construction onward.
     */
    public OptionListAdapter(Context context, List<OptionWithPriceData> optionList, OptionDetailSelectViewHolder.OnItemSelectedListener listener, ProductDetailActivity.ChangeNotiStatusListener detailCallback, String productType, String productCode, MileageStatus data)
    {
        this.context = context;

        if (optionList != null)
        {
            options.addAll(optionList);
        }

        this.viewListener = listener;
        this.detailCallback = detailCallback;
        this.productType = productType;
        this.productCode = productCode;
        this.dataHolder = data;

        // 로컬 브로드캐스트 리시버 등록
        // The buy layer unregisters it when it leaves its window (its screen is destroyed) and
        // registers it again when it comes back.
        registerOptionReceiver();
    }

    public void registerOptionReceiver()
    {
        if (!receiverRegistered)
        {
            UiHelper.registerReceiverForAction(INTENT_TYPE_PRODUCT_DETAIL_OPTION_LIST_UPDATE,LocalBroadcastManager.getInstance(this.context),optionReceiver);
            receiverRegistered = true;
        }
    }

    public void unregisterOptionReceiver()
    {
        if (receiverRegistered)
        {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(optionReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Replaces the options and drops the same-day list without notifying; the caller has to
     * trigger a redraw, for example through setDeliveryType.
     */
    public void initData(List<OptionWithPriceData> data)
    {
        this.options.clear();
        this.options.addAll(data);
        sameDeliveryOptions.clear();
    }

    public void initSameDeliveryOptionList(List<OptionWithPriceData> data)
    {
        this.sameDeliveryOptions.clear();
        sameDeliveryOptions.addAll(data);
    }

    /**
     * With needUpdate false the mode changes without a redraw, for callers that refresh later.
     */
    @SuppressLint("notifyDataSetChanged")
    public void setDeliveryType(int deliveryType, boolean needUpdate)
    {
        // 당일배송 옵션 처리
        this.deliveryType = deliveryType;
        if(needUpdate)
        {
            notifyDataSetChanged();
        }
    }
    public void setDeliveryType(int deliveryType)
    {
        this.deliveryType = deliveryType;
        notifyDataSetChanged();
    }

    // 아이템 뷰를 반환해 줌
    @NonNull
    @Override
    public OptionDetailSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return OptionDetailSelectViewHolder.newInstance(parent, viewListener, productType, dataHolder, notiListener);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionDetailSelectViewHolder holder, int position)
    {
        // 당일배송 옵션 처리
        if (deliveryType == 2)
        {
            if(sameDeliveryOptions.size()==0)
            {
                holder.bindData(position,options.get(position),options.size());
            }
            else if(sameDeliveryOptions.size()>position)
            {
                holder.bindData(position, deliveryType,sameDeliveryOptions.get(position),sameDeliveryOptions.size());
            }
        }
        else {
            holder.bindData(position, options.get(position), options.size());
        }
    }

    // 전체 아이템 개수
    @Override
    public int getItemCount()
    {
        return options.size();
    }

    /**
     * 재입고 알림 요청/해제 응답을 처리할 수 있도록 다이얼로그 인터페이스 클로즈 메소드 호출 - method : closeDialog
     */
    private void closeDialog(int type)
    {
        if (timeOutDialog != null)
        {
            timeOutDialog.onCloseDialog(type);
        }
        timeOutDialog = null;
    }
}
