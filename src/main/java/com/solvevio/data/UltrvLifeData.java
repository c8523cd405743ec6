/*
 * Holds six string values for one entry: a value, its grade, a weather code, a colour and two
 * titles. Each is set and returned without checks.
 */
package com.solvevio.data;

import java.io.Serializable;

@SuppressWarnings("unused")
public class UltrvLifeData implements Serializable {
    /**
     * Every field is a string, including the grade, so comparing grades compares text unless the
     * caller parses them.
     */
    private String v_ultrv_life, v_ultrv_life_grade, v_weathercd, v_color, v_title1, v_title2;

    public String getV_color() {
        return v_color;
    }

    public String getV_title1() {
        return v_title1;
    }

    public String getV_title2() {
        return v_title2;
    }

    public String getV_ultrv_life() {
        return v_ultrv_life;
    }

    public String getV_ultrv_life_grade() {
        return v_ultrv_life_grade;
    }

    public String getV_weathercd() {
        return v_weathercd;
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

    public void setV_ultrv_life(String v_ultrv_life) {
        this.v_ultrv_life = v_ultrv_life;
    }

    public void setV_ultrv_life_grade(String v_ultrv_life_grade) {
        this.v_ultrv_life_grade = v_ultrv_life_grade;
    }

    public void setV_weathercd(String v_weathercd) {
        this.v_weathercd = v_weathercd;
    }

    @Override
    public String toString() {
        // Fields are single-quoted and printed in declaration order, so an unset one shows as
        // 'null'. A value containing a quote is printed as is, without escaping.
        return "UltrvLifeData{" +
                "v_ultrv_life='" + v_ultrv_life + '\'' +
                ", v_ultrv_life_grade='" + v_ultrv_life_grade + '\'' +
                ", v_weathercd='" + v_weathercd + '\'' +
                ", v_color='" + v_color + '\'' +
                ", v_title1='" + v_title1 + '\'' +
                ", v_title2='" + v_title2 + '\'' +
                '}';
    }
}
