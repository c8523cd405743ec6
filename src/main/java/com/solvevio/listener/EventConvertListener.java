/*
 * Callback that delivers the EventMngData list once conversion completes.
 */
package com.solvevio.listener;

import com.solvevio.data.EventMngData;

import java.util.ArrayList;

public interface EventConvertListener {
    void onConvertComplete(ArrayList<EventMngData> eventMngDataArrayList);
}
