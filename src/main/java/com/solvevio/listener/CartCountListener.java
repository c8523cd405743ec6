package com.solvevio.listener;

import com.solvevio.data.CartTotalData;

/**
 * 장바구니 카운트 관련 정보를 전달하기 위한 interface
 */
public interface CartCountListener {
    /**
     * Receives the updated cart count data.
     */
    void setCartCount(CartTotalData cartTotalData);
}
