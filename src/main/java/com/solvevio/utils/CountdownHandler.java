package com.solvevio.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 설      명      : 파라미터로 event / admin 카운팅 아이템을 받아서
 *                     이벤트 남은 시간을 차감하면서 시간을 마이너스 처리 함.
 */
public class CountdownHandler extends Handler {

    private static CountdownHandler instance;

    public static final int TYPE_STOP          = 0;
    private static final int TYPE_VIEW_INIT     = 1;
    public static final int TYPE_VIEW_REFRESH  = 2;

    public static final long TIME_SECONDS      = 1000;

    // 카운트 다운 실행 여부
    public boolean mIsRunning = false;
    private boolean initPending = true;
    private boolean refreshPending = false;

    // 핸들러 참조 변수
    public Handler mHandler;

    // 결과값1) 이벤트 남은 시간
    public String[] eventResult = new String[4];
    // 결과값2) 게시판 남은 시간
    public String[] adminResult = new String[4];

    // 1) 이벤트 종료 일자 ms
    public long eventDtm = 0;
    // 2) 게시판 종료 일자 ms
    public long adminDtm = 0;

    public static CountdownHandler getInstance() {
        if (instance == null) {
            instance = new CountdownHandler();
        }
        return instance;
    }

    // 종료시 모든 handler를 비운다.
    public void clear() {
        // Only this handler's INIT messages and the view handler's REFRESH messages are removed.
        removeMessages(TYPE_VIEW_INIT);
        if (mHandler != null) {
            mHandler.removeMessages(TYPE_VIEW_REFRESH);
        }
    }

    /**
     * Restarts the tick immediately, leaving mIsRunning true.
     */
    public void fragmentDestory() {
        clear();
        mIsRunning = true;
        sendEmptyMessage(TYPE_VIEW_INIT);
    }

    // 시간을 분리하려면 0=일,1=시간,2=분,3=초
    public String[] getBigSaleResult(long longtime) {
        String[] result = new String[4];
        // Example: 90061000 ms is 90061 s, which gives {"1","01","01","01"}; days are not
        // zero-padded.
        long time = longtime / TIME_SECONDS;
        long resultTime = 0;
        /** 일 **/
        resultTime = time / (24*3600);
        result[0] = String.format("%s", resultTime);
        time = time - resultTime * (24*3600);
        /** 시 **/
        resultTime = time / 3600;
        result[1] = String.format("%02d", resultTime);
        time = time - resultTime * 3600;
        /** 분 **/
        resultTime = time / 60;
        result[2] = String.format("%02d", resultTime);
        time = time - resultTime * 60;
        /** 초 **/
        resultTime = time;
        result[3] = String.format("%02d", resultTime);
        return result;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 시작
            case TYPE_VIEW_INIT: {
                long now = System.currentTimeMillis();           // 현재 시간

                // 빅세일 이벤트 종료 일자
                long eventTime = eventDtm - now;
                if (eventTime > 0) {
                    eventResult = getBigSaleResult(eventTime);
                } else {
                    // A null result means this deadline has passed, and the view must treat it so.
                    eventResult = null;
                }

                // 빅세일 증정 종료 일자
                long adminTime = adminDtm - now;
                if (adminTime > 0) {
                    adminResult = getBigSaleResult(adminTime);
                } else {
                    adminResult = null;
                }

                // 카운트 다운 실행 여부 true 이고 이벤트 종료 시간이 마이너스로 넘어가면 작업하지 않음.
                if (mIsRunning && eventTime > 0) {
                    sendEmptyMessageDelayed(TYPE_VIEW_INIT, TIME_SECONDS);
                }
                break;
            }

            case TYPE_STOP:
            default: {
                break;
            }
        }
    }

    // 핸들러 설정
    public void setHandler(Handler handler) {
        // Pending refresh messages on the old handler are dropped before it is replaced.
        if (mHandler != null) {
            mHandler.removeMessages(TYPE_VIEW_REFRESH);
        }
        mHandler = handler;
    }

    // 시간을 refresh 한다.
    public void refresh() {
        clear();
        mIsRunning = true;
        // Lets the next setData call replace the deadlines without posting a second tick loop.
        refreshPending = true;
        sendEmptyMessage(TYPE_VIEW_INIT);
    }

    public void stop() {
        mIsRunning = false;
    }

    // 재생
    public void setData(long eventDtm, long beautyDtm) {
        // Arguments are remaining durations in ms, stored as absolute deadlines from now.
        long now = System.currentTimeMillis(); // 현재 시간

        // The first call starts the loop; later calls take effect only after refresh().
        if (initPending == true) {
            initPending = false;
            mIsRunning = true;
            this.eventDtm = eventDtm + now; // 기준일
            this.adminDtm = beautyDtm + now;// 기준일
            sendEmptyMessage(TYPE_VIEW_INIT);
        } else if (refreshPending == true) {
            refreshPending = false;
            this.eventDtm = eventDtm + now; // 기준일
            this.adminDtm = beautyDtm + now;// 기준일
        }
    }
}
