/*
 * Fills one notification row from an AlrimData item: its title goes into the content text, an
 * optional image is loaded below, a new badge and a type label are shown or hidden, and the push
 * time is shown as a date. Views are looked up once in the constructor and reused, while
 * onBindView decides each visibility again on every bind so a recycled row does not keep an
 * earlier item's state. A row tap uses the most recently bound item and, when it has a mobile
 * link, opens that link in a web activity and raises a global flag.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.AlrimData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

public class AlrimViewHolder extends BaseItemViewHolder<AlrimData> {
    private LinearLayout rootLayout, titleLayout;
    private FrescoImageView bottomImage;
    private TextView titleView,     // 타입 라벨
            contentView,            // 컨텐츠 텍스트
            dateView;               // 날짜
    private ImageView newBadge;    // new badge

    /**
     * Last item passed to onBindView, kept so the click listener acts on the current item rather
     * than the one bound when the listener was made.
     */
    private AlrimData alrimData;

    private AlrimViewHolder(View itemView) {
        super(itemView);
        rootLayout = rootView.findViewById(R.id.root_layout);
        titleLayout = rootView.findViewById(R.id.l_lay_title);
        titleView = rootView.findViewById(R.id.text_title);
        contentView = rootView.findViewById(R.id.text_content);
        bottomImage = rootView.findViewById(R.id.fresco_image_bottom);
        dateView = rootView.findViewById(R.id.text_date);
        newBadge = rootView.findViewById(R.id.image_new);
        // Hidden by default; onBindView shows it only for items flagged as new.
        newBadge.setVisibility(View.GONE);
    }

    public static AlrimViewHolder newInstance(ViewGroup parent) {
        View v = UiHelper.inflateView(parent, R.layout.row_alrim_type_img, parent, false);
        return new AlrimViewHolder(v);
    }


    @Override
    public void onBindView(AlrimData alrimData) {
        this.alrimData = alrimData;

        // A null item is stored and nothing else changes, so the views keep what they showed
        // before and a tap does nothing.
        if (alrimData == null) {
            return;
        }

        // 타이틀
        if (this.alrimData.getV_title() != null) {
            // The title is shown in contentView; titleView is kept for the type label below.
            contentView.setText(this.alrimData.getV_title());
        } else {
            contentView.setText("");
        }

        // 이미지
        if (this.alrimData.getV_img_path() != null && !"".equals(this.alrimData.getV_img_path())) {
            ImageLoader.with()
                    .load(this.alrimData.getV_img_path())
                    .setFailureImage(R.drawable.fail_image_21_9)
                    .showImage(bottomImage);
            bottomImage.setVisibility(View.VISIBLE);
        } else {
            bottomImage.setVisibility(View.GONE);
        }

        // new 표시
        if (this.alrimData.getV_flag_new() != null && "Y".equals(this.alrimData.getV_flag_new())) {
            newBadge.setVisibility(View.VISIBLE);
        } else {
            newBadge.setVisibility(View.GONE);
        }

        // 타입 라벨
        if (this.alrimData.getV_typecd() != null) {
            titleLayout.setVisibility(View.VISIBLE);
            // Code "E" selects the event label text and styling; any other non-null code falls
            // back to the default label resources.
            if ("E".equals(this.alrimData.getV_typecd())) {
                // 이벤트
                titleLayout.setBackgroundResource(R.drawable.bg_round_rec_stroke_color_cccccc);
                UiHelper.setTextFromRes(context, R.string.str_event, titleView);
                titleView.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_666666));
            } else {
                // 기본 라벨
                titleLayout.setBackgroundResource(R.drawable.bg_round_rec_stroke);
                UiHelper.setTextFromRes(context, R.string.str_aritaum, titleView);
                titleView.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_ee2d7a));
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // date
        if (this.alrimData.getV_push_dtm()!= null) {
            // Expects the time as yyyyMMddHHmmss and keeps only year, month and day, joined by
            // dots.
            String newDate = StringValidator.getInstance().convertDatePattern(this.alrimData.getV_push_dtm(), "yyyyMMddHHmmss", "yyyy.MM.dd");
            dateView.setText(newDate);
        }

        // Replaced on every bind, so a tap always reads the current alrimData.
        rootLayout.setOnClickListener(v -> {
            if (this.alrimData != null && StringValidator.getInstance().isValidString(this.alrimData.getV_mobile_link())) {
                WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, this.alrimData.getV_mobile_link(), "");
                AppGlobals.gIsClickAlrimViewHolder = true;
            }
        });
    }
}
