package com.solvevio.listener;

import com.solvevio.data.ShippingAddress;

/**
 * 수정된 주소 정보를 전달하기 위한 interface
 */
public interface ReviseViewVisibleListener {
    /**
     * Passes the revised address so the receiver can show its edit view.
     */
    void onVisibleReviseView(ShippingAddress reviseAddressData);
}
