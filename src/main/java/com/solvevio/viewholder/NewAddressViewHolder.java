/*
 * Drives a form for adding a new shipping address. The user types a road-name address and searches
 * by button or by the keyboard's search action. searchAddress queues an AddressSearchAction and
 * shows a loading view, and addrSearchListener fills a list of matches. Picking one calls
 * onReceiveAddress, which fills the postal number and address text. The register button runs
 * checkTypedWrongEditText, which checks the fields in a fixed order and shows a one-button dialog
 * for the first failure. Only when every check passes does requestRegisterApi split the numbers
 * into the request body and queue an AddrRegistAction. Its callback sends the pager back to page 0
 * and, on a non-null result, clears the form through refreshView.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.adapter.AddrDetailAdapter;
import com.solvevio.data.AddrDetailData;
import com.solvevio.listener.AddressReceiveListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.listener.ViewPagerInitListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.AddrRegistAction;
import com.solvevio.network.action.AddressSearchAction;
import com.solvevio.network.request.RequestUserWrittenBody;
import com.solvevio.network.response.ResponseAddr;
import com.solvevio.network.response.ResponseAddrInfo;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.MaxHeightRecyclerView;

import app.helpers.UiHelper;
import java.util.List;

//신규배송지 영역을 담당함
public class NewAddressViewHolder extends BaseViewHolder<String> implements AddressReceiveListener {

    EditText shippingNameEdit;      //배송지명 입력하는 EditText

    EditText receivePersonEdit;     //받는 분 이름을 입력하는 EditText

    EditText mobileNumEdit;     //휴대전화 번호 입력하는 EditText

    EditText homeNumEdit;       //집전화 번호 입력하는 EditText

    Button registerButton;      //저장하는 button

    Spinner firstTelSpinner; //휴대전화 앞자리 선택하는 Spinner

    Spinner secondTelSpinner; //집전화 앞자리 선택하는 Spinner

    Button findAddrButton;      //주소 찾는 button

    //MaxHeightRecyclerView : 최대 높이를 제한 주소와 상세 주소 보여주는 RecyclerView
    MaxHeightRecyclerView addrRecyclerView;

    AddrDetailAdapter addrAdapter;  //주소와 상세 주소를 보여주는 adapter

    /**
     * Null until a search returns a non-empty list, then replaced by that response's list; the
     * empty and error paths clear it when it is set.
     */
    List<AddrDetailData> addrList;      //주소와 상세 주소를 담고 있는 객체의 list

    TextView postNumText;     //도로명주소 별 우편번호를 보여주는 TextView

    TextView addrText;      //도로명주소를 보여주는 TextView

    EditText addrSearchEdit;     //도로명주소를 입력받는 EditText

    EditText addrDetailEdit;     //상세주소를 입력받는 EditText

    /**
     * Looked up in the constructor; searchAddress looks it up again when it is still null, and
     * hideLoadingView skips a null one.
     */
    LoadingProgressView loadingView;

    /**
     * Read only by requestRegisterApi, which sends "N" instead when this is blank.
     */
    String defaultFlag = "N";   //기본 배송지 여부를 담는 flag

    CheckBox defaultAddrCheckbox;     //기본 배송지 설정 checkbox

    /**
     * Built from the phone_number array resource; its selected item becomes the mobile prefix sent
     * to the API.
     */
    private ArrayAdapter<CharSequence> phoneNumAdapter;

    /**
     * Built from the home_number array resource; its selected item is sent only when a home number
     * was typed.
     */
    private ArrayAdapter<CharSequence> homeNumAdapter;

    private NewAddressViewHolder(@NonNull View view, ViewPagerInitListener callback) {
        super(view);
        // Used by registerResultListener to return the pager to page 0 after a register call, on
        // success and on error alike.
        this.pagerCallback = callback;

        shippingNameEdit = (EditText) itemView.findViewById(R.id.shipping_addr_nm_edittext);
        receivePersonEdit = (EditText) itemView.findViewById(R.id.shipping_receive_person_edittext);
        mobileNumEdit = (EditText) itemView.findViewById(R.id.remain_mobile_number_edittext);
        homeNumEdit = (EditText) itemView.findViewById(R.id.remain_home_number_edittext);
        registerButton = (Button) itemView.findViewById(R.id.regist_shipping_addr_button);
        firstTelSpinner = (Spinner) itemView.findViewById(R.id.spinner_tel_first);
        secondTelSpinner = (Spinner) itemView.findViewById(R.id.spinner_tel_second);
        findAddrButton = (Button) itemView.findViewById(R.id.find_addr_button);
        addrRecyclerView = (MaxHeightRecyclerView) itemView.findViewById(R.id.addr_recyclerview);
        postNumText = (TextView) itemView.findViewById(R.id.received_post_num_textview);
        addrText = (TextView) itemView.findViewById(R.id.received_addr_textview);
        addrSearchEdit = (EditText) itemView.findViewById(R.id.shipping_addr_search_edittext);
        addrDetailEdit = (EditText) itemView.findViewById(R.id.addr_detail_edittext);
        loadingView = itemView.findViewById(R.id.addr_loading_progress_view);

        defaultAddrCheckbox = (CheckBox) itemView.findViewById(R.id.default_addr_checkbox);     //기본배송지 체크박스

        // One SingleClickListener serves both buttons and tells them apart by view id.
        findAddrButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        defaultAddrCheckbox.setOnCheckedChangeListener(new YesNoCheckListener(this));

        //휴대전화 spinner 세팅
        phoneNumAdapter = ArrayAdapter.createFromResource(context, R.array.phone_number, R.layout.item_login_telnum_spinner_view);
        phoneNumAdapter.setDropDownViewResource(R.layout.item_login_telnum_spinner_dropdown_view);
        firstTelSpinner.setAdapter(phoneNumAdapter);

        //집전화 spinner 세팅
        homeNumAdapter = ArrayAdapter.createFromResource(context, R.array.home_number, R.layout.item_login_telnum_spinner_view);
        homeNumAdapter.setDropDownViewResource(R.layout.item_login_telnum_spinner_dropdown_view);
        secondTelSpinner.setAdapter(homeNumAdapter);

        addrRecyclerView.setVisibility(View.VISIBLE);
        // addrList has not been set yet when the constructor runs, so this first adapter is built
        // before any search; each non-empty search result swaps in a new adapter.
        addrAdapter = new AddrDetailAdapter(context, this, addrList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        addrRecyclerView.setHasFixedSize(true);
        addrRecyclerView.setLayoutManager(linearLayoutManager);
        addrRecyclerView.setAdapter(addrAdapter);
        // Uses the resource-drawable constructor, so the divider comes from
        // R.drawable.recyclerview_divider rather than the theme's listDivider.
        addrRecyclerView.addItemDecoration(new DividerItemDecoration2(context, R.drawable.recyclerview_divider));

        //휴대전화, 집전화에 들어갈 숫자의 길이를 8자리로 제한
        InputFilter[] unitWeight = new InputFilter[1];
        // One shared filter caps both phone fields at 8 characters. With the minimum of 7 in
        // checkTypedWrongEditText, a mobile number must be 7 or 8 characters. A home number must
        // be empty or 7 to 8 characters.
        unitWeight[0] = new InputFilter.LengthFilter(8);
        mobileNumEdit.setFilters(unitWeight);
        homeNumEdit.setFilters(unitWeight);

        // The keyboard's search key runs the same search as find_addr_button. Returning true
        // consumes that action; other actions return false and keep their default handling.
        addrSearchEdit.setOnEditorActionListener((textView, actionID, keyEvent) -> {
            if(actionID == EditorInfo.IME_ACTION_SEARCH) {
                searchAddress(addrSearchEdit.getText().toString());
                return true;
            }
            return false;
        });
    }

    /**
     * 담당 layout 생성하고 해당 layout으로 ViewHolder를 만드는 method
     */
    public static NewAddressViewHolder newInstance(ViewGroup parent, ViewPagerInitListener callback) {
        View holderView = UiHelper.inflateView(parent, R.layout.item_viewpager_new_address, parent,false);
        return new NewAddressViewHolder(holderView, callback);
    }

    @Override
    public void onBindView(String strTitle) {}

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Ids other than the two buttons fall through the switch and do nothing.
            int id = v.getId();

            switch (id) {
                //주소 찾기로 주소 검색하는 button
                case R.id.find_addr_button:
                    String addr = addrSearchEdit.getText().toString();
                    searchAddress(addr);
                    break;
                //신규 배송지를 생성하는 button
                case R.id.regist_shipping_addr_button:
                    checkTypedWrongEditText();
                    break;
            }
        }
    };

    /**
     * 배송지 유효성 검사하는 method
     */
    public void checkTypedWrongEditText() {
        // Validation works on trimmed text, while requestRegisterApi reads the same fields again
        // without trimming.
        String shippingName = shippingNameEdit.getText().toString().trim();
        String strEmptyShippingName = context.getString(R.string.error_message_shipping_name_text);          //배송지명 미입력시 안내 메세지

        String receivePerson = receivePersonEdit.getText().toString().trim();
        String strEmptyReceivePerson = context.getString(R.string.error_message_receiving_person_text);     //받는 분 미입력시 안내 메세지

        String mobileNum = mobileNumEdit.getText().toString().trim();
        String strEmptyMobileNum = context.getString(R.string.error_message_mobile_num_text);          //휴대전화 미입력시 안내 메세지

        String homeNum = homeNumEdit.getText().toString().trim();
        String strEmptyHomeNum = context.getString(R.string.error_message_home_num_text);          //집전화 잘못 입력시 안내 메세지

        String postNum = postNumText.getText().toString().trim();
        String strEmptyPostNum = context.getString(R.string.error_message_not_clicked_addr_text);          //주소 미선택시 안내 메세지

        String addrDetail = addrDetailEdit.getText().toString().trim();
        String strEmptyAddrDetail = context.getString(R.string.error_message_detail_addr_text);          //상세주소 미입력시 안내 메세지

        // The checks run in order and stop at the first failure, so the user sees one dialog at a
        // time. The EditText handed over is the one to focus after the dialog.
        if (!StringValidator.getInstance().isValidString(shippingName)) {
            makeOneButtonDialog(shippingNameEdit, strEmptyShippingName);
        }
        else if (receivePerson.length() < 2) {
            makeOneButtonDialog(receivePersonEdit, strEmptyReceivePerson);
        }
        else if (mobileNum.length() < 7) {
            makeOneButtonDialog(mobileNumEdit, strEmptyMobileNum);
        }
        else if (!(homeNum.length() >= 7) && !(homeNum.equals(""))) {
            makeOneButtonDialog(homeNumEdit, strEmptyHomeNum);
        }
        else if (!StringValidator.getInstance().isValidString(postNum)) {
            makeOneButtonDialog(addrSearchEdit, strEmptyPostNum);
        }
        else if (!StringValidator.getInstance().isValidString(addrDetail)) {
            makeOneButtonDialog(addrDetailEdit, strEmptyAddrDetail);
        }
        else {
            //모든 항목이 올바르게 입력이 되었다면 api handling class에 새로운 배송지를 담고 api 호출하기 위해 method 이동
            requestRegisterApi();
        }
    }

    /**
     * 예외사항 dialog의 확인 버튼 누르면 해당 method의 parameter로 입력되었던 EditText에 포커스가 가도록 해주는 method
     * @param editText 포커스를 주고 싶은 EditText
     */
    public void focusEditText(EditText editText) {

        // A null EditText is allowed, as with the more-than-30 dialog, and then there is nothing
        // to focus.
        if (editText == null) {
            return;
        }

        // Posting defers the focus change to the view's message queue, so it runs after the work
        // in progress on the UI thread.
        editText.post(new FocusShowRunnable(this, editText));	//Editext에 포커스
    }

    /**
     * 토스트 메세지 대신 dialog 보여주는 method
     * @param editText 포커스를 주고 싶은 editText
     * @param str 보여주고싶은 text
     */
    public void makeOneButtonDialog(EditText editText, String str) {

        Logger.LogD("Dialog 에 보여지는 str : " + str);
        // The EditText, which may be null, is handed to EditTextFocusListener together with this
        // holder.
        AppManager.getInstance().showCommonOneButtonDialog(context, str, context.getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, new EditTextFocusListener(this, editText));
    }

    /**
     * Passed unchanged to every AddressSearchAction built in searchAddress.
     */
    public static final String CONFRM_KEY = "U01TX0FVVEgyMDE4MTEyMDE1MDQ0NjEwODMxMDU=";

    //도로명주소 검색 관련 action listener
    private final ResponseCallback addrSearchListener = new ResponseCallback<ResponseAddr>() {
        @Override
        public void onResponseError(String message) {
            // Every outcome of the search hides the loading view, here on error and on each branch
            // of onResponseResult.
            hideLoadingView(NewAddressViewHolder.this);
            UiHelper.logDebugStrings("SameDay Message onResponseError : ", message);
        }

        @Override
        public void onResponseResult(ResponseAddr result) {
            // Reaches the list through result.getResults(), so each branch assumes the response
            // carries a results object.
            if (result.getResults().getJuso() != null && result.getResults().getJuso().size() > 0) {
                addrList = result.getResults().getJuso();

                boolean isAdapterRunning = addrAdapter != null;     //adapter가 이미 구성이 되어있는지 확인하는 flag
                // Despite the name, this is true when the count reaches 30, the same number passed
                // to AddressSearchAction in searchAddress. With 30 matches the first branch lists
                // them and adds a result_more_than_30 dialog; with 12 matches the second branch
                // only lists them.
                boolean isRequestLess30 = addrList.size() >= 30;        //검색한 도로명 주소가 30이 넘어가는지 확인하는 flag

                // Both list-showing branches need addrAdapter non-null. The constructor sets it,
                // and the shown code only ever reassigns it to new instances.
                if (isAdapterRunning && isRequestLess30) {
                    String message = context.getString(R.string.result_more_than_30);

                    hideLoadingView(NewAddressViewHolder.this);
                    addrRecyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    addrRecyclerView.setLayoutManager(linearLayoutManager);
                    // A fresh adapter is built around the new list instead of updating the old
                    // one, so the list always shows the latest response.
                    addrAdapter = new AddrDetailAdapter(context, NewAddressViewHolder.this, addrList);
                    addrRecyclerView.setAdapter(addrAdapter);

                    // The cast picks the EditText overload, and null means no field is focused
                    // after the dialog closes.
                    makeOneButtonDialog((EditText)null, message);
                }
                else if (isAdapterRunning && !isRequestLess30) {
                    addrRecyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    addrRecyclerView.setLayoutManager(linearLayoutManager);
                    addrAdapter = new AddrDetailAdapter(context, NewAddressViewHolder.this, addrList);
                    addrRecyclerView.setAdapter(addrAdapter);
                    addrRecyclerView.setHasFixedSize(true);
                    hideLoadingView(NewAddressViewHolder.this);
                }
            }
            else if ((result.getResults().getJuso() != null && result.getResults().getJuso().size() == 0)) {
                // 검색한 도로명 주소 리스트가 0일 때 alert
                hideLoadingView(NewAddressViewHolder.this);
                String strNotHaveAddr = context.getString(R.string.error_no_result_text);
                makeOneButtonDialog(addrSearchEdit, strNotHaveAddr);
                addrRecyclerView.setVisibility(View.GONE);

                // Null only if no earlier search has set it.
                if (addrList != null)
                    addrList.clear();
            }
            else {
                hideLoadingView(NewAddressViewHolder.this);

                // This branch is reached when getJuso() is null. An error code other than 0 shows
                // str_detail_address_text; otherwise the no-result message is shown.
                if (!result.getResults().getCommon().getErrorCode().equals(0)) {
                    String strNotHaveAddr = context.getString(R.string.str_detail_address_text);
                    makeOneButtonDialog(addrSearchEdit, strNotHaveAddr);
                }
                else {
                    String strNotHaveAddr = context.getString(R.string.error_no_result_text);
                    makeOneButtonDialog(addrSearchEdit, strNotHaveAddr);
                }

                addrRecyclerView.setVisibility(View.GONE);

                if (addrList != null)
                    addrList.clear();
            }
        }
    };

    /**
     * 로딩 화면을 숨기는 method
     */
    static void hideLoadingView(NewAddressViewHolder holder) {
        // Static with an explicit holder so the anonymous callbacks can pass
        // NewAddressViewHolder.this. The view is unregistered from AppManager, pairing with the
        // registration in searchAddress, and hidden.
        if (holder.loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(holder.loadingView);
            holder.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 도로명 주소를 검색하는 method
     * @param str 입력한 도로명 주소
     */
    private void searchAddress(String str) {
        // Queries under 2 characters stop here with a dialog, and no request is sent.
        if (str.length() < 2) {
            String tooShortMessage = context.getString(R.string.error_message_local_name_text);
            makeOneButtonDialog(addrSearchEdit, tooShortMessage);
        }
        else {
            //입력창에 검색한 후 키보드가 내려가도록 해주는 method
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the loading view appears so it does not cover the
            // results.
            imm.hideSoftInputFromWindow(addrSearchEdit.getWindowToken(), 0);

            // Only when the constructor lookup gave null does this look the view up again and set
            // its loading image and background once.
            if (loadingView == null) {
                loadingView = (LoadingProgressView) itemView.findViewById(R.id.addr_loading_progress_view);
                loadingView.setLoadindImg(R.drawable.page_loading);
                loadingView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent, null));
                loadingView.bringToFront();
            }

            if (loadingView != null) {
                // Registered with AppManager while the request runs; hideLoadingView undoes this
                // when the response or error arrives.
                AppManager.getInstance().registerLoadingProgressView(loadingView);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent, null));
                loadingView.bringToFront();
            }
            //입력한 도로명 주소 정보를 받아오기 위해 호출하는 api
            ActionQueue.getInstance().addAction(
                    new AddressSearchAction(context, addrSearchListener, 1, 30, str, CONFRM_KEY)
            );
            // Starts the queue; the reply comes back through addrSearchListener.
            ActionQueue.getInstance().runNext();
        }
    }

    /**
     * 도로명 주소 선택 후 우편번호와 도로명주소 결과 적용하는 callback method
     * @param postNum 우편번호
     * @param addr 도로명주소
     */
    @Override
    public void onReceiveAddress(String postNum, String addr) {
        // Called through AddressReceiveListener, which this holder hands to AddrDetailAdapter.
        // Setting postNumText is what lets the postal-number check in checkTypedWrongEditText
        // pass.
        postNumText.setText(postNum);
        addrText.setText(addr);
        addrRecyclerView.setVisibility(View.GONE);      // 도로명주소 선택하면 RecyclerView 사라지도록 visibility setting
    }

    /**
     * 모든 EditText와 textview를 초기화 하는 method
     */
    public void refreshView() {
        // Each view is checked for null before clearing, but defaultAddrCheckbox is reset without
        // that check.
        if (shippingNameEdit != null)
            shippingNameEdit.getText().clear();
        if (receivePersonEdit != null)
            receivePersonEdit.getText().clear();
        if (mobileNumEdit != null)
            mobileNumEdit.getText().clear();
        if (homeNumEdit != null)
            homeNumEdit.getText().clear();
        if (postNumText != null)
            postNumText.setText("");
        if (addrText != null)
            addrText.setText("");
        if (addrSearchEdit != null)
            addrSearchEdit.getText().clear();
        if (addrDetailEdit != null)
            addrDetailEdit.getText().clear();

        defaultAddrCheckbox.setChecked(false);
    }

    /**
     * 신규 배송지 만든 후 api 호출을 하게 되면 자동적으로 호출되는 callback method
     */
    private final ResponseCallback registerResultListener = new ResponseCallback<ResponseAddrInfo>() {
        @Override
        public void onResponseError(String message) {
            // On error the pager is still reset, but refreshView is not called, so the typed
            // values stay in the form.
            pagerCallback.onInitViewPager(0);
            Logger.LogD("SameDay mActionRegisterResultListener message : " + message);
        }

        @Override
        public void onResponseResult(ResponseAddrInfo result) {
            Logger.LogD("SameDay mActionRegisterResultListener result : " + result);

            // A null result neither resets the pager nor clears the form.
            if (result != null) {
                pagerCallback.onInitViewPager(0);
                refreshView();
            }
        }
    };

    ViewPagerInitListener pagerCallback;        //viewpager 초기 상태로 되돌리기 위해 호출하는 callback

    /**
     * 배송지 등록 api를 호출하기 위한 method
     */
    public void requestRegisterApi() {
        String shippingName = shippingNameEdit.getText().toString();
        String receivePerson = receivePersonEdit.getText().toString();
        String postNum = postNumText.getText().toString();
        // The last 3 characters go to the second part. A postal number "12345" gives ["12",
        // "345"].
        String[] strPostNum = splitNum(postNum, 3);     // api 파라미터 형식과 맞추기 위해 parameter를 나누는 method
        String postNum1 = strPostNum[0];
        String postNum2 = strPostNum[1];
        String addr = addrText.getText().toString();
        String addrDetail = addrDetailEdit.getText().toString();

        String defaultYn;
        // A blank defaultFlag is sent as "N"; anything else is sent as stored.
        if (StringValidator.getInstance().isValidString(defaultFlag)) {
            defaultYn = defaultFlag;
        }
        else {
            defaultYn = "N";
        }

        // The spinner's selected item is sent as the mobile prefix; the typed digits hold only the
        // rest of the number.
        String mobileNum = firstTelSpinner.getSelectedItem().toString();      //휴대전화 국번호
        String mobileNum1;
        String mobileNum2;
        String mobileNumSet = mobileNumEdit.getText().toString();       //휴대전화 번호
        // The last 4 characters form the second part. "12345678" gives "1234" and "5678";
        // "1234567" gives "123" and "4567".
        String[] strMobileNum = splitNum(mobileNumSet, 4);      // api 파라미터 형식과 맞추기 위해 parameter를 나누는 method
        mobileNum1 = strMobileNum[0];
        mobileNum2 = strMobileNum[1];

        String teleNum1 = "";   //집전화 국번호
        String teleNum2 = "";   //집전화 번호 앞자리
        String teleNum3 = "";   //집전화 번호 뒷자리
        String homeNumSet = homeNumEdit.getText().toString();       //집전화 번호

        // A blank home number leaves all three home fields as "". Only a filled one sends the
        // spinner prefix and the split digits.
        if (StringValidator.getInstance().isValidString(homeNumSet)) {
            teleNum1 = secondTelSpinner.getSelectedItem().toString();
            teleNum2 = "";
            teleNum3 = "";
            String[] strTeleNum = splitNum(homeNumSet, 4);     // api 파라미터 형식과 맞추기 위해 parameter를 나누는 method
            teleNum2 = strTeleNum[0];
            teleNum3 = strTeleNum[1];
        }

        RequestUserWrittenBody body = new RequestUserWrittenBody(shippingName, receivePerson, postNum1, postNum2, addr, addrDetail, defaultYn, mobileNum, mobileNum1, mobileNum2
        , teleNum1, teleNum2, teleNum3);

        // The body is queued; the reply goes to registerResultListener.
        ActionQueue.getInstance().addAction(new AddrRegistAction(context, registerResultListener, body));

        //action queue를 실행하고 응답이 오면 callback interface에서 선언한 override method가 호출됨
        ActionQueue.getInstance().runNext();
    }

    /**
     * api 파라미터 형식과 맞추기 위해 number를 나누는 method
     * @param str 원래의 번호
     * @param num 나누고 싶은 위치
     * @return 나눠진 번호 2개
     */
    public String[] splitNum(String str, int num) {
        // Puts a ';' num characters before the end and splits on it, so the second element holds
        // the last num characters. str must have at least num characters, or insert throws
        // StringIndexOutOfBoundsException. With exactly num characters, "1234" with 4 becomes
        // ";1234" and splits to ["", "1234"].
        StringBuilder stringBuilder = new StringBuilder(str);
        int position = str.length() - num;
        stringBuilder.insert(position, ";");
        String convertedString = stringBuilder.toString();

        String[] array = convertedString.split(";");

        return array;
    }

    //주소 찾기 리스트 간 border line 을 그려주는 class
    public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
        /**
         * Used only by the one-argument constructor, which takes the divider from the theme's
         * listDivider attribute.
         */
        private final int [] dividerAttrs = new int[] {
                android.R.attr.listDivider
        };
        private Drawable divider;

        public DividerItemDecoration2(Context context) {
            // The TypedArray is recycled right after the drawable is read, as
            // obtainStyledAttributes requires.
            final TypedArray ta = context.obtainStyledAttributes(dividerAttrs);
            this.divider = ta.getDrawable(0);
            ta.recycle();
        }

        public DividerItemDecoration2(Context context, int resId) {
            this.divider = ContextCompat.getDrawable(context, resId);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
