/*
 * Fetches the main review screen's content from one GET endpoint and passes the parsed result to
 * the callback given at construction. run checks connectivity, builds a Retrofit client whose Gson
 * uses MainReviewDeserializer for ResponseMainReview, and enqueues the call. mCallBack first
 * advances the ActionQueue, then sorts the response into success or an error result type.
 * actionDone turns each result type into a queue step, a one-button dialog and/or an error
 * callback. All of these steps use the context and listener fields set in the constructor.
 */
package com.solvevio.network.action;

import android.app.Activity;
import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.BeautyProfileTagData;
import com.solvevio.data.EventMngData;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.data.ReviewPersonalData;
import com.solvevio.data.ReviewRankData;
import com.solvevio.data.ReviewUsefulData;
import com.solvevio.data.UserData;
import com.solvevio.data.UserFulReviewData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainReview;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * 메인 리뷰 정보 조회
 */
public class MainReviewAction extends  Action  {
    /**
     * The leading slash makes Retrofit resolve this path from the host root of
     * AppGlobals.SERVER_BASE_URL, dropping any path part of that base URL.
     */
    private interface MainReviewApi {
        @GET("/api/v2/app/contents/reviewv2")  //메인 리뷰 조회
        Call<ResponseMainReview> requestMainReview();
    }
    /**
     * Every call that run enqueues reports here, and Retrofit on Android delivers both methods on
     * the main thread by default, so they can show dialogs directly.
     */
    private final Callback<ResponseMainReview> mCallBack = new Callback<ResponseMainReview>() {
        @Override
        public void onResponse(Call<ResponseMainReview> call, Response<ResponseMainReview> res) {
            // 성공이든 실패든 일단 큐를 넘긴다
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            // The header is only consulted later, when the HTTP status is not the success code.
            String contentType = res.headers().get("Content-Type");
            ResponseMainReview mainReview = res.body();

            // With the global bad-status flag set, the response is dropped after the queue has
            // advanced, and the listener hears nothing.
            if (AppGlobals.gServerBadStatus) return;
            // A rejected body with a server result code keeps the server's message for the dialog.
            // A missing body falls back to the generic network message built in actionDone.
            if (!checkResponseBody(mainReview)) {
                if(mainReview != null) {
                    // The two internal-error codes get the intro-specific dialog only while
                    // IntroActivity is in front. Elsewhere they are treated like any other
                    // rejected code.
                    if (mainReview.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || mainReview.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(mainReview.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, mainReview.getResCd());
                        } else {
                            actionDone(mainReview.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, mainReview.getResCd());
                        }
                    } else {
                        actionDone(mainReview.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, mainReview.getResCd());
                    }
                } else {
                    // There is no body to read a message from, so only the result type is passed,
                    // and the message comes from the fallback resources.
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                }
                // Returning here keeps a rejected body from reaching the listener's success path.
                return;
            }

            // A body that passed the check can still carry a non-success status. Only a JSON
            // content type then reports NOT_RESPONSE; for example, status 500 with text/html
            // reports nothing.
            if (res.code() != RESPONSE_SUCCESS_CODE) {
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } else {
                if(mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(mainReview);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseMainReview> call, Throwable t) {
            // Failures are classified by the throwable's text. Malformed JSON finishes the whole
            // queue instead of advancing it. A connection failure shows the server-check popup.
            // Any other failure is reported only while circuitBreakerStatus is set; otherwise it
            // passes silently.
            if(t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else if(AppGlobals.circuitBreakerStatus) {
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };


    /**
     * The foreground activity is preferred over the given context, so dialogs are attached to an
     * Activity whenever one is current.
     */
    public MainReviewAction(Context context, ResponseCallback callback) {
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = callback;
    }

    /**
     * Here code carries the message text shown in the dialog, and errCode is not read, so the
     * listener receives the result type's name.
     */
    @Override
    protected void actionDone(String code, resultType result, String errCode) {
        // 액티비티가 종료중인 상태면 팝업을 띄우면 안된다.
        Activity activity = (Activity)mContextBase;
        // This early return also skips the RUNNEXT case, so the queue does not advance while the
        // activity is finishing.
        if(activity != null && activity.isFinishing()) {
            return;
        }

        // This string is passed to onResponseError, for example "ACTION_RESULT_ERROR_RESPONSE".
        String resultStr = result.toString();
        // A message that fails validation is replaced by two string resources joined through
        // UiHelper with a newline separator.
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
            // At the intro screen, the dialog option closes the app and the listener is not told.
            // Elsewhere the dialog only closes itself, and the error is reported.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, code, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, code, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(resultStr);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, code, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(resultStr);
                break;
            // No dialog is shown. The queue moves on and the listener gets the error name.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resultStr);
                break;
            // Unlike ReviewVoteAction, this intro case also notifies the listener.
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, code, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(resultStr);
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

        // A new Gson and a new Retrofit instance are built on each run. The custom adapter is what
        // assembles the nested personal and useful groups below.
        Gson customGson = new GsonBuilder().registerTypeAdapter(ResponseMainReview.class, new MainReviewDeserializer()).create();

        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(customGson))
                .client(getDefaultHttpClient())
                .build();

        MainReviewApi api = retrofit.create(MainReviewApi.class);
        // The call is asynchronous, so run returns at once and the outcome arrives in mCallBack.
        api.requestMainReview().enqueue(mCallBack);
    }

    /**
     * Maps the flat JSON object onto ResponseMainReview field by field through JsonFieldUtil.
     * getAsJsonObject throws if the root element is not a JSON object.
     */
    private static class MainReviewDeserializer implements JsonDeserializer<ResponseMainReview> {
        @Override
        public ResponseMainReview deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            ResponseMainReview responseMainReview = new ResponseMainReview();

            JsonObject jsonObject = element.getAsJsonObject();

            responseMainReview.setResCd(JsonFieldUtil.getInstance().getStringField(jsonObject,"resCd"));
            responseMainReview.setResMsg(JsonFieldUtil.getInstance().getStringField(jsonObject,"resMsg"));
            responseMainReview.setErrClass(JsonFieldUtil.getInstance().getStringField(jsonObject,"errClass"));
            responseMainReview.setErrTrace(JsonFieldUtil.getInstance().getStringField(jsonObject,"errTrace"));
            responseMainReview.setTotal(JsonFieldUtil.getInstance().getIntField(jsonObject,"total"));

            responseMainReview.setTopList(JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject,"topList", ReviewDetailData.class));
            // Only the banner list is guarded. If it fails to parse, bannerList stays unset and
            // parsing continues; a failure in any other list propagates out of deserialize.
            try {
                // 베너 리스트 파싱 예외처리
                responseMainReview.setBannerList(JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject,"bannerList", EventMngData.class));
            }catch(Exception e){
                e.printStackTrace();
            }
            responseMainReview.setRankList(JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject,"rankList", ReviewRankData.class));


            // Three top-level keys, userInfo, tagList and personalList, are grouped into one
            // ReviewPersonalData object.
            UserData userData = JsonFieldUtil.getInstance().getMapFied(context, jsonObject,"userInfo", UserData.class);
            ArrayList<BeautyProfileTagData> beautyProfileTagList  = JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject,"tagList", BeautyProfileTagData.class);
            ArrayList<ReviewDetailData> reviewDetailDataList = JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject,"personalList", ReviewDetailData.class);

            responseMainReview.setPersonalData(new ReviewPersonalData(userData, beautyProfileTagList, reviewDetailDataList));

            // The count and the list are read from separate keys and paired in one
            // ReviewUsefulData.
            int usefulTotal =  JsonFieldUtil.getInstance().getIntField(jsonObject,"usefulTotal");

            ArrayList<UserFulReviewData> usefulList = JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject,"usefulList", UserFulReviewData.class);

            responseMainReview.setUsefulData(new ReviewUsefulData(usefulTotal,usefulList));
            // The bProfileYn value is stored as the raw string, with no conversion to a boolean.
            responseMainReview.setBeautyProfile(JsonFieldUtil.getInstance().getStringField(jsonObject, "bProfileYn"));
            return responseMainReview;
        }
    }
}
