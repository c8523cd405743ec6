/*
 * Fetches one page of products, optionally filtered by category, price, sort and brand, and hands
 * the decoded result to a ResponseCallback. run() checks the network, builds a Gson with a custom
 * deserializer and a Retrofit service, and enqueues one of three request overloads chosen by
 * mIsFirst and by whether a brand list was kept. The shared mCallBack advances the action queue on
 * every reply, then passes the body to the listener or routes an error through actionDone, which
 * shows a one-button dialog.
 */
package com.solvevio.network.action;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.AcquireBrandFilterData;
import com.solvevio.data.AcquireFilterRemainderData;
import com.solvevio.data.AcquireSortData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseAcquireProduct;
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
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class AcquireProductAction extends Action {

    /**
     * Set only by the short constructor; when true, run() ignores the filters and calls the
     * endpoint that takes just the page number.
     */
    private boolean mIsFirst = false;

    private int mNowPageNo;

    /**
     * Query parameters for the filtered endpoints; only arguments that pass StringValidator are
     * added, so an empty map means no category, price or sort filter.
     */
    private HashMap<String, String> mOptions = new HashMap<>();

    /**
     * Null unless a non-empty list was passed, which makes run() choose the overload without brand
     * codes; it holds the caller's list itself, not a copy.
     */
    private ArrayList<String> mFilterBrandList;

    public AcquireProductAction(@NonNull Context context, ResponseCallback responseCallback) {
        // Page 1 and no filters, then mIsFirst is set so run() uses the first-page endpoint rather
        // than the filtered one.
        this(context, responseCallback, 1, null, null, null, null);
        this.mIsFirst = true;
    }

    public AcquireProductAction(@NonNull Context context,
                                ResponseCallback responseCallback,
                                int i_iNowPageNo,
                                String i_sCategorycd1,
                                String i_sPriceRange,
                                String i_sFlagSort,
                                ArrayList<String> i_arrBrandcd) {
        this.mResultListenerBase = responseCallback;
        this.mContextBase = context;
        this.mNowPageNo = i_iNowPageNo;

        // If only category "A" passes the check, the map becomes {i_sCategorycd1=A} and the other
        // keys are left out of the query.
        if (StringValidator.getInstance().isValidString(i_sCategorycd1)) {
            this.mOptions.put("i_sCategorycd1", i_sCategorycd1);
        }

        if (StringValidator.getInstance().isValidString(i_sPriceRange)) {
            this.mOptions.put("i_sPriceRange", i_sPriceRange);
        }

        if (StringValidator.getInstance().isValidString(i_sFlagSort)) {
            this.mOptions.put("i_sFlagSort", i_sFlagSort);
        }

        if (null != i_arrBrandcd) {
            if (i_arrBrandcd.size() > 0) {
                this.mFilterBrandList = i_arrBrandcd;
            }
        }
    }

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(Action.resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // A new Gson and Retrofit are built on each run; the adapter makes Retrofit decode
        // ResponseAcquireProduct with ProductResponseDeserializer instead of reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ResponseAcquireProduct.class, new ProductResponseDeserializer())
                .create();

        Retrofit retrofit2 = new Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getDefaultHttpClient())
                .build();

        AcquireProductService service = retrofit2.create(AcquireProductService.class);

        if (mIsFirst) {
            service.requestAcquireProduct(this.mNowPageNo).enqueue(mCallBack);
        } else {
            if (null == mFilterBrandList) {
                service.requestAcquireProduct(this.mNowPageNo, this.mOptions).enqueue(mCallBack);
            } else {
                // The brand list is marked encoded, so Retrofit sends each code as its own
                // i_arrBrandcd pair without URL-encoding it again.
                service.requestAcquireProduct(this.mNowPageNo, this.mFilterBrandList, this.mOptions).enqueue(mCallBack);
            }
        }
    }

    @Override
    protected void actionDone(String message, resultType result, String errorCode) {
        // A non-null mContextBase must be an Activity for this cast; once it is finishing, no
        // dialog, callback or queue step runs.
        if (this.mContextBase != null) {
            if (((Activity) this.mContextBase).isFinishing()) return;
        }
        String codeName = result.toString();
        // Without a usable server message, a two-line default is built from the two network error
        // strings.
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder resMsg = new StringBuilder();
            UiHelper.appendResString(this.mContextBase, R.string.str_network_server_error, resMsg, "\n");
            message = UiHelper.appendResStringAndGet(this.mContextBase, R.string.str_network_server_error_request_check, resMsg, "\n");
        }
        switch (result) {
            // Only this error and ACTION_RESULT_RUNNEXT are handled here. Every other
            // result type falls through silently, with no dialog and no callback.
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // On the intro screen the dialog option closes the app, elsewhere only the dialog;
                // the listener is told of the error either way.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                if (null != this.mResultListenerBase) {
                    this.mResultListenerBase.onResponseError(codeName);
                }
                break;
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
        }
    }

    private final Callback<ResponseAcquireProduct> mCallBack = new Callback<ResponseAcquireProduct>() {
        @Override
        public void onFailure(Call<ResponseAcquireProduct> call, Throwable t) {
            // Failures are classified by the throwable's text, which includes its class name:
            // malformed JSON ends the queue with no message, a connect failure shows the
            // server-check popup, and other failures report NOT_RESPONSE only while
            // AppGlobals.circuitBreakerStatus is true.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
                return;
            }

            if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus)
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }

        @Override
        public void onResponse(Call<ResponseAcquireProduct> call, Response<ResponseAcquireProduct> response) {

            // The queue advances before the body is inspected, so the next action starts whatever
            // this reply turns out to be; with gServerBadStatus set, nothing further happens.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");

            ResponseAcquireProduct responseBody = response.body();

            if (AppGlobals.gServerBadStatus) return;

            if (!checkResponseBody(responseBody)) {
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                return;
            } else {
                // A checked body reaches the listener only on the success code; otherwise an error
                // is reported only when the reply declares a JSON content type.
                if (response.code() == RESPONSE_SUCCESS_CODE) {
                    if (null != mResultListenerBase) {
                        mResultListenerBase.onResponseResult(responseBody);
                    }
                } else {
                    if (contentType != null && contentType.contains("application/json")) {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                }
            }
        }
    };

    /**
     * Builds the response by hand: paging numbers come from the echoed request object reqVo, the
     * sort and brand lists are optional, and the product list is filed under its page.
     */
    private static class ProductResponseDeserializer implements JsonDeserializer<ResponseAcquireProduct> {

        @Override
        public ResponseAcquireProduct deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ResponseAcquireProduct response = new ResponseAcquireProduct();

            JsonObject jsonObject = json.getAsJsonObject();

            JsonObject reqJsonParamObject = jsonObject.getAsJsonObject("reqVo");
            int pageNo = JsonFieldUtil.getInstance().getIntField(reqJsonParamObject, "i_iNowPageNo"); // 현재 표시하는 페이지

            AcquireFilterRemainderData acquireFilterRemainderData = new AcquireFilterRemainderData();
            // For example, reqVo with page 2, 5 pages and 93 records gives nowPage 2, totalPageCnt
            // 5 and totalCnt 93.
            acquireFilterRemainderData.setNowPageNo(JsonFieldUtil.getInstance().getIntField(reqJsonParamObject, "i_iNowPageNo"));
            acquireFilterRemainderData.setTotalPageCnt(JsonFieldUtil.getInstance().getIntField(reqJsonParamObject, "i_iTotalPageCnt"));
            acquireFilterRemainderData.setTotalCnt(JsonFieldUtil.getInstance().getIntField(reqJsonParamObject, "i_iRecordCnt"));

            // Each optional list sits in its own try, so a failure reading one leaves the others
            // unaffected and that list unset.
            try {
                acquireFilterRemainderData.setSortPriceList(JsonFieldUtil.getInstance().getArrayListFied(
                        context,
                        jsonObject,
                        "sort_price_list", AcquireSortData.class));
            } catch (Exception ignored) {}

            try {
                acquireFilterRemainderData.setSortOrderList(JsonFieldUtil.getInstance().getArrayListFied(
                        context,
                        jsonObject,
                        "sort_list", AcquireSortData.class));
            } catch (Exception ignored) {}

            try {
                acquireFilterRemainderData.setFilterBrandList(JsonFieldUtil.getInstance().getArrayListFied(
                        context,
                        jsonObject,
                        "filterBrands", AcquireBrandFilterData.class));
                // The synthetic "ALL" entry goes to index 0 with its flag true, and only when the
                // brand list was read without an exception.
                acquireFilterRemainderData.getFilterBrandList().add(0, new AcquireBrandFilterData("ALL", "전체", true));
            } catch (Exception ignored) {}

            response.setAcquireFilterRemainderData(acquireFilterRemainderData);

            response.setPageNo(pageNo);

            // prdList has no try, so an exception here leaves deserialize with no response; the
            // list is added under the pageNo read from reqVo.
            response.addAcquirePrdList(pageNo, JsonFieldUtil.getInstance().getArrayListFied(
                    context,
                    jsonObject,
                    "prdList", ProductWithOptionData.class));

            return response;
        }
    }

    /**
     * The first overload uses its own endpoint with only the page; the other two share the bigSale
     * path and differ only in sending brand codes.
     */
    private interface AcquireProductService {
        @GET("/api/v2/app/api_app_mile_prd_list_json.do")
        Call<ResponseAcquireProduct> requestAcquireProduct(@Query("i_iNowPageNo") int i_iNowPageNo);

        @GET("/api/v2/app/contents/bigSale")
        Call<ResponseAcquireProduct> requestAcquireProduct(@Query("i_iNowPageNo") int i_iNowPageNo,
                                                           @Query(value = "i_arrBrandcd", encoded = true) ArrayList<String> i_arrBrandcd,
                                                           @QueryMap Map<String, String> options);

        @GET("/api/v2/app/contents/bigSale")
        Call<ResponseAcquireProduct> requestAcquireProduct(@Query("i_iNowPageNo") int pageNo, @QueryMap Map<String, String> options);
    }
}
