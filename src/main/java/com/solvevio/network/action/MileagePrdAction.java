/*
 * Requests one page of mileage products from the server, optionally narrowed by category, price
 * range, sort code and brands, and hands the parsed result to the ResponseCallback. The
 * constructor turns each non-empty filter argument into a query option, and run() builds a Gson
 * with a custom deserializer plus a Retrofit client, then picks one of three request overloads.
 * Replies arrive in mCallBack, which first advances the ActionQueue and then either passes the
 * body to the listener or routes failures through actionDone. The deserializer builds filter and
 * sort choices only when the server reports page 1.
 */
package com.solvevio.network.action;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.MileageBrandFilterData;
import com.solvevio.data.MileageFilterAndSortData;
import com.solvevio.data.MileageSortData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMileagePrd;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.JsonFieldUtil;
import com.solvevio.utils.StringValidator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Query;
import app.helpers.UiHelper;
public class MileagePrdAction extends Action {
    /**
     * Query options keyed by server parameter name, sent through QueryMap; a key is present only
     * when the matching constructor argument passed isValidString.
     */
    private HashMap<String, String> mOptions = new HashMap<>();
    /**
     * Stays null unless a non-empty list was given; null makes run() use the overload without
     * i_arrBrandcd.
     */
    private ArrayList<String> mFilterBrandList;
    /**
     * When true, run() sends only the page number and ignores mOptions and mFilterBrandList.
     */
    private boolean mIsFirst = false;
    private int mNowPageNo;

    /**
     * Delegates with page 1 and no filters, then sets mIsFirst so run() uses the page-only
     * request; the value of isFirst is not read.
     */
    public MileagePrdAction(@NonNull Context ctx, ResponseCallback callback, String isFirst) {
        this(ctx, callback, 1, null, null, null, null);
        this.mIsFirst = true;
    }

    public MileagePrdAction(@NonNull Context ctx, ResponseCallback callback, int nowPageNo, String firstCategory, String price, String sortCd, ArrayList<String> brandList) {
        mContextBase = ctx;
        mResultListenerBase = callback;
        mNowPageNo = nowPageNo;

        // Example: category null, price "A", sortCd "" leaves mOptions holding only i_sPriceRange.
        if (StringValidator.getInstance().isValidString(firstCategory)) {
            mOptions.put("i_sCategorycd1", firstCategory);
        }
        if (StringValidator.getInstance().isValidString(price)) {
            mOptions.put("i_sPriceRange", price);
        }
        if (StringValidator.getInstance().isValidString(sortCd)) {
            mOptions.put("i_sSortcd", sortCd);
        }
        // An empty list is treated like null, so the request carries no brand parameter.
        if (brandList != null && brandList.size() > 0) {
            mFilterBrandList = brandList;
        }
    }

