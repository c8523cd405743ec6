/*
 * Singleton callback for MediaScannerConnection. When a scan finishes, it only writes the scanned
 * file path and the content Uri it received to the debug log.
 */
package com.solvevio.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Logs the end of the media scan of a photo the camera just wrote (AppManager.savePicture), so
 * the photo shows in the gallery; the scan itself needs nothing more from the app.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final ScanCompletedListener INSTANCE = new ScanCompletedListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Logger.LogD("savePicture scan completed : " + path + " -> " + uri);
    }

    /**
     * Private, so INSTANCE is the only listener object and callers share it.
     */
    private ScanCompletedListener() {
    }
}
