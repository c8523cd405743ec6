/*
 * Shows one event row. initView inflates the row and wires a tap listener, setEventData fills the
 * title and keeps the event and activity, and a tap opens the event's mobile URL through
 * WebNavigator. The click handler reads eventData and activity, so setEventData must have run
 * before the row can be tapped. hideBottomLine and setFirstItemLayout adjust the row's look and
 * rely on the views found in initView.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.data.EventMngData;
import com.solvevio.utils.WebNavigator;

import io.ralvotro.mpm.IMQAMpmAgent;

public class EventInfoLayout extends LinearLayout
{
	Activity             activity   = null;
	RelativeLayout       rootLayout = null;
	TextView             titleText  = null;
	View                 bottomLine  = null;

	EventMngData eventData  = null;

	/**
	 * Each tap runs the WebNavigator call between IMQAMpmAgent startEvent and endEvent markers
	 * that use the same class and method strings.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			IMQAMpmAgent.getInstance().startEvent("com/solvevio/view/EventInfoLayout$1", "onClick");
			WebNavigator.getInstance().moveEventWebActivity(activity, eventData.getV_mobile_url(),
					eventData.getV_type(), eventData.getV_eventcd());
			IMQAMpmAgent.getInstance().endEvent("com/solvevio/view/EventInfoLayout$1", "onClick");
		}
	};

	public EventInfoLayout(Context context)
	{
		super(context);
		initView(context);
	}

	public EventInfoLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public EventInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(21)
	public EventInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(@Nullable Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(R.layout.view_event_detail_layout, this, false);

		rootLayout = (RelativeLayout)inflatedView.findViewById(R.id.rl_root_layout);
		titleText = (TextView)inflatedView.findViewById(R.id.tv_event_title_text);
		bottomLine = inflatedView.findViewById(R.id.v_line);

		rootLayout.setOnClickListener(clickListener);

		addView(inflatedView, 0);
	}

	public void hideBottomLine()
	{
		bottomLine.setVisibility(GONE);
	}

	public void setEventData(EventMngData _eventData, Activity _activity)
	{
		eventData = _eventData;
		activity = _activity;

		// Strips the six listed line-break tag spellings. Matching is case-sensitive, so
		// "Sale<br/>Today" becomes "SaleToday" while a mixed-case tag such as <Br> stays. A null
		// name gives an empty title.
		String strEventTitle = eventData.getV_eventnm() != null ? eventData.getV_eventnm()
				.replace("<br>","").replace("<br/>","").replace("</br>","")
				.replace("<BR>","").replace("<BR/>","").replace("</BR>","") : "";

		titleText.setText(strEventTitle);
	}

	public void setFirstItemLayout()
	{
		// The casts assume both views sit inside RelativeLayout parents in
		// view_event_detail_layout. The root's height is replaced with the height_size_27
		// dimension, and the title is pinned to the parent top.
		RelativeLayout.LayoutParams rootParam = (RelativeLayout.LayoutParams)rootLayout.getLayoutParams();
		rootParam.height = getResources().getDimensionPixelOffset( R.dimen.height_size_27);
		rootLayout.setLayoutParams( rootParam);

		RelativeLayout.LayoutParams titleTextParam = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
		titleTextParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleText.setLayoutParams( titleTextParam);
	}
}
