/*
 * Builds a banner row for a big-sale event. The constructor fills the date caption once, from the
 * countdown singleton's shared result array. That caption is either a remaining-time text with
 * four values or a fixed admin text, and the time-sale icon is hidden in the admin case. Each bind
 * stores the event data, registers a countdown handler for this holder on the singleton, sends it
 * a view-refresh message, loads the mobile banner image and attaches a click listener built from
 * this holder.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.data.EventMngData;
import com.solvevio.utils.CountdownHandler;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

public class BigSaleBannerViewHolder extends BaseItemViewHolder<EventMngData> {

    private FrescoImageView bannerImageView;
    ImageView timeSaleImageView;
    TextView bigSaleDateText;
    /**
     * Null until the first bind; each bind replaces it before the countdown handler and click
     * listener are created from this holder.
     */
    EventMngData eventData  = null;

    private BigSaleBannerViewHolder(View v, ViewGroup parent){
        super(v);

        setRecyclerAdapter(parent);

        // 배너 이미지뷰 바인딩
        bannerImageView = rootView.findViewById(R.id.banner_image_view);
        timeSaleImageView = rootView.findViewById(R.id.time_sale_image_view);
        bigSaleDateText = rootView.findViewById(R.id.big_sale_date_text_view);


        // The caption is decided once, at construction, from whatever result array the singleton
        // holds at that moment; a null or empty array falls back to the admin text.
        if (CountdownHandler.getInstance().eventResult != null && CountdownHandler.getInstance().eventResult.length > 0) {
            String[] result = CountdownHandler.getInstance().eventResult;
            // An empty fourth entry counts as no countdown and gives the same result as the
            // no-result branch. Otherwise the first four entries fill the format string in order.
            if(!TextUtils.isEmpty(result[3])){
                timeSaleImageView.setVisibility(View.VISIBLE);
                bigSaleDateText.setText(String.format(context.getResources().getString(R.string.big_sale_remaining_dtm_text)
                        ,result[0],result[1],result[2],result[3]));
            }else{
                timeSaleImageView.setVisibility(View.GONE);
                UiHelper.setTextFromRes(context, R.string.big_sale_admin_text, bigSaleDateText);
            }
        } else {
            timeSaleImageView.setVisibility(View.GONE);
            UiHelper.setTextFromRes(context, R.string.big_sale_admin_text, bigSaleDateText);
        }
    }

    public static BigSaleBannerViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.banner_big_sale_layout, parent, false);
        return new BigSaleBannerViewHolder(view, parent);
    }

    @Override
    public void onBindView(EventMngData data) {

        eventData = data;

        // The singleton keeps one handler, replaced on every bind, so it points at the most
        // recently bound holder; the refresh message is sent right after through that same
        // handler.
        CountdownHandler.getInstance().setHandler(new BigSaleCountdownHandler(this));
        CountdownHandler.getInstance().mHandler.sendEmptyMessage(CountdownHandler.TYPE_VIEW_REFRESH);

        // 이미지 로딩
        ImageLoader.with().load(eventData.getV_mobile_banner_image_path())
                .setFailureImage(R.drawable.fail_image_16_9)    // 요청 실패시 보여줄 이미지
                .showImage(bannerImageView);

        // 배너 클릭
        bannerImageView.setOnClickListener(new BannerBigSaleClickListener(this));



    }
}
