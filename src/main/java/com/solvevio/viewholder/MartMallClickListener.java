/*
 * Handles index clicks for the Mart & Mall entry. Only index 1 reacts: it opens the web activity
 * on the mart-mall path under a localized title, and every other index does nothing.
 */
package com.solvevio.viewholder;

import com.solvevio.R;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.utils.WebNavigator;

/**
 * IndexClickListener for Mart & Mall
 */
class MartMallClickListener implements IndexClickListener {

	/**
	 * Supplies both the context used for the title string and the activity used to open the web
	 * screen.
	 */
	final AritaumServiceViewHolder viewHolder;

	/**
	 * Constructor
	 */
	MartMallClickListener(AritaumServiceViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	/**
	 * IndexClickListener
	 * @param index 클릭된 인덱스
	 */
	@Override
	public void onClick(int index) {
		if (index == 1) {
			String title = viewHolder.context.getResources().getString(R.string.str_mart_mall_title);

			WebNavigator.getInstance().moveAritaumWebActivity(viewHolder.activity, "/mweb/martmall/martmall.do", title);
		}
	}
}
