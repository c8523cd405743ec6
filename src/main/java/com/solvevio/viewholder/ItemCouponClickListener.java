/*
 * Handles a tap on a coupon item. When the global login flag is set, it asks the holder to
 * download the coupon by type and code; otherwise it shows the login dialog. In both cases it then
 * sends a tagging event with the coupon name. The work is wrapped in a matching IMQA start/end
 * event pair.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;

import com.solvevio.common.AppGlobals;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.AmoreTagger;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * @desc    쿠폰 아이템 클릭 리스너
 */
class ItemCouponClickListener implements View.OnClickListener {

    final CouponViewHolder holder;

    ItemCouponClickListener(CouponViewHolder h) {
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/ItemCouponViewHolder$1", "onClick");

        // The flag is read at click time, so a login made after binding takes effect without
        // rebinding.
        if (AppGlobals.gIsLoginStatus) {
            holder.downloadCoupon(holder.coupon.getCoupon_type(), holder.coupon.getV_couponcd());
        } else {
            AppManager.getInstance().showLoginDialog(holder.context);
        }

        try {
            // The tag is sent for logged-out taps too, as a fixed label followed by the coupon
            // name.
            AmoreTagger.getInstance().sendEventEtc("쿠폰 있어 더 좋은 상품_", holder.coupon.getV_couponnm());
        } catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Lumo Tagging sendEventEtc Error\t"));
        }

        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/ItemCouponViewHolder$1", "onClick");
    }

}
