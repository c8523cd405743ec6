/*
 * Binds one event record into a list row in one of three modes. BANNER_LIST inflates an image-only
 * layout and can slide rows in as they appear. NORMAL and SEARCH inflate a card with a thumbnail,
 * a category label and a title; NORMAL can also show an event-period and days-left area.
 * newInstance picks the layout from the mode, the constructor looks up the views and hooks the
 * root click, onBindView fills them, and onClick opens the event's web page using the record kept
 * from the last bind. The date formatters are created on first use and reused on later binds of
 * the same holder.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.activity.ShowAllBannerActivity;
import com.solvevio.data.EventMngData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemEventTypeViewHolder extends BaseItemViewHolder<EventMngData> implements View.OnClickListener {
    /**
     * Fixed once, when the holder is created; it decides both which layout is inflated and which
     * fields onBindView fills.
     */
    public enum TYPE {
        NORMAL("normal"),
        SEARCH("search"),   // 검색 페이지용, 포인트 영역 미노출
        BANNER_LIST("banner_list");  // banner 목록, animation 적용
        public final String value;

        TYPE(String value) {
            this.value = value;
        }
    }

    private final TYPE type;


    private FrescoImageView thumbImage;
    private TextView nameText;
    private TextView titleText;
    private TextView dateText;
    private TextView ddayText;
    private LinearLayout pointLayout;

    private EventMngData eventData;
    private SimpleDateFormat inputDateFormat = null;
    private SimpleDateFormat displayDateFormat = null;
    /**
     * Highest adapter position this holder has already animated. It starts at -1 so that position
     * 0 animates on its first bind. The value is kept per holder instance, not shared across the
     * list.
     */
    private int lastAnimatedPosition = -1;

    private ItemEventTypeViewHolder(View itemView, ViewGroup parent, TYPE type) {
        super(itemView);
        this.type = type;
        setRecyclerAdapter(parent);
        // onClick only handles this view's id; a click on any other view falls through to the
        // endEvent call.
        rootView.findViewById(R.id.cl_root_layout).setOnClickListener(this);

        thumbImage = (FrescoImageView) rootView.findViewById(R.id.img_thumb);
        nameText = (TextView) rootView.findViewById(R.id.text_event_name);
        titleText = (TextView) rootView.findViewById(R.id.text_event_title);
        dateText = (TextView) rootView.findViewById(R.id.text_event_date);
        ddayText = (TextView) rootView.findViewById(R.id.text_dday);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.ll_point);
    }

    public static ItemEventTypeViewHolder newInstance(ViewGroup parent) {
        return newInstance(parent, TYPE.NORMAL);
    }

    /**
     * BANNER_LIST gets item_event_type_img, while NORMAL and SEARCH share item_event_type_dtm;
     * both are inflated without attaching to the parent.
     */
    public static ItemEventTypeViewHolder newInstance(ViewGroup parent, TYPE type) {
        View itemView;
        if (type == TYPE.BANNER_LIST) {
            itemView = UiHelper.inflateView(parent, R.layout.item_event_type_img, parent, false);
        } else {
            itemView = UiHelper.inflateView(parent, R.layout.item_event_type_dtm, parent, false);
        }
        return new ItemEventTypeViewHolder(itemView, parent, type);
    }

    @Override
    public void onBindView(EventMngData eventData) {
        this.eventData = eventData;
        // Cached here because the banner animation below uses it for both the comparison and the
        // start delay.
        position = getAdapterPosition();
        if (eventData != null) {
            switch (type) {
                case BANNER_LIST:
                    ImageLoader.with().load(eventData.getV_mobile_banner_image_path())
                            .setFailureImage(R.drawable.fail_image_16_9)
                            .showImage(thumbImage);

                    // The animation plays only while the global flag is set and the row sits below
                    // any row already animated by this holder, so scrolling back up does not
                    // replay it. The start delay is position times 200 ms; for example, position 3
                    // waits 600 ms.
                    if (ShowAllBannerActivity.gIsViewHolderAni && position > lastAnimatedPosition) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_banner_list);
                        animation.setStartOffset(position * 200);
                        rootView.startAnimation(animation);
                        lastAnimatedPosition = position;
                    }
                    break;

                case NORMAL:
                case SEARCH:
                default:
                    ImageLoader.with().load(eventData.getV_mobile_img_path())
                            .setFailureImage(R.drawable.fail_image_16_9)
                            .showImage(thumbImage);
                    // Defaults to the generic event label. Type "T" switches to
                    // main_event_type_beauty_experience and "S" to
                    // main_event_type_beauty_sampling; an empty or any other type keeps the
                    // default.
                    String eventName = context.getString(R.string.main_event_type_event);
                    if (!TextUtils.isEmpty(eventData.getType())) {
                        if ("T".equals(eventData.getType())) {
                            eventName = context.getString(R.string.main_event_type_beauty_experience);
                        } else if ("S".equals(eventData.getType())) {
                            eventName = context.getString(R.string.main_event_type_beauty_sampling);
                        }
                    }
                    if (nameText != null) {
                        nameText.setText(eventName);
                    }

                    String title = eventData.getV_eventnm();
                    if (!TextUtils.isEmpty(title)) {
                        // Each line-break tag becomes a space, so "Spring<br>Sale" shows as
                        // "Spring Sale". When the title is empty, titleText is not touched and
                        // keeps whatever text it already had.
                        title = title.replaceAll("<br>", " ");
                        title = title.replaceAll("</br>", " ");
                        title = title.replaceAll("<BR>", " ");
                        title = title.replaceAll("</BR>", " ");
                        if (titleText != null) {
                            titleText.setText(title);
                        }
                    }

                    // The point area is hidden for SEARCH and also when AppManager rejects the
                    // record's remaining time. Only in the remaining case is it shown and the
                    // period and D-day filled in.
                    if (type == TYPE.SEARCH) {
                        if (pointLayout != null) {
                            pointLayout.setVisibility(View.GONE);
                        }
                    } else if (!AppManager.getInstance().isValidRemainDtm(eventData)) {
                        if (pointLayout != null) {
                            pointLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (pointLayout != null) {
                            pointLayout.setVisibility(View.VISIBLE);
                        }

                        if (inputDateFormat == null) {
                            inputDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        }
                        if (displayDateFormat == null) {
                            displayDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                        }

                        // 이벤트 기간
                        // Dates arrive as yyyyMMdd and are shown as yyyy.MM.dd, e.g. 20240105
                        // becomes 2024.01.05. A parse failure only logs and leaves the old text in
                        // place.
                        try {
                            Date stDate = inputDateFormat.parse(eventData.getV_event_st_dt());
                            Date endDate = inputDateFormat.parse(eventData.getV_event_en_dt());
                            String stDateStr = displayDateFormat.format(stDate);
                            String endDateStr = displayDateFormat.format(endDate);
                            dateText.setText(String.format(context.getString(R.string.fmt_event_term), stDateStr, endDateStr));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Treats the remaining value as milliseconds and reduces it to whole days
                        // by integer division. For example, 172800000 gives 2, but 86399999 gives
                        // 0, which hides both the period and the D-day text.
                        long dtm = Long.parseLong(eventData.getV_remaining_dtm()) / 1000 / (60 * 60 * 24);
                        if (dtm > 0) {
                            dateText.setVisibility(View.VISIBLE);
                            ddayText.setVisibility(View.VISIBLE);
                            ddayText.setText(String.format(context.getString(R.string.fmt_event_d_day), dtm));
                        } else {
                            dateText.setVisibility(View.GONE);
                            ddayText.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The helper returns the clicked view's id. Every path, including the early return for a
        // missing record, ends with a matching endEvent call.
        if (UiHelper.trackEventAndGetViewId("com/aritaum1/viewholder/ItemEventTypeViewHolder", "onClick", v) == R.id.cl_root_layout) {
            if (eventData == null) {
                IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/ItemEventTypeViewHolder", "onClick");
                return;
            }

            // Casts the holder's context to Activity, so the holder must be created from a view
            // whose context is an Activity.
            WebNavigator.getInstance().moveEventWebActivity((Activity) context, eventData.getV_mobile_url(), eventData.getType(), eventData.getV_eventcd());

            // Tagging runs after navigation has already started, and only for NORMAL and SEARCH. A
            // tagging exception is logged, not rethrown.
            try {
                switch (type) {
                    case NORMAL:
                    case SEARCH:
                        AmoreTagger.getInstance().sendEventEtc(v.getId(), eventData.getV_eventnm());
                        break;

                    case BANNER_LIST:
                    default:
                        break;
                }
            } catch (Exception e) {
                UiHelper.logErrorException(e, UiHelper.newBuilderWith("Contoso Tagging sendEventEtc Error\t"));
            }
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/ItemEventTypeViewHolder", "onClick");
    }

}
