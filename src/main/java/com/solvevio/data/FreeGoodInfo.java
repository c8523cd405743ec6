/*
 * Holds one free-good entry as three strings: a code, a display name and an image path. Each field
 * is read and written only through its own getter and setter, with no checks or defaults, so each
 * value stays null until set.
 */
package com.solvevio.data;

public class FreeGoodInfo {
    private String	v_freegoodcd;	// 기본 구성
    private String	v_freegoodnm;	// 기본 구성명
    private String  v_free_img_path ;  //이미지 경로

    public String getV_free_img_path() {
        return v_free_img_path;
    }

    public String getV_freegoodcd() {
        return v_freegoodcd;
    }

    public String getV_freegoodnm() {
        return v_freegoodnm;
    }

    public void setV_free_img_path(String v_free_img_path) {
        this.v_free_img_path = v_free_img_path;
    }

    public void setV_freegoodcd(String v_freegoodcd) {
        this.v_freegoodcd = v_freegoodcd;
    }

    public void setV_freegoodnm(String v_freegoodnm) {
        this.v_freegoodnm = v_freegoodnm;
    }
}
