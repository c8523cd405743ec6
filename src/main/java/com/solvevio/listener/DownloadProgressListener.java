/*
 * Download callbacks: success with a string list, progress as a double percent, failure with a
 * message.
 */
package com.solvevio.listener;

import java.util.ArrayList;

public interface DownloadProgressListener {
    void onResponseSuccess(ArrayList<String> arrayList);
    void onProgressUpdate(double percent);
    void onFailure(String message);
}
