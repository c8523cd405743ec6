/*
 * Requests or cancels a restock alert for one product option and reports the outcome to a
 * ResponseCallback. run chooses POST or DELETE from the ProductOptionItem's action type. The
 * shared callback advances ActionQueue and checks the body with an override that also accepts
 * codes 205 and 206. On success it copies the request's product fields onto the response and hands
 * it to the listener. Every error path goes through actionDone, which sends the listener an empty
 * error string and shows a one-button dialog whose close behaviour depends on whether
 * IntroActivity is in front.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.ProductOptionItem;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseNotiAddCancel;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class NotiAddCancelAction extends Action {
    /**
     * These values are compared against mParam.getNotiActionType() in run; any other value sends
     * no request.
     */
    public static final int ACTION_TYPE_ADD = 1;
    public static final int ACTION_TYPE_CANCEL = 2;

    /**
     * Result codes that checkResponseBody treats as success, alongside RESPONSE_SUCCESS.
     */
    public static final String RESPONSE_SUCCESS_ALREADY_REQUEST = "205";
    public static final String RESPONSE_SUCCESS_ALREADY_CANCEL = "206";

    /**
     * Request input; it is read again after the response to copy position, product code, option
     * code and action type into the result.
     */
    ProductOptionItem mParam;

    private final Callback<ResponseNotiAddCancel> mCallBack = new Callback<ResponseNotiAddCancel>() {
        @Override
        public void onFailure(Call<ResponseNotiAddCancel> call, Throwable t) {
            // The Throwable's string begins with its class name, so these substring tests choose
            // the case by exception type. Malformed JSON finishes the whole queue, a refused
            // connection shows the server-check popup, and any other failure is reported only
            // while the circuit-breaker flag is set. Otherwise nothing in this callback advances
            // the queue.
            if ( t.toString().contains( "MalformedJsonException" ) ) {
                ActionQueue.getInstance().finish();
            } else if ( t.toString().contains( "ConnectException" ) ) {
                AppManager.getInstance().showServerCheckNoticePopup( mContextBase, mSerVerCheckImageUri );
            } else {
                if ( AppGlobals.circuitBreakerStatus == true ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseNotiAddCancel> call, Response<ResponseNotiAddCancel> response) {
            // Advances the queue first. Because the type is RUNNEXT, actionDone skips its
            // onResponseError call, so this does not count as an error.
            actionDone( resultType.ACTION_RESULT_RUNNEXT );
            final String contentType = response.headers().get( "Content-Type" );
            final ResponseNotiAddCancel responseData = response.body();

            if ( AppGlobals.gServerBadStatus ) {
                return;
            }

            if ( checkResponseBody( responseData ) == false ) {
                // A missing body or an internal-error code shows the intro error dialog when
                // IntroActivity is current. Elsewhere, a missing body shows the network dialog,
                // and any failing code shows the server's message with its code.
                if ( responseData == null ) {
                    if ( AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                        actionDone( resultType.ACTION_RESULT_ERROR_INTRO );
                    } else {
                        actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                    }
                } else if ( responseData.getResCd().equals( RESPONSE_SERVER_INTERNAL_ERROR1 ) ||
                            responseData.getResCd().equals( RESPONSE_SERVER_INTERNAL_ERROR2 ) ) {

                    if ( AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                        actionDone( responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseData.getResCd() );
                    } else {
                        actionDone( responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd() );
                    }
                } else {
                    actionDone( responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd() );
                }

                return;
            }

            // Copying the request fields onto the result lets the listener tell which row,
            // product, option and action this reply belongs to.
            responseData.setPosition( mParam.getPosition() );
            responseData.setProductCd( mParam.getProductCd() );
            responseData.setActionType( mParam.getNotiActionType() );
            responseData.setOptionCd( mParam.getOptionCd() );

            if ( response.code() == RESPONSE_SUCCESS_CODE ) {
                if ( mResultListenerBase != null ) {
                    mResultListenerBase.onResponseResult( responseData );
                }
            } else {
                // Non-200 responses report an error only for JSON content; a null Content-Type
                // header counts as non-JSON.
                if ( contentType != null && contentType.contains( "application/json" ) ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                }
            }
        }
    };

    /**
     * The foreground activity is preferred over the given context, so the dialogs in actionDone
     * attach to it when one exists.
     */
    public NotiAddCancelAction(Context context, ResponseCallback callback, ProductOptionItem param ) {
        if ( AppManager.getInstance().getCurrentActivity() != null ) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = callback;

        this.mParam         = param;
    }

    @Override
    protected void actionDone(String errStr, resultType type, String returnCode ) {
        // Defaults: a missing return code becomes the enum name, e.g.
        // ACTION_RESULT_ERROR_RESPONSE. A missing message becomes the two server-error resource
        // strings built with a newline separator.
        if ( StringValidator.getInstance().isValidString( returnCode ) == false ) {
            returnCode = type.toString();
        }

        if ( StringValidator.getInstance().isValidString( errStr ) == false ) {
            StringBuilder msg = new StringBuilder();
            UiHelper.appendResString( mContextBase, R.string.str_network_server_error, msg, "\n" );
            errStr = UiHelper.appendResStringAndGet( mContextBase, R.string.str_network_server_error_request_check, msg, "\n" );
        }

        // Every type except RUNNEXT notifies the listener before any dialog, including
        // DISABLE_NETWORK from run. It always passes an empty string rather than returnCode or
        // errStr.
        if( Action.resultType.ACTION_RESULT_RUNNEXT != type )  {
            mResultListenerBase.onResponseError("");
        }
        switch ( type ) {
            // Unlike the other actions, ACTION_RESULT_ERROR_SKIP here only
            // advances the queue, because the listener was already told above.
            case ACTION_RESULT_RUNNEXT: {
                ActionQueue.getInstance().runNext();
                break;
            }
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                // In IntroActivity the dialog uses the close-app option; elsewhere it only closes
                // itself.
                if ( UiHelper.getCurrentActivity() instanceof IntroActivity ) {
                    AppManager.getInstance().showCommonOneButtonDialog( mContextBase, errStr, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog( mContextBase, errStr, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }

                break;
            }
            case ACTION_RESULT_ERROR_RESPONSE: {
                UiHelper.getAppManager().showCommonOneButtonDialog( mContextBase, errStr, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                break;
            }
            case ACTION_RESULT_ERROR_SKIP: {
                ActionQueue.getInstance().runNext();
                break;
            }
            case ACTION_RESULT_ERROR_INTRO: {
                UiHelper.getAppManager().showCommonOneButtonDialog( mContextBase, errStr, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );
                break;
            }

            default:
                break;
        }
    }

    @Override
    boolean checkResponseBody(BaseResponse body ) {
        if ( body == null ) {
            return false;
        } else {
            if ( body.getResCd() != null ) {
                if ( body.getResCd().equals( RESPONSE_SUCCESS ) == false &&
                     body.getResCd().equals( "null" ) == false &&
                     body.getResCd().equals( RESPONSE_SUCCESS_ALREADY_REQUEST ) == false &&
                     body.getResCd().equals( RESPONSE_SUCCESS_ALREADY_CANCEL ) == false ) {
                    AppManager.getInstance().allUnregisterLoadingProgressView();

                    body.getResCd().equals( "-1" );

                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public void run() {
        if ( checkNetwork() == false ) {
            actionDone( resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK );
            return;
        }

        // Reuses the inherited Retrofit instance once built, with the main server base URL and
        // Gson conversion.
        if ( mRetrofit == null ) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl( AppGlobals.SERVER_BASE_URL )
                    .addConverterFactory( GsonConverterFactory.create() )
                    .client( getDefaultHttpClient() )
                    .build();
        }

        NotiAddCancelApi api = mRetrofit.create( NotiAddCancelApi.class );

        if ( mParam.getNotiActionType() == ACTION_TYPE_ADD ) {
            // 재입고 알리미 신청
            api.requestNotiAdd(  mParam.getProductCd(),  mParam.getOptionCd() ).enqueue( mCallBack );
        } else if ( mParam.getNotiActionType() == ACTION_TYPE_CANCEL ) {
            // 재입고 알리미 취소
            api.requestNotiCancel(  mParam.getProductCd(),  mParam.getOptionCd() ).enqueue( mCallBack );
        }
    }

    private interface NotiAddCancelApi {
        @FormUrlEncoded
        @POST( "/api/v2/products/{i_sProductCd}/alrim/stock" )
        Call<ResponseNotiAddCancel> requestNotiAdd(
                @Path( "i_sProductCd" ) String productCd,
                @Field( "i_sOptioncd" ) String optioncd );

        @DELETE( "/api/v2/products/{i_sProductCd}/alrim/stock" )
        Call<ResponseNotiAddCancel> requestNotiCancel(
                @Path( "i_sProductCd" ) String productCd,
                @Query( "i_sOptioncd" )  String optioncd );
    }
}
