/*
 * Requests category update information from the server with a GET carrying an update timestamp,
 * and routes the outcome either to the listener, to a dialog, or onward through the ActionQueue.
 * run() checks the network, builds or reuses mRetrofit and enqueues the call. mCallBack handles
 * the asynchronous reply, and each outcome ends in actionDone, whose switch turns a result type
 * into a dialog, a queue step or a listener error. The callback signals ACTION_RESULT_RUNNEXT
 * before it looks at the reply, so the queue is told to move on whatever the reply holds.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseCategory;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class CategoryUpdateAction extends Action {

    private interface CategoryCheckApi {
        /**
         * 카테고리 업데이트 정보 요청
         */
        @GET("/api/v2/app/upgrades")
        Call<ResponseCategory> requestCategoryCheck(@Query("category_updateDtm")String category_updateDtm);
    }

    public CategoryUpdateAction(Context base, ResponseCallback listener) {

        // Prefers the activity now in front over the given context, so the dialogs raised in
        // actionDone attach to the visible screen when there is one.
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = base;
        }

        mResultListenerBase = listener;
    }

    /**
     * 응답 콜백을 처리
     */
    private final Callback<ResponseCategory> mCallBack = new Callback<ResponseCategory>() {

        @Override
        public void onResponse(Call<ResponseCategory> call, Response<ResponseCategory> response) {

            // Signalled first, so the queue is told to advance even when the checks below then
            // stop or report an error.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String cType                   = response.headers().get("Content-Type");
            ResponseCategory submitData = response.body();

            // With the global bad-status flag set, the reply is dropped silently; only the queue
            // step above has taken place.
            if(AppGlobals.gServerBadStatus) return;

            if(!checkResponseBody(submitData)) {
                // A body failing the check takes the skip path: the queue runs its next action and
                // the listener gets an error string.
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }

            if(response.code() == RESPONSE_SUCCESS_CODE) {
                if(mResultListenerBase != null){
                    mResultListenerBase.onResponseResult(submitData);
                }
            }
            else {
                // A non-success code is reported only when the reply declares JSON; any other
                // reply is ignored after the queue step.
                if(cType != null && cType.contains("application/json")){

                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseCategory> call, Throwable t) {

            // Failures are told apart by the throwable's string form: malformed JSON only advances
            // the queue, a connection failure shows the server-check popup, and any other failure
            // is reported only while circuitBreakerStatus is set, otherwise nothing happens.
            if(t.toString().contains("MalformedJsonException")) {

                ActionQueue.getInstance().runNext();

            } else if(t.toString().contains("ConnectException")) {

                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);

            } else if(AppGlobals.circuitBreakerStatus){

                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }

        }
    };

    @Override
    public void run() {

        PreferenceStore ps = new PreferenceStore();
        // The stored timestamp is overwritten with a fixed value right before it is read back, so,
        // given the store returns what was set, the query always sends that fixed value rather
        // than an earlier one.
        ps.setString("preference_category_dtm","19990101010101");
        ps.setBoolean("preference_category_initialize", false);

        String category_updateDtm = ps.getString("preference_category_dtm", "");

        /**
         * 네트워크가 연결되었는지 우선 체크한다.
         */
        if(!checkNetwork()){

            // No request is made while offline; the dialog shown for this result closes the app on
            // the intro screen and only closes itself elsewhere.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        /**
         * retrofit 셋팅
         */
        if(mRetrofit == null) {
            // Built only when mRetrofit is still null, so later runs on the same instance reuse
            // it, with the default Gson converter.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        CategoryUpdateAction.CategoryCheckApi api = mRetrofit.create(CategoryUpdateAction.CategoryCheckApi.class);
        Call<ResponseCategory> call      = api.requestCategoryCheck(category_updateDtm);

        // Asynchronous; the reply arrives later in mCallBack, after run() has returned.
        call.enqueue(mCallBack);
    }

    @Override
    protected void actionDone(String msg, resultType resultCode, String errorCode){

        // An invalid errorCode falls back to the result type's string form; for example, a null
        // errorCode with ACTION_RESULT_ERROR_SKIP hands the listener that type's name.
        String errorMsg = errorCode;

        if(!(StringValidator.getInstance().isValidString(errorMsg))) {
            errorMsg = resultCode.toString();
        }

        // Without a valid message, a default two-line network error text built from string
        // resources is used.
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

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:

                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity){

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);

                } else{

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                }
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:

                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity){

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);

                } else{

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                }
                break;

            case ACTION_RESULT_ERROR_RESPONSE:

                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;

            case ACTION_RESULT_ERROR_SKIP:

                ActionQueue.getInstance().runNext();
                // The listener is called here without the null check the callback makes before its
                // own listener call.
                mResultListenerBase.onResponseError(errorMsg);
                break;

            case ACTION_RESULT_ERROR_INTRO:

                // Reached only by an explicit intro-error result; this action's own code never
                // produces one.
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
        }
    }

}
