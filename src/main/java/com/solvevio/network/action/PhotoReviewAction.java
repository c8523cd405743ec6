/*
 * Fetches one page of photo reviews for a product code and delivers the parsed reply to a
 * ResponseCallback or shows an error dialog. run checks the network, builds the Retrofit client
 * once and enqueues a GET request. mCallBack first requests the run-next result, then sorts the
 * reply into success or one of several error results. actionDone replaces a missing code with the
 * result's toString and a missing message with two joined resource strings. It then picks a dialog
 * option by result type and by whether IntroActivity is in front.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import app.helpers.UiHelper;
import com.solvevio.activity.IntroActivity;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponsePhotoReview;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;


/**
 * Sends one page of photo reviews for a product and routes the reply or error through actionDone;
 * each call to actionDone picks its handling by the resultType.
 */
public class PhotoReviewAction extends Action {

	/**
	 * Sent as the i_iNowPageNo and i_iPageSize query parameters; no range check is made here.
	 */
	private int mNowPageNo, mPageSize;
	private String mProductCd;
	private final Callback<ResponsePhotoReview> mCallBack = new Callback<ResponsePhotoReview>() {

        @Override
        public void onResponse(Call<ResponsePhotoReview> call, Response<ResponsePhotoReview> response) {

            // Requested before the body is examined, so the run-next step happens for every reply,
            // good or bad.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);


            String headerContentType = response.headers().get("Content-Type");

            ResponsePhotoReview body = response.body();

            // While the global bad-server flag is set, the reply is dropped after the run-next
            // request, and neither the listener nor a dialog hears of it.
            if(AppGlobals.gServerBadStatus) return;

            // A body that fails the inherited check becomes an error. A null body becomes an intro
            // error when IntroActivity is current, and a no-response error otherwise. The two
            // internal-error codes split the same way but keep the server's message and code. Any
            // other code becomes a response error.
            if (!checkResponseBody(body)) {
                if (body == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    else
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else if (body.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || body.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                        actionDone(body.getResMsg(), Action.resultType.ACTION_RESULT_ERROR_INTRO, body.getResCd());
                    else
                        actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                } else {
                    actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                }
                return;
            }

            // The listener gets the body only when it passed the check and came with the success
            // status. A non-success status with a JSON content type is reported as no-response;
            // with any other content type it is dropped silently.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseResult(body);

            } else {

                if (headerContentType != null && headerContentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }

            }
        }

        @Override
        public void onFailure(Call<ResponsePhotoReview> call, Throwable t) {

            // A malformed JSON reply finishes the queue, and a connection failure shows the
            // server-check popup. Other failures become a no-response error only while the circuit
            // breaker flag is set.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else if(AppGlobals.circuitBreakerStatus){
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };



    /**
     * The current activity is used in preference to the given context, so dialogs attach to
     * whichever screen is in front when the action is created.
     */
    public PhotoReviewAction(Context context, ResponseCallback callback, String i_sProductCd, int i_iNowPageNo, int i_iPageSize) {

        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = context;
        }

        this.mResultListenerBase = callback;
        this.mProductCd = i_sProductCd;
        this.mNowPageNo = i_iNowPageNo;
        this.mPageSize = i_iPageSize;

    }

    @Override
    public void run(){

        if (!checkNetwork()) {// 네트워크 체크
            // The disable-network result only shows a dialog here; neither the listener nor the
            // queue is called.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }


        // Retrofit 인스턴스 생성
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).client(getDefaultHttpClient()).build();
        }

        // Request API Mapping 호출
        PhotoReviewApi photoReviewApi = mRetrofit.create(PhotoReviewApi.class);
        // The product code fills the {i_sProductCd} path segment, and the page values go in the
        // query string.
        photoReviewApi.requestPhotoReview (mProductCd, mNowPageNo, mPageSize).enqueue(mCallBack);

    }


    @Override
    protected void actionDone(String message, resultType result, String code) {

        // When the server gave no code, the result's toString stands in, so the listener still
        // receives a non-empty value.
        if (!StringValidator.getInstance().isValidString(code)) {
            code = result.toString();
        }

        if (!StringValidator.getInstance().isValidString(message)) {
            // The fallback message joins the server-error and request-check resource strings on
            // one builder with a newline separator.
            final StringBuilder errorMsg = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, errorMsg, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, errorMsg, "\n");
        }

        // branches on the position of the result within resultType
        switch (result) {

            case ACTION_RESULT_ERROR_INTRO:
                // show alert : error message
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message,  mContextBase.getResources().getString( R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );

                // On the intro screen the dialog uses the intro-error option, and the listener
                // also receives the code.
                mResultListenerBase.onResponseError(code);

                break;

            case ACTION_RESULT_ERROR_RESPONSE:

				// show alert : error message
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message,  mContextBase.getResources().getString( R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );

                mResultListenerBase.onResponseError(code);

                break;

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:

                // On the intro screen the dialog closes the app; elsewhere it only closes itself.
                // No listener call and no queue step follow.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,  mContextBase.getResources().getString( R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,  mContextBase.getResources().getString( R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }

                break;


            // The queue advances before the listener hears the code, so the next action has
            // already started when onResponseError runs.
            case ACTION_RESULT_ERROR_SKIP:

                ActionQueue.getInstance().runNext();

                mResultListenerBase.onResponseError(code);

                break;

            // Run-next only advances the queue; the listener is not called.
            case ACTION_RESULT_RUNNEXT:

                ActionQueue.getInstance().runNext();

                break;

            default:
                break;

        }
    }

    //Interface Class
    private interface PhotoReviewApi {
        @GET("/api/v2/reviews/{i_sProductCd}/photoreviewlist")
        Call<ResponsePhotoReview> requestPhotoReview(
                @Path("i_sProductCd") String i_sProductCd,
                @Query("i_iNowPageNo") int i_iNowPageNo,
                @Query("i_iPageSize") int i_iPageSize
        );

    }


}
