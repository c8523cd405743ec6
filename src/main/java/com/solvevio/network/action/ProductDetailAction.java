/*
 * Fetches one product's details, by product code or by barcode, and reports the result to a
 * listener through the action queue. run picks one of three GET endpoints from the action type and
 * the optional grip store code. It parses replies with a Gson that uses the response class's own
 * deserializers for the product and its image list. mCallBack advances or ends the queue.
 * actionDone turns error codes into a user message, passes that message to the listener, and ends
 * the queue for server and response errors.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.ImagesData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseProductDetail;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.JsonFieldUtil;
import com.solvevio.utils.StringValidator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ProductDetailAction extends Action {
    private String mProductCd;
    private int mActionType;
    private String mGripStoreCd;

    /**
     * run tests only for ACTION_TYPE_PRODUCT_CD; any other value, including
     * ACTION_TYPE_PRODUCT_BARCORD, sends mProductCd to the barcode endpoint.
     */
    public final static int ACTION_TYPE_PRODUCT_CD = 1;
    public final static int ACTION_TYPE_PRODUCT_BARCORD = 2;

    public ProductDetailAction(Context context, ResponseCallback listener, int actionType, String productCd, String gripStoreCd) {
        // The current activity is preferred over the passed context for resources and the
        // server-check popup.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = listener;
        mProductCd = productCd;
        mActionType = actionType;
        mGripStoreCd = gripStoreCd;
    }

    private final Callback<ResponseProductDetail> mCallBack = new Callback<ResponseProductDetail>() {

        @Override
        public void onFailure(Call<ResponseProductDetail> call, Throwable t) {
            // The queue is ended before the failure is sorted, so every failure path ends it,
            // including the ConnectException popup.
            ActionQueue.getInstance().finish();
            String errMsg = mContextBase.getResources().getString(R.string.str_api_access_error_message);
            // Malformed JSON gives the listener the generic access-error message, as does any
            // other non-connection failure while the circuit-breaker flag is set.
            if(t.toString().contains("MalformedJsonException")){
                if(mResultListenerBase != null){
                    mResultListenerBase.onResponseError(errMsg);
                }
            }else if(t.toString().contains("ConnectException")){
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }else {
                if(AppGlobals.circuitBreakerStatus == true){
                    mResultListenerBase.onResponseError(errMsg);
                }
            }
        }


        @Override
        public void onResponse(Call<ResponseProductDetail> call, Response<ResponseProductDetail> response) {
            // The queue advances before the reply is read, and it may still be ended below when
            // the body fails its check.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String strContentType = response.headers().get("Content-Type");

            ResponseProductDetail res = response.body();
            if(AppGlobals.gServerBadStatus)
                return;
            // checkResponseBody comes from Action. A null body becomes NOT_RESPONSE; otherwise the
            // body's own message and code are passed on, so a code of 201 or 207 can get the
            // unregistered-product text.
            if (!checkResponseBody(res)) {
                if (res == null)
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                else
                    actionDone(res.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, res.getResCd());
                // The global tag flag is set on every failed body check, whether or not a body
                // came back.
                AppGlobals.gIsRecobellTagged = true;
                return ;
            }
            // A non-200 reply is reported only when it declares JSON; other non-200 replies reach
            // neither the listener nor actionDone.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                if (strContentType != null && strContentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } else {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(res);
                }
            }
        }
    };


    @Override
    protected void actionDone(String errMsg, resultType ret, String errCd) {
        // The fallback for an empty message depends on the code: the inherited
        // RESPONSE_SERVER_INTERNAL_ERROR2 gets the access-error text, and 201 or 207 get the
        // unregistered-product text. A non-empty server message is kept in both cases.
        if( (errCd!=null) && (errCd.equals(RESPONSE_SERVER_INTERNAL_ERROR2)) ){
            if(errMsg == null || errMsg.equals("")){
                errMsg = mContextBase.getResources().getString(R.string.str_api_access_error_message);
            }
        }else if( (errCd!=null) && (errCd.equals("201") || errCd.equals("207")) ){
            if(errMsg == null || errMsg.equals("")){
                errMsg = mContextBase.getResources().getString(R.string.str_unregister_product_message);
            }
        }

        // A message that is still invalid falls back to the two-line generic server error.
        if(!StringValidator.getInstance().isValidString(errMsg)) {
            StringBuilder msg = new StringBuilder();
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error)).append('\n');
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check)).append('\n');
            errMsg = msg.toString();
        }
        // Every result except RUNNEXT passes the message, not the code, to the listener. For
        // example, code 207 with an empty message reaches onResponseError as the
        // unregistered-product text, and as a response error it then ends the queue.
        if (resultType.ACTION_RESULT_RUNNEXT != ret) {
            if (mResultListenerBase != null) {
                mResultListenerBase.onResponseError(errMsg);
            }
        }

        switch (ret) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_SERVER:
            case ACTION_RESULT_ERROR_RESPONSE:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                ActionQueue.getInstance().finish();
                break;
            // A disabled network only notifies the listener; the queue is neither advanced nor
            // ended.
            default:
                break;
        }
    }

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The image list type is registered separately so that ImagesData lists inside the product
        // also go through the custom deserializer.
        Type imageListType = JsonFieldUtil.getInstance().getListType(ImagesData.class);
        // The product deserializer is given mContextBase. A new Gson and Retrofit are built on
        // every run instead of being kept in mRetrofit.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ResponseProductDetail.class, new ResponseProductDetail.ProductDetailDeserializer(mContextBase))
                .registerTypeAdapter(imageListType, new ResponseProductDetail.ImageListDeserializer())
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getDefaultHttpClient())
                .build();

        ProductDetailService service = retrofit.create(ProductDetailService.class);
        if(mActionType == ACTION_TYPE_PRODUCT_CD) {
            // A blank or invalid grip store code selects the endpoint that has no i_sGripStoreCd
            // query.
            if(StringValidator.getInstance().isValidString(mGripStoreCd)) {
                service.requestProductDetailWithGripStoreCd(mProductCd, mGripStoreCd).enqueue(mCallBack);
            } else {
                service.requestProecutDetail(mProductCd).enqueue(mCallBack);
            }
        } else {
            service.requestProecutDetailBarcode(mProductCd).enqueue(mCallBack);
        }

    }

    /**
     * Both product-code methods use the same path; the second only adds the grip store code as a
     * query parameter.
     */
    private interface ProductDetailService {
        @GET("/api/v2/products/{i_sProductCd}")
        Call<ResponseProductDetail> requestProecutDetail(@Path("i_sProductCd") String productCd);

        @GET("/api/v2/products/{i_sProductCd}")
        Call<ResponseProductDetail> requestProductDetailWithGripStoreCd(@Path("i_sProductCd") String productCd, @Query("i_sGripStoreCd") String gripStoreCd);

        @GET("/api/v2/barcode/{i_sBarcode}")
        Call<ResponseProductDetail> requestProecutDetailBarcode(@Path("i_sBarcode") String barcode);
    }
}
