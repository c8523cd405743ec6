package com.solvevio.listener;

/**
 * 상품 상세 버튼 레이아웃 정보를 변경 시 사용될 리스너
 */
public interface ProductDetailButtonLayoutListener {
    /**
     * Asks the receiver to rebuild the product detail button layout.
     */
    void setProductDetailButtonLayout();
}
