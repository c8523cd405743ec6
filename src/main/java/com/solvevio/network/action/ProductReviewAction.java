/*
 * Loads the reviews of one product, named by a code, and reports errors only to the
 * ResponseCallback, never through dialogs. run() checks connectivity, then builds a fresh Gson
 * with two custom deserializers and a fresh Retrofit client on each call. It enqueues a GET whose
 * path contains the product code. mCallBack classifies the outcome and calls actionDone, which
 * passes the message text to onResponseError, not the code. Depending on the result, actionDone
 * either advances ActionQueue with runNext() or stops it with finish().
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.ImagesData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseProductReview;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.JsonFieldUtil;
import com.solvevio.utils.StringValidator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class ProductReviewAction extends Action {

    /**
     * Inserted as the path segment of the request URL.
     */
    private String mProductCd;

    /**
     * The foreground activity, when AppManager has one, replaces the passed context; it supplies
     * the resource strings used for fallback messages.
     */
    public ProductReviewAction(Context contextBase, ResponseCallback resultListener, String productCd) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = contextBase;
        }

        this.mResultListenerBase = resultListener;
        this.mProductCd = productCd;
    }

    /**
     * Created with the instance and used by run() for the single enqueued call.
     */
    private final Callback<ResponseProductReview> mCallBack = new Callback<ResponseProductReview>() {

        @Override
        public void onFailure(Call<ResponseProductReview> call, Throwable t) {
            // A malformed JSON body stops the queue and, when a listener exists, also hands it the
            // throwable's message.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(t.getMessage());
                }
            } else if (t.toString().contains("ConnectException")) {
                // A refused connection only shows the server-check popup; the queue and the
                // listener are left untouched.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // With the circuit breaker on, the queue is advanced here, because the
                // NOT_RESPONSE case in actionDone does not touch the queue itself.
                if (AppGlobals.circuitBreakerStatus) {
                    ActionQueue.getInstance().runNext();
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseProductReview> call, Response<ResponseProductReview> response) {
            // Reported first, so the queue moves on even when one of the returns below is taken.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseProductReview responseBody = response.body();

            // While the global bad-server flag is set, the response is dropped with no listener
            // call.
            if (AppGlobals.gServerBadStatus) {
                return;//장애 발생시 바로 리턴
            }

            // A rejected null body becomes ERROR_INTRO on the intro screen and ERROR_NOT_RESPONSE
            // elsewhere; in both cases the listener receives the fallback message.
            if (!checkResponseBody(responseBody)) {
                if (responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // The two server-internal codes on the intro screen map to ERROR_INTRO, which
                    // finishes the queue. All other codes map to ERROR_RESPONSE, which advances
                    // it.
                    if (responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseBody.getResCd());
                        } else {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                        }
                    } else {
                        actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                    }
                }
                return;
            } else {
                // The parsed body reaches onResponseResult only for a status equal to
                // RESPONSE_SUCCESS_CODE.
                switch (response.code()) {
                    case RESPONSE_SUCCESS_CODE: // normal data
                        if (mResultListenerBase != null) {
                            mResultListenerBase.onResponseResult(responseBody);
                        }
                        break;
                    default:
                        // Other statuses become ERROR_NOT_RESPONSE only for JSON replies; anything
                        // else is ignored.
                        if (contentType != null && contentType.contains("application/json")) {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void actionDone(String resMsg, resultType result, String responseCode) {
        if (!StringValidator.getInstance().isValidString(responseCode)) {
            responseCode = result.toString();
        }
        // With no usable server message, the listener gets the two error resource strings joined
        // by newlines.
        if (!StringValidator.getInstance().isValidString(resMsg)) {
            StringBuilder stringBuilder = new StringBuilder();
            resMsg = stringBuilder.append(mContextBase.getResources().getString(R.string.str_network_server_error)).append("\n").append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check)).append("\n").toString();
        }
        String msg = resMsg;

        // Every error case here calls the listener, when one exists, with the message. The cases
        // differ only in what happens to the queue: NOT_RESPONSE leaves it alone, ERROR_RESPONSE
        // and ERROR call runNext(), and the other three errors call finish().
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(msg);
                }
                break;
            // The listener is told before the queue advances, the reverse of the RUNNEXT-first
            // order in onResponse.
            case ACTION_RESULT_ERROR_RESPONSE:
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(msg);
                }
                ActionQueue.getInstance().runNext();
                break;
            // These three results end the queue after the listener is told, so no later action in
            // it runs.
            case ACTION_RESULT_ERROR_INTRO:
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(msg);
                }
                ActionQueue.getInstance().finish();
                break;
            case ACTION_RESULT_ERROR_NETWORK_FAILED:
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(msg);
                }
                ActionQueue.getInstance().finish();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(msg);
                }
                ActionQueue.getInstance().finish();
                break;
            // A generic error lets the queue continue after the listener has the message.
            case ACTION_RESULT_ERROR:
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(msg);
                }
                ActionQueue.getInstance().runNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Without network, the listener gets the fallback message and the queue is finished;
        // nothing is sent.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The Type of a list of ImagesData is obtained so that the deserializer can be registered
        // for exactly that list type.
        Type imageListType = JsonFieldUtil.getInstance().getListType(ImagesData.class);
        // Gson picks an adapter registered with registerTypeAdapter by exact type. So the first
        // adapter handles the whole response, and the second handles only fields declared as that
        // list type.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ResponseProductReview.class, new ResponseProductReview.ResponseProductReviewDeserializer())
                .registerTypeAdapter(imageListType, new ResponseProductReview.ImagesListDeserializer())
                .create();

        // A new client is built on every run, because the converter must use the Gson above rather
        // than the default one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getDefaultHttpClient())
                .build();

        final ProductReviewAction.ProductReviewApi api = retrofit.create(ProductReviewAction.ProductReviewApi.class);
        // The product code fills {i_sProductCd}, and Retrofit URL-encodes it; the code "A1"
        // requests /api/v2/products/A1/reviews.
        final Call<ResponseProductReview> call = api.requestProecutDetail(mProductCd);

        call.enqueue(mCallBack);
    }

    /**
     * Retrofit implements this interface from its annotations when create() is called.
     */
    private interface ProductReviewApi {
        @GET("/api/v2/products/{i_sProductCd}/reviews")
        Call<ResponseProductReview> requestProecutDetail(@Path("i_sProductCd") String productCd);
    }
}
