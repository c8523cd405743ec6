/*
 * Holds one order's codes, an encoded order code, a name and a status code, each with a getter and
 * a setter, and prints all of them in toString.
 */
package com.solvevio.data;

import java.io.Serializable;

public class OrderData implements Serializable
{
    /**
     * v_uordercd, v_ordercd and v_enc_ordercd are independent fields; setting one never updates
     * the others.
     */
    private String v_uordercd;
    private String v_ordercd;
    private String v_enc_ordercd;

    private String v_ordernm;
    private String v_statuscd;

    public String getV_enc_ordercd()
    {
        return v_enc_ordercd;
    }

    public String getV_ordercd()
    {
        return v_ordercd;
    }

    public String getV_ordernm()
    {
        return v_ordernm;
    }

    public String getV_statuscd()
    {
        return v_statuscd;
    }

    public String getV_uordercd()
    {
        return v_uordercd;
    }

    public void setV_enc_ordercd(String v_enc_ordercd)
    {
        this.v_enc_ordercd = v_enc_ordercd;
    }

    public void setV_ordercd(String v_ordercd)
    {
        this.v_ordercd = v_ordercd;
    }

    public void setV_ordernm(String v_ordernm)
    {
        this.v_ordernm = v_ordernm;
    }

    public void setV_statuscd(String v_statuscd)
    {
        this.v_statuscd = v_statuscd;
    }

    public void setV_uordercd(String v_uordercd)
    {
        this.v_uordercd = v_uordercd;
    }

    /**
     * Prints v_ordercd first and v_uordercd third, which differs from the declaration order; a
     * null field prints as 'null' inside its quotes.
     */
    @Override
    public String toString()
    {
        return "OrderData{" +
                "v_ordercd='" + v_ordercd + '\'' +
                ", v_enc_ordercd='" + v_enc_ordercd + '\'' +
                ", v_uordercd='" + v_uordercd + '\'' +
                ", v_ordernm='" + v_ordernm + '\'' +
                ", v_statuscd='" + v_statuscd + '\'' +
                '}';
    }
}
