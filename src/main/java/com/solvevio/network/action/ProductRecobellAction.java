/*
 * Fetches recommendation data for one product from the recommendation server and reports it to a
 * ResponseCallback, moving ActionQueue on each outcome. run() builds a fresh Gson with custom
 * deserializers and a fresh Retrofit client on every call. It then enqueues a GET whose iids value
 * is the product code given to the constructor. mCallBack classifies the reply, and the
 * three-argument actionDone turns every non-success result into an onResponseError call that
 * carries the message, then advances or finishes the queue. The only dialog raised here is the
 * server-check popup for refused connections.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.ProductData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseProductRecobell;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.JsonFieldUtil;
import com.solvevio.utils.StringValidator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 상품 상세 정보 조회용 리코벨
 */
public class ProductRecobellAction extends RecobellBaseAction {
    /**
     * Query values are sent as given. In run(), iids gets the product code and exiids gets
     * AppGlobals.recobellExprdItemId.
     */
    private interface RecobellApi {
        @GET(value = "/rec/{recType}")
        Call<ResponseProductRecobell> requestProecutDetailRecobell(
                @Path(value = "recType") String recType,
                @Query(value = "cuid") String cuId,
                @Query(value = "format") String format,
                @Query(value = "size") int size,
                @Query(value = "iids") String iids,
                @Query(value = "exiids") String exiids);
    }

    /**
     * Product code from the constructor, sent as the iids query parameter.
     */
    private String mProductCd;

    /**
     * Uses the current activity as the context when one exists, and falls back to the passed
     * context otherwise.
     */
    public ProductRecobellAction(Context context, ResponseCallback resultListener, String productCd) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;
        mProductCd = productCd;
    }

    private final Callback<ResponseProductRecobell> mCallBack = new Callback<ResponseProductRecobell>() {
        @Override
        public void onFailure(Call<ResponseProductRecobell> call, Throwable t) {
            // Failures are matched by text in toString(). Unlike the other branches, malformed
            // JSON both finishes the queue and passes the throwable's message to the listener, if
            // one is set.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(t.getMessage());
                }
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Other failures reach actionDone only while the circuit breaker flag is true.
                // Otherwise they are dropped.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseProductRecobell> call, Response<ResponseProductRecobell> response) {
            // ACTION_RESULT_RUNNEXT is signalled before the reply is inspected, so any error found
            // below is reported after that signal.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String type = response.headers().get("Content-Type");
            BaseResponse rspBody = response.body();

            // While gServerBadStatus is set, nothing follows the run-next signal.
            if (!AppGlobals.gServerBadStatus) {
                if (!checkResponseBody(rspBody)) {
                    if (rspBody == null) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        } else {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                    } else {
                        // For the two server-internal codes on the intro screen the result is
                        // ACTION_RESULT_ERROR_INTRO, which in actionDone notifies the listener and
                        // advances the queue. Every other failing code is
                        // ACTION_RESULT_ERROR_RESPONSE, which notifies the listener and finishes
                        // the queue.
                        if (rspBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || rspBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                            if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                                actionDone(rspBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, rspBody.getResCd());
                            } else {
                                actionDone(rspBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, rspBody.getResCd());
                            }
                        } else {
                            actionDone(rspBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, rspBody.getResCd());
                        }
                    }
                    return;
                }

                // Any non-200 reply is reported as no-response whatever its Content-Type, since
                // both branches make the same call.
                if (response.code() != RESPONSE_SUCCESS_CODE) {
                    if (type != null && type.contains("application/json")) {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // On success the parsed body goes to the listener, if one is set.
                    if (mResultListenerBase != null) {
                        mResultListenerBase.onResponseResult(rspBody);
                    }
                }
            }
        }
    };

    /**
     * Errors are reported to the listener only. No dialog is shown in any branch.
     */
    @Override
    protected void actionDone(String message, resultType result, String resCode) {
        if (!StringValidator.getInstance().isValidString(resCode)) {
            resCode = result.toString();
        }
        // A message that fails StringValidator is replaced by two server-error string resources
        // joined by "\n", so the listener always receives text.
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder tmpMessage = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, tmpMessage, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, tmpMessage, "\n");
        }
        // Every result except run-next notifies the listener before the queue is moved, and passes
        // the message rather than the code.
        if (resultType.ACTION_RESULT_RUNNEXT != result) {
            if (mResultListenerBase != null) {
                mResultListenerBase.onResponseError(message);
            }
        }
        // resultType 기준 분기
        switch (result) {
            // Skip and intro errors keep the queue going like a success. Network, no-response and
            // response errors finish it.
            case ACTION_RESULT_RUNNEXT:
            case ACTION_RESULT_ERROR_SKIP:
            case ACTION_RESULT_ERROR_INTRO:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            case ACTION_RESULT_ERROR_RESPONSE:
                ActionQueue.getInstance().finish();
                break;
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
        // Registering the ProductData list type lets Gson use ProductListDeserializer whenever it
        // parses a value of that list type.
        Type type= JsonFieldUtil.getInstance().getListType(ProductData.class);
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ResponseProductRecobell.class, new ResponseProductRecobell.ResponseProductRecobellDeserializer())
                .registerTypeAdapter(type, new ResponseProductRecobell.ProductListDeserializer() )
                .create();
        // A new Retrofit instance, using this Gson and the recommendation HTTP client, is built on
        // every run instead of being kept in a field.
        Retrofit recobellRetrofit = new Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_EIGENE_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getRecobellHttpClient())
                .build();
        // recType, format and size are fixed values, and the server key is sent as cuid. The
        // request is asynchronous and its result arrives in mCallBack.
        recobellRetrofit.create(RecobellApi.class)
                .requestProecutDetailRecobell("a001",
                        CommonConstants.RACOBELL_SERVER_KEY,
                        "jsonp",
                        10,
                        mProductCd,
                        AppGlobals.recobellExprdItemId).enqueue(mCallBack);
    }
}
