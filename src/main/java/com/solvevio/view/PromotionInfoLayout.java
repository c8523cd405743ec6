/*
 * Shows a promotion explanation whose title and first description keep the layout's default text
 * until setQuantity formats them from two counts. initView inflates view_explain_promotion at
 * index 0 and keeps the two text views that setQuantity writes to.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvevio.R;

public class PromotionInfoLayout extends LinearLayout
{
	TextView       titleText       = null;
	TextView       desc1Text = null;

	public PromotionInfoLayout(Context context)
	{
		super(context);
		initView(context);
	}

	public PromotionInfoLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);

		initView(context);
	}

	public PromotionInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	@TargetApi(21)
	public PromotionInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);

		initView(context);
	}

	private void initView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(R.layout.view_explain_promotion, this, false);

		titleText = (TextView)inflatedView.findViewById(R.id.tv_title);
		desc1Text = (TextView)inflatedView.findViewById(R.id.tv_desc_1);

		addView(inflatedView, 0);
	}

	/**
	 * For 2 and 1, the title format receives 2 and then 1, and the description receives their sum,
	 * 3; the resource strings must expect those arguments in that order.
	 */
	public void setQuantity(int nMainPd, int nGiftPd)
	{
		titleText.setText( String.format(getContext().getString(R.string.str_explain_promotion_title), nMainPd, nGiftPd));
		desc1Text.setText(String.format( getContext().getString(R.string.str_explain_promotion_desc_1), nMainPd + nGiftPd));
	}
}
