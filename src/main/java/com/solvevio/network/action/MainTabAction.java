/*
 * Fetches the main tab menu for the device OS and app version, filters the received menus, and
 * publishes the result to the caller's ResponseCallback and to shared AppGlobals fields. run()
 * checks the network, builds a Retrofit client whose Gson uses MainTabDeserializer, and enqueues
 * the request. The deserializer rebuilds the global tab title, id and count values while parsing,
 * before mCallBack sees the body. mCallBack turns failures and bad bodies into resultType values,
 * and actionDone maps each value to advancing the ActionQueue, a one-button dialog or an error
 * callback.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.MainTabMenuData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainTab;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.JsonFieldUtil;
import com.solvevio.utils.Logger;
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
import java.util.List;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class MainTabAction extends Action {

    /**
     * Prefers the activity tracked by AppManager over the given context, so the dialogs shown
     * later in actionDone attach to the visible screen; the passed context is used only when no
     * current activity is tracked.
     */
    public MainTabAction(Context context, ResponseCallback result) {

        if(AppManager.getInstance().getCurrentActivity()!=null)
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        else
            this.mContextBase = context;

        this.mResultListenerBase = result;
    }

    @Override
    protected void actionDone(String message, resultType resultTypeIn, String resCode) {
        // errorCode falls back to the enum name when resCode is not a valid string, e.g. a null
        // resCode with ACTION_RESULT_ERROR_SKIP reports "ACTION_RESULT_ERROR_SKIP"; only the SKIP
        // branch below passes it on.
        String errorCode;
        if(!StringValidator.getInstance().isValidString(resCode)){
            errorCode = resultTypeIn.toString();
        }else{
            errorCode= resCode;
        }

        // An invalid message is replaced by two string resources joined with newlines through the
        // builder, so every dialog below has text to show.
        if(!StringValidator.getInstance().isValidString(message)) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, builder, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, builder, "\n");
        }

        // Only RUNNEXT and SKIP move the ActionQueue forward; the dialog branches leave the queue
        // where it is, and any resultType not listed does nothing.
        switch (resultTypeIn){
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // On the intro screen the dialog option closes the app, elsewhere it only closes
                // the dialog.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                            .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                            .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            // A server error response uses the close-app option on every screen.
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                        .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                // The queue is advanced before the error is reported, so the next action starts
                // even though this one failed; mResultListenerBase is used here without a null
                // check.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorCode);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                        .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                break;
        }

    }

    @Override
    public void run() {

        // The case of network diabled
        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ResponseMainTab.class, new MainTabDeserializer())
                .create();

        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getDefaultHttpClient())
                .build();

        MainTabApi api = mRetrofit.create(MainTabApi.class);

        Call<ResponseMainTab> call = api.requestMainTab(CommonUtil.getInstance().getDeviceOsName(), CommonUtil.getInstance().getApplicationVersion());

        call.enqueue(mCallBack);
    }

    /**
     * Failures are classified by the text of the throwable's toString(), not by its type.
     */
    private final Callback<ResponseMainTab> mCallBack = new Callback<ResponseMainTab>() {

        @Override
        public void onFailure(Call<ResponseMainTab> call, Throwable t) {
            Logger.LogD("#### main0");
            // Malformed JSON ends the queue with no dialog or callback, a connection failure shows
            // the server check popup with mSerVerCheckImageUri, and any other failure is reported
            // only while AppGlobals.circuitBreakerStatus is true, otherwise it is dropped.
            if(t.toString().contains("MalformedJsonException")){
                ActionQueue.getInstance().finish();
                Logger.LogD("#### main1");
            }else if(t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
                Logger.LogD("#### main2");

            }else {
                if (AppGlobals.circuitBreakerStatus) {
                    Logger.LogD("#### main3");

                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        };

        @Override
        public void onResponse(Call<ResponseMainTab> call, Response<ResponseMainTab> response) {
            // The queue is advanced before the body is examined, so the next queued action starts
            // however this response is handled below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            ResponseMainTab responseBody = response.body();

            // While gServerBadStatus is set the response produces no callback and no dialog.
            if(AppGlobals.gServerBadStatus){
                return;
            }

            if (!checkResponseBody(responseBody)) {
                // A null body maps to ACTION_RESULT_ERROR_INTRO on the intro screen and to
                // ACTION_RESULT_ERROR_NOT_RESPONSE elsewhere; in this class both end in a
                // one-button dialog.
                if(responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        return;
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        return;
                    }
                }
                else {
                    // For the two internal error codes the screen picks INTRO or RESPONSE, but
                    // both show a close-app dialog in this class's actionDone, carrying the
                    // server's resMsg and resCd.
                    if (responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseBody.getResCd());
                        } else {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                        }
                    } else {
                        actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                    }

                    return;
                }

            }

            // The caller gets the body only when the HTTP code equals RESPONSE_SUCCESS_CODE; other
            // codes report not-response only if Content-Type contains application/json, and
            // otherwise nothing happens.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseBody);
                }
            } else {
                // only parsing json data
                if(contentType != null) {
                    if (contentType.contains("application/json")) {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                }

            }
        }
    };

    /**
     * Runs inside the Gson conversion of the response, so the AppGlobals tab values it writes are
     * already replaced when mCallBack.onResponse reads the body.
     */
    private static class MainTabDeserializer implements JsonDeserializer<ResponseMainTab> {

        @Override
        public ResponseMainTab deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ResponseMainTab data = new ResponseMainTab();

            final JsonObject jsonObject = json.getAsJsonObject();

            // Scalar fields are read through JsonFieldUtil by their JSON keys, including
            // v_first_menuId for the first menu id.
            data.setResCd(JsonFieldUtil.getInstance().getStringField(jsonObject, "resCd"));
            data.setResMsg(JsonFieldUtil.getInstance().getStringField(jsonObject, "resMsg"));
            data.setErrClass(JsonFieldUtil.getInstance().getStringField(jsonObject, "errClass"));
            data.setErrTrace(JsonFieldUtil.getInstance().getStringField(jsonObject, "errTrace"));
            data.setFirstMenuId(JsonFieldUtil.getInstance().getStringField(jsonObject, "v_first_menuId"));

            List<MainTabMenuData> list = JsonFieldUtil.getInstance().getListFied(context, jsonObject, "list", MainTabMenuData.class);

            ArrayList<MainTabMenuData> menuDataList = new ArrayList<MainTabMenuData>();

            // main tab titles and ids are rebuilt from the received menus
            AppGlobals.gMainTabTitleList = new ArrayList<>();
            AppGlobals.gMainTabIdList = new ArrayList<>();

            // Only the eleven ids in the case labels are kept; any other id falls to default and
            // is dropped, and kept menus stay in the order the server sent them.
            for (MainTabMenuData e : list) {
                switch (e.getMenuId()) {
                    case "MW0000001":
                    case "MW0000002":
                    case "MW0000003":
                    case "MW0000004":
                    case "MW0000006":
                    case "MW0000007":
                    case "MW0000010":
                    case "MW0000011":
                    case "MW0000012":
                    case "MW0000013":
                    case "MW0000014":
                        // some menus are hidden once the given dates have passed
                        if(CommonUtil.getInstance().isPassedJanuaryFirst()) {
                            // With isPassedJanuaryFirst() true and isPassedJanuaryFourth() false,
                            // MW0000014 is skipped and MW0000011 kept; with both true both are
                            // skipped; with the first false every listed id is kept, since the
                            // second check is reached only inside the first.
                            if(e.getMenuId().equals("MW0000014"))
                                continue;

                            if(CommonUtil.getInstance().isPassedJanuaryFourth()) {
                                if(e.getMenuId().equals("MW0000011"))
                                    continue;

                                // The three lists are appended together, so index i of the title
                                // list and of the id list always describes the same kept menu.
                                menuDataList.add(e);
                                AppGlobals.gMainTabTitleList.add(e.getMenuNm());
                                AppGlobals.gMainTabIdList.add(e.getMenuId());

                                continue;
                            }

                            menuDataList.add(e);
                            AppGlobals.gMainTabTitleList.add(e.getMenuNm());
                            AppGlobals.gMainTabIdList.add(e.getMenuId());

                        } else {
                            menuDataList.add(e);
                            AppGlobals.gMainTabTitleList.add(e.getMenuNm());
                            AppGlobals.gMainTabIdList.add(e.getMenuId());
                        }
                        break;

                    default:
                        break;
                }
            }


            // The count equals the number of kept menus, e.g. all eleven listed ids received with
            // both date checks true leaves 9.
            AppGlobals.gMainTabCount = menuDataList.size();
            data.setList(menuDataList);


            return data;
        }
    }

    /**
     * The query names i_sDeviceOs and i_sAppVer receive the OS name and app version passed in
     * run().
     */
    private interface MainTabApi {

        @GET("/api/v2/app/contents/mainTab")
        Call<ResponseMainTab> requestMainTab(@Query("i_sDeviceOs") String os, @Query("i_sAppVer") String version);
    }


}
