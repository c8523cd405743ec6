/*
 * Shows a user's saved shipping addresses in a RecyclerView, marks the one whose default flag is
 * "Y", and lets the user pick, edit, delete or make an address the default. The adapter owns the
 * list and a position-to-default map that is filled during binding. Each view holder keeps a
 * reference to that same list and to the adapter, and reads the map through its enclosing
 * instance. Tapping a row checks the app-wide clicked-address map to choose a result code, then
 * finishes the hosting Activity. Making an address the default goes through ActionQueue, and the
 * response callback replaces the list contents and clears the shared selection state.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.ShippingAddress;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.AddressReceiveListener;
import com.solvevio.listener.AddressListRefreshListener;
import com.solvevio.listener.ReviseViewVisibleListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.AddressModifyAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.request.RequestModifyAddr;
import com.solvevio.network.response.ResponseAddrInfo;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.MaxHeightRecyclerView;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

public class AddrDefaultAdapter extends RecyclerView.Adapter<AddrDefaultAdapter.AddressDefaultViewHolder> implements AddressListRefreshListener {
    Context context;
    /**
     * The same list object is handed to every view holder, so it must stay the same instance:
     * refreshes clear and refill it rather than replace it.
     */
    List<ShippingAddress> items;
    ReviseViewVisibleListener listener;
    /**
     * Maps adapter position to whether that row is the default address. onBindViewHolder writes it
     * and the holders' click handlers read it to block re-selecting or deleting the default.
     * Positions not yet bound read as false through the default value passed to get.
     */
    SparseBooleanArray checkedPositions = new SparseBooleanArray(0);

    public AddrDefaultAdapter(Context context, List<ShippingAddress> data, ReviseViewVisibleListener clickListener) {
        this.context = context;
        items = data;
        listener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but onRefresh, refreshData and binding all dereference
        // items, so those need a non-null, mutable list.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onRefresh(List<ShippingAddress> list) {
        // Refilling in place keeps each holder's addressList, which points at this same list, in
        // step with the new data. notifyDataSetChanged then rebinds every row, which rewrites
        // checkedPositions.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does the same as onRefresh, for callers that hold the adapter directly rather than through
     * AddressListRefreshListener.
     */
    public void refreshData(List<ShippingAddress> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AddressDefaultViewHolder holder, int position) {
        ShippingAddress address = items.get(position);
        // Marks the holder as not recyclable, so RecyclerView won't put it in its pool to be
        // reused for another position.
        holder.setIsRecyclable(false);

        holder.addrNameTextView.setText(address.getV_addressee());
        holder.personNameTextView.setText(address.getV_addressnm());

        String addressMbl1 = address.getV_mobile1();
        String addressMbl2 = address.getV_mobile2();
        String addressMbl3 = address.getV_mobile3();
        // Mobile parts are joined with '-' by plain concatenation without checks, e.g. "010",
        // "1234", "5678" gives "010-1234-5678"; a null part would appear as the text null.
        String addressMobile = addressMbl1 + "-" + addressMbl2 + "-" + addressMbl3;

        String addressTel1 = address.getV_tel1();
        String addressTel2 = address.getV_tel2();
        String addressTel3 = address.getV_tel3();
        boolean isValidTel1 = StringValidator.getInstance().isValidString(addressTel1);
        boolean isValidTel2 = StringValidator.getInstance().isValidString(addressTel2);
        boolean isValidTel3 = StringValidator.getInstance().isValidString(addressTel3);
        String addressTel = "";
        // The home number is shown only when all three parts pass isValidString; otherwise an
        // empty string is appended after the space.
        if (isValidTel1 && isValidTel2 && isValidTel3) {
            addressTel = UiHelper.appendTwoStrings(new StringBuilder().append("[").append(addressTel1).append("-").append(addressTel2).append("-"), addressTel3, "]");
        }
        addressMobile = UiHelper.concatThreeStrings(addressMobile, " ", addressTel);

        // The postal code parts are wrapped in square brackets, and the two address lines, joined
        // with a space, follow them in the shown text.
        String addressPostNum = "[";
        addressPostNum = UiHelper.concatFourStrings(addressPostNum, address.getV_post_code1(), address.getV_post_code2(), "]");

        String addressAddr = UiHelper.concatThreeStrings(address.getV_address1(), " ", address.getV_address2());

        addressPostNum = UiHelper.concat(addressPostNum, addressAddr);

        holder.phoneNumTextView.setText(addressMobile);
        holder.postWithAddrTextView.setText(addressPostNum);

        // Any case of "y" marks the default, and the flag must be non-null because
        // equalsIgnoreCase is called on it. Each bind overwrites the entry for its position, so
        // after a full rebind the map matches the latest data.
        if (items.get(position).getV_flag_default().equalsIgnoreCase("Y")) {
            checkedPositions.put(position, true);
            holder.checkboxImage.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circle_check_on, null));
        } else {
            checkedPositions.put(position, false);
            holder.checkboxImage.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circle_check_off, null));
        }
    }


    @NonNull
    @Override
    public AddressDefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_default_addr, parent, false);
        // The holder gets the adapter's own list and the adapter itself as its
        // AddressListRefreshListener, so server responses handled in the holder refresh this
        // adapter.
        return new AddressDefaultViewHolder(view, items, this, listener);
    }

    /**
     * Non-static so that it can read checkedPositions of the adapter that created it.
     */
    public class AddressDefaultViewHolder extends RecyclerView.ViewHolder implements AddressReceiveListener, View.OnClickListener {

        Context context;
        View itemView;
        TextView addrNameTextView;
        TextView cancelTextView;
        TextView deleteTextView;
        TextView reviseTextView;
        TextView saveTextView;
        TextView personNameTextView;
        TextView phoneNumTextView;
        TextView postWithAddrTextView;
        String registeredAddrCode;
        LinearLayout checkboxLayout;
        ImageView checkboxImage;
        TextView placeTextView;
        List<ShippingAddress> addressList;
        Button findAddrButton;
        MaxHeightRecyclerView addrRecyclerView;
        TextView receivedPostNumTextView;
        TextView receivedAddrTextView;
        List<ShippingAddress> jusoList;
        AddressListRefreshListener adapter;
        ReviseViewVisibleListener addressActionListener;


        /**
         * Tapping the whole row runs onClick, while the default checkbox area, the find button and
         * the revise, save, delete and cancel views go through clickListener. clickListener is a
         * field initializer, which runs right after super(itemView) returns, so it is non-null
         * when the constructor attaches it.
         */
        public AddressDefaultViewHolder(View itemView, List<ShippingAddress> addressList, AddressListRefreshListener adapter, ReviseViewVisibleListener actionListener) {
            super(itemView);
            this.addressList = addressList;
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            context = itemView.getContext();

            this.adapter = adapter;

            this.addressActionListener = actionListener;

            checkboxLayout = itemView.findViewById(R.id.ll_default_addr_checkbox);
            checkboxImage = itemView.findViewById(R.id.default_addr_checkbox);
            placeTextView = itemView.findViewById(R.id.default_addr_place_textview);

            checkboxLayout.setOnClickListener(clickListener);
            checkboxImage.setOnClickListener(clickListener);
            placeTextView.setOnClickListener(clickListener);

            initView(itemView);

            EditText addrNameEditText = itemView.findViewById(R.id.shipping_addr_nm_edittext);
            EditText receivePersonEditText = itemView.findViewById(R.id.shipping_receive_person_edittext);
            EditText remainMblNumEditText = itemView.findViewById(R.id.remain_mobile_number_edittext);
            EditText remainHomeNumEditText = itemView.findViewById(R.id.remain_home_number_edittext);
            Button registButton = itemView.findViewById(R.id.regist_shipping_addr_button);
            Spinner spinnerMobileFront = itemView.findViewById(R.id.spinner_tel_first);
            Spinner spinnerHomeFront = itemView.findViewById(R.id.spinner_tel_second);
            findAddrButton = itemView.findViewById(R.id.find_addr_button);
            addrRecyclerView = itemView.findViewById(R.id.addr_recyclerview);
            receivedPostNumTextView = itemView.findViewById(R.id.received_post_num_textview);
            receivedAddrTextView = itemView.findViewById(R.id.received_addr_textview);
            EditText findAddrEditText = itemView.findViewById(R.id.shipping_addr_search_edittext);
            EditText addrDetailEditText = itemView.findViewById(R.id.addr_detail_edittext);
            LoadingProgressView addressLoadingProgress = itemView.findViewById(R.id.addr_loading_progress_view);
            checkboxImage = itemView.findViewById(R.id.default_addr_checkbox);

            findAddrButton.setOnClickListener(clickListener);

        }

        /**
         * Finishes the hosting Activity with the chosen address text; context must be an Activity
         * because it is cast. For a newly chosen address it first passes the row at the current
         * position to changeSameDayAddress. Both branches build the CHANGE_ADDRESS extra from
         * v_address1 and v_address2 of the global clicked map, joined with a space. They differ
         * only in result code: RESULT_CODE_SAME_ADDRESS when isRevised is true,
         * RESULT_CODE_CHANGE_ADDRESS otherwise.
         */
        private void returnAddressToCaller(List<ShippingAddress> addressList, boolean isRevised) {

            if (!isRevised) {
                AppManager.getInstance().changeSameDayAddress(addressList.get(getAdapterPosition()));
            }

            // The register callback compares address codes only while this flag is true.
            AppGlobals.gIsClickedUserAddr = true;

            if (isRevised) {
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                intent.putExtra("CHANGE_ADDRESS", AppGlobals.gClickedAddrHashMap.get("v_address1") + " " + AppGlobals.gClickedAddrHashMap.get("v_address2"));
                activity.setResult(CommonConstants.RESULT_CODE_SAME_ADDRESS, intent);
                activity.finish();
            } else {
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                intent.putExtra("CHANGE_ADDRESS", AppGlobals.gClickedAddrHashMap.get("v_address1") + " " + AppGlobals.gClickedAddrHashMap.get("v_address2"));
                activity.setResult(CommonConstants.RESULT_CODE_CHANGE_ADDRESS, intent);
                activity.finish();
            }
        }

        /**
         * Looks up the row's display views and attaches clickListener to the four action views;
         * onBindViewHolder fills the display views later.
         */
        public void initView(View addressView) {

            ConstraintLayout shippingConst = addressView.findViewById(R.id.shipping_info_layout);

            addrNameTextView = addressView.findViewById(R.id.addr_nm_textview);
            cancelTextView = addressView.findViewById(R.id.cancel_textview);
            deleteTextView = addressView.findViewById(R.id.delete_textview);
            reviseTextView = addressView.findViewById(R.id.revise_textview);
            saveTextView = addressView.findViewById(R.id.save_textview);
            personNameTextView = addressView.findViewById(R.id.person_name_textview);
            phoneNumTextView = addressView.findViewById(R.id.phone_num_textview);
            TextView homeNumTextView = addressView.findViewById(R.id.home_num_textview);
            postWithAddrTextView = addressView.findViewById(R.id.post_with_addr_textview);

            reviseTextView.setOnClickListener(clickListener);
            saveTextView.setOnClickListener(clickListener);
            deleteTextView.setOnClickListener(clickListener);
            cancelTextView.setOnClickListener(clickListener);

            ConstraintLayout reviseConst = addressView.findViewById(R.id.revise_shipping_const_layout);
        }

        @Override
        public void onClick(View view) {
            // The start and end events bracket the whole handler; finish() does not stop
            // execution, so endEvent still runs after the Activity is told to close.
            IMQAMpmAgent mpm = IMQAMpmAgent.getInstance();
            mpm.startEvent("com/solvevio/adapter/AddrDefaultAdapter$AddressDefaultViewHolder", "onClick");
            Logger.LogD("SameDay User Clicked Shipping Address.");
            // An empty global map means no earlier pick, so the tapped row is returned as a new
            // address. A matching v_addresscd (case-insensitive) either just closes, when revised
            // data equals clicked data, or returns with isRevised true. A different code returns
            // the tapped row as a change. getAdapterPosition must be a bound position, since it
            // indexes addressList.
            if (!AppGlobals.gClickedAddrHashMap.isEmpty()) {

                ShippingAddress clickedAddress = addressList.get(getAdapterPosition());
                String addrCode = clickedAddress.getV_addresscd();

                // A non-empty map must hold a v_addresscd value, because equalsIgnoreCase is
                // called on it.
                if (AppGlobals.gClickedAddrHashMap.get("v_addresscd").equalsIgnoreCase(addrCode)) {

                    Logger.LogD("SameDay User Clicked same Address");

                    if (AppGlobals.gIsRevisedDataAndClickedDataSame) {
                        // Copies the revised values over the clicked map before clearing the
                        // revised map, so the clicked map carries the edited fields when the
                        // screen closes with RESULT_CODE_JUST_CLOSE.
                        AppGlobals.gClickedAddrHashMap.putAll(AppGlobals.gRevisedDataAndClickedDataSameHashMap);
                        AppGlobals.gRevisedDataAndClickedDataSameHashMap.clear();

                        Logger.LogD("Click Button GlobalVariable.gClickedAddrHashMap data : " + AppGlobals.gClickedAddrHashMap.toString());
                        Intent intent = new Intent();
                        Activity activity = (Activity) context;
                        activity.setResult(CommonConstants.RESULT_CODE_JUST_CLOSE, intent);
                        activity.finish();
                    } else {
                        returnAddressToCaller(addressList, true);
                    }

                } else {
                    Logger.LogD("SameDay User Clicked different Address");
                    returnAddressToCaller(addressList, false);
                }
            } else {
                Logger.LogD("SameDay User Clicked new Address");
                returnAddressToCaller(addressList, false);
            }
            mpm.endEvent("com/solvevio/adapter/AddrDefaultAdapter$AddressDefaultViewHolder", "onClick");
        }

        @Override
        public void onReceiveAddress(String postNum, String addr) {
            receivedPostNumTextView.setText(postNum);
            receivedAddrTextView.setText(addr);
            addrRecyclerView.setVisibility(View.GONE);
        }

        /**
         * Handles the checkbox area, revise and delete; the three checkbox-related ids share one
         * branch.
         */
        private SingleClickListener clickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                switch (view.getId()) {
                    case R.id.default_addr_checkbox:
                    case R.id.ll_default_addr_checkbox:
                    case R.id.default_addr_place_textview:

                        Logger.LogD("SameDay default_addr_checkbox");
                        // A row already marked default can't be chosen again, so only a dialog
                        // appears. Otherwise the server is asked to make this row the default with
                        // flag "Y".
                        if (checkedPositions.get(getAdapterPosition(), false)) {
                            AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.default_addr_cannot_click), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                        } else {
                            requestReviseDefaultApi("Y");
                        }

                        break;

                    case R.id.revise_textview:

                        ShippingAddress address = addressList.get(getAdapterPosition());

                        // Editing is left to the listener passed into the adapter, which receives
                        // the row at the current position.
                        addressActionListener.onVisibleReviseView(address);
                        break;

                    case R.id.delete_textview:

                        // isChecked becomes 1 only when the row is not the default, so the confirm
                        // dialog appears only for non-default rows.
                        int isChecked = 0;
                        if (checkedPositions.get(getAdapterPosition(), false)) {
                            AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.error_default_addr_cannot_delete_text), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                        } else {
                            isChecked = 1;
                        }

                        if (isChecked != 0) {
                            // Builds the prompt as the row's name in double quotes followed by the
                            // delete text, e.g. the name Home gives "Home" and then that text.
                            // AddressClickListener receives this holder to act on the confirm
                            // button.
                            String alertMessage = UiHelper.newBuilderWith(UiHelper.newBuilderWith("\"").append(addrNameTextView.getText().toString()).append("\"").toString())
                                    .append(context.getString(R.string.str_delete_user_addr_text)).toString();

                            AppManager.getInstance().showCommonTwoButtonDialog(context, alertMessage, context.getString(R.string.str_confirm), context.getString(R.string.str_cancel), new AddressClickListener(AddressDefaultViewHolder.this));
                        }

                        break;
                }
            }
        };

        /**
         * Sends a modify request that repeats every field of the row at the current position
         * unchanged, except the default flag, which is set to flagForDefaultValue. The request is
         * queued on ActionQueue and started with runNext, and the result arrives in
         * mActionReviseResultListenerForDefault.
         */
        public void requestReviseDefaultApi(String flagForDefaultValue) {

            Logger.LogD("SameDay requestReviseDefaultApi");

            // Each getAdapterPosition call must return a bound position; NO_POSITION (-1) would
            // make addressList.get throw.
            String nickName = addressList.get(getAdapterPosition()).getV_addressee();
            String nickNameFromServer = addressList.get(getAdapterPosition()).getV_addressnm();
            String postNum1 = addressList.get(getAdapterPosition()).getV_post_code1();
            String postNum2 = addressList.get(getAdapterPosition()).getV_post_code2();
            String address1 = addressList.get(getAdapterPosition()).getV_address1();
            String address2 = addressList.get(getAdapterPosition()).getV_address2();
            String phoneNum1 = addressList.get(getAdapterPosition()).getV_mobile1();
            String phoneNum2 = addressList.get(getAdapterPosition()).getV_mobile2();
            String phoneNum3 = addressList.get(getAdapterPosition()).getV_mobile3();
            String homeNum1 = addressList.get(getAdapterPosition()).getV_tel1();
            String homeNum2 = addressList.get(getAdapterPosition()).getV_tel2();
            String homeNum3 = addressList.get(getAdapterPosition()).getV_tel3();
            String addressCode = addressList.get(getAdapterPosition()).getV_addresscd();

            RequestModifyAddr requestModifyAddr = new RequestModifyAddr(nickName, nickNameFromServer, postNum1, postNum2, address1, address2, flagForDefaultValue, phoneNum1, phoneNum2, phoneNum3, homeNum1, homeNum2, homeNum3, addressCode);

            ActionQueue.getInstance().addAction(new AddressModifyAction(context, mActionReviseResultListenerForDefault, requestModifyAddr));
            ActionQueue.getInstance().runNext();
        }

        /**
         * An error shows the default-change failure dialog and logs the message.
         */
        private final ResponseCallback<ResponseAddrInfo> mActionReviseResultListenerForDefault = new ResponseCallback<ResponseAddrInfo>() {
            @Override
            public void onResponseError(String message) {
                AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.default_addr_error), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                UiHelper.logError("SameDay mActionReviseResultListenerForDefault message : ", message);
            }

            @Override
            public void onResponseResult(ResponseAddrInfo result) {
                Logger.LogD("SameDay mActionReviseResultListenerForDefault result : " + result);
                // Only a non-empty address list counts as success; a null or empty list shows no
                // dialog and leaves the screen and the global state unchanged.
                if (result.getJusoList() != null && result.getJusoList().size() > 0) {
                    jusoList = result.getJusoList();

                    AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.default_addr_change_click), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                    // Clears the earlier pick so the next onClick takes the new-address branch,
                    // then refreshes the shared list in place. checkedPositions is cleared after
                    // onRefresh, but notifyDataSetChanged only schedules the rebind, so
                    // onBindViewHolder refills the map afterwards from the new default flags.
                    AppGlobals.gClickedAddrHashMap.clear();
                    AppGlobals.gIsClickedUserAddr = false;
                    adapter.onRefresh(jusoList);
                    checkedPositions.clear();

                }
            }
        };

        /**
         * Handles the result of registering an address. registeredAddrCode must be non-null when a
         * non-empty result arrives while a pick is in place, because equals is called on it. An
         * error sets it to an empty string.
         */
        final ResponseCallback<ResponseAddrInfo> registerResultListener = new ResponseCallback<ResponseAddrInfo>() {
            @Override
            public void onResponseError(String message) {
                registeredAddrCode = "";
                UiHelper.logError("SameDay mActionRegisterResultListener message : ", message);
            }

            @Override
            public void onResponseResult(ResponseAddrInfo result) {
                if (result.getJusoList() != null && result.getJusoList().size() > 0) {

                    // If the registered code equals the code of the address picked earlier, the
                    // pick and the default map are reset; for a non-empty result the list is
                    // refreshed either way.
                    if (!AppGlobals.gClickedAddrHashMap.isEmpty() && AppGlobals.gIsClickedUserAddr) {
                        String clickedAddrCode = AppGlobals.gClickedAddrHashMap.get("v_addresscd");

                        if (registeredAddrCode.equals(clickedAddrCode)) {
                            AppGlobals.gClickedAddrHashMap.clear();
                            AppGlobals.gIsClickedUserAddr = false;
                            checkedPositions.clear();
                        }
                    }

                    adapter.onRefresh(result.getJusoList());

                    Logger.LogD("SameDay mActionRegisterResultListener result : " + result);
                }
            }
        };

        /**
         * Splits num into two parts, the second holding the last pointNum characters, by inserting
         * ';' and splitting on it; e.g. "12345678" with 4 gives "1234" and "5678". pointNum must
         * be between 0 and num.length() or insert throws. With 0, split drops the trailing empty
         * part and returns one element, and a ';' already in num yields extra parts.
         */
        public String[] splitNum(String num, int pointNum) {
            return new StringBuilder(num).insert(num.length() - pointNum, ";").toString().split(";");
        }
    }
}
