/*
 * Loads one page of a reviewer's profile, made of reviewer info, a banner list, a review list and
 * a review count, and hands the parsed body to the caller's ResponseCallback. The constructor
 * stores the reviewer code and page number that fill the request path and query. run() builds a
 * Retrofit client with ReviewerProfileDeserializer and enqueues the call, and mCallBack routes the
 * outcome. actionDone shows no dialogs: any result other than RUNNEXT goes straight to
 * onResponseError.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.common.AppGlobals;
import com.solvevio.data.EventMngData;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.data.ReviewerProfileInfo;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseReviewerProfile;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.JsonFieldUtil;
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
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ReviewerProfileAction extends Action {
    /**
     * Fills the {i_sReviewercd} path segment of the request; the empty default is replaced by the
     * constructor.
     */
    private String mReviewerCd = "";
    /**
     * Sent as the i_iNowPageNo query parameter.
     */
    private int mPageNo = 0;

    public ReviewerProfileAction(Context context, ResponseCallback result, String i_sReviewercd, int i_iNowPageNo) {
        // Uses the given context as is, without checking AppManager for a current activity.
        this.mContextBase = context;
        this.mResultListenerBase = result;
        this.mReviewerCd = i_sReviewercd;
        this.mPageNo = i_iNowPageNo;
    }

    @Override
    protected void actionDone(String message, resultType result, String resCode) {

        // Every other result, including a disabled network, calls onResponseError with resCode and
        // ignores message; the queue is not advanced on these paths.
        if (result == resultType.ACTION_RESULT_RUNNEXT) {
            ActionQueue.getInstance().runNext();
        } else {
            if (mResultListenerBase != null) {
                mResultListenerBase.onResponseError(resCode);
            }
        }
    }

    @Override
    public void run() {

        // The case of network diabled
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Gson and Retrofit are rebuilt on each run(), so the custom deserializer applies only to
        // this call.
        Gson gson = new GsonBuilder().registerTypeAdapter(ResponseReviewerProfile.class, new ReviewerProfileDeserializer()).create();

        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(AppGlobals.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getDefaultHttpClient())
                .build();

        ReviewerProfileApi api = mRetrofit.create(ReviewerProfileApi.class);

        Call<ResponseReviewerProfile> call = api.requestReviewerProfile(mReviewerCd, mPageNo);
        call.enqueue(mCallBack);

    }

    private final Callback<ResponseReviewerProfile> mCallBack = new Callback<ResponseReviewerProfile>() {

        @Override
        public void onFailure(Call<ResponseReviewerProfile> call, Throwable t) {
            // Failures are classified by the throwable's toString() text: malformed JSON ends the
            // queue, a connection failure shows the server check popup, and anything else is
            // reported only while circuitBreakerStatus is true.
            if(t.toString().contains("MalformedJsonException")){
                ActionQueue.getInstance().finish();

            }else if(t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }else {
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseReviewerProfile> call, Response<ResponseReviewerProfile> response) {
            // The queue is advanced before the response is inspected, whatever the outcome below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            ResponseReviewerProfile responseBody = response.body();

            if(AppGlobals.gServerBadStatus){
                return;
            }

            // There is no checkResponseBody step here: an HTTP success passes the body through as
            // received, and any other code reports the literal "Error".
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseBody);
                }
            } else {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError("Error");
                }
            }
        }
    };

    private static class ReviewerProfileDeserializer implements JsonDeserializer<ResponseReviewerProfile> {

        @Override
        public ResponseReviewerProfile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ResponseReviewerProfile data = new ResponseReviewerProfile();

            final JsonObject jsonObject = json.getAsJsonObject();

            data.setResCd(JsonFieldUtil.getInstance().getStringField(jsonObject, "resCd"));
            data.setResMsg(JsonFieldUtil.getInstance().getStringField(jsonObject, "resMsg"));
            data.setErrClass(JsonFieldUtil.getInstance().getStringField(jsonObject, "errClass"));
            data.setErrTrace(JsonFieldUtil.getInstance().getStringField(jsonObject, "errTrace"));

            // reviewerinfo
            data.setReviewerInfo(JsonFieldUtil.getInstance().getMapFied(context, jsonObject, "reviewerinfo", ReviewerProfileInfo.class));

            // bannerlist
           try {
               // A failure reading bannerlist is printed and swallowed, so the banner list stays
               // unset while the review list and count are still parsed; errors from the other
               // fields are not caught here.
               ArrayList<EventMngData> bannerList = JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject, "bannerlist", EventMngData.class);
               data.setBannerList(bannerList);
           }catch (Exception e){
               e.printStackTrace();
           }

            // reviewlist
            ArrayList<ReviewDetailData> reviewList = JsonFieldUtil.getInstance().getArrayListFied(context, jsonObject, "reviewlist", ReviewDetailData.class);
            data.setReviewList(reviewList);

            // reviewcnt
            data.setReviewCnt(JsonFieldUtil.getInstance().getIntField(jsonObject, "reviewcnt"));

            return data;
        }
    }

    private interface ReviewerProfileApi {

        /**
         * The reviewer code replaces the {i_sReviewercd} placeholder in the path, and the page
         * number is sent as a query parameter.
         */
        @GET("/api/v2/reviews/{i_sReviewercd}/reviewerProfile")
        Call<ResponseReviewerProfile> requestReviewerProfile(@Path("i_sReviewercd") String reviewerCd , @Query("i_iNowPageNo") int pageNo);

    }


}
