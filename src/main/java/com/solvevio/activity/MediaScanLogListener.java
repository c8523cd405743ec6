/*
 * Serves as the scan-completed callback for a media scan through one shared instance; each
 * finished scan is only logged with its file path and the content Uri the scanner returned.
 */
package com.solvevio.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.solvevio.utils.Logger;

/**
 * Logs the end of the media scan of a photo the skin collage camera saved (below API 29 the file
 * is scanned so the gallery lists it).
 */
public final class MediaScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanLogListener instance = new MediaScanLogListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Logger.LogD("skin collage photo scanned : " + path + " -> " + uri);
    }

    private MediaScanLogListener() {
    }
}
