/*
 * Holds the thumbnail path and the enlarged image path for one product image as plain Serializable
 * data. Both start as empty strings, so a getter returns "" rather than null unless a setter has
 * passed null in.
 */
package com.solvevio.data;

import java.io.Serializable;

//상품 이미지 경로 데이터
public class ProductImageData implements Serializable {
    //썸네일이미지 경로
    private String v_thumbnail_original_path = "";
    //이미지 경로 확대 이미지 경로
    private String v_image_path = "";

    public String getV_image_path() {
        return v_image_path;
    }

    public String getV_thumbnail_original_path() {
        return v_thumbnail_original_path;
    }

    public void setV_image_path(String v_image_path) {
        this.v_image_path = v_image_path;
    }

    public void setV_thumbnail_original_path(String v_thumbnail_original_path) {
        this.v_thumbnail_original_path = v_thumbnail_original_path;
    }
}
