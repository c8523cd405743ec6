/*
 * Requests one page of a product's reviews as a queued network action. The results can be narrowed
 * by option code, keyword, filter flag, recommendation point and filter type. The constructor
 * stores these query values and turns the "all items" option label into an empty code. run() then
 * picks one of two GET methods depending on whether an option code remains. The callback advances
 * the ActionQueue, then passes a successful body to the listener or sends a result type to
 * actionDone, which reports the error code to the listener on every error branch besides showing
 * any dialog.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseReviewList;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ReviewListAction extends Action {

    /**
     * Query values captured by the constructor and only read afterwards by run(), so repeated runs
     * of one instance request the same page.
     */
    private String mProductCd;
    private String mOptionCd;
    private int    mNowPageNo;
    private int    mPageSize;
    private String mSortOption;
    private String mKeyWord;
    private String mFilterFlag;
    /**
     * Zero means no recommendation-point filter: run() then sends null for it.
     */
    private int    mPointNo;
    private String mFilterType;

    public ReviewListAction( Context context, ResponseCallback responseCallback, String productCd, String optionCd, int nowPageNo, int pageSize, String sortOption,
                             String keyWord, String filterFlag, int filterRecomPoint, String filterType ) {

        // The activity AppManager reports as current is preferred over the passed context as the
        // base for dialogs.
        if( AppManager.getInstance().getCurrentActivity() != null ) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = responseCallback;
        mProductCd = productCd;

        // optionCd must be non-null because equals is called on it. When it matches the "all
        // items" label read from the passed context, it becomes "", and run() then calls
        // requestReviewListWithoutOption.
        if( optionCd.equals( context.getString( R.string.review_option_all_item ) ) ) {
            mOptionCd = "";
        } else {
            mOptionCd = optionCd;
        }

        mNowPageNo = nowPageNo;
        mPageSize = pageSize;
        mSortOption = sortOption;
        mKeyWord = keyWord;
        mFilterFlag = filterFlag;
        mPointNo = filterRecomPoint;
        mFilterType = filterType;
    }

    @Override
    protected void actionDone( String resMessage, resultType type, String errorCode ) {

        // An invalid error code is replaced by the result type's string form, so the listener
        // calls below never receive an empty code from this path.
        if( !StringValidator.getInstance().isValidString( errorCode ) ) {
            errorCode = type.toString();
        }

        // Without a usable server message, a fallback is built from two string resources joined
        // with a newline, the second call returning the combined text.
        if( !StringValidator.getInstance().isValidString( resMessage ) ) {
            StringBuilder stringBuilder = new StringBuilder();
            UiHelper.appendResString( mContextBase, R.string.str_network_server_error, stringBuilder, "\n" );
            resMessage = UiHelper.appendResStringAndGet( mContextBase, R.string.str_network_server_error_request_check, stringBuilder, "\n" );
        }
        switch( type ) {

            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            // Both network cases share one branch: the button closes the app on the intro screen
            // and only the dialog elsewhere.
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ) {
                    AppManager
                            .getInstance()
                            .showCommonOneButtonDialog( mContextBase, resMessage, mContextBase.getResources().getString( R.string.str_confirm ),
                                    CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager
                            .getInstance()
                            .showCommonOneButtonDialog( mContextBase, resMessage, mContextBase.getResources().getString( R.string.str_confirm ),
                                    CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }
                // The error branches call the listener without a null check, so an action that
                // reaches them needs a non-null callback.
                mResultListenerBase.onResponseError( errorCode );
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper
                        .getAppManager()
                        .showCommonOneButtonDialog( mContextBase, resMessage, mContextBase.getResources().getString( R.string.str_confirm ),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                mResultListenerBase.onResponseError( errorCode );
                break;
            // Advances the queue without showing anything, then reports the code.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError( errorCode );
                break;
            // Selected by the callback when the intro screen is current and the body is missing or
            // carries an internal-error code.
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper
                        .getAppManager()
                        .showCommonOneButtonDialog( mContextBase, resMessage,
                                mContextBase.getResources().getString( R.string.str_confirm ),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );

                mResultListenerBase.onResponseError( errorCode );
                break;
            default:
                break;
        }

    }

    @Override
    public void run() {

        // Without connectivity no request is made; the shared network branch shows its dialog and
        // notifies the listener.
        if( !checkNetwork() ) {
            actionDone( resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK );
            return;
        }

        // The client is built only while mRetrofit is still null, so later runs reuse it; Gson
        // converts the JSON body into ResponseReviewList.
        if( mRetrofit == null ) {
            mRetrofit = new Retrofit.Builder().baseUrl( AppGlobals.SERVER_BASE_URL ).addConverterFactory( retrofit2.converter.gson.GsonConverterFactory.create() ).client( getDefaultHttpClient() ).build();
        }

        ReviewListApi api = mRetrofit.create( ReviewListApi.class );

        // With an option code the request adds i_sOptioncd, otherwise the variant without it is
        // used. An invalid keyword or filter flag and a zero point are sent as null, which
        // Retrofit leaves out of the URL. For example, product P1, page 2, size 20, no option,
        // empty keyword and point 0 give /api/v2/reviews/P1/reviewlist with i_iNowPageNo=2,
        // i_iPageSize=20, plus the sort option and filter type when non-null.
        if( StringValidator.getInstance().isValidString( mOptionCd ) ) {
            api.requestReviewList( mProductCd, mOptionCd, mNowPageNo, mPageSize, mSortOption, StringValidator.getInstance().isValidString( mKeyWord ) ? mKeyWord : null,
                    StringValidator.getInstance().isValidString( mFilterFlag ) ? mFilterFlag : null, mPointNo != 0 ? new Integer( mPointNo ) : null, mFilterType )
                    .enqueue( mCallBack );
        } else {
            api.requestReviewListWithoutOption( mProductCd, mNowPageNo, mPageSize, mSortOption, StringValidator.getInstance().isValidString( mKeyWord ) ? mKeyWord : null,
                    StringValidator.getInstance().isValidString( mFilterFlag ) ? mFilterFlag : null, mPointNo != 0 ? new Integer( mPointNo ) : null, mFilterType )
                    .enqueue( mCallBack );
        }
    }

    /**
     * Both methods share one path with productCd substituted for {i_sProductCd}; they differ only
     * in the i_sOptioncd query parameter.
     */
    private interface ReviewListApi {

        @GET(value = "/api/v2/reviews/{i_sProductCd}/reviewlist")
        Call<ResponseReviewList> requestReviewList(@Path(value = "i_sProductCd") String productCd, @Query(value = "i_sOptioncd") String optionCategory,
                                                    @Query(value = "i_iNowPageNo") int nowPageNo, @Query(value = "i_iPageSize") int pageSize, @Query(value = "i_sSortoption") String sortOPTions,
                                                    @Query(value = "i_sKeyword") String keyWord, @Query(value = "i_sFlagFilter") String filterFlag, @Query(value = "i_iFilterRecomPoint") Integer filterRecomPoint,
                                                    @Query(value = "i_sFilterTypecd") String filterType );
        @GET(value = "/api/v2/reviews/{i_sProductCd}/reviewlist")
        Call<ResponseReviewList> requestReviewListWithoutOption(@Path(value = "i_sProductCd") String productCd,
                                                    @Query(value = "i_iNowPageNo") int nowPageNo, @Query(value = "i_iPageSize") int pageSize, @Query(value = "i_sSortoption") String sortOPTions,
                                                    @Query(value = "i_sKeyword") String keyWord, @Query(value = "i_sFlagFilter") String filterFlag, @Query(value = "i_iFilterRecomPoint") Integer filterRecomPoint,
                                                    @Query(value = "i_sFilterTypecd") String filterType );

    }

    private final Callback<ResponseReviewList> mCallBack = new Callback<ResponseReviewList>() {
        @Override
        public void onResponse( Call<ResponseReviewList> call, Response<ResponseReviewList> response ) {
            // The queue is advanced before the body is inspected, so the next action runs whether
            // this page loads or fails.
            actionDone( resultType.ACTION_RESULT_RUNNEXT );

            String contentType = response.headers().get( "Content-Type" );
            BaseResponse resResult = response.body();

            // While the global bad-status flag is set, the response is dropped after the queue has
            // moved on, with no listener call or dialog.
            if( AppGlobals.gServerBadStatus ) {
                return;
            }

            // A body that fails the base-class check is routed by cause. On the intro screen, a
            // missing body or either internal-error code becomes an intro-error dialog. Elsewhere,
            // a missing body is a no-response dialog and a failing code shows the server's message
            // as a response error.
            if( !checkResponseBody( resResult ) ) {
                if( resResult == null ) {
                    if( AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                        actionDone( resultType.ACTION_RESULT_ERROR_INTRO );
                    } else {
                        actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                    }
                } else if( resResult.getResCd().equals( RESPONSE_SERVER_INTERNAL_ERROR1 ) || resResult.getResCd()
                        .equals( RESPONSE_SERVER_INTERNAL_ERROR2 ) ) {
                    // On the intro screen these result codes are reported as intro errors
                    if( AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                        actionDone( resResult.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, resResult.getResCd() );
                    } else {
                        actionDone( resResult.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, resResult.getResCd() );
                    }
                } else {
                    actionDone( resResult.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, resResult.getResCd() );
                }
                return;
            }

            // Only the exact success status reaches the listener, and only when a listener was
            // given.
            if( response.code() == RESPONSE_SUCCESS_CODE ) {

                if( mResultListenerBase != null ) {
                    mResultListenerBase.onResponseResult( resResult );
                }

            } else {
                // For a non-200 status, an error is reported only for JSON content. Other content
                // types, or none, are ignored.
                if( contentType != null && contentType.contains( "application/json" ) ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                }
            }
        }

        @Override
        public void onFailure( Call<ResponseReviewList> call, Throwable t ) {
            // Failures are matched by substring of the throwable's toString; malformed JSON calls
            // the queue's finish instead of runNext, and the listener is not told.
            if( t.toString().contains( "MalformedJsonException" ) ) {
                ActionQueue.getInstance().finish();
            } else if( t.toString().contains( "ConnectException" ) ) {
                // A connection failure shows the server-check notice with the image URI held by
                // the base class.
                AppManager.getInstance().showServerCheckNoticePopup( mContextBase, mSerVerCheckImageUri );
            } else {
                // Any other failure reaches actionDone, and so the listener, only while the
                // circuit-breaker flag is set.
                if( AppGlobals.circuitBreakerStatus ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                }
            }
        }
    };
}
