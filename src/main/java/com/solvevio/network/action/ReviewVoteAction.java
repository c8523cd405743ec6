/*
 * Sends a vote-plus POST or a vote-minus DELETE for one product review, chosen by the action type
 * in ReviewActionParams. The response reaches the callback tagged with the request's action type,
 * position, product code and review code. run enqueues the call, reusing one Retrofit instance per
 * object. mCallBack advances the ActionQueue and routes every rejected body as a silent skip.
 * actionDone reports the server's result code when one exists.
 */
package com.solvevio.network.action;

import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.ReviewActionParams;
import com.solvevio.network.response.ResponseVote;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ReviewVoteAction extends Action {
    /**
     * The first argument fills {i_sProductCd} and the second fills {i_sReviewCd}, whatever the
     * Java parameter names say. run passes the product code first.
     */
    private interface ReviewVoteApi {
        @FormUrlEncoded
        @POST("/api/v2/products/{i_sProductCd}/reviews/{i_sReviewCd}/votePlus")  //좋아요 추가
        Call<ResponseVote> requestReviewVote(@Path("i_sProductCd")String reviewCd, @Path("i_sReviewCd") String productCd, @Field("i_sTypecd") String reviewType);

        /**
         * The type code goes in the query string here, because this DELETE carries no form body,
         * while the POST above sends it as a form field.
         */
        @DELETE("/api/v2/products/{i_sProductCd}/reviews/{i_sReviewCd}/voteMinus")  //좋아요 취소
        Call<ResponseVote> requestReviewVoteCancel(@Path("i_sProductCd")String reviewCd, @Path("i_sReviewCd") String productCd, @Query("i_sTypecd") String reviewType);
    }

    /**
     * run only acts on these two values. Any other action type enqueues nothing, so this action
     * never advances the queue.
     */
    public static final int ACTION_TYPE_ADD    = 0x01;
    public static final int ACTION_TYPE_CANCEL = 0x02;

    private final Callback<ResponseVote> mCallBack = new Callback<ResponseVote>() {
        @Override
        public void onResponse(Call<ResponseVote> call, Response<ResponseVote> res) {
            // 성공이든 실패든 일단 큐를 넘긴다
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = res.headers().get("Content-Type");
            ResponseVote Vote = res.body();

            if (AppGlobals.gServerBadStatus) return;
            // Every rejected or missing body maps to ERROR_SKIP, whichever activity is in front.
            // No dialog is shown, and the listener gets the error.
            if (!checkResponseBody(Vote)) {
                if(Vote != null) {
                    if (Vote.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || Vote.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(Vote.getResMsg(), resultType.ACTION_RESULT_ERROR_SKIP, Vote.getResCd());
                        } else {
                            actionDone(Vote.getResMsg(), resultType.ACTION_RESULT_ERROR_SKIP, Vote.getResCd());
                        }
                    } else {
                        actionDone(Vote.getResMsg(), resultType.ACTION_RESULT_ERROR_SKIP, Vote.getResCd());
                    }
                } else {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
                return;
            }

            // The request's parameters are copied onto the response so the listener can tell which
            // review and list position the vote was for.
            if(Vote != null) {
                Vote.setActionType(mParam.getActionType());
                Vote.setPosition(mParam.getPosition());
                Vote.setProductCd(mParam.getProductCd());
                Vote.setReviewCd(mParam.getReviewCd());
            }
            // Whatever the existing note says, the inner test has no else branch. A non-success
            // status with a missing or non-JSON Content-Type reports nothing further.
            if (res.code() != RESPONSE_SUCCESS_CODE) {
                // A response without a Content-Type header takes the second branch.
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            } else {
                if(null != mResultListenerBase) {
                    mResultListenerBase.onResponseResult(Vote);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseVote> call, Throwable t) {
            // The failure handling matches the main review action: finish the queue, show the
            // server-check popup, or report only while the circuit breaker flag is set.
            if(t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }else if(AppGlobals.circuitBreakerStatus) {
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };

    /**
     * run and mCallBack both read these parameters, so they must be non-null before run is called.
     */
    private ReviewActionParams mParam;

    /**
     * Prefers the foreground activity as the context for dialogs, falling back to the given
     * context.
     */
    public ReviewVoteAction(Context context, ResponseCallback callback, ReviewActionParams params) {
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = callback;
        mParam = params;
    }

    /**
     * There is no isFinishing guard here, so dialogs are attempted even while the activity is
     * closing.
     */
    @Override
    protected void actionDone(String code, resultType result, String errCode) {
        String resultStr;
        // A valid server code takes priority. For example, a rejected body whose resCd is "E100"
        // reaches onResponseError as "E100" rather than "ACTION_RESULT_ERROR_SKIP".
        if(StringValidator.getInstance().isValidString(errCode)) {
            resultStr = errCode;
        }else{
            resultStr = result.toString();
        }

        if(!StringValidator.getInstance().isValidString(code)) {
            StringBuilder fail = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, fail, "\n");
            code = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, fail, "\n");
        }

        // resultType별 처리
        switch(result) {
            case ACTION_RESULT_RUNNEXT :
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, code, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                }
                else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, code, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(resultStr);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, code, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(resultStr);
                break;
            // This is the only path the callback uses for rejected bodies. It advances the queue a
            // second time after the RUNNEXT already issued in onResponse.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resultStr);
                break;
            // The dialog is shown, but the listener is not notified in this case.
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, code, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;

        }
    }

    @Override
    public void run() {
        // 네트워크 사용 가능한지 체크...
        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The instance is built only while mRetrofit is still null, so a later run on the same
        // object reuses it, with Gson's default field mapping for ResponseVote.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        ReviewVoteApi api = mRetrofit.create(ReviewVoteApi.class);

        if(mParam.getActionType() == ACTION_TYPE_ADD) {
            api.requestReviewVote(mParam.getProductCd(),mParam.getReviewCd(),mParam.getmReviewType()).enqueue(mCallBack);
        } else if (mParam.getActionType() == ACTION_TYPE_CANCEL) {
            api.requestReviewVoteCancel(mParam.getProductCd(),mParam.getReviewCd(),mParam.getmReviewType()).enqueue(mCallBack);
        }
    }
}
