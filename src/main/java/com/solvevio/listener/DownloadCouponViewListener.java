/*
 * Callback passing a flag that says whether the download-coupon view should move.
 */
package com.solvevio.listener;

public interface DownloadCouponViewListener {
    void setDownloadCouponViewMoveFlag(boolean isMoveFlag);
}
