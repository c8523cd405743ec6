/*
 * Sends a GET to the server carrying a stored update timestamp and turns every outcome into a
 * listener callback, a one-button dialog or a queue advance. run checks connectivity first, builds
 * the inherited mRetrofit once, and enqueues the call. Every response first reports
 * ACTION_RESULT_RUNNEXT so the ActionQueue moves on, and only then is the reply classified.
 * actionDone fills in a default error code and message, then switches on the result type to pick
 * the dialog option or listener call.
 */
package com.solvevio.network.action;

import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseWeather;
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

public class WeatherCheckAction extends Action {

    private interface WeatherApi {
        /**
         * The leading slash makes Retrofit resolve this path from the host root of
         * SERVER_BASE_URL, dropping any path segment in the base URL.
         */
        @GET("/api/v2/app/upgrades")
        Call<ResponseWeather> requestWeatherCheck(@Query("kmaAddr_updateDtm") String svOsUpdateDtm);
    }

    /**
     * The foreground activity, when there is one, replaces the passed context, so dialogs built in
     * actionDone attach to the visible screen.
     */
    public WeatherCheckAction(Context context, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;
    }

    @Override
    protected void actionDone(String resultMessage,
                              resultType result,
                              String errorCode) {

        // An invalid error code is replaced by the result's string form; this is the code
        // onResponseError receives in the skip case.
        if (StringValidator.getInstance().isValidString(errorCode) == false) {
            errorCode = result.toString();
        }

        // Without a valid message, the default text is assembled in one builder from the two
        // server-error resource strings.
        if (StringValidator.getInstance().isValidString(resultMessage) == false) {
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            resultMessage = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }

        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // The screen is read from UiHelper rather than mContextBase. On IntroActivity the
                // dialog uses the close-app option, and on any other screen it only closes the
                // dialog.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // The same screen-dependent choice as in the disabled-network case.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;

            case ACTION_RESULT_ERROR_DEFAULT:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;

            case ACTION_RESULT_ERROR_UPDATE_NEEDED:
                // The intro-error option is used whatever screen is showing.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;

            // The queue advances before the listener is told. mResultListenerBase is not
            // null-checked here, so this case needs a non-null listener from the constructor.
            // Result values without a case do nothing.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorCode);
                break;
        }
    }

    @Override
    public void run() {
        // The stored timestamp is sent unchanged as the query parameter.
        String kmaAddrUpdateDtm = new PreferenceStore().getString("preference_weather_dtm", "");

        // With no network a dialog is shown and the call is never made; that switch case does not
        // advance the queue.
        if (checkNetwork() == false) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // mRetrofit is built only once per instance; later runs reuse it with the default client.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .client(getDefaultHttpClient())
                                    .build();
        }

        WeatherApi weatherCheckApi = mRetrofit.create(WeatherApi.class);
        Call<ResponseWeather> call = weatherCheckApi.requestWeatherCheck(kmaAddrUpdateDtm);
        call.enqueue(mCallBack);
    }

    private final Callback<ResponseWeather> mCallBack = new Callback<ResponseWeather>() {
        @Override
        public void onResponse(Call<ResponseWeather> call, Response<ResponseWeather> response) {
            // Advancing the queue first means later actions start no matter how this reply is
            // handled below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            ResponseWeather weatherInfo = response.body();
            String res = response.headers().get("Content-Type");

            // When the global bad-status flag is set, the reply is ignored after the queue has
            // already moved on.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // A body rejected by checkResponseBody goes to the skip case before the status code is
            // looked at.
            if (checkResponseBody(weatherInfo) == false) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }

            if(response.code() == RESPONSE_SUCCESS_CODE)
            {
                if(mResultListenerBase != null){
                    mResultListenerBase.onResponseResult(weatherInfo);
                }

            } else {
                // Non-success replies without a JSON content type are dropped silently.
                if (res != null && res.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseWeather> call, Throwable t) {
            // The failure kind is chosen by a substring of the throwable's text. Malformed JSON
            // just advances the queue, and a connection failure shows the server-check notice
            // without advancing it. Anything else reports a skip, and so advances the queue, only
            // while circuitBreakerStatus is set.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().runNext();
            } else {
                if (t.toString().contains("ConnectException")) {
                    AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
                } else {
                    if (AppGlobals.circuitBreakerStatus) {
                        actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                    }
                }
            }

        }
    };

}
