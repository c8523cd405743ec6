/*
 * Runs a one-second CountDownTimer and posts every tick to a Handler, with isRunning as the
 * message code and the result array as its payload. Only when built from a DynamicContentsData
 * does a tick split the remaining time into zero-padded hours, minutes and seconds and write the
 * remaining milliseconds back into that data. Ticks go to whichever handler is set at that moment,
 * and stop cancels the timer.
 */
package com.solvevio.utils;

import android.os.CountDownTimer;
import android.os.Handler;

import com.solvevio.data.DynamicContentsData;

public class CountdownTimerHelper {
    private Handler handler = null;
    /**
     * Sent as msg.what on every message; stop() resets it to 0, but only when a timer is still
     * held.
     */
    public int isRunning = 0;
    private CountDownTimer timer;
    /**
     * Starts as four nulls; the first tick of a DynamicContentsData timer replaces it with a
     * three-slot array.
     */
    public String[] result    = new String[4];
    private String type       = null;
    private DynamicContentsData contentsData = null;

    public CountdownTimerHelper(Object object) {
    	if (object instanceof DynamicContentsData) {
    		type = "o";
    		contentsData = (DynamicContentsData)object;
    		Logger.LogD("[CountDownTimer BEAUTY_TAKE_OUT] : " + contentsData.getV_remaining_dtm());
    	}
    }

    public void createAndStart(long time) {
        (timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeValue = Long.toString(millisUntilFinished);
                // type stays null unless the constructor got a DynamicContentsData, and then this
                // check is false.
                if("o".equals(type)) {
                    // Example: 3725000 ms is 3725 s, giving "01", "02", "05".
                    result = timeToParse(millisUntilFinished);
                    if(contentsData != null) {
                        contentsData.setV_remaining_dtm(timeValue);
                    }
                }
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(isRunning, result));
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (handler != null && "o".equals(type)) {
                        // Zeroes the first three slots of whatever array result holds, which after
                        // any tick is the same object already sent with the last message.
                        result[0] = "00";
                        result[1] = "00";
                        result[2] = "00";
                        handler.sendMessage(handler.obtainMessage(isRunning, result));
                    }

                    // Dropping the reference makes a later stop() do nothing, so isRunning keeps
                    // its value after a natural finish.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setHandler(Handler handler) {
        if (this.handler != null) {
            this.handler = null;
        }
        this.handler = handler;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            isRunning = 0;
        }
    }
    
    private String[] timeToParse(long millisUntilFinished) {
		String[] result = new String[3];
		// Hours are not folded into days: 90000000 ms is 90000 s, giving "25", "00", "00".
		long time = millisUntilFinished / 1000L; // milli second to second
		long hour  = time / 3600L; // 1hour = 60min * 60sec = 3600
        time = time % 3600L;
		long min  = time / 60L;
        time = time % 60L;
		long sec  = time;

		result[0] = String.format("%02d", hour);
		result[1] = String.format("%02d", min);
		result[2] = String.format("%02d", sec);
    	
    	return result;
    }

}
