/*
 * Reads a stored area code from preferences and sends it as the only query of a weather GET, then
 * hands the parsed CardWeatherData to the listener. run reads the preference, checks connectivity,
 * builds the Retrofit client once and enqueues the call. mCallBack advances ActionQueue before
 * judging the reply, and actionDone maps each error status to a queue step and a one-button
 * dialog. The context, listener and Retrofit client are fields inherited from Action that these
 * steps share.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.CardWeatherData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Runs one GET for weather card data and reports the result through the callback passed in;
 * network and server errors are turned into dialogs in actionDone and also reported to the
 * callback, so the card can end its loading state (the server-check paths stay silent).
 */
public class WeatherAction extends Action{
	/**
	 * The path starts with a slash, so Retrofit resolves it from the host of SERVER_BASE_URL. The
	 * single query carries the stored area code.
	 */
	private interface WeatherApi {
		@GET("/api/v2/app/contents/weather")
		Call<CardWeatherData> requestWeatherData(
				@Query("i_sAdministzoneCode") String sAdministzoneCode);
	}
	
	private String mRecType;
	private int mSize;
	private String mPcid;
	
    /**
     * mContextBase prefers the foreground activity from AppManager, so later dialogs open there,
     * and uses the passed context only when no activity is current.
     */
    public WeatherAction(Context context, String recType, int size, String pcid, ResponseCallback callback) {
        super();
        if(AppManager.getInstance().getCurrentActivity()!=null)
            mContextBase = AppManager.getInstance().getCurrentActivity();
        else
            mContextBase = context;
        mRecType = recType;
        mSize = size;
        mPcid = pcid;
        this.mResultListenerBase = callback;

    }

	@Override
    protected void actionDone(String errcode_msg, resultType errCallStatus, String resCd) {

        // A blank or missing code becomes the status's toString text. For example, a null resCd
        // with ACTION_RESULT_ERROR_NOT_RESPONSE reaches onResponseError as that status's text.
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

	        // Both network-style statuses pick the dialog option by screen, close-app on the intro
	        // screen and close-dialog elsewhere, but call the listener on either screen.
	        case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                    if(UiHelper.getCurrentActivity() instanceof IntroActivity){
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                    }else{
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
	            mResultListenerBase.onResponseError(resCd);
	            break;

	        case ACTION_RESULT_ERROR_NOT_RESPONSE:
                    if(UiHelper.getCurrentActivity() instanceof IntroActivity){
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                    }else{
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
	            mResultListenerBase.onResponseError(resCd);
	            break;
	        
	        case ACTION_RESULT_ERROR_RESPONSE:
	            UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, errcode_msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
	            mResultListenerBase.onResponseError(resCd);
	            break;

	        // This branch advances the queue before reporting to the listener, so the next action
	        // is not held up by the listener.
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
	 * One callback serves every call this instance enqueues. With no callback executor set,
	 * Retrofit on Android runs it on the main thread, where dialogs can be shown.
	 */
	private final Callback<CardWeatherData> mCallBack = new Callback<CardWeatherData>() {
		@Override
		public void onResponse(Call<CardWeatherData> call, Response<CardWeatherData> response) {
		    
            // The queue moves on first, so a reply dropped or rejected below does not hold up
            // later actions.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
		    
		    String contentType = response.headers().get("Content-Type");
	
		    // Retrofit fills body() only for 2xx statuses. For an error status, item is null when
		    // checkResponseBody sees it.
		    CardWeatherData item = response.body();
		    
		    // While this global flag is set, the reply is dropped after the queue has advanced,
		    // with no dialog and no listener call.
		    if(AppGlobals.gServerBadStatus)
		        return;

		    boolean ok = checkResponseBody(item);
		    
		    // A null body becomes ACTION_RESULT_ERROR_INTRO on the intro screen and
		    // ACTION_RESULT_ERROR_NOT_RESPONSE elsewhere. A failing body keeps the server's
		    // message and code, with only the two internal-error codes able to reach the intro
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
		    
	        if(response.code() != RESPONSE_SUCCESS_CODE){
    			// Non-JSON error bodies, and responses without a Content-Type header, are ignored
    			// without a report.
    			if(contentType != null && contentType.contains("application/json")) {
    			    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
    			}
	        } else {
	            // Only a 200 reply passes the parsed weather data to the listener.
	            if(mResultListenerBase != null){
	                mResultListenerBase.onResponseResult(item);
	            }
	        }
		}
		
		@Override
		public void onFailure(Call<CardWeatherData> call, Throwable t) {

            // Throwable.toString holds the class name and the message, so these tests match
            // either. Malformed JSON finishes the queue, a failed connection shows the
            // server-check notice without calling actionDone, and other failures are reported only
            // while circuitBreakerStatus is true.
            if(t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if(t.toString().contains("ConnectException")){
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else{
		        if(AppGlobals.circuitBreakerStatus)
		            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
		}
    };

	@Override
    public void run() {       

		// The preference is read before the network check, and the value found under this key is
		// sent as the i_sAdministzoneCode query.
		PreferenceStore prefs = new PreferenceStore();
		String sAdminzoneCode = prefs.getString("preference_near_area_code", "");

        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

		// The client is built once per instance with getDefaultHttpClient and a Gson converter
		// with default settings, then reused on later runs.
		if(mRetrofit == null) {
			mRetrofit = new Retrofit.Builder()
							.baseUrl(AppGlobals.SERVER_BASE_URL)
							.addConverterFactory(GsonConverterFactory.create())
							.client(getDefaultHttpClient())
							.build();
		}
        WeatherApi service = mRetrofit.create(WeatherApi.class);
		service.requestWeatherData(sAdminzoneCode).enqueue(mCallBack);
    }

}
