/*
 * Fetches one page of event listings from one of three endpoints and hands the parsed page to the
 * callback given at construction. The constructor stores a page number and a path string. run
 * checks connectivity, builds a Retrofit client whose Gson converter uses MainEventsDeserializer,
 * and picks the endpoint by matching that string. mCallBack advances ActionQueue, sorts the reply,
 * and passes a 200 body to the listener. actionDone maps each error status to a queue step, a
 * dialog and, in most branches, an onResponseError call.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.EventMngData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainEvents;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.JsonFieldUtil;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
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
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class MainEventsAction extends Action {

    /**
     * All three endpoints take the same page query and return ResponseMainEvents, so they share
     * one callback and one deserializer.
     */
    private interface MainEventsApi {
        @GET("/api/v2/app/contents/events")
        Call<ResponseMainEvents> requestMainEvents(
                @retrofit2.http.Query("i_iNowPageNo") int iNowPageNo);

        @GET("/api/v2/app/contents/sampling")
        Call<ResponseMainEvents> requestMainRecruitInEventTab(
                @retrofit2.http.Query("i_iNowPageNo") int iNowPageNo);

        @GET("/api/v2/app/contents/allEvents")
        Call<ResponseMainEvents> requestMainTotalTab(
                @retrofit2.http.Query("i_iNowPageNo") int iNowPageNo);
    }

    /**
     * Sent as the i_iNowPageNo query on whichever endpoint is called.
     */
    private int mNowPageNo;
    /**
     * Chooses the endpoint in run by exact comparison with the three path literals. The value
     * itself is never placed into the URL.
     */
    private String mUrlPath;


    public MainEventsAction(Context context, ResponseCallback callback, int iNowPageNo,
            String urlPath) {
        super();
        // Dialogs use mContextBase, so the foreground activity from AppManager wins over the
        // passed context when one exists.
        if(AppManager.getInstance().getCurrentActivity()!=null)
            mContextBase = AppManager.getInstance().getCurrentActivity();
        else
            mContextBase = context;
        this.mResultListenerBase = callback;
        this.mNowPageNo = iNowPageNo;
        this.mUrlPath = urlPath;
    }

    @Override
    protected void actionDone(String errcode_msg, resultType errCallStatus, String resCd) {

        // A blank or missing code falls back to the status's toString text, so onResponseError
        // gets a value to compare even when the server sent none.
        if(!StringValidator.getInstance().isValidString(resCd)){
            resCd = errCallStatus.toString();
        }

        // With no server message, the dialog shows a default built from two string resources
        // joined by a newline.
        if(!StringValidator.getInstance().isValidString(errcode_msg)){
            StringBuilder buf = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, buf, "\n");
            errcode_msg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, buf, "\n");
        }
        switch (errCallStatus) {

            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            // For both network-style statuses, the listener hears of the error only when the
            // current screen is not the intro screen, where the close-app dialog is shown instead.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if(UiHelper.getCurrentActivity() instanceof IntroActivity){
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                }else{
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(resCd);
                }
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if(UiHelper.getCurrentActivity() instanceof IntroActivity){
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                }else{
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(resCd);
                }
                break;

            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(resCd);
                break;

            // The queue is advanced before the listener is told, and no dialog is shown for this
            // status.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resCd);
                break;

            // The intro status reports to the listener as well as showing the intro-error dialog.
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(resCd);
                break;
        }
    }

    private final Callback<ResponseMainEvents> mCallBack = new Callback<ResponseMainEvents>() {
        @Override
        public void onResponse(Call<ResponseMainEvents> call, Response<ResponseMainEvents> response) {
            // Advancing the queue first means the next action starts even when this reply is
            // dropped by gServerBadStatus or rejected below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");

            // Retrofit fills body() only for 2xx statuses. A successful body is produced by
            // MainEventsDeserializer from the total and list fields alone.
            ResponseMainEvents item = response.body();

            if(AppGlobals.gServerBadStatus)
                return;

            boolean ok = checkResponseBody(item);

            // A null body becomes ACTION_RESULT_ERROR_INTRO on the intro screen and
            // ACTION_RESULT_ERROR_NOT_RESPONSE elsewhere. A failing body keeps the server's
            // message and code, and only the two internal-error codes can lead to the intro
            // status.
            if(ok == false){
                if(item == null){
                    if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity){
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else{
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else if(item.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || item.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                    if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity){
                        actionDone(item.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, item.getResCd());
                    } else{
                        actionDone(item.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, item.getResCd());
                    }
                } else{
                    actionDone(item.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, item.getResCd());
                }
                return;
            }

            // A 200 response goes to the listener; a non-200 response is reported only when JSON,
            // and not when Content-Type is missing.
            if(response.code() != RESPONSE_SUCCESS_CODE){
                if(contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } else {
                if(mResultListenerBase != null){
                    mResultListenerBase.onResponseResult(item);
                }
            }

        }

        @Override
        public void onFailure(Call<ResponseMainEvents> call, Throwable t) {
            // Throwable.toString holds the class name and the message, so both substring tests
            // match either. Malformed JSON finishes the queue, and a failed connection shows the
            // server-check notice without calling actionDone.
            if(t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if(t.toString().contains("ConnectException")){
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else{
                // Other failures are reported only while the global circuitBreakerStatus flag is
                // true.
                if(AppGlobals.circuitBreakerStatus)
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };

    @Override
    public void run() {

        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }


        // This Gson only matters when mRetrofit is built in this same call. A client that already
        // exists keeps the converter it was first built with.
        Gson gson = new GsonBuilder().registerTypeAdapter(ResponseMainEvents.class, new MainEventsDeserializer()).create();

        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getDefaultHttpClient())
                    .build();
        }

        MainEventsApi service = mRetrofit.create(MainEventsApi.class);
        // Because of the exact equality test, a path with a trailing slash or different casing
        // matches none of the three. In that case nothing is enqueued, and neither mCallBack nor
        // actionDone runs.
        if ("/api/v2/app/contents/events".equals(mUrlPath)) {
            service.requestMainEvents(mNowPageNo).enqueue(mCallBack);
        } else if ("/api/v2/app/contents/sampling".equals(mUrlPath)) {
            service.requestMainRecruitInEventTab(mNowPageNo).enqueue(mCallBack);
        } else if ("/api/v2/app/contents/allEvents".equals(mUrlPath)) {
            service.requestMainTotalTab(mNowPageNo).enqueue(mCallBack);
        }
    }

    /**
     * Replaces Gson's reflective mapping for ResponseMainEvents. Only the integer total and the
     * list array, read as EventMngData items, go into the new response; other JSON fields are not
     * read.
     */
    private static class MainEventsDeserializer implements JsonDeserializer<ResponseMainEvents> {

        @Override
        public ResponseMainEvents deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Gson's getAsJsonObject throws IllegalStateException when the body is not a JSON
            // object, for example a top-level array.
            JsonObject jsonObject = json.getAsJsonObject();
            int total = JsonFieldUtil.getInstance().getIntField(jsonObject, "total");
            ArrayList<EventMngData> items = JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject, "list", EventMngData.class);

            return new ResponseMainEvents(total, items);
        }
    }
}
