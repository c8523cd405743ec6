/*
 * Converts the event list of a search result into EventMngData records on a worker thread and
 * hands the finished list to a listener. execute starts run on a new thread. run copies the fields
 * of each non-null SearchEvent into a new record and appends it to results, then sends WORK_DONE
 * to handler. handler's handleMessage calls notifyConvertComplete on the thread that created the
 * converter.
 */
package com.solvevio.convert;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.solvevio.data.EventMngData;
import com.solvevio.data.SearchEvent;
import com.solvevio.data.SearchObject;
import com.solvevio.listener.EventConvertListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EventConverter implements Runnable {
    private SearchObject searchObject;
    private ArrayList<EventMngData> results;
    /**
     * Scratch reference to the record being built; each loop pass replaces it with a fresh object
     * before it is filled and added.
     */
    private EventMngData currentEvent;
    private EventConvertListener listener;

    public EventConverter(SearchObject searchObject, EventConvertListener listener) {
        this.searchObject = searchObject;
        this.listener = listener;

        results = new ArrayList<>();
        new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    }
    protected void notifyConvertComplete() {
        if(listener != null) {
            listener.onConvertComplete(results);
        }
    }
    public final int WORK_DONE = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the converter, so
     * the converter must be created on a thread that has one, such as the main thread; otherwise
     * construction throws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            notifyConvertComplete();
        }
    };
    public final void execute() {
        Thread thread = new Thread(this);
        thread.start();
    }
    @Override
    public void run() {
        if(searchObject != null) {
            if (searchObject.getEvent_list() != null && searchObject.getEvent_list().size() > 0) {
                ArrayList<SearchEvent> arrData = searchObject.getEvent_list();
                if (arrData != null) {
                    for (int i = 0; i < arrData.size(); i++) {
                        SearchEvent eventInfo = arrData.get(i);

                        if (eventInfo != null) {
                            currentEvent = new EventMngData();
                            currentEvent.setV_eventcd(eventInfo.getDOCID());
                            currentEvent.setV_mobile_img_path(eventInfo.getV_MOBILE_BANNER_IMAGE_PATH());
                            currentEvent.setV_eventnm(eventInfo.getV_EVENTNM());
                            currentEvent.setV_event_st_dt(eventInfo.getV_EVENT_ST_DT());
                            currentEvent.setV_event_en_dt(eventInfo.getV_EVENT_EN_DT());
                            currentEvent.setType(eventInfo.getV_NEW_EVT_TYPE());
                            // The remaining-time field is set to an empty string here rather than
                            // computed from the start and end dates.
                            currentEvent.setV_remaining_dtm("");
                            currentEvent.setV_mobile_url(eventInfo.getV_MOBILE_URL());
                            results.add(currentEvent);
                        }
                    }
                }
            }
        }
        // Sent after the loop, so the list is complete when delivered; it is also sent when
        // searchObject is null or its event list is empty, and the listener then receives an empty
        // list.
        handler.sendEmptyMessage(WORK_DONE);
    }
}
