/*
 * Binds one coupon into a list row. It picks the artwork and d-day colour by coupon type and
 * builds a discount title. It then shows either a validity length in days or a start-to-end period
 * with a days-left count. All work happens in onBindView on each bind, and the button listener is
 * rebuilt with this holder each time.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.data.CouponsData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponViewHolder extends BaseItemViewHolder<CouponsData> {
    CouponsData coupon;
    /**
     * Parses the yyyyMMdd strings from the coupon data, while displayDateFormat renders them again
     * as yyyy.MM.dd. Both are rebuilt on every bind with the default locale.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat displayDateFormat;

    private ImageView typeImage = null;
    private TextView titleText = null;
    private TextView contentText = null;
    private TextView eventDateText = null;
    private ImageView splitLine = null;
    private TextView ddayText = null;
    private TextView rangeDateText = null;
    private LinearLayout couponButton = null;

    private CouponViewHolder(View view, ViewGroup parent) {
        super(view);

        setRecyclerAdapter(parent);

        typeImage = itemView.findViewById(R.id.imageBack);
        titleText = itemView.findViewById(R.id.text_title);
        contentText = itemView.findViewById(R.id.text_content);
        eventDateText = itemView.findViewById(R.id.text_event_date);
        splitLine = itemView.findViewById(R.id.v_splite_line);
        ddayText = itemView.findViewById(R.id.text_dday);
        rangeDateText = itemView.findViewById(R.id.text_range_date);
        couponButton = itemView.findViewById(R.id.btnGetCoupon);
    }

    public static CouponViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.item_coupon, parent, false);
        return new CouponViewHolder(view, parent);
    }

    @Override
    public void onBindView(CouponsData data) {
        coupon = data;
        position = getAdapterPosition();
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        if (coupon != null) {
            // Types other than the three cases leave the image and colour from this holder's
            // previous bind.
            switch (coupon.getCoupon_type()) {
                case "CP001":
                    typeImage.setImageResource(R.drawable.couponcombine);
                    ddayText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_ef648c));
                    break;
                case "CP002":
                    typeImage.setImageResource(R.drawable.coupononline);
                    ddayText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_7a42d1));
                    break;
                case "CP003":
                    typeImage.setImageResource(R.drawable.couponstore);
                    ddayText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_7dbbd6));
                    break;
            }

            contentText.setText(coupon.getV_couponnm());

            // M marks an amount, which is comma-grouped and given the won-discount suffix. Any
            // other flag shows the raw number with the plain discount suffix.
            if ("M".equals(coupon.getV_flag_pay_money())) {
                titleText.setText(StringValidator.getInstance().setConvertComma(coupon.getN_pay_money(), false) + context.getString(R.string.main_event_krw_discount));
            } else {
                titleText.setText(coupon.getN_pay_money() + context.getString(R.string.main_event_discount));
            }

            // D means a fixed number of days of validity. Only rangeDateText is shown, made of the
            // range label, n_range_date and the day unit.
            if ("D".equals(coupon.getV_flag_range())) {
                rangeDateText.setText(context.getString(R.string.main_event_range_date) + coupon.getN_range_date() + context.getString(R.string.str_day));
                eventDateText.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
                ddayText.setVisibility(View.GONE);
                rangeDateText.setVisibility(View.VISIBLE);
            } else {
                eventDateText.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);
                ddayText.setVisibility(View.VISIBLE);
                rangeDateText.setVisibility(View.GONE);

                // A parse failure on either date is printed and leaves eventDateText with its
                // previous text.
                try {
                    Date startDate = dateFormat.parse(coupon.getV_st_dt());
                    Date endDate = dateFormat.parse(coupon.getV_en_dt());
                    String displayStartDateStr = displayDateFormat.format(startDate);
                    String displayEndDateStr = displayDateFormat.format(endDate);

                    eventDateText.setText(String.format(context.getString(R.string.fmt_event_term), displayStartDateStr, displayEndDateStr));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An empty remaining time leaves the d-day text as it was. Days come from integer
                // division, so 200000000 ms becomes 200000 s, and 200000 / 86400 gives 2.
                if (!TextUtils.isEmpty(coupon.getV_remaining_dtm())) {
                    // remaining milliseconds -> days
                    long leftDay = Long.parseLong(coupon.getV_remaining_dtm()) / 1000L / 86400L;
                    ddayText.setText(String.format(context.getString(R.string.fmt_event_d_day), leftDay));
                }
            }

            // Set again on every bind, so the listener is built with this holder.
            couponButton.setOnClickListener(new ItemCouponClickListener(this));
        }
    }
}
