/*
 * Renders one event or experience-group list item: binds an EventMngData's title, thumbnail and a
 * period/status line, and opens the item's mobile web page when the root layout is tapped.
 * onBindView stores the item in eventData and caches eventTitle and imageUrl, which onClick later
 * reads to send a tag and navigate. When v_tester_banner is present, its value picks one of five
 * styled layouts (issue, review, top, win, end). Without it, the line shows the event dates with a
 * day count taken from v_remaining_dtm. Dates arrive as yyyyMMdd and are shown as yyyy.MM.dd by
 * two formatters that are created on the first non-null bind and then reused.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.EventMngData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.utils.AppManager;
import com.solvevio.widget.glide.GlideUtil;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventTabContentViewHolder extends BaseItemViewHolder<EventMngData> implements View.OnClickListener {

    private AppCompatImageView thumbnailView = null;
    private TextView badgeView = null;
    private TextView titleView = null;
    private TextView periodView = null;

    /**
     * Parses the yyyyMMdd strings from the data; dotDateFormat re-renders the parsed Date for
     * display. Both are null until the first bind with a non-null item.
     */
    private SimpleDateFormat dateFormat = null;
    private SimpleDateFormat dotDateFormat = null;

    /**
     * Values of v_tester_banner that the bind switch matches. A value matching none of them passes
     * through the switch without changing the badge or period text.
     */
    public final String ISSUE = "issue";
    public final String REVIEW = "review";
    public final String TOP = "top";
    public final String WIN = "win";
    public final String END = "end";

    /**
     * Field initializers run after the super constructor returns, so this relies on the inherited
     * context already being set there. Used as a span on the leading text in the TOP, WIN and END
     * layouts.
     */
    Typeface typeface = Typeface.createFromAsset(context.getResources().getAssets(), AppGlobals.APPLE_GOTHIC_NEO_TTF_STR);

    private EventMngData eventData;

    /**
     * Item type passed to the constructor; in this class it is only written to logs.
     */
    private int tapType;

    /**
     * Cached on bind so onClick can pass the title and image to the share web screen; both stay
     * empty when the item has no name or no valid image path.
     */
    private String eventTitle = "";
    private String imageUrl = "";

    public EventTabContentViewHolder(View itemView,int type) {
        super(itemView);
        // Runs before the assignment below, so this line logs the int default 0.
        Logger.LogD("EventTabContentViewHolder_V2 type: " + tapType);

        tapType = type;
        Logger.LogD("EventTabContentViewHolder_V2 initView type: " + tapType);

        // The only view given this listener, which matches the single case in onClick.
        View layoutView = itemView.findViewById(R.id.cl_root_layout);
        layoutView.setOnClickListener(this);

        thumbnailView = itemView.findViewById(R.id.iv_event_content_v2);
        badgeView = itemView.findViewById(R.id.tv_event_content_badge_title_v2);
        titleView = itemView.findViewById(R.id.tv_event_content_title_v2);
        periodView = itemView.findViewById(R.id.tv_event_content_period);
    }

    /**
     * Inflates the item layout without attaching it to the parent, and passes the type through to
     * the constructor.
     */
    public static EventTabContentViewHolder newInstance(ViewGroup parentView, int type) {
        return new EventTabContentViewHolder(UiHelper.inflateView(parentView, R.layout.item_event_experience_group_content_layout,  parentView, false),type);
    }

    @Override
    public void onClick(View v) {
        // trackEventAndGetViewId returns the id of the clicked view; only cl_root_layout has this listener, so
        // the switch has one case.
        int viewId = UiHelper.trackEventAndGetViewId("com/solvevio/viewholder/EventTabContentViewHolder_V2", "onClick", v);
        switch (viewId) {
            case R.id.cl_root_layout:
                // The measurement event is ended on this early return as well, so each click
                // closes what trackEventAndGetViewId opened.
                if (eventData == null) {
                    IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/EventTabContentViewHolder_V2", "onClick");
                    return;
                }
                try {
                    // A tab type equal to "EVENT" selects the first name prefix and any other
                    // value the second. Any exception while tagging, including a null global type,
                    // is caught and logged, so navigation below still runs.
                    if (AppGlobals.gEventTabContentType.equals("EVENT")) {
                        AmoreTagger.getInstance().sendEventEtc(viewId, "이벤트-" + eventData.getV_eventnm());
                    } else {
                        AmoreTagger.getInstance().sendEventEtc(viewId, "체험단-" + eventData.getV_eventnm());
                    }

                } catch (Exception e) {
                    Logger.LogE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
                } finally {
                    // Runs whether or not tagging failed.
                    Logger.LogE("Amore Tagging sendEventEtc Error Finally");
                }

                // Requires the holder's context to be an Activity, since it is cast here. Uses the
                // title and image cached by the latest bind.
                WebNavigator.getInstance().moveEventForShareWebActivity((Activity) context, eventData.getV_mobile_url(), eventData.getType(), eventData.getV_eventcd(), eventTitle, imageUrl);

        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/EventTabContentViewHolder_V2", "onClick");
    }

    @Override
    public void onBindView(EventMngData item) {

        // Kept for onClick, which does nothing but end the measurement event when this is null.
        this.eventData = item;

        Logger.LogD("EventTabContentViewHolder_V2 setData");
        Logger.LogD("settingUI tapType: " + tapType);

        if (eventData != null) {

            // Holders are reused, so all four views are made visible again in case a previous null
            // bind hid them.
            thumbnailView.setVisibility(View.VISIBLE);
            periodView.setVisibility(View.VISIBLE);
            badgeView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);

            if (titleView != null) {
                titleView.setText(eventData.getV_eventnm());
                eventTitle = item.getV_eventnm();
            } else {
                eventTitle = "";
            }

            if (thumbnailView != null) {


                // Without a valid path the thumbnail image and imageUrl are both cleared; the
                // clear also cancels a load that a previous bind may still have running.
                if (StringValidator.getInstance().isValidString(item.getV_mobile_img_path())) {
                    imageUrl = item.getV_mobile_img_path();
                    GlideUtil.with().load(imageUrl).scaleType(GlideUtil.ScaleType.FIT_XY).into(thumbnailView);

                } else {
                    imageUrl = "";
                    Glide.with(thumbnailView).clear(thumbnailView);
                    thumbnailView.setImageDrawable(null);
                }

            }

            // Created once per holder and reused by every later bind.
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            }

            if (dotDateFormat == null) {
                dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            }

            // A present banner value selects a status layout; an absent one falls back to the
            // remaining-days display in the else branch.
            if (StringValidator.getInstance().isValidString(eventData.getV_tester_banner())) {

                switch (eventData.getV_tester_banner()) {

                    case ISSUE:
                        periodView.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText(R.string.home_recruit_tab_recruiting);
                        if (periodView != null) {
                            try {
                                // If either date fails to parse, the ParseException is caught and
                                // the period text keeps its previous value. Only ParseException is
                                // caught, so null counts below are not handled here.
                                Date startDate = dateFormat.parse(eventData.getV_event_st_dt());
                                Date endDate = dateFormat.parse(eventData.getV_event_en_dt());
                                String startDatePeriod = dotDateFormat.format(startDate);
                                String endDatePeriod = dotDateFormat.format(endDate);

                                String totalCnt = eventData.getN_win_user_cnt();
                                String curCnt = eventData.getN_user_cnt();

                                // Arguments go in the order start date, end date, total count,
                                // current count.
                                String dateFmt = String.format(context.getString(R.string.fmt_recruit_term_period_number), startDatePeriod, endDatePeriod, totalCnt, curCnt);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dateFmt);
                                // The pink span starts after both dates, the total count and the
                                // 17 fixed characters of this template that precede the
                                // highlighted part, and runs to the end. With two 10-character
                                // dates and a total of "30", it starts at 10 + 10 + 2 + 17 = 39.
                                // Changing the template's fixed text requires changing the 17.
                                spannableStringBuilder.setSpan( new ForegroundColorSpan(Color.parseColor("#ee2d7a")), startDatePeriod.length() + endDatePeriod.length() + totalCnt.length() + 17, dateFmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                periodView.setText(spannableStringBuilder);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case REVIEW:

                        periodView.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText(R.string.home_recruit_tab_review_write);
                        if (periodView != null) {
                            try {
                                Date startDate = dateFormat.parse(eventData.getV_event_st_dt());
                                Date endDate = dateFormat.parse(eventData.getV_event_en_dt());
                                String startDatePeriod = dotDateFormat.format(startDate);
                                String endDatePeriod = dotDateFormat.format(endDate);

                                String totalCnt = eventData.getN_win_user_cnt();
                                String curCnt = eventData.getN_user_cnt();

                                String dateFmt = String.format(context.getString(R.string.fmt_review_term_period_number), startDatePeriod, endDatePeriod, totalCnt, curCnt);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dateFmt);

                                // Same layout as the issue case, but the review template has 20
                                // fixed characters before the highlighted part.
                                spannableStringBuilder.setSpan( new ForegroundColorSpan(Color.parseColor("#ee2d7a")), startDatePeriod.length() + endDatePeriod.length() + totalCnt.length() + 20, dateFmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                periodView.setText(spannableStringBuilder);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case TOP:

                        periodView.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                        badgeView.setVisibility(View.INVISIBLE);


                        if (periodView != null) {
                            try {
                                Date reviewDate = dateFormat.parse(eventData.getV_top_review_dt());

                                String reviewDatePeriod = dotDateFormat.format(reviewDate);

                                String dateFmt = String.format(context.getString(R.string.fmt_top_term_period_number), reviewDatePeriod);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dateFmt);
                                // Styles the first 7 characters of the formatted text bold, black
                                // and 17dp (AbsoluteSizeSpan's true makes the size
                                // device-independent). The 7 must match the length of the
                                // template's leading text.
                                spannableStringBuilder.setSpan(typeface, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(17,true), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                periodView.setText(spannableStringBuilder);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case WIN:

                        periodView.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.INVISIBLE);


                        if (periodView != null) {
                            try {
                                // The win layout reads v_issue_dt instead of the event range and
                                // styles a 6-character prefix.
                                Date reviewDate = dateFormat.parse(eventData.getV_issue_dt());
                                String reviewDatePeriod = dotDateFormat.format(reviewDate);

                                String dateFmt = String.format(context.getString(R.string.fmt_win_recruit_complete_number), reviewDatePeriod);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dateFmt);
                                spannableStringBuilder.setSpan(typeface, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(17,true), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                periodView.setText(spannableStringBuilder);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case END:

                        periodView.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.INVISIBLE);

                        if (periodView != null) {
                            // The end layout shows only the two counts, so no date parsing and no
                            // ParseException path are involved.
                            String totalCnt = eventData.getN_win_user_cnt();
                            String curCnt = eventData.getN_user_cnt();

                            String dateFmt = String.format(context.getString(R.string.fmt_win_recruit_end_number), totalCnt, curCnt);
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dateFmt);

                            // Highlight starts after the total count plus the template's 11 fixed
                            // characters; a total of "5" puts it at 1 + 11 = 12. The first 2
                            // characters get the bold black style.
                            spannableStringBuilder.setSpan( new ForegroundColorSpan(Color.parseColor("#ee2d7a")), totalCnt.length() + 11, dateFmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(typeface, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(17,true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            periodView.setText(spannableStringBuilder);

                        }

                        break;

                }
            } else {
                // Both views start hidden; the period line is shown again only when the remaining
                // time passes isValidRemainDtm.
                periodView.setVisibility(View.INVISIBLE);
                badgeView.setVisibility(View.INVISIBLE);

                if (AppManager.getInstance().isValidRemainDtm(eventData)) {

                    if (periodView != null) {
                        periodView.setVisibility(View.VISIBLE);
                        // Converts milliseconds to whole days with integer division that truncates
                        // toward zero: 172,800,000 gives 2, and 86,399,999 gives 0. A non-numeric
                        // value throws NumberFormatException outside the try below.
                        long dDay = Long.parseLong(eventData.getV_remaining_dtm()) / 1000 / 86400;

                        try {
                            Date startDate = dateFormat.parse(eventData.getV_event_st_dt());
                            Date endDate = dateFormat.parse(eventData.getV_event_en_dt());

                            String startDatePeriod = dotDateFormat.format(startDate);
                            String endDatePeriod = dotDateFormat.format(endDate);

                            String dDayFormat;

                            // A zero day count uses the "today" template, which takes only the two
                            // dates; any other count is passed as a third argument.
                            if (dDay == 0) {
                                dDayFormat = String.format(context.getString(R.string.fmt_event_term_d_day_today), startDatePeriod, endDatePeriod);
                            } else {
                                dDayFormat = String.format(context.getString(R.string.fmt_event_term_d_day), startDatePeriod, endDatePeriod, dDay);
                            }

                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dDayFormat);
                            // Highlight starts after both dates plus the template's 4 fixed
                            // characters; with two 10-character dates it starts at 24.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ee2d7a")), startDatePeriod.length() + endDatePeriod.length() + 4, dDayFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Equivalent to dDay < 0: a negative count removes the period line
                            // instead of showing the formatted text.
                            if (dDay <= 0 && dDay != 0){
                                periodView.setVisibility(View.GONE);
                            }else{
                                periodView.setText(spannableStringBuilder);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } finally {
                            Logger.LogD("MainEventRecruitFragment setDateTextView finally");
                        }
                    }


                }else{
                    // GONE collapses the line's space, whereas the INVISIBLE set above keeps it.
                    if (periodView != null) {
                        periodView.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // A null item hides all four views but keeps their space, so the row keeps its size;
            // eventData is now null, so clicks only end the measurement event.
            Logger.LogD("EventTabContentViewHolder_V2 data is null");

            thumbnailView.setVisibility(View.INVISIBLE);
            periodView.setVisibility(View.INVISIBLE);
            badgeView.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.INVISIBLE);

        }
    }


}
