/*
 * Callback that delivers the ReviewData list once conversion completes.
 */
package com.solvevio.listener;

import com.solvevio.data.ReviewData;

import java.util.ArrayList;

public interface ReviewConvertListener {
    void onConvertComplete(ArrayList<ReviewData> reviewData);
}
