/*
 * After a gallery save succeeds, scans the saved path into the media store, but only on Android
 * versions below Q. Whether or not the save succeeded, it then passes the path to the camera
 * activity's onThumbnailLoaded on the UI thread.
 */
package com.solvevio.activity;

import android.media.MediaScannerConnection;
import android.os.Build;

import com.solvevio.utils.GalleryPhotoSaver;

public final class ScanResultCallback implements GalleryPhotoSaver.SaveCallback {
    public final SkinCollageCameraActivity activity;

    @Override
    public final void onResult(boolean success, String path) {
        if (success && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(activity.context,
                    new String[]{path}, null, MediaScanLogListener.instance);
        }

        activity.runOnUiThread(() -> {
            activity.onThumbnailLoaded(path);
        });
    }

    public ScanResultCallback(SkinCollageCameraActivity activity) {
        this.activity = activity;
    }
}
