/*
 * Bundles six string fields named for a pm10 value and grade, a weather code, a color and two
 * titles, with no conversion or validation; every field starts null and is reached only through
 * its plain getter and setter.
 */
package com.solvevio.data;

import java.io.Serializable;

/*
 * 미세먼지 status
 */

public class Pm10Data implements Serializable {

    /**
     * The value is kept as a String, so no numeric range is enforced here.
     */
    private String v_pm10value;
    private String v_pm10grade;
    private String v_weathercd;
    private String v_color;
    private String v_title1;
    private String v_title2;

    public String getV_pm10value() {
        return v_pm10value;
    }

    public String getV_pm10grade() {
        return v_pm10grade;
    }

    public String getV_weathercd() {
        return v_weathercd;
    }

    public String getV_color() {
        return v_color;
    }

    public String getV_title1() {
        return v_title1;
    }

    public String getV_title2() {
        return v_title2;
    }

    public void setV_pm10value(String v_pm10value) {
        this.v_pm10value = v_pm10value;
    }

    public void setV_pm10grade(String v_pm10grade) {
        this.v_pm10grade = v_pm10grade;
    }

    public void setV_weathercd(String v_weathercd) {
        this.v_weathercd = v_weathercd;
    }

    public void setV_color(String v_color) {
        this.v_color = v_color;
    }

    public void setV_title1(String v_title1) {
        this.v_title1 = v_title1;
    }

    public void setV_title2(String v_title2) {
        this.v_title2 = v_title2;
    }

    @Override
    public String toString() {
        // Uses a Pm10Data{name='value'} style rather than the JSON-like format of the other data
        // classes; a null field prints as 'null' inside the quotes.
        return "Pm10Data{" +
                "v_pm10value='" + v_pm10value + '\'' +
                ", v_pm10grade='" + v_pm10grade + '\'' +
                ", v_weathercd='" + v_weathercd + '\'' +
                ", v_color='" + v_color + '\'' +
                ", v_title1='" + v_title1 + '\'' +
                ", v_title2='" + v_title2 + '\'' +
                '}';
    }
}
