/*
 * Callback that delivers the DynamicContentsData list once its conversion completes.
 */
package com.solvevio.listener;

import com.solvevio.data.DynamicContentsData;

import java.util.ArrayList;

public interface DynamicContentsConvertListener {
    void onConvertComplete(ArrayList<DynamicContentsData> dynamicContentsDataArrayList);
}
