/*
 * Fetches the mileage main screen data with a GET and turns the JSON into a ResponseMainMileage
 * through a custom deserializer. run() checks the network, then builds a new Gson with
 * MainMileageDeserializer registered and a new Retrofit on every call before enqueuing. mCallBack
 * signals ACTION_RESULT_RUNNEXT first, then hands a good body to the listener or reports
 * ACTION_RESULT_ERROR_NOT_RESPONSE. actionDone acts only on RUNNEXT and NOT_RESPONSE; any other
 * result type, including the no-network result from run(), matches no case and does nothing.
 */
package com.solvevio.network.action;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.MileageFilterCategoryData;
import com.solvevio.data.MileageUserData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.ShortcutsData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainMileage;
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
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class MainMileageAction extends Action {

    private interface MainMileageApi {
        /**
         * 마일리지 전시메인 정보 요청
         */
        @GET("/api/v2/app/api_app_mile_category_list_json.do")
        Call<ResponseMainMileage> requestMainMileage();
    }

    public MainMileageAction(@NonNull Context base, ResponseCallback listener) {
        // Stored as given, and actionDone casts it to Activity, so callers pass an Activity here.
        mContextBase	= base;
        mResultListenerBase = listener;
    }

    /**
     * Reads the reply's "object" member and fills each field of the result separately, each in its
     * own try, so a missing or malformed field leaves the others filled.
     */
    private static class MainMileageDeserializer implements JsonDeserializer<ResponseMainMileage> {

        @Override
        public ResponseMainMileage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ResponseMainMileage responseMainMileage = new ResponseMainMileage();

            String	fieldName;
            JsonObject jObject	= json.getAsJsonObject();
            // Every field below is read from this nested object, not from the top level of the
            // reply.
            jObject		= jObject.getAsJsonObject("object");

            fieldName	= "userVo";
            try {
                responseMainMileage.setUserData(JsonFieldUtil.getInstance().getMapFied(context, jObject, fieldName, MileageUserData.class));
            } catch(Exception ignored) {}

            fieldName	= "mileBnrList";
            try {
                ArrayList<ShortcutsData> bannerList = JsonFieldUtil.getInstance().getArrayListFied(context, jObject, fieldName, ShortcutsData.class);
                responseMainMileage.setBannerList(bannerList);
            } catch(Exception ignored) {}

            fieldName	= "bestList";
            try {
                ArrayList<ProductWithOptionData> bestList = JsonFieldUtil.getInstance().getArrayListFied(context, jObject, fieldName, ProductWithOptionData.class);
                responseMainMileage.setBestList(bestList);
            } catch(Exception ignored) {}

            fieldName	= "recommendList";
            try {
                ArrayList<ProductWithOptionData> recomList = JsonFieldUtil.getInstance().getArrayListFied(context, jObject, fieldName, ProductWithOptionData.class);
                responseMainMileage.setRecomList(recomList);
            } catch(Exception ignored) {}

            fieldName	= "filterCategorys";
            try {
                ArrayList<MileageFilterCategoryData> list = JsonFieldUtil.getInstance().getArrayListFied(context, jObject, fieldName, MileageFilterCategoryData.class);
                responseMainMileage.setFilterCtgList(list);
                // Puts a catch-all entry with the code "ALL" at the front, so the filter list
                // starts at index 0 with it; if reading the list threw, no entry is added.
                responseMainMileage.getFilterCtgList().add(0, new MileageFilterCategoryData("전체", "ALL"));
            } catch(Exception ignored) {}

            return responseMainMileage;
        }
    }

    /**
     * 응답 콜백을 처리
     */
    private final Callback<ResponseMainMileage> mCallBack = new Callback<ResponseMainMileage>() {

        @Override
        public void onResponse(Call<ResponseMainMileage> call, Response<ResponseMainMileage> response) {

            // Signalled before the reply is checked, so the queue is told to advance whatever the
            // outcome.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String cType                   = response.headers().get("Content-Type");
            ResponseMainMileage responseMainMileage = response.body();

            if(AppGlobals.gServerBadStatus) return;

            if(!checkResponseBody(responseMainMileage)) {
                // A body failing the check shows the not-response dialog and passes the result
                // type's name to the listener.
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                return;
            }

            if(response.code() == RESPONSE_SUCCESS_CODE) {
                if(mResultListenerBase != null) mResultListenerBase.onResponseResult(responseMainMileage);
            }
            else {
                // A failed reply without a Content-Type header is not reported.
                if(cType == null)
                    return;

                if(cType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseMainMileage> call, Throwable t) {

            if(t.toString().contains("MalformedJsonException")) {
                // Malformed JSON finishes the queue here, where the other actions only run the
                // next entry.
                ActionQueue.getInstance().finish();
            } else if(t.toString().contains("ConnectException")) {

                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);

            } else if(AppGlobals.circuitBreakerStatus){

                // Other failures are reported only while circuitBreakerStatus is set; otherwise
                // the failure passes silently.
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }

        }
    };

    @Override
    public void run() {

        /**
         * 네트워크가 연결되었는지 우선 체크한다.
         */
        if(!checkNetwork()){

            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        /**
         * retrofit 셋팅
         */
        Gson gson = new GsonBuilder().registerTypeAdapter(ResponseMainMileage.class, new MainMileageDeserializer()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getDefaultHttpClient())
                .build();

        MainMileageAction.MainMileageApi api = retrofit.create(MainMileageAction.MainMileageApi.class);
        Call<ResponseMainMileage> call      = api.requestMainMileage();

        call.enqueue(mCallBack);
    }

    @Override
    protected void actionDone(String msg, resultType resultCode, String errorCode){

        // Once the activity is finishing nothing is done, not even the queue step for RUNNEXT.
        Activity act = (Activity)mContextBase;

        if(act != null) {
            if (act.isFinishing()) return;
        }

        // The error string is always the result type's string form; the errorCode argument is
        // never used.
        String errorMsg = resultCode.toString();

        if(!(StringValidator.getInstance().isValidString(msg))) {

            StringBuilder errorStr = new StringBuilder();
            errorStr.append(mContextBase.getResources().getString(R.string.str_network_server_error));
            errorStr.append("\n");
            errorStr.append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check));
            errorStr.append("\n");

            msg = errorStr.toString();
        }

        // 결과 타입의 순번에 따라 처리
        switch(resultCode){

            case ACTION_RESULT_RUNNEXT:

                ActionQueue.getInstance().runNext();
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:

                // Both branches show the same close-dialog option, so the intro screen gets no
                // special handling here.
                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity){

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                } else{

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                }

                // Listener notified after the dialog, only when one was supplied.
                if(mResultListenerBase != null){

                    mResultListenerBase.onResponseError(errorMsg);
                }
                break;
        }
    }
}
