/*
 * Scrolls the KakaoSync activity's web view back to its top-left corner.
 */
package com.solvevio.activity;

class ScrollToTopRunnable implements Runnable
{
    ScrollToTopRunnable(KakaoSyncActivity activity) { mActivity = activity; }

    @Override
    public void run()
    {
        mActivity.webView.scrollTo(0,0);
    }

    final KakaoSyncActivity mActivity;
}
