/*
 * Asks the server for a check-in status with one GET that takes no parameters, and hands the
 * parsed body to the callback given at construction. run checks connectivity, builds the Retrofit
 * client on first use and enqueues the call. The shared mCallBack first advances ActionQueue, then
 * sorts the reply into success or an error status. actionDone turns each status into a queue step,
 * a one-button dialog and, in some branches, an onResponseError call. The context, listener and
 * Retrofit client are fields inherited from Action that all of these steps read.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseBeautyCon;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class BeautyConCheckAction extends Action{
	/**
	 * Retrofit builds this interface in run. The path starts with a slash, so it is resolved from
	 * the host of SERVER_BASE_URL rather than appended to any path that URL carries.
	 */
	private interface BeautyConApi {
		@GET("/api/v2/users/beautycon/chkCheckIn")
		Call<ResponseBeautyCon> requestBeautyConCheck();
	}


    /**
     * Dialogs raised later are shown on mContextBase, so the foreground activity from AppManager
     * is used when there is one, and the passed context only when there is none.
     */
    public BeautyConCheckAction(Context context, ResponseCallback callback) {
        super();
        if(AppManager.getInstance().getCurrentActivity()!=null)
            mContextBase = AppManager.getInstance().getCurrentActivity();
        else
            mContextBase = context;
        this.mResultListenerBase = callback;
    }

    @Override
    protected void actionDone(String errcode_msg, resultType errCallStatus, String resCd) {

        // A blank or missing code is replaced by the status's own toString text. For example, a
        // null resCd with ACTION_RESULT_ERROR_SKIP reaches onResponseError as that status's text,
        // not as null.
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

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // On the intro screen the dialog gets the close-app option; on any other screen it
                // gets the close-dialog option.
                if(UiHelper.getCurrentActivity() instanceof IntroActivity){
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                }else{
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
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
                break;

            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resCd);
                break;

            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
        }
    }

	/**
	 * One callback serves every request this instance enqueues. No callback executor is set on the
	 * builder, so Retrofit on Android runs both methods on the main thread, where the dialogs
	 * below can be shown directly.
	 */
	private final Callback<ResponseBeautyCon> mCallBack = new Callback<ResponseBeautyCon>() {
		@Override
		public void onResponse(Call<ResponseBeautyCon> call, Response<ResponseBeautyCon> response) {

            // The queue is advanced first, so a reply that is dropped or rejected below still lets
            // the actions waiting behind this one start.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

		    String contentType = response.headers().get("Content-Type");

		    // Retrofit fills body() only for 2xx statuses. For an error status, item is null when
		    // checkResponseBody sees it.
		    ResponseBeautyCon item = response.body();

		    // While this global flag is set, the reply is dropped after the queue has moved on,
		    // with no dialog and no listener call.
		    if(AppGlobals.gServerBadStatus)
		        return;

		    boolean ok = checkResponseBody(item);

		    if(ok == false){
		        // A null body on the intro screen becomes ACTION_RESULT_ERROR_INTRO with the
		        // default message. On any other screen it becomes
		        // ACTION_RESULT_ERROR_NOT_RESPONSE.
		        if(item == null){
		            if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity){
		                actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
		            } else{
		                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
		            }
		        } else if(item.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || item.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) { 
		            // For the two internal-error codes, the server's message and code are passed
		            // on and the current screen picks the status. Every other failing code goes
		            // straight to ACTION_RESULT_ERROR_RESPONSE.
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
		    
	        // When the status is not 200 and the body passed checkResponseBody, only JSON errors
	        // are reported; a missing header counts as non-JSON.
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
		public void onFailure(Call<ResponseBeautyCon> call, Throwable t) {

            // Throwable.toString holds the class name and the message, so these substring tests
            // match either. A malformed JSON body finishes the queue instead of advancing it and
            // shows nothing.
            if(t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if(t.toString().contains("ConnectException")){
                // A failed connection shows the server-check notice with the image URI inherited
                // from Action and skips actionDone, so the listener is not called.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else{
		        // Any other failure is reported only while the global circuitBreakerStatus flag is
		        // true; otherwise it passes without a dialog.
		        if(AppGlobals.circuitBreakerStatus)
		            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
		}
    };

	@Override
    public void run() {       

        // Without a network, the request is never built or sent.
        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

		// The client is built once per instance and reused on later runs. It uses
		// getDefaultHttpClient and a Gson converter with default settings.
		if(mRetrofit == null) {
			mRetrofit = new Retrofit.Builder()
							.baseUrl(AppGlobals.SERVER_BASE_URL)
							.addConverterFactory(GsonConverterFactory.create())
							.client(getDefaultHttpClient())
							.build();
		}
        BeautyConApi service = mRetrofit.create(BeautyConApi.class);
		service.requestBeautyConCheck().enqueue(mCallBack);
    }

}
