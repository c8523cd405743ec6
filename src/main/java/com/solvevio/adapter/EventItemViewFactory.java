/*
 * Builds the card view for one event record in an image list. It inflates the banner layout and
 * loads the banner image with rounded corners and a fallback picture. It then picks a category
 * label from the type code, shows the event name without break tags, and fills in the event period
 * and the days left. The image view gets the caller's click listener plus the row position as its
 * tag, so one shared listener can tell which card was tapped. The two date formats are created
 * once per factory and reused for every card.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.EventMngData;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventItemViewFactory extends BaseImageAdapter {
    /**
     * Parses the eight-digit year-month-day values that the event record holds for its start and
     * end dates.
     */
    private SimpleDateFormat compactDateFormat = null;
    /**
     * Renders parsed dates with dots between year, month and day for the period text.
     */
    private SimpleDateFormat displayDateFormat = null;

    public EventItemViewFactory(Context context) {
        super(context);
        compactDateFormat = new SimpleDateFormat("yyyyMMdd");
        displayDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    }

    @Override
    @NonNull
    protected View createItemView(int position, Object v, View.OnClickListener clickListener) {
        EventMngData eventMngData = (EventMngData)v;
        // Stays null when the passed data is null; in that case nothing is inflated and null is
        // returned.
        View view = null;
        if(eventMngData != null) {
            String eventBannerImgUrl = eventMngData.getV_mobile_banner_image_path();
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate( R.layout.item_curation_nr007, null );
            FrescoImageView imageView = view.findViewById(R.id.nr007_banner_image_view);
            TextView centerTextView = (TextView)view.findViewById(R.id.center_text_view);
            TextView mainContentTextView = (TextView)view.findViewById(R.id.main_content_2_text_view);
            LinearLayout dateInfoLayout =  (LinearLayout)view.findViewById(R.id.date_info_linear_layout);
            TextView dateTextView = (TextView)view.findViewById(R.id.date_text_view);
            TextView dDayTextView = (TextView)view.findViewById(R.id.d_day_text_view);

            imageView.setOnClickListener(clickListener);
            imageView.setTag(position);
            ImageLoader.with()
                       .load(eventBannerImgUrl)
                       .setFailureImage(R.drawable.fail_image_16_9)
                       .setRoundingParams()
                       .setRoundingParamsSlightly()
                       .showImage(imageView);
            // The code is trimmed before comparison, so a padded value such as " T " still picks
            // the experience label. An empty or null code leaves the layout's own text in place.
            if(!TextUtils.isEmpty(eventMngData.getType())) {
                if(eventMngData.getType().trim().equals("T")) {
                    // 체험단
                    centerTextView.setText(context.getResources().getString(R.string.main_event_beauty_experience));
                } else if(eventMngData.getType().trim().equals("S")) {
                    // 샘플링
                    centerTextView.setText(context.getResources().getString(R.string.main_event_beauty_sampling));
                } else {
                    centerTextView.setText(context.getResources().getString(R.string.main_event_event));
                }
            }

            if(!TextUtils.isEmpty(eventMngData.getV_eventnm())) {
                // Only these six exact spellings of a break tag are stripped, so the name shows as
                // one continuous line of text.
                String eventName = eventMngData.getV_eventnm().replace("<br>", "").replace("<br/>", "").replace("</br>", "").replace("<BR>", "").replace("<BR/>", "").replace("</BR>", "");

                mainContentTextView.setText(eventName);
            }

            // INVISIBLE rather than GONE keeps the space of the date row when it is hidden.
            if(AppManager.getInstance().isValidRemainDtm(eventMngData) == false) {
                dateInfoLayout.setVisibility(View.INVISIBLE);
            } else {
                dateInfoLayout.setVisibility(View.VISIBLE);
                Date startDate = null;
                Date endDate = null;
                String startDateString = null;
                String endDateString = null;
                long remainDtm = 0L;

                try {
                    startDate = compactDateFormat.parse(eventMngData.getV_event_st_dt().toString());
                    endDate = compactDateFormat.parse(eventMngData.getV_event_en_dt().toString());
                    startDateString = displayDateFormat.format(startDate);
                    endDateString = displayDateFormat.format(endDate);
                    // Remaining time arrives in milliseconds and is cut down to whole days by
                    // integer division. For example, 172800000 ms becomes 172800 s, then 2880 min,
                    // then 48 h, then 2 days. Anything under 86400000 ms truncates to 0.
                    remainDtm = Long.parseLong(eventMngData.getV_remaining_dtm()); //밀리초(millisecond) 연산
                    remainDtm /= 1000;
                    remainDtm /= 60;
                    remainDtm /= 60;
                    remainDtm /= 24;    //일수 연산

                    dateTextView.setText(String.format(context.getResources().getString(R.string.fmt_event_term), startDateString, endDateString));
                    // A zero-day result hides the whole date row, including the period text that
                    // was just set.
                    if(remainDtm > 0L) {
                        dDayTextView.setText(String.format(context.getResources().getString(R.string.fmt_event_d_day), remainDtm));
                    } else {
                        dateInfoLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return view;
    }

}
