/*
 * Lets the user edit a stored shipping address: name, recipient, mobile and home numbers, a postal
 * address chosen from a search, a detail line and a default flag. setUserDataToView fills the
 * inflated fields and keeps the address code in addrCd. A search query is queued as an
 * AddressSearchAction, and searchResultListener shows the matches in a RecyclerView whose rows
 * call back onReceiveAddress. Saving runs checkTypedWrongEditText, then requestReviseApi queues an
 * AddressModifyAction. reviseResultListener copies the returned entry into the AppGlobals maps
 * when it matches the clicked address, then resets the pager through viewPagerInitListener.
 */
package com.solvevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.AddrDetailAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.AddrDetailData;
import com.solvevio.data.ShippingAddress;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.AddressReceiveListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.listener.ViewPagerInitListener;
import com.solvevio.network.action.AddressModifyAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.AddressSearchAction;
import com.solvevio.network.request.RequestModifyAddr;
import com.solvevio.network.response.ResponseAddr;
import com.solvevio.network.response.ResponseAddrInfo;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import java.util.List;

/**
 * Registered as the AddressReceiveListener of every AddrDetailAdapter it creates, so a tapped
 * search row lands in onReceiveAddress.
 */
public class AddrWriteView extends ConstraintLayout implements AddressReceiveListener {

    /**
     * Passed unchanged as the last argument of every AddressSearchAction built in requestSearch.
     */
    public static final String CONFRM_KEY = "U01TX0FVVEgyMDE4MTEyMDE1MDQ0NjEwODMxMDU=";

    /**
     * Kept from the constructor and used for inflating, resources, system services and dialogs in
     * all later methods.
     */
    Context context;

    /**
     * Root of the inflated layout; clearViewData removes it and initViews replaces it, so the
     * child view fields below always belong to the current instance.
     */
    public View mAddrWriteView;
    EditText shippingNameEdit;
    EditText receivePersonEdit;
    EditText mobileNumEdit;
    EditText homeNumEdit;
    Button reviseButton;
    Spinner telFirstSpinner;
    Spinner telSecondSpinner;
    Button findAddrButton;
    MaxHeightRecyclerView addrRecyclerView;
    TextView postNumTextView;
    TextView addrTextView;
    EditText addrSearchEdit;
    EditText addrDetailEdit;
    LoadingProgressView loadingView;
    CheckBox defaultAddrCheckBox;
    /**
     * "Y" or "N", kept in step with defaultAddrCheckBox by its change listener and sent as
     * flagDefault in requestReviseApi.
     */
    String defaultFlag = "N";
    /**
     * Code of the address being edited, set by setUserDataToView and sent with the modify request;
     * reviseResultListener calls equals on it, so it must be set before a modify response arrives.
     */
    String addrCd;

    /**
     * Replaced by a new adapter on each non-empty search result rather than updated in place.
     */
    AddrDetailAdapter addrAdapter;

    private ArrayAdapter<CharSequence> telFirstAdapter;
    private ArrayAdapter<CharSequence> telSecondAdapter;

    /**
     * Holds the latest search results; the empty and error branches of searchResultListener clear
     * it in place.
     */
    List<AddrDetailData> addrList;

    /**
     * Must be set through setViewPagerInitListner before a modify succeeds, because
     * reviseResultListener calls it without a null check.
     */
    ViewPagerInitListener viewPagerInitListener;

    /**
     * Dispatches by view id: the find button starts a search with the current query, and the
     * revise button starts validation, which may lead to the modify request.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            switch (v.getId()) {
                case R.id.find_addr_button: // 1. 직접검색 눌렀을때

                    // 먼저 검색조건이 들어왔는지를 판단한다.
                    String strAddress = addrSearchEdit.getText().toString();
                    // The length check and the error dialog live in requestSearch, so the button
                    // and the keyboard search action behave the same.
                    requestSearch(strAddress);

                    break;

                case R.id.revise_shipping_addr_button: // 2. 해당 값들 확인 후 수정 Api 호출
                    // Validation shows at most one dialog, and the API is called only when every
                    // check passes.
                    checkTypedWrongEditText();
                    break;

            }
        }
    };

    /**
     * 생성자
     *
     * @param context
     */
    public AddrWriteView(@NonNull Context context) {
        // Chains to the three-argument constructor with no attributes and style 0, so all three
        // construction paths end in initViews.
        this(context, null);
    }

    public AddrWriteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 생성자
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public AddrWriteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must be stored before initViews runs, because initViews and its listeners read this
        // field rather than the parameter.
        this.context = context;

