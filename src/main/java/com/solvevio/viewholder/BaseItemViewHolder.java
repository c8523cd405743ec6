/*
 * Abstract base for list-item holders: it captures the item view and its context at construction,
 * leaves binding to subclasses through onBindView, and offers shared helpers that subclasses call
 * while binding. The helpers turn a grade code into a bracketed label, choose a weather background
 * drawable, and queue a coupon download whose result is shown in a one-button dialog through
 * couponCallback. Two adapter references are kept separately: setParentAdapter fills
 * parentAdapter, while setRecyclerAdapter fills parentAdapterRef from the parent RecyclerView.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.data.CardWeatherData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.CouponDownloadAction;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;

/**
 * RecyclerView 아이템 ViewHolder 기본 클래스
 */
public abstract class BaseItemViewHolder<ITEM> extends RecyclerView.ViewHolder {

    @NonNull
    protected Context          context;              // holder에 포함되어 있는 view의 context
    @NonNull
    View                       rootView;             // holder에 해당 되는 view
    BaseRowAdapter parentAdapterRef = null;        // Store BaseRowAdapter in ViewHolder
    BaseRowAdapter parentAdapter = null;
    /**
     * Defaults of -1 and an empty message mark values not yet set; subclasses such as the rolling
     * banner holder overwrite position during binding.
     */
    int                        position = -1;        // 어댑터 포지션
    int                        rowType = -1;         // row type
    String                     gaMessage = "";       // GA에서 구분되는 메시지
    int parentViewType = -1;

    /**
     * constructor
     *
     * @param itemView 해당 ViewHolder에 들어가야하는 View
     */
    public BaseItemViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.rootView = itemView;
    }

    public abstract void onBindView(final ITEM item);

    /**
     * Returns this so the call can be chained right after construction.
     */
    public BaseItemViewHolder setParentAdapter(BaseRowAdapter adapter){
        this.parentAdapter = adapter;
        return this;
    }


    /**
     * string 설정
     **/
    String getPm10GradeText(String pm10Grade){
        // Only codes "1" to "4" map to a resource; any other code, including null, leaves the
        // string empty, and it is returned without brackets. Example: "2" yields the
        // weather_pm10_2 text wrapped as "(text)".
        String pm10Str = "";
        if("1".equals(pm10Grade)){
            pm10Str = context.getResources().getString(R.string.weather_pm10_1);

        } else if("2".equals(pm10Grade)){
            pm10Str = context.getResources().getString(R.string.weather_pm10_2);

        } else if("3".equals(pm10Grade)){
            pm10Str = context.getResources().getString(R.string.weather_pm10_3);

        } else if("4".equals(pm10Grade)){
            pm10Str = context.getResources().getString(R.string.weather_pm10_4);
        }

        if(!TextUtils.isEmpty(pm10Str)) {
            StringBuilder builder = new StringBuilder();
            builder.append("(").append(pm10Str).append(")");
            pm10Str = builder.toString();
        }

        return pm10Str;
    }


    /**
     * 쿠폰 다운로드 요청
     *
     * @param pbPlanNo 기획전 번호
     * @param couponNo 쿠폰 번호
     */
    void downloadCoupon(String pbPlanNo, String couponNo){
        // Both numbers must be non-null and non-empty; otherwise no request is queued and nothing
        // is shown.
        if(pbPlanNo == null || "".equals(pbPlanNo)
                || couponNo == null || "".equals(couponNo)){
            return;
        }

        // The action is queued first and runNext is called after it, so the request goes through
        // the shared queue rather than running directly; its result arrives in couponCallback.
        ActionQueue.getInstance().addAction(new CouponDownloadAction(context, pbPlanNo, couponNo, couponCallback));
        ActionQueue.getInstance().runNext();
    }

    /**
     * 쿠폰 응답 처리
     */
    private ResponseCallback couponCallback = new ResponseCallback<BaseResponse>(){

        // Errors are only logged, so the user sees no dialog for a failed download.
        @Override
        public void onResponseError(String errMsg){
            Logger.LogE("onResponseError == " + errMsg);
        }

        @Override
        public void onResponseResult(BaseResponse response){
            // A null response ends silently; any non-null response is treated as success and shows
            // the completion dialog with a single confirm button.
            if(response == null){
                return;
            } else{

                AppManager.getInstance().showCommonOneButtonDialog(context,
                        context.getResources().getString(R.string.coupon_dowonload_complete),
                        context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }

        }
    };

    /**
     *  RecyclerAdapter 설정
     * @param parent
     */
    protected void setRecyclerAdapter(ViewGroup parent) {
        // The cast assumes the RecyclerView's adapter is a BaseRowAdapter. Any other adapter type
        // throws ClassCastException.
        if (parent instanceof RecyclerView){
            parentAdapterRef = (BaseRowAdapter) ((RecyclerView) parent).getAdapter();
        }
    }


    /**
     *  날씨 배경 정보 설정
     * @param weatherBG
     * @param weatherData
     */
    void setWeatherBackground(ImageView weatherBG, CardWeatherData weatherData){
        // With no ImageView nothing is drawn; precipitation is checked first and takes priority
        // over the sky state.
        if(weatherBG == null) {
            return;
        }

        // Codes 1 and 2 share the rain drawable and 3 uses snow; both return early, so the sky
        // switch below never overrides them. Any other code, such as 0, falls through to the sky
        // check.
        switch(weatherData.getV_pty()) {
            case "1": // 비
            case "2": // 비/눈
                weatherBG.setBackgroundResource(R.drawable.weatherrain);
                return;

            case "3": // 눈
                weatherBG.setBackgroundResource(R.drawable.weathersnow);
                return;

            case "0": // 맑음
            default:
                break;

        }

        switch(weatherData.getV_sky()){
            case "1": // 맑음
                weatherBG.setBackgroundResource(R.drawable.weatherclear);
                break;

            case "2": // 구름 조금
                weatherBG.setBackgroundResource(R.drawable.weathersunny);
                break;

            case "3": // 구름 많음
                weatherBG.setBackgroundResource(R.drawable.weatherclouds);
                break;

            // Any sky code other than 1 to 3 gets the overcast drawable.
            default: // 흐림
                weatherBG.setBackgroundResource(R.drawable.weatherovercast);

        }
    }


    public void setGAMessage(String gaMessage) {
        this.gaMessage = gaMessage;
    }

}
