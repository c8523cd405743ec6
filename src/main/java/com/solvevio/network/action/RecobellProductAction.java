/*
 * Fetches product recommendations, as the service comment describes, and hands the parsed
 * RecobellData to the listener. The request path and query come from the constructor's type, size
 * and cids, plus a global item value sent as exiids. run() checks connectivity, builds
 * mRecobelRetrofit on first use with its own base URL and HTTP client, and enqueues the GET with
 * mCallBack. The callback logs failures and advances the shared action queue on any HTTP response.
 * It routes invalid bodies and non-success statuses through actionDone, which picks a dialog by
 * result type and by whether the intro screen is in front.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.RecobellData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class RecobellProductAction extends RecobellBaseAction {
    /**
     * Fills the {recType} path segment, so it selects the endpoint under /rec/.
     */
    private String mRecType;
    /**
     * Sent as the size query parameter in decimal form.
     */
    private int mSize;
    /**
     * Starts as an empty string, but the constructor always overwrites it. A null cids argument
     * therefore ends up here as null, and Retrofit leaves null query values out of the URL.
     */
    private String mCids = "";

    /**
     * Retrofit calls exactly one of these methods for each enqueued call.
     */
    private final Callback<RecobellData> mCallBack = new Callback<RecobellData>() {
        @Override
        public void onFailure(Call<RecobellData> call, Throwable throwable) {
            // Every failure is logged before it is sorted, including the ones dropped below.
            Logger.LogE("onFailure ====== " + throwable.toString());

            if (throwable.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (throwable.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Failures other than malformed JSON or a refused connection are reported only
                // while circuitBreakerStatus is set.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<RecobellData> call, Response<RecobellData> response) {
            // The queue advances before the body is read, so the next action runs whatever this
            // one's outcome.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type"); // response Header에서 Content-Type값을 얻어옴
            RecobellData responseBody = response.body();

            // While the bad-server flag is set, the response is ignored after the queue advance.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // A missing body becomes the intro error on the intro screen and no response
            // elsewhere. A body with a code becomes ERROR_RESPONSE, except the two internal-error
            // codes on the intro screen.
            if (!checkResponseBody(responseBody)) {
                if (responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) { // 액티비티가 intro일 경우
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);        //응답 body가 없는 경우에 대한 처리
                    }
                } else {
                    if (responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) { // 액티비티가 intro일 경우
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseBody.getResCd());
                        } else {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                        }
                    } else {
                        actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                    }
                }
                return;
            }

            // Only a success status delivers the body; the listener null check lets callers pass
            // no listener for the success path.
            switch (response.code()) {
                case RESPONSE_SUCCESS_CODE:
                    if (mResultListenerBase != null) {
                        mResultListenerBase.onResponseResult(responseBody);
                    }
                    break;

                default:
                    // Any non-success status ends as no response, whatever the Content-Type.
                    if (contentType != null && contentType.contains("application/json")) {  // application/json타입으로 올 경우
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                    break;
            }
        }
    };

    /**
     * The current activity wins over the given context, so later dialogs attach to the screen in
     * front.
     */
    public RecobellProductAction(Context context, String recType, int size, String cids, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mRecType = recType;
        mSize = size;
        mCids = cids;
        mResultListenerBase = resultListener;
    }

    /**
     * Settles the code and message, then acts by type. Only ACTION_RESULT_ERROR_SKIP reaches the
     * listener's onResponseError; the other handled error types show only a dialog.
     */
    @Override
    protected void actionDone(String msg, resultType type, String errorCode) {
        String errcode;

        // The server's code is used when it passes isValidString. Otherwise the type's string is
        // used, which for an enum that does not override toString is a name like
        // "ACTION_RESULT_ERROR_INTRO".
        if (StringValidator.getInstance().isValidString(errorCode)) {
            errcode = errorCode;
        } else {
            errcode = type.toString();
        }

        // An unusable message is replaced by the two server-error strings joined with newlines.
        if (!StringValidator.getInstance().isValidString(msg)) {
            //default 메시지 넣기.
            StringBuilder sb = new StringBuilder();
            sb.append(mContextBase.getString(R.string.str_network_server_error));
            sb.append("\n");
            sb.append(mContextBase.getString(R.string.str_network_server_error_request_check));
            sb.append("\n");
            msg = sb.toString();
        }

        // resultType에 따른 분기
        switch (type) {
            case ACTION_RESULT_RUNNEXT:
                // 다음액션 진행.
                ActionQueue.getInstance().runNext();
                break;

            // The intro screen gets the close-app option; other screens only close the dialog. The
            // queue is not advanced.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;

            case ACTION_RESULT_ERROR_RESPONSE:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;

            case ACTION_RESULT_ERROR_SKIP:
                // 다음액션 진행.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errcode);
                break;

            // Shows the dialog with the intro-error option and nothing else.
            case ACTION_RESULT_ERROR_INTRO:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;

            default:
                break;
        }
    }

    @Override
    public void run() {
        // Without connectivity no request is made and the queue stays where it is.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Retrofit 객체 생성
        if (mRecobelRetrofit == null) {
            // Uses a Retrofit instance separate from the other actions, with the
            // SERVER_EIGENE_BASE_URL base and getRecobellHttpClient(). It is built once and reused
            // by later runs.
            mRecobelRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_EIGENE_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getRecobellHttpClient())
                    .build();
        }

        // Retrofit 객체를 통한 서버 연결 인터페이스 생성
        RecobellProductService objService = mRecobelRetrofit.create(RecobellProductService.class);

        // 서버 API 호출
        objService.requestProductRacobell(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mCids, AppGlobals.recobellExprdItemId)
                .enqueue(mCallBack);
    }

    /**
     * Example: recType "a", size 10 and cids "c1" request /rec/a with cuid, format=jsonp, size=10,
     * cids=c1 and exiids from AppGlobals.recobellExprdItemId. cuid comes from CommonConstants and
     * format is fixed in run().
     */
    private interface RecobellProductService {
        // Get: 제품추천서비스
        @GET("/rec/{recType}")
        Call<RecobellData> requestProductRacobell(
                @Path(value = "recType") String recType,
                @Query(value = "cuid") String cuid,
                @Query(value = "format") String format,
                @Query(value = "size") int size,
                @Query(value = "cids") String cids,
                @Query(value = "exiids")String exiidsStr
        );
    }

}