        // 뷰를 생성하고 초기화한다
        initViews();
    }

    /**
     * Inflates the layout, looks up every child view and wires listeners, spinner adapters, the
     * result list and input limits; clearViewData calls it again to rebuild the screen.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Without an inflater nothing is added and every view field stays null; setUserDataToView
        // checks each field before use.
        if (inflater == null) {
            return;
        }

        // attachToRoot is false so the layout gets LayoutParams generated by this
        // ConstraintLayout, and addView then adds it exactly once.
        mAddrWriteView = inflater.inflate(R.layout.view_address_write_layout, this, false);

        addView(mAddrWriteView);

        shippingNameEdit = mAddrWriteView.findViewById(R.id.shipping_addr_nm_edittext);
        receivePersonEdit = mAddrWriteView.findViewById(R.id.shipping_receive_person_edittext);
        mobileNumEdit = mAddrWriteView.findViewById(R.id.remain_mobile_number_edittext);
        homeNumEdit = mAddrWriteView.findViewById(R.id.remain_home_number_edittext);
        reviseButton = mAddrWriteView.findViewById(R.id.revise_shipping_addr_button);
        telFirstSpinner = mAddrWriteView.findViewById(R.id.spinner_tel_first);
        telSecondSpinner = mAddrWriteView.findViewById(R.id.spinner_tel_second);
        findAddrButton = mAddrWriteView.findViewById(R.id.find_addr_button);
        addrRecyclerView = mAddrWriteView.findViewById(R.id.addr_recyclerview);
        postNumTextView = mAddrWriteView.findViewById(R.id.received_post_num_textview);
        addrTextView = mAddrWriteView.findViewById(R.id.received_addr_textview);
        addrSearchEdit = mAddrWriteView.findViewById(R.id.shipping_addr_search_edittext);
        addrDetailEdit = mAddrWriteView.findViewById(R.id.addr_detail_edittext);
        loadingView = mAddrWriteView.findViewById(R.id.addr_loading_progress_view);
        defaultAddrCheckBox = mAddrWriteView.findViewById(R.id.default_addr_checkbox);

        // One listener serves both buttons and tells them apart by view id.
        findAddrButton.setOnClickListener(clickListener);
        reviseButton.setOnClickListener(clickListener);

        // Maps the checkbox state onto defaultFlag, so any setChecked call, including the one in
        // setUserDataToView, updates the value that is later sent.
        defaultAddrCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    defaultFlag = "Y";
                }else {
                    defaultFlag = "N";
                }
            }
        });

        // Mobile prefixes come from R.array.phone_number; setUserDataToView selects within this
        // same array, so the two must stay in step.
        telFirstAdapter = ArrayAdapter.createFromResource(context, R.array.phone_number, R.layout.item_login_telnum_spinner_view);
        telFirstAdapter.setDropDownViewResource(R.layout.item_login_telnum_spinner_dropdown_view);
        telFirstSpinner.setAdapter(telFirstAdapter);

        // Home-number prefixes come from R.array.home_number and are sent only when a home number
        // was typed.
        telSecondAdapter = ArrayAdapter.createFromResource(context, R.array.home_number, R.layout.item_login_telnum_spinner_view);
        telSecondAdapter.setDropDownViewResource(R.layout.item_login_telnum_spinner_dropdown_view);
        telSecondSpinner.setAdapter(telSecondAdapter);

        // 어댑터 초기화 하면서 context 도넘기고
        //AddrAdapter 에서 바인딩을 해서 리스트 데이터를 보여준다.
        addrAdapter = new AddrDetailAdapter(context, this, addrList);

        // This first adapter holds whatever addrList is at that moment; searchResultListener later
        // swaps in a new adapter per result.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        addrRecyclerView.setLayoutManager(linearLayoutManager);
        //addrAdapter를 addrRecyclerView에 세팅한다.
        addrRecyclerView.setAdapter(addrAdapter);
        // The search-result branches set their own layout manager and adapter again, so these
        // settings only cover the list until the first results arrive.
        addrRecyclerView.setHasFixedSize(true);

        // Uses the drawable-resource constructor, so the divider comes from
        // R.drawable.recyclerview_divider and not from the theme.
        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(context, R.drawable.recyclerview_divider);
        addrRecyclerView.addItemDecoration(dividerItemDecoration);

        // One length-8 filter array is shared by both phone fields; with the minimum of 7 in
        // checkTypedWrongEditText, a typed number has 7 or 8 characters.
        InputFilter[] filterArr = new InputFilter[1];
        //최대 입력 수 설정
        filterArr[0] = new InputFilter.LengthFilter(8);
        mobileNumEdit.setFilters(filterArr);
        homeNumEdit.setFilters(filterArr);


        // Only IME_ACTION_SEARCH is consumed; any other action returns false so the default editor
        // handling still runs.
        addrSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:

                    String strSearch = addrSearchEdit.getText().toString();
                    requestSearch(strSearch);

                    return true;
            }
            return false;
        });

    }

    // 목적 : API 를 호출한다
    // 입력 : String Address - 사용자가 직접 입력한 검색어
    private void requestSearch(String address) {

        // 검색 조건이 없으면 에러메세지
        if (address.length() < 2) {
            // Queries shorter than two characters never reach the network; the dialog reports the
            // problem and returns focus to the search field.
            String str = context.getString(R.string.error_message_local_name_text);
            makeOneButtonDialog(addrSearchEdit, str);
        }else {
            // 키보드가 내려가지 않아서 검색이 유지되어서 닫아준다
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before the request so the result list and dialogs are not
            // covered.
            imm.hideSoftInputFromWindow(addrSearchEdit.getWindowToken(), 0);

            // Looks the loading view up again if a reset left the field empty, and gives it its
            // image and transparent background before use.
            if (loadingView == null) {
                loadingView = (LoadingProgressView) mAddrWriteView.findViewById(R.id.addr_loading_progress_view);
                loadingView.setLoadindImg(R.drawable.page_loading);
                loadingView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent, null));
            }

            // Registered with AppManager and shown here; hideLoading undoes both steps when the
            // search listener receives an error or a result.
            if (loadingView != null) {
                AppManager.getInstance().registerLoadingProgressView(loadingView);
                loadingView.setVisibility(VISIBLE);
                loadingView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent, null));
            }

            // 주소 검색 요청을 큐에 넣고 실행한다.
            ActionQueue.getInstance().addAction(new AddressSearchAction(context, searchResultListener, 1, 30, address, CONFRM_KEY));
            // The action is only queued by addAction; runNext is what starts the request, and the
            // answer comes back through searchResultListener.
            ActionQueue.getInstance().runNext();
        }
    }

    // 목적 : 수정 전 형식에 맞는지 확인한다.
    // 입력 : 없음
    // 출력 : None
    //
    public void checkTypedWrongEditText() {

        // Values are trimmed for the checks, so a field that holds only spaces counts as empty
        // here.
        String shippingName = shippingNameEdit.getText().toString().trim();
        String shippingStr = context.getString(R.string.error_message_shipping_name_text);
        String receivePerson = receivePersonEdit.getText().toString().trim();
        String receivePersonStr = context.getString(R.string.error_message_receiving_person_text);
        String mobileNum = mobileNumEdit.getText().toString().trim();
        String mobileNumStr = context.getString(R.string.error_message_mobile_num_text);
        String homeNum = homeNumEdit.getText().toString().trim();
        String homeNumStr = context.getString(R.string.error_message_home_num_text);
        String addrText = postNumTextView.getText().toString().trim();
        String addrStr = context.getString(R.string.error_message_not_clicked_addr_text);
        String addrDetail = addrDetailEdit.getText().toString().trim();
        String addrDetailStr = context.getString(R.string.error_message_detail_addr_text);

        //배송지 명칭을 체크하고 Dialog를 띄운다.01
        if (!StringValidator.getInstance().isValidString(shippingName)) {
            // Checks run in screen order and stop at the first failure, whose field is passed on
            // so it can get focus after the dialog.
            makeOneButtonDialog(shippingNameEdit, shippingStr);
            //수신인을 체크하고 Dialog를 띄운다. 02
        } else if (receivePerson.length() < 2) {
            makeOneButtonDialog(receivePersonEdit, receivePersonStr);
            //휴대전화 번호를 체크하고 Dialog를 띄운다. 03
        } else if (mobileNum.length() < 7) {
            // Mobile number needs at least 7 characters, e.g. "1234567", which requestReviseApi
            // later splits into "123" and "4567".
            makeOneButtonDialog(mobileNumEdit, mobileNumStr);
            //집전화 번호를 체크하고 Dialog를 띄운다. 04
        } else if (homeNum.length() < 7 && !homeNum.equals("")) {
            // An empty home number passes, but a partial one such as "12345" fails with the
            // home-number message.
            makeOneButtonDialog(homeNumEdit, homeNumStr);
            //주소가 입력되지 않았다면 Dialog를 띄운다. 05
        } else if (!StringValidator.getInstance().isValidString(addrText)) {
            makeOneButtonDialog(addrSearchEdit, addrStr);
            //상세주소를 체크하고 Dialog를 띄운다. 06
        } else if (!StringValidator.getInstance().isValidString(addrDetail)) {
            makeOneButtonDialog(addrDetailEdit, addrDetailStr);

        }else { // 다 조건을 통과했다면 요때 데이터들을 모두 넘겨준다.

            // Reached only when every check passed; the unedited field text is read again inside
            // requestReviseApi.
            requestReviseApi();
        }
    }


    // Async 실행후 데이터 세팅을 해준다.
    private final ResponseCallback reviseResultListener = new ResponseCallback<ResponseAddrInfo>() {
        // Errors are only logged: the view state is left as it is and no dialog appears.
        @Override
        public void onResponseError(String message) {
            // The logged text is the server message passed to onResponseError.
            UiHelper.logError("SameDay mActionReviseResultListener message : ", message);
        }

        @Override
        public void onResponseResult(ResponseAddrInfo result) {
            // 리스트에 데이터가 있다면
            if (result.getJusoList() != null && result.getJusoList().size() > 0) {

                // 현재 수정한 v_addresscd 와 GlobalVariable 의 v_addresscd 가 같다면
                if (addrCd.equals(AppGlobals.gClickedAddrHashMap.get("v_addresscd"))) { // 수정된 데이터, 클릭한 데이터 같다는 의미

                    // Marks in the shared globals that the edited address is the one currently
                    // selected elsewhere in the app.
                    AppGlobals.gIsRevisedDataAndClickedDataSame = true;

                    // Scans the returned list and copies each entry whose address code equals
                    // addrCd into the global maps.
                    for (int i = 0; i < result.getJusoList().size(); i++) {
                        if (result.getJusoList().get(i).getV_addresscd().equals(addrCd)) { // 리턴된 리스트에서 수정한 주소와 같은 항목이라면

                            revisedDataHashMapBinding(result.getJusoList().get(i));
                        }
                    }
                }

                // Runs for any non-empty result, whether or not the edited address was the clicked
                // one.
                viewPagerInitListener.onInitViewPagerWithGone(0, true);

                Logger.LogD("SameDay mActionReviseResultListener result : " + result);
            }
        }
    };

    /**
     * Nulls every view field, removes the old layout and then runs initViews, which inflates and
     * adds a fresh layout.
     * addrCd becomes empty, so a new setUserDataToView call is needed before a modify succeeds.
     */
    public void clearViewData() {
        // Nulling the fields first means nothing still refers to views of the layout that is about
        // to be removed.
        shippingNameEdit = null;
        receivePersonEdit = null;
        mobileNumEdit = null;
        homeNumEdit = null;
        reviseButton = null;
        telFirstSpinner = null;
        telSecondSpinner = null;
        findAddrButton = null;
        addrRecyclerView = null;
        postNumTextView = null;
        addrTextView = null;
        addrSearchEdit = null;
        addrDetailEdit = null;
        loadingView = null;
        defaultAddrCheckBox = null;
        // An empty code does not equal the stored clicked code unless that code is also empty, so
        // the global-map update is skipped until new data is set.
        addrCd ="";

        // The old layout must be removed before initViews adds a new one, or both layouts would be
        // children of this view.
        removeView(mAddrWriteView);
        initViews();
    }



    // 목적 : 해당 EditText 에 대한 포커스 처리를 post 한다
    // 입력 : EditText
    // 출력 : None
    //
    public void focusEditText(EditText editText) {
        // A null field is accepted and means nothing gets focus, which the over-30 notice relies
        // on.
        if (editText == null) {
            return;
        }

        // Posting defers ShowKeyboardRunnable to the field's message queue, so it runs after the
        // current click or dialog callback has finished.
        editText.post(new ShowKeyboardRunnable(this, editText));
    }

    // 목적 : 확인 버튼 하나짜리 Dialog 를 띄운다
    // 입력 : EditText, 보여줄 메세지
    // 출력 : None
    public void makeOneButtonDialog(EditText editText, String str) {

        // Logs the message text before the dialog is shown.
        Logger.LogD("Dialog 에 보여지는 str : " + str);

        // AddrFocusClickListener gets the field that failed. A null field, as in the over-30 notice,
        // is accepted because focusEditText returns on null.
        AppManager.getInstance().showCommonOneButtonDialog(context, str, context.getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                , new AddrFocusClickListener(this, editText));
    }

    // 목적 : Recyclerview Holder 에서 클릭된 주소를 받아서
    //        화면에 세팅해주는 콜백
    @Override
    public void onReceiveAddress(String postNum, String addr) {

        // Called by AddrDetailAdapter when a result row is tapped; the postal number filled here
        // is what checkTypedWrongEditText later requires.
        postNumTextView.setText(postNum);
        addrTextView.setText(addr);
        // A new base address clears the old detail line, so the detail check forces the user to
        // type one that fits.
        addrDetailEdit.setText("");
        // The list is hidden once a row is picked; the next search makes it visible again.
        addrRecyclerView.setVisibility(GONE);
    }


    // Async 실행후 데이터 세팅을 해준다.
    private final ResponseCallback searchResultListener = new ResponseCallback<ResponseAddr>() {
        // On a failed request the loading view is hidden but the list and the fields are left as
        // they were.
        @Override
        public void onResponseError(String errorString) {
            // Balances the registration made in requestSearch.
            hideLoading(AddrWriteView.this);
            UiHelper.logError("Message onResponseError : ", errorString);
        }

        @Override
        public void onResponseResult(ResponseAddr result) {

            // Three cases follow: a non-empty list, an empty list, and no list at all, where the
            // common error code picks the message.
            if (result.getResults().getJuso() != null && result.getResults().getJuso().size() > 0) {
                // The reference from the response is kept directly; the later clear calls empty
                // that same list.
                addrList = result.getResults().getJuso();

                // Both flags combine into the branches below; with no adapter a non-empty result
                // changes nothing on screen.
                boolean isExistAddrAdapter = addrAdapter != null ? true : false;
                // The limit 30 is the same value passed as the fourth argument of
                // AddressSearchAction; exactly 30 results, e.g., already counts and shows the
                // notice.
                boolean isBiggerThan30 = addrList.size() >= 30 ? true : false;

                String strMessage = null;

                // 결과값이 30개 이상인 경우에는 리스트를 갱신하고 안내 Dialog 를 띄워준다.
                if (isExistAddrAdapter == true && isBiggerThan30 == true) {
                    // With 30 or more results the list is still shown, and a notice asks for a
                    // narrower query.
                    strMessage = context.getString(R.string.result_more_than_30);

                    // 리스트를 갱신해주고 결과가 30개 이상이라는 멘트를
                    // Dialog 를 띄울때 Message 파라메터에 셋팅해준다.
                    hideLoading(AddrWriteView.this);

                    // Layout manager and adapter are built again from addrList, so the list always
                    // shows the newest results from the start.
                    addrRecyclerView.setVisibility(VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    addrRecyclerView.setLayoutManager(linearLayoutManager);
                    addrAdapter = new AddrDetailAdapter(context, AddrWriteView.this, addrList);
                    addrRecyclerView.setAdapter(addrAdapter);

                    // A null field means no input gets focus when the notice is closed.
                    makeOneButtonDialog(null, strMessage);

                } else if (isExistAddrAdapter == true && isBiggerThan30 == false) {
                    // Under 30 results: same list refresh with no notice, and the loading view is
                    // hidden after the list is set.
                    addrRecyclerView.setVisibility(VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    addrRecyclerView.setLayoutManager(linearLayoutManager);
                    addrAdapter = new AddrDetailAdapter(context, AddrWriteView.this, addrList);
                    addrRecyclerView.setAdapter(addrAdapter);
                    addrRecyclerView.setHasFixedSize(true);

                    hideLoading(AddrWriteView.this);
                }

            } else if (result.getResults().getJuso() != null && result.getResults().getJuso().size() == 0) {

                // An empty list shows the no-result message, focuses the search field and hides
                // any earlier results.
                hideLoading(AddrWriteView.this);

                String str = context.getString(R.string.error_no_result_text);
                makeOneButtonDialog(addrSearchEdit, str);
                // Hiding and clearing together keep old rows off screen and the old list empty.
                addrRecyclerView.setVisibility(GONE);

                // addrList can still be null here if no earlier search had returned rows.
                if (addrList != null) {
                    addrList.clear();
                }

            }else {

                // Reached when the response has no list, which is told apart by the common error
                // code.
                hideLoading(AddrWriteView.this);

                // Any code other than 0 shows the detail-address message; code 0 with no list
                // shows the same no-result message as the empty case.
                if (!result.getResults().getCommon().getErrorCode().equals(0)) {
                    String str = context.getString(R.string.str_detail_address_text);
                    makeOneButtonDialog(addrSearchEdit, str);
                } else {
                    String str = context.getString(R.string.error_no_result_text);
                    makeOneButtonDialog(addrSearchEdit, str);
                }
                // Old results are hidden and cleared on this path too, so a stale list never stays
                // under an error dialog.
                addrRecyclerView.setVisibility(GONE);

                if (addrList != null) {
                    addrList.clear();
                }
            }
        }
    };

    /**
     * Inner class bound to this view; draws a horizontal divider under each visible row of the
     * result list.
     */
    public class ListDividerDecoration extends RecyclerView.ItemDecoration {

        /**
         * Theme attribute read by the one-argument constructor to get the platform list divider.
         */
        private final int[] dividerAttrs = {android.R.attr.listDivider};
        private Drawable divider;

        /**
         * Reads the divider from the theme's listDivider attribute and recycles the TypedArray
         * after that single read.
         */
        public ListDividerDecoration(Context context) {
            final TypedArray styledAttributes = context.obtainStyledAttributes(dividerAttrs);
            divider = styledAttributes.getDrawable(0);
            styledAttributes.recycle();
        }

        /**
         * Loads the divider from a drawable resource; initViews uses this form.
         */
        public ListDividerDecoration(Context context, int resId) {
            divider = ContextCompat.getDrawable(context, resId);
        }

        /**
         * Drawing in onDraw puts the divider beneath the row content; no offsets are added, so it
         * takes no layout space.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the list's inner width, e.g. width 1080 with 16 padding each side
            // gives left 16, right 1064.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Starts at the child's bottom plus its bottom margin, e.g. bottom 200 with margin
                // 0 gives top 200.
                int top = child.getBottom() + params.bottomMargin;
                // Height is the drawable's intrinsic height, e.g. 2, giving bottom 202 for the row
                // above.
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }


    /**
     * loading 숨어있게 하는 함수
     */
    static void hideLoading(AddrWriteView loginView) {
        // Null-safe so it can run even if no loading view was found; it unregisters from
        // AppManager and hides the view.
        if (loginView.loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loginView.loadingView);
            loginView.loadingView.setVisibility(GONE);
        }
    }


    /**
     * Copies the 21 fields of a returned address into two global maps under the same keys, so the
     * shared clicked-address state matches the revised data.
     */
    public void revisedDataHashMapBinding(ShippingAddress item) {

        String strV_addressee = item.getV_addressee();
        String strV_addressnm = item.getV_addressnm();
        String strV_sitecd = item.getV_sitecd();
        String strV_post_code1 = item.getV_post_code1();
        String strV_post_code2 = item.getV_post_code2();
        String strV_mobile1 = item.getV_mobile1();
        String strV_mobile2 = item.getV_mobile2();
        String strV_mobile3 = item.getV_mobile3();
        String strV_tel1 = item.getV_tel1();
        String strV_tel2 = item.getV_tel2();
        String strV_tel3 = item.getV_tel3();
        String strV_reg_userid = item.getV_reg_userid();
        String strV_flag_del = item.getV_flag_del();
        String strV_address1 = item.getV_address1();
        String strV_address2 = item.getV_address2();
        String strV_addresscd = item.getV_addresscd();
        String strV_langcd = item.getV_langcd();
        String strV_flag_default = item.getV_flag_default();
        String strV_reg_dtm = item.getV_reg_dtm();
        String strV_reg_type = item.getV_reg_type();
        String strV_userid = item.getV_userid();

        // This map holds the revised copy that goes with the gIsRevisedDataAndClickedDataSame flag
        // set just before this call.
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_addressee", strV_addressee);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_addressnm", strV_addressnm);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_sitecd", strV_sitecd);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_post_code1", strV_post_code1);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_post_code2", strV_post_code2);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_mobile1", strV_mobile1);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_mobile2", strV_mobile2);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_mobile3", strV_mobile3);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_tel1", strV_tel1);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_tel2", strV_tel2);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_tel3", strV_tel3);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_reg_userid", strV_reg_userid);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_flag_del", strV_flag_del);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_address1", strV_address1);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_address2", strV_address2);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_addresscd", strV_addresscd);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_langcd", strV_langcd);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_flag_default", strV_flag_default);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_reg_dtm", strV_reg_dtm);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_reg_type", strV_reg_type);
        AppGlobals.gRevisedDataAndClickedDataSameHashMap.put("v_userid", strV_userid);

        // The clicked-address map gets the same values, so a later compare of its v_addresscd with
        // addrCd still matches.
        AppGlobals.gClickedAddrHashMap.put("v_addressee", strV_addressee);
        AppGlobals.gClickedAddrHashMap.put("v_addressnm", strV_addressnm);
        AppGlobals.gClickedAddrHashMap.put("v_sitecd", strV_sitecd);
        AppGlobals.gClickedAddrHashMap.put("v_post_code1", strV_post_code1);
        AppGlobals.gClickedAddrHashMap.put("v_post_code2", strV_post_code2);
        AppGlobals.gClickedAddrHashMap.put("v_mobile1", strV_mobile1);
        AppGlobals.gClickedAddrHashMap.put("v_mobile2", strV_mobile2);
        AppGlobals.gClickedAddrHashMap.put("v_mobile3", strV_mobile3);
        AppGlobals.gClickedAddrHashMap.put("v_tel1", strV_tel1);
        AppGlobals.gClickedAddrHashMap.put("v_tel2", strV_tel2);
        AppGlobals.gClickedAddrHashMap.put("v_tel3", strV_tel3);
        AppGlobals.gClickedAddrHashMap.put("v_reg_userid", strV_reg_userid);
        AppGlobals.gClickedAddrHashMap.put("v_flag_del", strV_flag_del);
        AppGlobals.gClickedAddrHashMap.put("v_address1", strV_address1);
        AppGlobals.gClickedAddrHashMap.put("v_address2", strV_address2);
        AppGlobals.gClickedAddrHashMap.put("v_addresscd", strV_addresscd);
        AppGlobals.gClickedAddrHashMap.put("v_langcd", strV_langcd);
        AppGlobals.gClickedAddrHashMap.put("v_flag_default", strV_flag_default);
        AppGlobals.gClickedAddrHashMap.put("v_reg_dtm", strV_reg_dtm);
        AppGlobals.gClickedAddrHashMap.put("v_reg_type", strV_reg_type);
        AppGlobals.gClickedAddrHashMap.put("v_userid", strV_userid);

        Logger.LogD("GlobalVariable.gRevisedDataAndClickedDataSameHashMap" + AppGlobals.gRevisedDataAndClickedDataSameHashMap.toString());
    }


    /**
     * Builds a modify request from the current fields; meant to run after checkTypedWrongEditText
     * passed, because splitNum needs enough characters.
     */
    public void requestReviseApi() {
        String shippingName = shippingNameEdit.getText().toString();
        String receivePerson = receivePersonEdit.getText().toString();
        // Postal text is split three characters from the end, e.g. "12345" becomes "12" and "345".
        String[] strPostNumArr = splitNum(postNumTextView.getText().toString(), 3);
        String postNum1 = strPostNumArr[0];
        String postNum2 = strPostNumArr[1];
        String addr = addrTextView.getText().toString();
        String detailAddr = addrDetailEdit.getText().toString();

        String flagDefault;
        // Falls back to "N" whenever defaultFlag does not pass isValidString.
        if (StringValidator.getInstance().isValidString(defaultFlag)) {
            flagDefault = defaultFlag;
        } else {
            flagDefault = "N";
        }

        // The prefix comes from the spinner selection, and the typed part is split before its last
        // four characters.
        String firstMobileNum = telFirstSpinner.getSelectedItem().toString();
        // E.g. "12345678" gives "1234" and "5678"; a 7-digit "1234567" gives "123" and "4567".
        String[] strMobileNumArr = splitNum(mobileNumEdit.getText().toString(), 4);
        String secondMobileNum = strMobileNumArr[0];
        String thirdMobileNum = strMobileNumArr[1];

        String homeNum = homeNumEdit.getText().toString();
        String secondHomeNum = "";
        String thirdHomeNum = "";
        String firstHomeNum = "";

        // Without a typed home number all three parts are sent as empty strings and the spinner
        // prefix is ignored.
        if (!(StringValidator.getInstance().isValidString(homeNum))) { // 국번이 입력되지 않아도 전송
            firstHomeNum = "";
            secondHomeNum = "";
            thirdHomeNum = "";
        } else { // 국번 입력 되었다면 전송
            firstHomeNum = telSecondSpinner.getSelectedItem().toString();
            String[] strHomeNumArr = splitNum(homeNum, 4);
            secondHomeNum = strHomeNumArr[0];
            thirdHomeNum = strHomeNumArr[1];
        }

        // Taken from the field set by setUserDataToView, so the modify targets the address being
        // edited.
        String addrCd = this.addrCd;

        // 즉, 해당 값들만 바꿔주는거니까 해당 값만 setting 을 해준다
        RequestModifyAddr reqModifyAddr = new RequestModifyAddr(shippingName, receivePerson, postNum1, postNum2, addr, detailAddr
                , flagDefault, firstMobileNum, secondMobileNum, thirdMobileNum, firstHomeNum, secondHomeNum, thirdHomeNum, addrCd);

        // Queued and then started; the answer comes back through reviseResultListener.
        ActionQueue.getInstance().addAction(new AddressModifyAction(context, reviseResultListener, reqModifyAddr));
        ActionQueue.getInstance().runNext();
    }


    /**
     * Fills each field only if it exists, then stores the address code; this is what arms the
     * modify request.
     */
    public void setUserDataToView(ShippingAddress item) {

        if (shippingNameEdit != null) {
            shippingNameEdit.setText(item.getV_addressee());
        }

        if (receivePersonEdit != null) {
            receivePersonEdit.setText(item.getV_addressnm());
        }

        // The loop confirms the stored prefix is in the array before getPosition is used; if it is
        // not, the spinner keeps its current selection.
        if (telFirstSpinner != null) {
            String[] strLocalNameArr = context.getResources().getStringArray(R.array.phone_number);
            String mobileFirstNum = item.getV_mobile1();

            // 해당 데이터로 받아온 지역번호 와 동일한 ArrayAdapter 배열을 가진 스피너 자리에 데이터를 넣어준다
            for (int i = 0; i < strLocalNameArr.length; i++) {
                if ((strLocalNameArr[i]).equals(mobileFirstNum)) {
                    // The adapter was built from the same array, so this position matches index i.
                    int spinnerPosition = telFirstAdapter.getPosition(mobileFirstNum);
                    telFirstSpinner.setSelection(spinnerPosition);
                }
            }
        }

        // Same lookup for the home prefix, matched against v_tel1 in R.array.home_number.
        if (telSecondSpinner != null) {
            String[] strLocalNameArr = context.getResources().getStringArray(R.array.home_number);
            String mobileSecondNum = item.getV_tel1();

            // 해당 데이터로 받아온 지역번호 와 동일한 ArrayAdapter 배열을 가진 스피너 자리에 데이터를 넣어준다
            for (int i = 0; i < strLocalNameArr.length; i++) {
                if ((strLocalNameArr[i]).equals(mobileSecondNum)) {
                    int spinnerPosition = telSecondAdapter.getPosition(mobileSecondNum);
                    telSecondSpinner.setSelection(spinnerPosition);
                }
            }
        }

        if (mobileNumEdit != null) {
            // Middle and last mobile parts are joined into one field, the reverse of the split in
            // requestReviseApi.
            String mobileNum = UiHelper.concatTwoStrings(item.getV_mobile2(), item.getV_mobile3());
            mobileNumEdit.setText(mobileNum);
        }

        if (homeNumEdit != null) {
            String v_tel2 = item.getV_tel2();
            String v_tel3 = item.getV_tel3();
            String homeNum = "";

            // The home number is filled only when both parts pass isValidString; otherwise the
            // field is left empty, and an empty field is also sent empty.
            if (!(StringValidator.getInstance().isValidString(v_tel2)) || !(StringValidator.getInstance().isValidString(v_tel3))) {
                homeNum = "";
            } else {
                homeNum = UiHelper.concatTwoStrings(v_tel2, v_tel3);
            }
            homeNumEdit.setText(homeNum);
        }

        if (postNumTextView != null) {
            String postNum = UiHelper.concatTwoStrings(item.getV_post_code1(), item.getV_post_code2());
            postNumTextView.setText(postNum);
        }
        if (addrTextView != null) {
            String addr = item.getV_address1();
            addrTextView.setText(addr);
        }

        if (addrDetailEdit != null) {
            String detailAddr = item.getV_address2();
            addrDetailEdit.setText(detailAddr);
        }

        if (addrSearchEdit != null) {
            addrSearchEdit.setText("");
        }

        if (addrRecyclerView != null) {
            addrRecyclerView.setVisibility(GONE);
        }


        // setChecked goes through the listener from initViews, so defaultFlag follows the stored
        // flag; any value except "Y", in any case, unchecks it.
        if (defaultAddrCheckBox != null) {
            if (item.getV_flag_default().equalsIgnoreCase("Y")) {
                defaultAddrCheckBox.setChecked(true);
            } else {
                defaultAddrCheckBox.setChecked(false);
            }
        }

        // Set last, after all fields are filled; reviseResultListener compares this value with the
        // globally clicked address.
        addrCd = item.getV_addresscd();
    }

    /**
     * Stores the listener that reviseResultListener calls after a successful modify.
     */
    public void setViewPagerInitListner(ViewPagerInitListener viewPagerInitListener) {
        this.viewPagerInitListener = viewPagerInitListener;
    }

    /**
     * Splits a digit string in two before its last locateNum characters, e.g. ("1234567", 4) gives
     * ["123", "4567"].
     */
    public String[] splitNum(String number, int locateNum) {

        StringBuilder strPostNum = new StringBuilder(number);
        // number must have at least locateNum characters, or insert throws; with exactly
        // locateNum, e.g. ("5678", 4), the result is ["", "5678"].
        strPostNum.insert(number.length() - locateNum, ";");
        return strPostNum.toString().split(";");
    }
}