    /**
     * Handles only the NOT_RESPONSE and RUNNEXT result types; any other type leaves the switch
     * without action.
     */
    @Override
    protected void actionDone(String message, resultType type, String errCode) {
        // mContextBase is cast to Activity, so it is expected to be one; if that Activity is
        // finishing, no dialog or callback is issued.
        if (mContextBase != null) {
            Activity activityTemp = (Activity) mContextBase;
            if (activityTemp != null && activityTemp.isFinishing()) {
                return;
            }
        }
        String resultTypeString = type.toString();
        // An empty message is replaced by two resource strings joined with a newline.
        if (StringValidator.getInstance().isValidString(message) == false) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, builder, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, builder, "\n");
        }
        switch (type) {
            case ACTION_RESULT_ERROR_NOT_RESPONSE:

                // On the intro screen the dialog's option closes the app; on any other screen it
                // only closes the dialog.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }

                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(resultTypeString);
                }
                break;
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
        }
    }

    /**
     * Classifies failures by the text of the throwable's toString rather than by its class.
     */
    private final Callback<ResponseMileagePrd> mCallBack = new Callback<ResponseMileagePrd>() {
        @Override
        public void onFailure(Call<ResponseMileagePrd> call, Throwable t) {
            String typeString = t.toString();

            // Malformed JSON finishes the ActionQueue, a connection failure shows the server-check
            // popup, and any other failure is reported only while AppGlobals.circuitBreakerStatus
            // is true.
            if (typeString.contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();

            } else if (typeString.contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseMileagePrd> call, Response<ResponseMileagePrd> response) {
            // The queue is advanced before the body is checked, so the next queued action runs
            // even when this reply is dropped or reported as an error.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            ResponseMileagePrd responseBody = response.body();

            // While the global bad-server flag is set, the reply is discarded without reaching the
            // listener.
            if (AppGlobals.gServerBadStatus) {
                return;
            }
            if (!checkResponseBody(responseBody)) {
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                return;
            }

            // A non-success code is reported only when the reply declares a JSON content type;
            // otherwise it is dropped.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseBody);
                }
            } else {
                if (contentType != null) {
                    if (contentType.contains("application/json")) {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                }
            }
        }
    };


    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // A new Gson and Retrofit are built on every run so that ResponseMileagePrd is parsed by
        // MileagePrdDeserializer.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ResponseMileagePrd.class, new MileagePrdDeserializer())
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getDefaultHttpClient())
                .build();

        MileagePrdApi mMileagePrdApi = retrofit.create(MileagePrdApi.class);
        // The first-load request sends i_iNowPageNo only; otherwise the brand overload is chosen
        // exactly when mFilterBrandList is non-null.
        if (mIsFirst) {
            mMileagePrdApi.requestMileagePrd(mNowPageNo).enqueue(mCallBack);

        } else {
            if (mFilterBrandList == null) {
                mMileagePrdApi.requestMileagePrd(mNowPageNo, mOptions).enqueue(mCallBack);
            } else {
                mMileagePrdApi.requestMileagePrd(mNowPageNo, mFilterBrandList, mOptions).enqueue(mCallBack);
            }
        }
    }

    /**
     * All three overloads hit the same endpoint and differ only in which query parameters they
     * add.
     */
    private interface MileagePrdApi {

        @retrofit2.http.GET("/api/v2/app/api_app_mile_prd_list_json.do")
        Call<ResponseMileagePrd> requestMileagePrd(
                @Query("i_iNowPageNo") int nowPageNo
        );

        @retrofit2.http.GET("/api/v2/app/api_app_mile_prd_list_json.do")
        Call<ResponseMileagePrd> requestMileagePrd(
                @Query("i_iNowPageNo") int nowPageNo,
                @retrofit2.http.QueryMap Map<String, String> options
        );

        @retrofit2.http.GET("/api/v2/app/api_app_mile_prd_list_json.do")
        Call<ResponseMileagePrd> requestMileagePrd(
                @Query("i_iNowPageNo") int nowPageNo,
                @Query(value = "i_arrBrandcd", encoded = true) ArrayList<String> brandList,
                @retrofit2.http.QueryMap Map<String, String> options
        );
    }

    /**
     * Reads everything from the top-level "object" member of the reply.
     */
    private static class MileagePrdDeserializer implements JsonDeserializer<ResponseMileagePrd> {
        @Override
        public ResponseMileagePrd deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            ResponseMileagePrd MileagePrd = new ResponseMileagePrd();
            JsonObject object = json.getAsJsonObject().getAsJsonObject("object");

            JsonObject prdPageObject = object.getAsJsonObject("prd_page");
            int nowPageNo = JsonFieldUtil.getInstance().getIntField(prdPageObject, "i_iNowPageNo");
            // Only page 1 yields filter and sort data; later pages leave it unset, so a caller
            // must keep what page 1 returned.
            if (nowPageNo == 1) {
                MileageFilterAndSortData mMileageFilterAndSortData = new MileageFilterAndSortData();
                mMileageFilterAndSortData.setNowPageNo(nowPageNo);
                mMileageFilterAndSortData.setTotalPageCnt(JsonFieldUtil.getInstance().getIntField(prdPageObject, "i_iTotalPageCnt"));
                mMileageFilterAndSortData.setTotalCnt(JsonFieldUtil.getInstance().getIntField(prdPageObject, "i_iRecordCnt"));

                // Each optional list is parsed in its own try so that a missing or unreadable list
                // leaves only that list unset.
                try {
                    ArrayList<MileageSortData> tempData = JsonFieldUtil.getInstance().getArrayListFied(context, object, "sort_price_list", MileageSortData.class);
                    mMileageFilterAndSortData.setSortPriceList(tempData);
                } catch (Exception e) {
                }
                try {
                    ArrayList<MileageSortData> tempData = JsonFieldUtil.getInstance().getArrayListFied(context, object, "sort_list", MileageSortData.class);
                    mMileageFilterAndSortData.setSortList(tempData);
                } catch (Exception e) {
                }

                try {
                    ArrayList<MileageBrandFilterData> tempData = JsonFieldUtil.getInstance().getArrayListFied(context, object, "filterBrands", MileageBrandFilterData.class);
                    mMileageFilterAndSortData.setFilterBrandList(tempData);
                    // An "ALL" entry whose third argument is true is inserted at index 0, so
                    // server brands start at index 1.
                    mMileageFilterAndSortData.getFilterBrandList().add(0, new MileageBrandFilterData("ALL", "전체", true));
                } catch (Exception e) {
                }
                MileagePrd.setFilterAndSortData(mMileageFilterAndSortData);
            }

            MileagePrd.setPageNo(nowPageNo);
            // Product parsing is outside any try, so an exception from it leaves deserialize and
            // no result is built.
            MileagePrd.addPrdList(nowPageNo, JsonFieldUtil.getInstance().getArrayListFied(context, object, "prd_list", ProductWithOptionData.class));

            return MileagePrd;
        }
    }
}
