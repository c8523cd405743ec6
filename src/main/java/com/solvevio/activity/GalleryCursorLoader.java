/*
 * Loads the media cursor for the gallery's selected bucket and shows the result in the gallery's
 * list. call() fetches the cursor through the activity's mediaFetcher, except for the bucket id
 * "ARITAUM", where it returns null. doOnComplete then either hands the cursor to the adapter or
 * resets the adapter, and switches between the list and the empty layout. Both doOnComplete and
 * doOnError end by hiding the loading view.
 */
package com.solvevio.activity;

import android.database.Cursor;
import android.view.View;

import app.helpers.UiHelper;
import com.solvevio.async.AsyncCallback;

class GalleryCursorLoader extends AsyncCallback<Cursor>
{
    GalleryCursorLoader(SkinCollageGalleryActivity activity) { mActivity = activity; }

    @Override
    public void doOnError(String message)
    {
        // A failure leaves the list as it was; only the loading view is hidden.
        UiHelper.logDebugStrings("doOnError ", message);
        SkinCollageGalleryActivity.hideLoadingView(mActivity);
    }

    @Override
    public Cursor call() throws Exception
    {
        // This bucket gets no cursor, so doOnComplete takes the null branch and shows the empty
        // layout.
        if (mActivity.selectedFilter.getBucketId().equals("ARITAUM")) return null;
        return mActivity.mediaFetcher.fetchGallery(mActivity.selectedFilter.getBucketId());
    }

    @Override
    public void doOnComplete(Cursor cursor)
    {
        if (cursor != null)
        {
            // Scrolls back to the top before swapping the cursor, so the new bucket starts at its
            // first item.
            mActivity.contentsRecycler.scrollToPosition(0);
            mActivity.contentsAdapter.setCursor(cursor);
            // With images present, the list is made visible here and the empty layout is
            // hidden.
            if (cursor.getCount() > 0)
            {
                // 이미지가 존재하는경우
                if (mActivity.contentsRecycler != null)
                {
                    mActivity.contentsRecycler.setVisibility(View.VISIBLE);
                }
                if (mActivity.emptyLayout != null)
                {
                    mActivity.emptyLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                // 이미지가 존재하지 않는 경우
                if (mActivity.contentsRecycler != null)
                {
                    mActivity.contentsRecycler.setVisibility(View.GONE);
                }
                if (mActivity.emptyLayout != null)
                {
                    mActivity.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            mActivity.contentsRecycler.scrollToPosition(0);
            mActivity.contentsAdapter.reset();
            // 이미지가 존재하지 않는 경우
            if (mActivity.contentsRecycler != null)
            {
                mActivity.contentsRecycler.setVisibility(View.GONE);
            }
            if (mActivity.emptyLayout != null)
            {
                mActivity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        SkinCollageGalleryActivity.hideLoadingView(mActivity);
    }

    final SkinCollageGalleryActivity mActivity;
}
