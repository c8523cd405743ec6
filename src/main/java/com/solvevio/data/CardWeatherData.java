/*
 * Holds one weather card record as a plain mutable bean: two nested objects and six string fields,
 * each read and written through its own getter and setter with no checks or conversion. It extends
 * BaseResponse, so it also carries whatever that base type adds. Every field stays null until its
 * setter is called.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

public class CardWeatherData extends BaseResponse {

    /**
     * The two nested objects are printed by toString through their own toString, so an unset one
     * shows as null.
     */
    private Pm10Data pm10;
    private UltrvLifeData ultrvLife;
    /**
     * The six string fields are stored exactly as given, with no parsing, trimming or validation.
     */
    private String v_addr_step1;
    private String v_addr_step2;
    private String v_administzone_code;
    private String v_pty;
    private String v_sky;
    private String v_t3h;

    public Pm10Data getPm10() {
        return pm10;
    }

    public UltrvLifeData getUltrvLife() {
        return ultrvLife;
    }

    public String getV_addr_step1() {
        return v_addr_step1;
    }

    public String getV_addr_step2() {
        return v_addr_step2;
    }

    public String getV_administzone_code() {
        return v_administzone_code;
    }

    public String getV_pty() {
        return v_pty;
    }

    public String getV_sky() {
        return v_sky;
    }

    public String getV_t3h() {
        return v_t3h;
    }

    public void setPm10(Pm10Data pm10) {
        this.pm10 = pm10;
    }

    public void setUltrvLife(UltrvLifeData ultrvLife) {
        this.ultrvLife = ultrvLife;
    }

    public void setV_addr_step1(String v_addr_step1) {
        this.v_addr_step1 = v_addr_step1;
    }

    public void setV_addr_step2(String v_addr_step2) {
        this.v_addr_step2 = v_addr_step2;
    }

    public void setV_administzone_code(String v_administzone_code) {
        this.v_administzone_code = v_administzone_code;
    }

    public void setV_pty(String v_pty) {
        this.v_pty = v_pty;
    }

    public void setV_sky(String v_sky) {
        this.v_sky = v_sky;
    }

    public void setV_t3h(String v_t3h) {
        this.v_t3h = v_t3h;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declaration: zone code, both address
        // steps, then v_t3h, v_pty and v_sky, then the nested objects. An unset string shows as
        // 'null' inside the quotes.
        return "CardWeatherData{" +
                "v_administzone_code='" + v_administzone_code + '\'' +
                ", v_addr_step1='" + v_addr_step1 + '\'' +
                ", v_addr_step2='" + v_addr_step2 + '\'' +
                ", v_t3h='" + v_t3h + '\'' +
                ", v_pty='" + v_pty + '\'' +
                ", v_sky='" + v_sky + '\'' +
                ", pm10=" + pm10 +
                ", ultrvLife=" + ultrvLife +
                '}';
    }
}
