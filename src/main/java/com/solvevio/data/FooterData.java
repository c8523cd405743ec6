/*
 * Holds a title and URL pair with getters, setters and a toString. Both fields are
 * package-private, so other classes in this package can also read and write them directly.
 */
package com.solvevio.data;

import java.io.Serializable;

/**
 * 푸터메뉴 데이터 클래스
 */
public class FooterData implements Serializable
{
    String v_title;
    String v_url;

    public String getV_title()
    {
        return v_title;
    }

    public String getV_url()
    {
        return v_url;
    }

    public void setV_title(String v_title)
    {
        this.v_title = v_title;
    }

    public void setV_url(String v_url)
    {
        this.v_url = v_url;
    }

    /**
     * {@link #toString()} 오버라이드
     *
     * @return 전체 값 리턴
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("FooterData{");
        sb.append("v_title='").append(v_title).append('\'');
        // v_url is printed without quotes, unlike v_title.
        sb.append(", v_url=").append(v_url);
        sb.append('}');
        return sb.toString();
    }
}
