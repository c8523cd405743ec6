/*
 * Redraws the big-sale banner's countdown text each time a TYPE_VIEW_REFRESH message arrives,
 * reading the shared end times from the CountdownHandler singleton. While the event end time is
 * still ahead it shows the time left in four parts and shows the time-sale image. Once that time
 * has passed it shows the admin text, hides the image and calls stop on the singleton. Each
 * handled message posts the next one through the singleton's mHandler after TIME_SECONDS, as long
 * as mIsRunning stays true.
 */
package com.solvevio.viewholder;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solvevio.R;
import com.solvevio.utils.CountdownHandler;

/**
 * BigSaleCountdownHandler Class
 * countdown 처리 handler
 *
 */
class BigSaleCountdownHandler extends Handler {

	/**
	 * Holder whose date text, time-sale image and context are updated on every tick; set once in
	 * the constructor.
	 */
	final BigSaleBannerViewHolder viewHolder;

	/**
	 * Constructor
	 */
	BigSaleCountdownHandler(BigSaleBannerViewHolder bigSaleBannerViewHolder) {
		this.viewHolder = bigSaleBannerViewHolder;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void handleMessage(Message msg) {
		// Messages of any other type are ignored.
		if (msg.what == CountdownHandler.TYPE_VIEW_REFRESH) {
			// Returning here also skips the re-post at the end, so with no date text the refresh
			// chain stops.
			if (viewHolder.bigSaleDateText == null) {
				return;
			}

			// Both times default to 0, so an end time the singleton has not set (0 or less) counts
			// as already expired. Example: an event end 90,000 ms after now gives eventDtm 90,000.
			long eventDtm = 0L;
			long adminDtm = 0L; // Admin 설정 종료 시점까지 남은 시간
			// Read once so both differences are measured from the same instant.
			long nowDtm = System.currentTimeMillis();

			// 이벤트 남은 시간
			if (CountdownHandler.getInstance().eventDtm > 0L) {
				eventDtm = CountdownHandler.getInstance().eventDtm - nowDtm;
			}

			if (CountdownHandler.getInstance().adminDtm > 0L) {
				adminDtm = CountdownHandler.getInstance().adminDtm - nowDtm;
			}

			// Strictly positive: at the exact end instant the expired branch runs.
			if (eventDtm > 0L) {
				// The four entries fill the four placeholders of the remaining-time format string
				// in order.
				String[] remainingRecord = CountdownHandler.getInstance().getBigSaleResult(eventDtm);
				if (viewHolder.timeSaleImageView != null && viewHolder.timeSaleImageView.getVisibility() == View.GONE) {
					viewHolder.timeSaleImageView.setVisibility(View.VISIBLE);
				}

				// A null result still shows a zeroed countdown rather than stale text.
				if (remainingRecord != null) {
					viewHolder.bigSaleDateText.setText(
									String.format(
											viewHolder.context.getResources().getString(R.string.big_sale_remaining_dtm_text),
											remainingRecord[0],
											remainingRecord[1],
											remainingRecord[2],
											remainingRecord[3]
									));
				} else {
					viewHolder.bigSaleDateText.setText(
									String.format(
											viewHolder.context.getResources().getString(R.string.big_sale_remaining_dtm_text),
											"0", "00", "00", "00"
									));
				}
			} else {
				// The image is hidden only if it is currently visible; a GONE or INVISIBLE image
				// is left as it is.
				if (viewHolder.timeSaleImageView != null && viewHolder.timeSaleImageView.getVisibility() == View.VISIBLE) {
					viewHolder.timeSaleImageView.setVisibility(View.GONE);
				}
				viewHolder.bigSaleDateText.setText(viewHolder.context.getResources().getString(R.string.big_sale_admin_text));

				// 동작 중지
				CountdownHandler.getInstance().stop();
			}

			// 1. 이벤트 기간이 남아있는지 체크
			// 2. 이벤트 기간 예외 처리 - Admin 설정 기간이 남아 있는지 체크 (텍스트 변경을 위해 유지)
			if (eventDtm <= 0L && adminDtm <= 0L) {
				// 동작 중지
				CountdownHandler.getInstance().mIsRunning = false;
			}

			// 이벤트기간 + 예외처리 Admin설정 기간 동안 반복해서 remaining date 계산을 해줌
			if (CountdownHandler.getInstance().mHandler != null && CountdownHandler.getInstance().mIsRunning) {
				// Re-sends the same message type, so this method runs again after TIME_SECONDS.
				// This forms the periodic tick, and it is skipped when the singleton has no
				// handler or is no longer running.
				CountdownHandler.getInstance().mHandler.sendEmptyMessageDelayed(CountdownHandler.TYPE_VIEW_REFRESH, CountdownHandler.TIME_SECONDS);
			}
		}
	}
}
