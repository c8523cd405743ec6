/*
 * Wraps the view_explain_buy layout in a LinearLayout and binds no data or listeners; every
 * constructor just calls initView after the matching super constructor.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solvevio.R;

public class BuyInfoLayout extends LinearLayout
{
	public BuyInfoLayout(Context context)
	{
		super(context);
		initView(context);
	}

	public BuyInfoLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public BuyInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(21)
	public BuyInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without attaching, so its layout attributes resolve against this
		// LinearLayout, then inserted at index 0 so it remains the first child even if others are
		// added later.
		View inflatedView = inflater.inflate(R.layout.view_explain_buy, this, false);
		addView(inflatedView, 0);
	}
}
