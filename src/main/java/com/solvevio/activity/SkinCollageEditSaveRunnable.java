package com.solvevio.activity;

import androidx.core.util.Pair;

import com.solvevio.R;
import com.solvevio.utils.AppManager;

/**
 * Runs on the UI thread once the skin collage editor's save has finished: the loading view is
 * hidden and the app's toast tells whether the collage was saved to the album.
 */
public final class SkinCollageEditSaveRunnable implements Runnable {
    public final SkinCollageEditActivity activity;
    public final Pair<Boolean, String> result;

    @Override
    public final void run() {
        // This is hidden before the toast, so both outcomes end the loading state.
        SkinCollageEditActivity.hideLoadingProgress(activity);

        // A null result, or a first value that is null or false, counts as a failure. The second
        // value is not read here.
        final boolean saved = result != null && Boolean.TRUE.equals(result.first);
        AppManager.getInstance().showToastPopup(activity,
                activity.getString(saved ? R.string.skin_collage_edit_save_complete : R.string.skin_collage_edit_save_fail));
    }

    public SkinCollageEditSaveRunnable(SkinCollageEditActivity activity, Pair<Boolean, String> result) {
        this.activity = activity;
        this.result = result;
    }
}
