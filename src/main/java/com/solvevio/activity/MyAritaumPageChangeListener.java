/*
 * Makes the order pager wrap around: position 0 stands for the last real order and position
 * realCount+1 for the first. A selected edge page is mapped to its real position and stored, and
 * once scrolling stops the pager jumps there without animation.
 */
package com.solvevio.activity;

import androidx.viewpager.widget.ViewPager;

import com.solvevio.adapter.OrderDeliveryAdapter;

class MyAritaumPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    MyAritaumPageChangeListener(MyAritaumActivity activity, OrderDeliveryAdapter adapter)
    {
    	mActivity = activity;
    	mAdapter = adapter;
    }

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (state == ViewPager.SCROLL_STATE_IDLE)
		{
			// Zero means no jump is pending.
			if(mActivity.selectedOrderIndex == 0)
				return;
			mActivity.orderViewPager.setCurrentItem(mActivity.selectedOrderIndex, false);
			mActivity.selectedOrderIndex = 0;
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		int index=position;
		int realcount = mAdapter.getRealCount();
		// With 3 real orders, position 0 maps to 3, position 4 maps to 1, and positions 1 to 3
		// stay as they are.
		if(position == 0)
			index=realcount;
		else if(position == (realcount + 1))
			index=1;


		if (mActivity.orders != null && mActivity.orders.size() > 1)
        {
            mActivity.currentNumberText.setText(String.valueOf(index));
        }
		if (index != position)
		{
			mActivity.selectedOrderIndex = index;
		}
	}

	final MyAritaumActivity mActivity;
	final OrderDeliveryAdapter mAdapter;
}
