/*
 * Shows a row of dot images as a page indicator inside the l_lay_root layout that each constructor
 * inflates from view_indicator. createDotPanel builds the dots and marks index 0, pageSelcted
 * swaps images for a new index, and defaultAnim or selectAnim scale a single view. The margin and
 * duration setters take effect only if called before createDotPanel or an animation call.
 */
package com.solvevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvevio.R;

public class CircleAnimIndicator extends LinearLayout
{
	private Context	context;		/* 사용하고 있는 화면의 context */
	/**
	 * Null until createDotPanel runs, so pageSelcted does nothing before then.
	 */
	private ImageView[] dots;

	private int		  norDotId;
	private int		  selDotId;
	/**
	 * Pixel margin applied to all four sides of each dot when it is created.
	 */
	private int		  itemMar	 = 10;
	/**
	 * Zero by default, which makes both animation methods return without animating.
	 */
	private int		  animDura	 = 0;

	private LinearLayout dotLayout;


	public CircleAnimIndicator(Context context)
	{
		super(context);

		this.context = context;

		initView();
	}

	public void setItemMargin(int itemMargin)
	{
		this.itemMar = itemMargin;
	}

	public void setAnimDuration(int duration)
	{
		this.animDura = duration;
	}

	public void setBgColor(int bgColor)
	{
		dotLayout.setBackgroundColor(bgColor);
	}

	public CircleAnimIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		initView();
	}

	public CircleAnimIndicator(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		this.context = context;

		initView();
	}

	private void initView()
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rootView = inflater.inflate(R.layout.view_indicator, this, false);

		this.addView(rootView);

		dotLayout = (LinearLayout) rootView.findViewById(R.id.l_lay_root);
	}

	public void createDotPanel(int count, int norDotId, int selDotId, int marginId)
	{
		if (dotLayout != null && dotLayout.getChildCount() > 0)
		{
			// Clears earlier dots so repeated calls rebuild the row instead of appending to it.
			dotLayout.removeAllViews();
		}

		this.norDotId = norDotId;
		this.selDotId = selDotId;

		dots = new ImageView[count];

		for (int i = 0; i < count; i++)
		{
			dots[i] = new ImageView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Margin ID에 마진이 있는 경우
			if (marginId > 0)
			{
				// Margin을 적용한 파라미터
				params = new LinearLayout.LayoutParams(marginId, marginId);
			}

			params.topMargin = itemMar;
			params.bottomMargin = itemMar;
			params.leftMargin = itemMar;
			params.rightMargin = itemMar;

			params.gravity = Gravity.CENTER;

			dots[i].setLayoutParams(params);

			dots[i].setImageResource(this.norDotId);      // 기본 이미지 norDotId 로 설정

			// The Boolean tag records animation state: false here and after defaultAnim, true
			// after selectAnim.
			dots[i].setTag(dots[i].getId(), Boolean.valueOf(false));

			dotLayout.addView(dots[i]);
		}

		pageSelcted(0);      // 0번째 인덱스을 기본으로 설정
	}

	/**
	 * Indicator Anim Set
	 * @param view
	 */
	public void defaultAnim(final View view, float major, float minor)
	{
		if (animDura <= 0) return;

		// Scales both axes from major to minor around the view's center; 1.0 to 1.5 grows it by
		// half, and fill-after keeps the final size.
		ScaleAnimation anim = new ScaleAnimation(major, minor, major, minor, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(true);
		anim.setDuration(animDura);

		view.startAnimation(anim);

		view.setTag(view.getId(), Boolean.valueOf(false));
	}

	/**
	 * Indicator Page Select
	 * @param index
	 */
	public void pageSelcted(int index)
	{
		if (dots == null || dots.length == 0) return;

		// An index outside the range leaves every dot showing the normal image.
		for (int i = 0; i < dots.length; i++)
		{
			if (i == index)
			{
				dots[i].setImageResource(selDotId);
			}
			else
			{
				dots[i].setImageResource(norDotId);
			}
		}
	}

	/**
	 * Indicator Anim Set
	 * @param view
	 * @param major
	 * @param minor
	 */
	public void selectAnim(final View view, float major, float minor)
	{
		if (animDura <= 0) return;

		ScaleAnimation anim = new ScaleAnimation(major, minor, major, minor, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(true);
		anim.setDuration(animDura);

		view.startAnimation(anim);

		view.setTag(view.getId(), Boolean.valueOf(true));
	}
}
