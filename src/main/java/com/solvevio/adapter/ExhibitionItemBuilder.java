/*
 * Builds one exhibition card view per CategoryDetailEventsData for BaseImageAdapter. It inflates
 * the layout, tags the clickable root with its position, loads the banner image, composes the
 * title and reformats the event period. The view references are fields overwritten on every call,
 * so they point only at the most recently built view. The two date formats are created on first
 * use and reused afterwards.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.data.CategoryDetailEventsData;
import com.solvevio.utils.StringValidator;
import com.solvevio.widget.glide.GlideUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExhibitionItemBuilder extends BaseImageAdapter {

	private ConstraintLayout rootLayout = null;
	private AppCompatImageView imageView = null;
	private TextView titleView = null;
	private TextView periodView = null;
	private SimpleDateFormat inputDateFormat = null;
	private SimpleDateFormat displayDateFormat = null;

	public ExhibitionItemBuilder(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(int position, Object object, View.OnClickListener listener) {
		CategoryDetailEventsData eventsData = (CategoryDetailEventsData) object;
		View convertView = null;

		// A null data object yields a null view rather than an empty card.
		if( eventsData != null ){
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_category_detail_exhibition, null);
			rootLayout = convertView.findViewById(R.id.cl_category_detail_exhibition);
			imageView = convertView.findViewById(R.id.iv_category_exhibition);
			titleView = convertView.findViewById(R.id.tv_title);
			periodView = convertView.findViewById(R.id.tv_period);

			rootLayout.setOnClickListener( listener );
			// The position tag lets the single shared click listener tell which card was tapped.
			rootLayout.setTag( position );

			if( imageView != null ) {
				// Without a valid banner path no load is started, and the image view keeps
				// whatever its layout shows.
				if (StringValidator.getInstance().isValidString(eventsData.getV_mobile_banner_image_path())) {
					String url = eventsData.getV_mobile_banner_image_path();

					GlideUtil.with()
							 .load(url)
							 .failDrawable(R.drawable.fail_image_1_1)
							 .scaleType(GlideUtil.ScaleType.FIT_XY)
							 .into(imageView);
				}
			}

			if( titleView != null ) {
				String title = "";

				// When both names are valid they are joined through the format resource. Otherwise
				// whichever one is valid is used alone, and if neither is valid the title is
				// empty.
				if (StringValidator.getInstance().isValidString(eventsData.getV_eventnm())) {
					title = eventsData.getV_eventnm();

					if (StringValidator.getInstance().isValidString(eventsData.getV_eventnm2())) {
						String fmt = context.getResources().getString(R.string.fmt_category_detail_exhibition_title);
						title = String.format(fmt, eventsData.getV_eventnm(), eventsData.getV_eventnm2());
					}
				} else if (StringValidator.getInstance().isValidString(eventsData.getV_eventnm2())) {
					title = eventsData.getV_eventnm2();
				}

				titleView.setText(title);
			}

			if( inputDateFormat == null ){
				inputDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault() );
			}

			if( displayDateFormat == null ){
				displayDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault() );
			}

			if( periodView != null ) {
				try {
					// Start and end arrive as eight-digit yyyyMMdd strings and are shown as
					// yyyy.MM.dd joined by a tilde. If either fails to parse, the stack trace is
					// printed and the period text is left unchanged.
					Date fromDate = inputDateFormat.parse( eventsData.getV_event_st_dt() );
					Date toDate = inputDateFormat.parse( eventsData.getV_event_en_dt() );

					String fromDateStr = displayDateFormat.format(fromDate);
					String toDateStr = displayDateFormat.format(toDate);

					periodView.setText( String.format( "%s~%s", fromDateStr, toDateStr ) );

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		return convertView;
	}
}
