/*
 * Pairs a search keyword with its product list and inherits the fields of BaseResponse. products
 * starts null, and the setter stores the caller's list without copying it. toString prints the
 * keyword in quotes and the list through the list's own toString.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 키워드별 상품 데이터
 */
public class KeywordsData extends BaseResponse implements Serializable
{
    private String keyword;
    private List<ProductWithOptionData> products = null;

    public String getKeyword()
    {
        return keyword;
    }

    public List<ProductWithOptionData> getProducts()
    {
        return products;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public void setProducts(List<ProductWithOptionData> products)
    {
        this.products = products;
    }

    /**
     * {@link #toString()} 오버라이드
     *
     * @return 전체 값 리턴
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("KeywordsData{");
        sb.append("keyword='").append(keyword).append('\'');
        sb.append(", products=").append(products);
        sb.append('}');
        return sb.toString();
    }
}
