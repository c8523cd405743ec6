/*
 * Fetches a product list with a parameterless GET on AppGlobals.SERVER_SSL_BASE_URL and keeps it
 * in AppGlobals.gUserStockNotiList instead of passing it to a listener. run checks connectivity,
 * builds mRetrofitSSL if still null, and enqueues the call. mCallBack then replaces or clears the
 * global list, or reports errors through actionDone. Most error dialogs here are skipped while
 * CommonPopupDialog.gIsShowing is true, and no path in actionDone calls onResponseError.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.StockNotiListData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class StockNotiListAction extends Action
{
    /**
     * Only the context is taken; no ResponseCallback is set here, so results go to AppGlobals
     * rather than to a caller.
     */
    public StockNotiListAction(Context context)
    {
        if (AppManager.getInstance().getCurrentActivity() != null)
        {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else
        {
            mContextBase = context;
        }
    }

    @Override
    public void run()
    {
        // 네트워크 사용 가능 여부를 확인한다.
        if (!checkNetwork())
        {
            // 네트워크 연결 환경 확인 팝업을 노출한다.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            // Nothing is fetched and gUserStockNotiList keeps its current value.
            return;
        }
        // mRetrofitSSL 이 null 인 경우 한번만 생성한다
        if(mRetrofitSSL == null){
            // Shares the SSL client field of Action, built only when null.
            mRetrofitSSL = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).client(getDefaultHttpClient()).build();
        }
        // The call has no parameters; the reply arrives asynchronously in mCallBack.
        mRetrofitSSL.create(StockNotiListService.class).requestStockNotiList().enqueue(mCallBack);
    }

    /**
     * 네트워크 콜백 전용 클래스
     */
    private final Callback<StockNotiListData> mCallBack = new Callback<StockNotiListData>()
    {
        // A JSON parse failure finishes the queue, and a connection failure shows the server-check
        // notice. Other failures report NOT_RESPONSE only while AppGlobals.circuitBreakerStatus is
        // true.
        @Override
        public void onFailure(Call<StockNotiListData> call, Throwable t)
        {
            // Convert 문제발생 시
            if (t.toString().contains("MalformedJsonException"))
            {
                ActionQueue.getInstance().finish();
            }
            else if (t.toString().contains("ConnectException"))
            {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }
            else
            {
                if(AppGlobals.circuitBreakerStatus)
                {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<StockNotiListData> call, Response<StockNotiListData> response)
        {
            // RUNNEXT comes before any check of the reply, so it is raised even when the method
            // returns early below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            StockNotiListData responseData = response.body();

            // 서버 장애 시 처리 안함
            if (AppGlobals.gServerBadStatus)
                return;

            // 응답을 처리하지 못 한 경우
            if (!checkResponseBody(responseData))
            {
                // A rejected body is dropped silently here: no dialog, no error result, and the
                // global list stays as it was.
                return;
            }

            // Only RESPONSE_SUCCESS_CODE touches the global list; other codes leave it as it was
            // and report nothing. A null list and an empty one, e.g. zero entries, both count as
            // no items.
            if (response.code() == RESPONSE_SUCCESS_CODE)
            {
                // 정상적으로 받아왔을 때
                if (responseData.getNotiList() != null && responseData.getNotiList().size() > 0)
                {
                    // 재입고 알림 상품 목록 전역 변수에 세팅
                    AppGlobals.gUserStockNotiList = responseData.getNotiList();
                }
                else
                {
                    // 재입고 알림 상품 목록 반환 X 및 전역변수 null. 재입고 알림 받은 상품이 없는 경우
                    // 목록 clear 후 null
                    if(AppGlobals.gUserStockNotiList != null)
                    {
                        // clear() empties the list object itself, so any other reference to that
                        // same list also sees it empty before the global is set to null.
                        AppGlobals.gUserStockNotiList.clear();
                        AppGlobals.gUserStockNotiList = null;
                    }
                }
            }
        }
    };


    @Override
    protected void actionDone(String resultDesc, resultType resultType, String resultCode)
    {
        String result;
        String resultMsg = "";

        if (StringValidator.getInstance().isValidString(resultCode))
        {
            result = resultCode;
        }
        else
        {
            result = resultType.toString();
        }

        // Without a valid message the text is built from the two network-error string resources,
        // appended via UiHelper with "\n" separators.
        if (StringValidator.getInstance().isValidString(resultDesc))
        {
            resultMsg = resultDesc;
        }
        else
        {
            //resultDesc를가져오지 못했다면, 아래 메시지로 세팅함
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            resultMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }

        // 결과 타입의 순서(ordinal)에 따라 분기
        switch (resultType)
        {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);

                }
                else
                {
                    // Dialogs are skipped while another common popup is open, except for
                    // ACTION_RESULT_ERROR_DISABLE_NETWORK on the intro screen, which always shows one.
                    if (!CommonPopupDialog.gIsShowing)
                    {
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                                resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
                }
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // For NOT_RESPONSE the screen only picks the option, app-closing on IntroActivity
                // and close-dialog elsewhere; either dialog is skipped while gIsShowing is true.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                {
                    if (!CommonPopupDialog.gIsShowing)
                    {
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                                resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                    }

                }
                else
                {
                    if (!CommonPopupDialog.gIsShowing)
                    {
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                                resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // The queue is finished whether or not the dialog is then shown.
                ActionQueue.getInstance().finish();
                if (!CommonPopupDialog.gIsShowing)
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_SKIP:
                // SKIP only advances the queue; no dialog is shown.
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_INTRO:
                // INTRO advances the queue first, then shows the intro-error option unless another
                // common popup is open.
                ActionQueue.getInstance().runNext();
                if (!CommonPopupDialog.gIsShowing)
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                }
                break;
            default:
                break;
        }
    }

    // 재입고 알림 상품 목록 조회
    public interface StockNotiListService
    {
        /**
         * The path has no leading slash, so Retrofit resolves it against the path of the SSL base
         * URL rather than the host root.
         */
        @GET("api/v2/products/alrim/stock/noti/productlist")
        Call<StockNotiListData> requestStockNotiList();
    }
}
